/*
 * Drives the running program through AppTestSupport against the memory database "connect", whose
 * DEPT, EMP and EMP_VIEW are created once in start. Each test either connects first, with connect
 * disconnecting if needed, or disconnects first, so the tests do not depend on their order.
 * Results are read from the execution and error log text, the table tree, and whether buttons and
 * menu items are enabled.
 */
package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;

public class ConnectTest extends AppTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		sql("connect", "CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(20))",
				"CREATE TABLE EMP (ID INT PRIMARY KEY, DEPT_ID INT)",
				"CREATE VIEW EMP_VIEW AS SELECT ID FROM EMP");
	}

	/**
	 * Sorted so the check does not depend on the order the tree lists tables in.
	 */
	private static List<String> children(TreeNode node) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++) {
			list.add(node.getChildAt(i).toString());
		}
		Collections.sort(list);
		return list;
	}

	private static TreeNode typeNode(String type) {
		// The root's first child is expected to hold the object type nodes such as TABLE and VIEW.
		TreeNode sub = ((TreeNode) ((JTree) c("TREE_TABLELIST")).getModel().getRoot()).getChildAt(0);
		for (int i = 0; i < sub.getChildCount(); i++) {
			if (sub.getChildAt(i).toString().equals(type)) {
				return sub.getChildAt(i);
			}
		}
		throw new AssertionError("no " + type + " node");
	}

	@Test
	public void connectBuildsTheTableTreeAndEnablesOperations() throws Exception {
		connect("connect");
		assertTrue(exeLog(), exeLog().contains("接続しました。"));
		assertEquals(List.of("DEPT", "EMP"), children(typeNode("TABLE")));
		assertEquals(List.of("EMP_VIEW"), children(typeNode("VIEW")));
		assertTrue(c("BTN_RUN").isEnabled());
		assertTrue(c("MI_DISCONNECT").isEnabled());
		assertFalse(c("BTN_CONNECT").isEnabled());
	}

	@Test
	public void disconnectEmptiesTheTreeAndDisablesOperations() throws Exception {
		connect("connect");
		click("BTN_DISCONNECT");
		assertTrue(exeLog(), exeLog().contains("切断しました。"));
		// Disconnecting sets the tree's model to null rather than to an empty model.
		assertNull(((JTree) c("TREE_TABLELIST")).getModel());
		assertFalse(c("BTN_RUN").isEnabled());
		assertTrue(c("BTN_CONNECT").isEnabled());
	}

	private static int countDept(Connection con) throws Exception {
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM DEPT")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void commitKeepsAChangeThatRollbackDrops() throws Exception {
		connect("connect");
		// This connection comes from the same manager the program uses, so BTN_ROLLBACK and
		// MI_COMMIT act on the inserts made through it.
		Connection con = ConnectionManagerFactory.getManager().getConnection();
		int before = countDept(con);
		try (Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO DEPT VALUES (90, 'DROPPED')");
		}
		click("BTN_ROLLBACK");
		assertTrue(exeLog(), exeLog().contains("ロールバックしました。"));
		assertEquals(before, countDept(con));
		try (Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO DEPT VALUES (91, 'KEPT')");
		}
		click("MI_COMMIT");
		assertTrue(exeLog(), exeLog().contains("コミットしました。"));
		// A rollback after the commit leaves the count at before + 1, showing that row 91 was
		// committed and row 90 was not.
		click("BTN_ROLLBACK");
		assertEquals(before + 1, countDept(con));
	}

	@Test
	public void aWrongUrlIsReportedAndOperationsStayDisabled() throws Exception {
		// Disconnects first so the connect with the bad URL starts from the not-connected state.
		if (c("BTN_DISCONNECT").isEnabled()) {
			click("BTN_DISCONNECT");
		}
		click("BTN_CONNECT");
		onEdt(() -> {
			((javax.swing.JTextField) c("TF_DRIVER_NAME")).setText("org.apache.derby.jdbc.EmbeddedDriver");
			((javax.swing.JTextField) c("TF_URL")).setText("jdbc:derby:memory:missing");
		});
		click("BTN_CONNECT_OK");
		assertTrue(exeLog(), exeLog().contains("接続に失敗しました。"));
		// The error log carries the framework message id for the failed connect.
		assertTrue(errLog(), errLog().contains("AFY_DATABASE:0003E"));
		assertFalse(c("BTN_RUN").isEnabled());
		assertTrue(c("BTN_CONNECT").isEnabled());
	}
}
