/*
 * Builds a JPanel from an inline XML component element through ComponentFactory, then fetches it
 * from ContainerManager by its id to check that the setBorder method tag applied the border from
 * BorderFactory.createEtchedBorder. The id is deleted in finally so the registered container does
 * not outlive the test, even when the assertion fails.
 */
package jp.co.dalroria.framework.gui.component.factory;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.junit.Test;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.util.xml.XmlUtil;

public class ComponentFactoryTest {

	/** An empty constructor tag and a static call with no parameters, as a no-argument factory method takes. */
	@Test
	public void constructorAndStaticTagsWithoutParametersBuildTheComponent() throws Exception {
		String xml = "<component id=\"CF_TEST_PANEL\"><class>javax.swing.JPanel</class><constructor/>"
				+ "<method name=\"setBorder\"><p class=\"javax.swing.border.Border\">"
				+ "<static class=\"javax.swing.BorderFactory\" name=\"createEtchedBorder\"/></p></method></component>";
		try {
			ComponentFactory.getFactory(new HashMap(), new HashMap(), new HashMap()).createComponent(
					XmlUtil.getDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
			assertTrue(((JPanel) ContainerManager.getContainer("CF_TEST_PANEL")).getBorder() instanceof EtchedBorder);
		} finally {
			ContainerManager.deleteContainer("CF_TEST_PANEL");
		}
	}
}
