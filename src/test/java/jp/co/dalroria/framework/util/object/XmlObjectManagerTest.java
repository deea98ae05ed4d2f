/*
 * Writes an object definition to a temporary file and points XmlObjectManager at it through
 * OBJECT_FILE_NAME. It then checks that a String built from a constructor with one empty p element
 * is the empty string, not null.
 */
package jp.co.dalroria.framework.util.object;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import jp.co.dalroria.framework.util.object.manager.XmlObjectManager;

public class XmlObjectManagerTest {

	@Test
	public void anEmptyParameterIsTheEmptyString() throws Exception {
		File f = File.createTempFile("XmlObjectManagerTest", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<objects><object id=\"XmlObjectManagerTest.empty\" class=\"java.lang.String\">"
				+ "<constructor><p></p></constructor></object></objects>");
		Properties p = new Properties();
		p.setProperty("OBJECT_FILE_NAME", f.getAbsolutePath());
		XmlObjectManager m = new XmlObjectManager();
		m.init(p);
		assertEquals("", m.getObject("XmlObjectManagerTest.empty"));
	}
}
