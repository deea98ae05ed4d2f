/*
 * Runs SQL from the editor pane through the application's UI and checks what shows up in the
 * result table, the page labels, the logs and the table tree. The class setup starts the app once
 * and creates the five-row PAGED table that several tests share. It also saves the STOP_ON_ERROR
 * and RESULT_LIST_NUM settings, and these are written back after each test because some tests
 * change them. Each test connects first, then sets the editor text and clicks the run button
 * through the run helper.
 */
package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class RunSqlTest extends AppTestSupport {

	private static final String DB = "RunSqlTest";

	/**
	 * Settings as they stood before any test ran; restoreSettings writes them back so that one
	 * test's change does not reach the next.
	 */
	private static Object stopOnError, listNum;

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		stopOnError = ObjectHolder.getObject("STOP_ON_ERROR");
		listNum = ObjectHolder.getObject("RESULT_LIST_NUM");
		// PAGED holds IDs 1 to 5, which the paging test splits into pages of two and other tests
		// query.
		sql(DB, "CREATE TABLE PAGED (ID INT PRIMARY KEY)",
				"INSERT INTO PAGED VALUES (1), (2), (3), (4), (5)");
	}

	@After
	public void restoreSettings() {
		ObjectHolder.setObject("STOP_ON_ERROR", stopOnError);
		ObjectHolder.setObject("RESULT_LIST_NUM", listNum);
	}

	private static void run(String text) throws Exception {
		// The text is set on the event dispatch thread, as Swing requires, before the run button
		// is clicked.
		onEdt(() -> ((SqlTextPane) c("TP_SQL")).setText(text));
		click("BTN_RUN");
	}

	private static Table table() {
		return c("TBL_SELECT");
	}

	private static String label(String id) {
		return ((JLabel) c(id)).getText();
	}

	@Test
	public void aScriptShowsItsRowsAndLogsItsCounts() throws Exception {
		connect(DB);
		run("CREATE TABLE SCRIPT (ID INT, NAME VARCHAR(10));\n"
				+ "INSERT INTO SCRIPT VALUES (1, 'A'), (2, 'B');\n"
				+ "SELECT NAME FROM SCRIPT ORDER BY ID");
		// The whole log is passed as the assertion message so a failure shows it. The INSERT adds
		// two rows, so its count line reports 2.
		assertTrue(exeLog(), exeLog().contains("INSERT INTO SCRIPT VALUES (1, 'A'), (2, 'B')\n実行結果：2行\n処理時間："));
		// Tab 0 holds the select panel once a query returns rows; when none come back, a mask
		// label sits there instead.
		assertEquals(c("PNL_SELECT"), ((JTabbedPane) c("TAB_EXEINFO")).getComponentAt(0));
		// Waits until the result scroll pane has been laid out before the table is read.
		waitFor(() -> c("SCRPN_SELECT").getHeight() > 0);
		assertEquals(2, table().getRowCount());
		// Data columns start at index 1 in the result table, so NAME of the second row is at (1,
		// 1).
		assertEquals("B", table().getValueAt(1, 1));
		assertEquals("2", label("LBL_RECORD_ALL"));
	}

	@Test
	public void aJoinWhoseTableIsNotResolvedShowsItsRows() throws Exception {
		connect(DB);
		sql(DB, "CREATE TABLE JA (ID INT)", "CREATE TABLE JB (ID INT)", "INSERT INTO JA VALUES (1), (2)", "INSERT INTO JB VALUES (2)");
		run("SELECT COUNT(*) FROM JA JOIN JB ON JA.ID = JB.ID");
		// Only ID 2 is in both tables, so the count is 1; the error log is the message if the join
		// fails.
		assertEquals(errLog(), "1", table().getValueAt(0, 1));
	}

	@Test
	public void stopOnErrorStopsAtTheFailingStatementAndOffGoesOn() throws Exception {
		connect(DB);
		sql(DB, "CREATE TABLE STOPS (ID INT)");
		String script = "INSERT INTO STOPS VALUES (1); INSERT INTO MISSING VALUES (1); SELECT COUNT(*) FROM STOPS";
		run(script);
		// With the setting as it stands at start, the run stops at the INSERT into the missing
		// table, so the following SELECT never reaches the log.
		assertTrue(exeLog(), exeLog().contains("INSERT INTO MISSING VALUES (1)\nSQL実行処理でエラーが発生しました。"));
		assertTrue(errLog(), errLog().contains("Table/View 'MISSING' does not exist."));
		assertFalse(exeLog(), exeLog().contains("SELECT COUNT(*) FROM STOPS"));
		// Switched off, the same script logs the error and goes on to the count; STOPS then holds
		// 2 rows, one from each run's first INSERT.
		ObjectHolder.setObject("STOP_ON_ERROR", "false");
		run(script);
		assertTrue(exeLog(), exeLog().contains("SELECT COUNT(*) FROM STOPS"));
		assertEquals("2", table().getValueAt(0, 1));
	}

	@Test
	public void pagingMovesOverThePagesAndSetsTheButtons() throws Exception {
		// With two rows a page, five rows give pages of 2, 2 and 1, so three pages.
		ObjectHolder.setObject("RESULT_LIST_NUM", Integer.valueOf(2));
		connect(DB);
		run("SELECT ID FROM PAGED ORDER BY ID");
		// Page 1 of 3, holding 2 rows.
		assertEquals("1 / 3 2", label("LBL_PAGE_NOW") + " / " + label("LBL_PAGE_ALL") + " " + table().getRowCount());
		assertFalse(c("BTN_PREV").isEnabled());
		click("BTN_NEXT");
		assertEquals("2", label("LBL_PAGE_NOW"));
		// Page 2 holds IDs 3 and 4.
		assertEquals("3", table().getValueAt(0, 1));
		assertTrue(c("BTN_FIRST").isEnabled() && c("BTN_LAST").isEnabled());
		click("BTN_LAST");
		// The last page holds ID 5 alone, so it has one row.
		assertEquals("3 1 5", label("LBL_PAGE_NOW") + " " + table().getRowCount() + " " + table().getValueAt(0, 1));
		assertFalse(c("BTN_NEXT").isEnabled() || c("BTN_LAST").isEnabled());
		click("BTN_PREV");
		// Prev then first lands on page 1 again, which starts with ID 1.
		click("BTN_FIRST");
		assertEquals("1 1", label("LBL_PAGE_NOW") + " " + table().getValueAt(0, 1));
	}

	@Test
	public void getAllAndGetCountRunForTheTableSelectedInTheTree() throws Exception {
		connect(DB);
		selectInTree("PAGED");
		// The popup item builds SELECT * FROM PAGED for the table selected in the tree.
		click("PMI_GET_ALL");
		assertEquals(5, table().getRowCount());
		assertTrue(exeLog(), exeLog().contains("SELECT * FROM PAGED\n"));
		click("PMI_GET_ALL_COUNT");
		assertEquals("5", table().getValueAt(0, 1));
	}

	@Test
	public void noRowsFoundIsLoggedAndTheResultTabMasked() throws Exception {
		connect(DB);
		run("SELECT * FROM PAGED WHERE ID > 99");
		// The log gets the no-records message, and tab 0 shows the mask label instead of the
		// result panel.
		assertTrue(exeLog(), exeLog().contains("レコードは見つかりませんでした。"));
		assertEquals(c("LBL_MASK1"), ((JTabbedPane) c("TAB_EXEINFO")).getComponentAt(0));
	}

	@Test
	public void ddlRebuildsTheTableTree() throws Exception {
		connect(DB);
		run("CREATE TABLE ADDED (ID INT)");
		// The tree gains ADDED after the CREATE and loses it after the DROP, with no manual
		// refresh in between.
		assertNotNull(tablePath("ADDED"));
		run("DROP TABLE ADDED");
		assertNull(tablePath("ADDED"));
	}

	@Test
	public void aSelectionRunsAloneAndANewResultDropsUnsavedEdits() throws Exception {
		connect(DB);
		run("SELECT ID FROM PAGED ORDER BY ID");
		// Leaves an unsaved edit on the first row of the current result.
		onEdt(() -> table().setValueAt("99", 0, 1));
		String text = "DELETE FROM PAGED;\nSELECT ID FROM PAGED ORDER BY ID DESC";
		onEdt(() -> ((SqlTextPane) c("TP_SQL")).setText(text));
		// Only the selected SELECT runs and the DELETE is skipped, so five rows stay. DESC order
		// puts 5 first, and the edited 99 is gone from the new result.
		onEdt(() -> ((SqlTextPane) c("TP_SQL")).select(text.indexOf("SELECT"), text.length()));
		click("BTN_RUN");
		assertEquals("5 5", table().getValueAt(0, 1) + " " + table().getRowCount());
	}

	@Test
	public void emptyTextOrOnlySeparatorsRunNothing() throws Exception {
		connect(DB);
		String before = exeLog();
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		// Any exception thrown on another thread during the runs is collected instead of lost; the
		// old handler is put back in the finally block.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			run("");
			run(";;");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		// Neither run adds anything to the log or throws.
		assertEquals(before, exeLog());
		assertEquals(List.of(), thrown);
		assertFalse("the wait dialog closes when the service ends", c("DLG_WAIT").isVisible());
	}
}
