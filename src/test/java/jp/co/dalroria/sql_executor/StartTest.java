/*
 * Starts the application once and checks the main window's first state. The title begins with the
 * product name, and the log shows that name with SQLExecutor.VERSION and the trial-mode message.
 * Connect is enabled while run and direct execute are not, and the result tab shows the mask
 * label.
 */
package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.dalroria.sql_executor.ui.MainWindow;

public class StartTest extends AppTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startApp();
	}

	@Test
	public void mainOpensTheWindowInTheNotConnectedState() throws Exception {
		MainWindow w = c("WINDOW");
		// Waits until the window is showing before its state is read.
		waitFor(w::isShowing);
		assertTrue(w.getTitle().startsWith("JDBC Environment"));
		assertTrue(exeLog().contains("JDBC Environment(" + SQLExecutor.VERSION + ")"));
		assertTrue(exeLog().contains("試用版として動作します。"));
		assertTrue(c("BTN_CONNECT").isEnabled());
		assertFalse(c("BTN_RUN").isEnabled());
		assertFalse(c("MI_EXECUTE_DIRECT").isEnabled());
		assertEquals(c("LBL_MASK1"), ((JTabbedPane) c("TAB_EXEINFO")).getComponentAt(0));
	}
}
