/*
 * Drives the running program's result table through update, delete, the insert dialog, clipboard
 * copy and paste, undo and save to Excel, then checks both the shown rows and the database. Before
 * each test, connectFresh builds a database no other test uses and records how long the execution
 * and error logs already are. log() and err() then cut at those marks, so assertions see only this
 * test's messages. Helpers run Swing calls on the event thread through onEdt and always read the
 * shared TBL_SELECT component. query reads through the program's connection rather than a new one.
 */
package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.util.excel.ExcelReader;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/** Jobs 7-11: update, delete, the insert dialog, clipboard and undo, save to Excel. */
public class EditResultTest extends AppTestSupport {

	/**
	 * Raised once per test to name its database; updateStoresTypedNoonTimesAsNoon reads the
	 * current value to add a table to that same database.
	 */
	private static int count = 0;

	/**
	 * Length of the execution log once connectFresh has connected; log() drops everything before
	 * it.
	 */
	private int exeMark;

	/**
	 * Length of the error log at the same moment; err() drops everything before it.
	 */
	private int errMark;

	@BeforeClass
	public static void start() throws Exception {
		// Started once for the class, so every test shares the same windows and components.
		startApp();
	}

	/** A fresh database per test: DEPT (ID key, NAME) with rows 1 A, 2 B, 3 NULL. */
	@Before
	public void connectFresh() throws Exception {
		// Pre-increment gives EditResultTest1, EditResultTest2 and so on, so no name repeats
		// within a run and no test sees another's rows.
		String db = "EditResultTest" + (++count);
		// KEYLAST puts its key in the last column for the paste test, and NOKEY has no primary key
		// for the delete test.
		sql(db, "CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(20))",
				"INSERT INTO DEPT VALUES (1, 'A'), (2, 'B'), (3, NULL)",
				"CREATE TABLE KEYLAST (NAME VARCHAR(20), ID INT PRIMARY KEY)",
				"INSERT INTO KEYLAST VALUES ('K', 1)",
				"CREATE TABLE NOKEY (N INT, S VARCHAR(1))", "INSERT INTO NOKEY VALUES (1, 'X'), (2, 'Y')");
		connect(db);
		// Marks are taken after connect, so the connection's own messages fall outside log() and
		// err().
		exeMark = exeLog().length();
		errMark = errLog().length();
	}

	/** The execution log written since the test began. */
	private String log() {
		return exeLog().substring(exeMark);
	}

	/**
	 * The error log written since the test began.
	 */
	private String err() {
		return errLog().substring(errMark);
	}

	private static Table table() {
		return c("TBL_SELECT");
	}

	/**
	 * The tree selection names the table that the get-all popup item loads into TBL_SELECT.
	 */
	private static void getAll(String name) throws Exception {
		selectInTree(name);
		click("PMI_GET_ALL");
	}

	/** The shown rows, each as its cells joined by commas. */
	private static List<String> rows() throws Exception {
		List<String> list = new ArrayList<String>();
		onEdt(() -> {
			for (int r = 0; r < table().getRowCount(); r++) {
				StringBuilder sb = new StringBuilder();
				// Column 0 is skipped. A NULL cell appends as "null", so the DEPT row 3 reads
				// "3,null".
				for (int c = 1; c < table().getColumnCount(); c++) {
					sb.append(c > 1 ? "," : "").append(table().getValueAt(r, c));
				}
				list.add(sb.toString());
			}
		});
		return list;
	}

	/** Rows read through the program's own connection, which sees its uncommitted work. */
	private static List<String> query(String sql) throws Exception {
		List<String> list = new ArrayList<String>();
		// Only the first two columns are read; a NULL column gives a null string and so "null" in
		// the joined text.
		try (ResultSet rs = ConnectionManagerFactory.getManager().getConnection().createStatement().executeQuery(sql)) {
			while (rs.next()) {
				list.add(rs.getString(1) + "," + rs.getString(2));
			}
		}
		return list;
	}

