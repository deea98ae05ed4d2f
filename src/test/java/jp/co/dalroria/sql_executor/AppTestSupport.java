package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.XmlServiceManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;

/**
 * Starts the program once per test JVM through SQLExecutor.main and drives its window as a user
 * does: components are looked up by their main.xml ids and pressed on the event thread.
 */
public abstract class AppTestSupport {

	private static boolean started = false;

	protected static synchronized void startApp() throws Exception {
		if (!started) {
			SQLExecutor.main(new String[0]);
			started = true;
		}
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Container> T c(String id) {
		return (T) ContainerManager.getContainer(id);
	}

	/** Runs the code on the event thread, then waits for the threaded services it started. */
	protected static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		waitForServices();
	}

	protected static void click(String id) throws Exception {
		onEdt(() -> ((AbstractButton) c(id)).doClick());
	}

	/** Waits until no service thread of XmlServiceManager is alive and the event queue is empty. */
	protected static void waitForServices() throws Exception {
		final String prefix = XmlServiceManager.class.getName() + "$";
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith(prefix)));
		SwingUtilities.invokeAndWait(() -> { });
	}

	protected static void waitFor(BooleanSupplier condition) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static String exeLog() {
		return ((JTextArea) c("TA_EXELOG")).getText();
	}

	protected static String errLog() {
		return ((JTextArea) c("TA_ERRORLOG")).getText();
	}

	protected static String url(String db) {
		return "jdbc:derby:memory:" + db + ";create=true";
	}

	/** Runs setup statements on the database through a connection of the test's own. */
	protected static void sql(String db, String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(url(db), "SCOTT", "x");
				Statement st = con.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	/** Leaves the program not connected, as it starts, whatever class runs next. */
	@AfterClass
	public static void disconnectAfterClass() throws Exception {
		if (c("BTN_DISCONNECT").isEnabled()) {
			click("BTN_DISCONNECT");
		}
	}

	/** Connects the program through the connection dialog, disconnecting first if connected. */
	protected static void connect(String db) throws Exception {
		if (c("BTN_DISCONNECT").isEnabled()) {
			click("BTN_DISCONNECT");
		}
		click("BTN_CONNECT");
		onEdt(() -> {
			((JTextField) c("TF_DRIVER_NAME")).setText("org.apache.derby.jdbc.EmbeddedDriver");
			((JTextField) c("TF_URL")).setText(url(db));
			((JTextField) c("TF_USERID")).setText("SCOTT");
			((JPasswordField) c("PF_PASSWORD")).setText("x");
		});
		click("BTN_CONNECT_OK");
	}

	/** The path of the table's node under "TABLE" in the table tree, or null. */
	protected static TreePath tablePath(String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((JTree) c("TREE_TABLELIST")).getModel().getRoot();
		for (DefaultMutableTreeNode n = root.getFirstLeaf(); n != null; n = n.getNextLeaf()) {
			if (n.toString().equals(name) && n.getParent().toString().equals("TABLE")) {
				return new TreePath(n.getPath());
			}
		}
		return null;
	}

	/** Selects the table's node in the tree, as a user does before a tree popup item. */
	protected static void selectInTree(String name) throws Exception {
		onEdt(() -> ((JTree) c("TREE_TABLELIST")).setSelectionPath(tablePath(name)));
	}

	/** Runs a service as its menu item does, with the inbean keys its before-method sets. */
	protected static void runService(String id, Consumer<ServiceBean> keys) throws Exception {
		IServiceManager m = ServiceManagerFactory.getManager();
		ServiceObject so = m.getServiceObject(id);
		keys.accept(so.getInbean());
		onEdt(() -> {
			try {
				m.execute(so);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