	/** Types into a cell through the table's editor, as a double-click and Enter do. */
	private static void edit(int row, int col, String text) throws Exception {
		onEdt(() -> {
			table().editCellAt(row, col);
			// With null text the editor opens and closes untouched, which is how a cell left
			// unedited is tested.
			if (text != null) {
				((JTextField) table().getEditorComponent()).setText(text);
			}
			// Stopping the editor commits its value to the table; that commit is what an edit
			// check sees.
			table().getCellEditor().stopCellEditing();
		});
	}

	/** Selects whole rows, as a click in column 0 does. */
	private static void selectRows(int from, int to) throws Exception {
		onEdt(() -> {
			table().setRowSelectionAllowed(true);
			table().setRowSelectionInterval(from, to);
			// Selecting every column together with the rows makes the whole rows count as
			// selected.
			table().setColumnSelectionInterval(0, table().getColumnCount() - 1);
		});
	}

	private static void selectCell(int row, int col) throws Exception {
		onEdt(() -> {
			table().clearSelection();
			// Turning row selection off lets the following intervals select just one cell.
			table().setRowSelectionAllowed(false);
			table().setColumnSelectionInterval(col, col);
			table().setRowSelectionInterval(row, row);
		});
	}

	private static void pressOn(String id, int key, int modifiers) throws Exception {
		// The key press goes straight to the component, so focus does not matter; CHAR_UNDEFINED
		// marks it as a press with no typed character.
		onEdt(() -> c(id).dispatchEvent(new KeyEvent(c(id), KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED)));
	}

	private static String clipboard() throws Exception {
		// The cast fails if the clipboard does not hold text.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static void setClipboard(String text) {
		StringSelection s = new StringSelection(text);
		// The selection serves as its own owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
	}

	private static JDialog insertDialog() {
		return c("DLG_INSERT");
	}

	/** The insert dialog's text fields, one per column in table order. */
	private static List<JTextField> insertFields() {
		// The content pane's first child is a scroll pane. The view inside it holds one panel per
		// column, and the second child of each of those panels is that column's field.
		JPanel panel = (JPanel) ((JScrollPane) insertDialog().getContentPane().getComponent(0)).getViewport().getView();
		List<JTextField> list = new ArrayList<JTextField>();
		// The panel's last child is left out, so only the column rows before it are read.
		for (int i = 0; i < panel.getComponentCount() - 1; i++) {
			list.add((JTextField) ((JPanel) panel.getComponent(i)).getComponent(1));
		}
		return list;
	}

	@Test
	public void updateAfterNamingTheTableWritesByKeyAndReselectShowsIt() throws Exception {
		// Joining DEPT to itself and adding a constant column gives a result with no single table
		// name, so the name field stays empty. Here column 1 is P, column 2 is ID and column 3 is
		// NAME.
		onEdt(() -> ((JTextComponent) c("TP_SQL")).setText("SELECT 'X' AS P, D.ID, D.NAME FROM DEPT D JOIN DEPT Q ON Q.ID = D.ID ORDER BY D.ID"));
		click("BTN_RUN");
		assertEquals("", ((JTextField) c("TF_SELECT_TABLE_NAME")).getText());
		assertFalse("a result without a table name is read-only", table().isCellEditable(1, 3));
		onEdt(() -> {
			JTextField tf = c("TF_SELECT_TABLE_NAME");
			// A double-click (click count 2) on the field before its text is set.
			tf.dispatchEvent(new MouseEvent(tf, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			tf.setText("DEPT");
		});
		// Enter applies the typed name; only then does update turn on and the ID column become
		// read-only.
		pressOn("TF_SELECT_TABLE_NAME", KeyEvent.VK_ENTER, 0);
		assertTrue(c("BTN_UPDATE").isEnabled());
		assertFalse("the key is not editable", table().isCellEditable(0, 2));
		// Row 1 is ID 2, so its NAME changes from B to NEW.
		edit(1, 3, "NEW");
		click("BTN_UPDATE");
		assertTrue(log(), log().contains("1件更新しました。"));
		getAll("DEPT");
		assertEquals(List.of("1,A", "2,NEW", "3,null"), rows());
	}

	@Test
	public void updateStoresTypedNoonTimesAsNoon() throws Exception {
		// The count is not raised, so table TM goes into the database this test's connectFresh
		// made.
		sql("EditResultTest" + count, "CREATE TABLE TM (ID INT PRIMARY KEY, T TIME, TS TIMESTAMP)",
				"INSERT INTO TM VALUES (1, '08:00:00', '2024-01-02 08:00:00')");
		onEdt(() -> ((JTextComponent) c("TP_SQL")).setText("SELECT * FROM TM"));
		click("BTN_RUN");
		// Column 2 is the TIME column T and column 3 is the TIMESTAMP TS. Both get date-and-time
		// text, and the assertion expects 12:30:00 and 2024-01-02 12:30:00.0.
		edit(0, 2, "2024-01-02 12:30:00");
		edit(0, 3, "2024-01-02 12:30:00.000");
		click("BTN_UPDATE");
		assertTrue(log(), log().contains("1件更新しました。"));
		assertEquals(List.of("12:30:00,2024-01-02 12:30:00.0"), query("SELECT T, TS FROM TM"));
	}

	@Test
	public void aNamedResultAfterAnUnnamedOneEnablesUpdateAndSaveAgain() throws Exception {
		// COUNT over a join has no table name, so update is off; loading DEPT afterwards names the
		// table and turns update and save back on.
		onEdt(() -> ((JTextComponent) c("TP_SQL")).setText("SELECT COUNT(*) FROM DEPT JOIN KEYLAST ON DEPT.ID = KEYLAST.ID"));
		click("BTN_RUN");
		assertFalse(c("BTN_UPDATE").isEnabled());
		getAll("DEPT");
		assertTrue(c("BTN_UPDATE").isEnabled());
		assertTrue(c("BTN_SAVE_TO_EXCEL").isEnabled());
	}

	/** One row a page: a cell set back on page 2 keeps page 1's edit of the same cell, and its own later edits go too. */
	@Test
	public void settingACellBackDropsOnlyThatCellsEditOnItsPage() throws Exception {
		// Saved so the finally block can restore the page size for the other tests.
		Object listNum = ObjectHolder.getObject("RESULT_LIST_NUM");
		// One row a page: page 1 shows ID 1 and page 2 shows ID 2.
		ObjectHolder.setObject("RESULT_LIST_NUM", Integer.valueOf(1));
		try {
			getAll("DEPT");
			// ID 1's NAME becomes X on page 1.
			edit(0, 2, "X");
			click("BTN_NEXT");
			// On page 2, ID 2's NAME goes Y, then Z, then back to its stored B. Only page 1's edit
			// remains, hence a diff list of size 1 and rows 1,X and 2,B.
			edit(0, 2, "Y");
			edit(0, 2, "Z");
			edit(0, 2, "B");
			assertEquals(1, table().getDiffList().size());
			// The update runs inside the try, while the one-row page size is still set.
			click("BTN_UPDATE");
		} finally {
			ObjectHolder.setObject("RESULT_LIST_NUM", listNum);
		}
		assertEquals(List.of("1,X", "2,B", "3,null"), query("SELECT * FROM DEPT ORDER BY ID"));
	}

	@Test
	public void deleteRemovesTheSelectedRows() throws Exception {
		getAll("DEPT");
		// Rows 0 and 1 hold IDs 1 and 2, hence two deletions and only ID 3 left.
		selectRows(0, 1);
		click("PMI_DELETE_RECORD");
		assertTrue(log(), log().contains("2件削除しました。"));
		assertEquals(List.of("3,null"), rows());
		assertEquals(List.of("3,null"), query("SELECT * FROM DEPT"));
	}

	@Test
	public void deleteOnATableWithoutAKeyDeletesNothing() throws Exception {
		getAll("NOKEY");
		selectRows(0, 0);
		click("PMI_DELETE_RECORD");
		assertTrue(err(), err().contains("NullPointerException"));
		assertEquals(List.of("1,X", "2,Y"), query("SELECT * FROM NOKEY ORDER BY N"));
	}

	@Test
	public void insertNewFromTheTreeAddsTheTypedRow() throws Exception {
		selectInTree("DEPT");
		// From the tree the dialog opens empty, titled with the table name. After OK it hides and
		// the title goes back to its bare form.
		click("PMI_RECORD_INSERT");
		assertTrue(insertDialog().isVisible());
		assertEquals("レコード追加(DEPT)", insertDialog().getTitle());
		onEdt(() -> {
			// Fields follow column order: ID, then NAME.
			insertFields().get(0).setText("10");
			insertFields().get(1).setText("TEN");
		});
		click("BTN_INSERT_OK");
		assertTrue(log(), log().contains("1件登録しました。"));
		assertFalse(insertDialog().isVisible());
		assertEquals("レコード追加", insertDialog().getTitle());
		assertEquals(List.of("10,TEN"), query("SELECT * FROM DEPT WHERE ID = 10"));
	}

	@Test
	public void insertWithCopyFillsTheRowAndInsertsItUnderANewKey() throws Exception {
		getAll("DEPT");
		selectRows(1, 1);
		// Row 1 (ID 2, B) fills the fields; the key becomes 20 so the copy does not clash with ID
		// 2.
		click("PMI_INSERT_WITH_COPY");
		assertEquals("レコード追加(DEPT)", insertDialog().getTitle());
		onEdt(() -> {
			assertEquals("2", insertFields().get(0).getText());
			assertEquals("B", insertFields().get(1).getText());
			insertFields().get(0).setText("20");
		});
		click("BTN_INSERT_OK");
		assertEquals(List.of("2,B", "20,B"), query("SELECT * FROM DEPT WHERE NAME = 'B' ORDER BY ID"));
	}

	@Test
	public void cancelAndClosingEmptyTheInsertDialog() throws Exception {
		selectInTree("DEPT");
		click("PMI_RECORD_INSERT");
		// Cancelling hides the dialog, resets the title and leaves the content pane with no
		// components. Closing the window must do the same.
		click("BTN_INSERT_CANCEL");
		assertFalse(insertDialog().isVisible());
		assertEquals("レコード追加", insertDialog().getTitle());
		assertEquals(0, insertDialog().getContentPane().getComponentCount());
		click("PMI_RECORD_INSERT");
		// The same event the window's close box sends.
		onEdt(() -> insertDialog().dispatchEvent(new WindowEvent(insertDialog(), WindowEvent.WINDOW_CLOSING)));
		assertFalse(insertDialog().isVisible());
		assertEquals("レコード追加", insertDialog().getTitle());
		assertEquals(0, insertDialog().getContentPane().getComponentCount());
	}

	@Test
	public void copyRowCopyWithHeaderPasteRowAndUndoEdit() throws Exception {
		getAll("DEPT");
		selectRows(0, 1);
		click("PMI_COPY_ROW");
		// Column 0 is left out; cells are tab-separated and rows end with CRLF, with none after
		// the last row.
		assertEquals("1\tA\r\n2\tB", clipboard());
		click("PMI_COPY_WITH_HEADER");
		// The header line holds the column names.
		assertEquals("ID\tNAME\r\n1\tA\r\n2\tB", clipboard());
		setClipboard("P");
		// Cell (2, 2) is the NAME of ID 3, which is NULL. The paste makes it P and adds one diff;
		// undo brings back null and clears the diff list.
		selectCell(2, 2);
		click("PMI_PASTE_ROW");
		assertEquals("3,P", rows().get(2));
		assertEquals(1, table().getDiffList().size());
		click("PMI_UNDO_EDIT");
		assertEquals("3,null", rows().get(2));
		assertTrue(table().getDiffList().isEmpty());
	}

	@Test
	public void saveToExcelWritesAWorkbookThatReadsBackWithTheSameRows() throws Exception {
		getAll("DEPT");
		// nanoTime keeps the file name distinct from run to run.
		File file = new File(System.getProperty("java.io.tmpdir"), "EditResultTest-" + System.nanoTime() + ".xls");
		// invokeLater rather than onEdt: the save shows a modal file chooser, which would block
		// the click until it closed, so the test polls for the chooser instead.
		SwingUtilities.invokeLater(() -> ((AbstractButton) c("BTN_SAVE_TO_EXCEL")).doClick());
		// A one-slot array lets the lambda store the chooser it finds.
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
					chooser[0] = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
			return chooser[0] != null;
		});
		onEdt(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
		// The file is written after the chooser closes, so the test waits for the log line that
		// names its path.
		waitFor(() -> log().contains(file.getAbsolutePath() + "に作成しました。"));
		ExcelReader reader = new ExcelReader(new FileInputStream(file), false);
		reader.read();
		// Deleted right after reading, before the assertions, so a failed assertion leaves no file
		// behind.
		file.delete();
		BaseEntity sheet = reader.getEntity("DEPT");
		// The workbook records ID as DEPT's primary key.
		assertEquals("ID", sheet.getPriKey()[0]);
		List<String> read = new ArrayList<String>();
		for (int i = 0; i < sheet.getRecordSize(); i++) {
			read.add(sheet.getRecord(i).getString("ID") + "," + sheet.getRecord(i).getString("NAME"));
		}
		assertEquals("a NULL cell reads back empty", List.of("1,A", "2,B", "3,"), read);
	}

	@Test
	public void aDuplicateKeyOnInsertReachesTheErrorLog() throws Exception {
		selectInTree("DEPT");
		click("PMI_RECORD_INSERT");
		// ID 1 already exists. The insert breaks the primary key, and the error log carries
		// SQLState 23505, the standard code for a unique-key violation.
		onEdt(() -> insertFields().get(0).setText("1"));
		click("BTN_INSERT_OK");
		assertTrue(log(), log().contains("登録処理でエラーが発生しました。"));
		assertTrue(err(), err().contains("23505"));
	}

	/** BTN_UPDATE with no edit stops at a message box, so the service runs with beforeUpdate's keys and no record. */
	@Test
	public void updateWithNoEditedRowsLogsThatNothingWasUpdated() throws Exception {
		// The service runs directly with an entity that has only the key ID and an empty diff map.
		ServiceObject so = ServiceManagerFactory.getManager().getServiceObject("ResultTableUpdate");
		BaseEntity none = new BaseEntity("DEPT");
		none.setPriKey(new String[] {"ID"});
		so.getInbean().set("in_entity", none);
		so.getInbean().set("in_diff_map", new HashMap<String, List<String>>());
		ServiceManagerFactory.getManager().execute(so);
		// waitForServices lets the service finish before the log is read.
		waitForServices();
		assertTrue(log(), log().contains("更新対象が存在しませんでした。"));
	}

	@Test
	public void leavingANullCellUneditedIsNoEdit() throws Exception {
		getAll("DEPT");
		// The editor opens and closes on the NULL cell with nothing typed; this must record no
		// diff and still show null.
		edit(2, 2, null);
		assertTrue(table().getDiffList().isEmpty());
		assertEquals("3,null", rows().get(2));
	}

	@Test
	public void pasteStopsAtAKeyCellEvenInTheLastColumn() throws Exception {
		getAll("KEYLAST");
		// Two tab-separated cells, with the paste starting at NAME; the next cell to the right is
		// the key ID. The assertions expect the row to stay K,1 with no diff at all.
		setClipboard("X\t9");
		selectCell(0, 1);
		// Ctrl+V pressed on the table, instead of the popup item.
		pressOn("TBL_SELECT", KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		assertEquals(List.of("K,1"), rows());
		assertTrue(table().getDiffList().isEmpty());
	}
}
