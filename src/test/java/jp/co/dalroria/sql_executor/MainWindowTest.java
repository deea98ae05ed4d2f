/*
 * Exercises the main window of the running program. Coverage includes saving and opening files,
 * the unsaved-text prompt, state saved on close, undo and clipboard commands, SQL formatting and
 * the completion list. It also covers table-tree lookup, the logs, the wait dialog and the
 * connection report, then the Excel backup, import and template services and direct execution of a
 * file. Databases are made once in start and shared by the tests. An action that shows a modal
 * dialog is clicked with invokeLater; the test then polls with waitFor and showing() and answers
 * the dialog on the event thread. Exit is caught by a SecurityManager that turns System.exit into
 * an exception.
 */
package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.gui.factory.UIFactory;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;

public class MainWindowTest extends AppTestSupport {

	/**
	 * Base database name; the Empty and Layout suffixes give separate databases.
	 */
	private static final String DB = "MainWindowTest";

	/**
	 * A fresh folder for each test, removed after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		// DEPT mixes a Japanese name, a decimal and a date with an all-NULL row, so round trips
		// cover several column types. The empty EMPTY_T is locked by the wait test and filled by
		// direct execution.
		sql(DB, "CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(20), BUDGET DECIMAL(9,2), OPENED DATE)",
				"INSERT INTO DEPT VALUES (10, '営業', 1200.50, '2020-04-01'), (20, 'RESEARCH', NULL, NULL)",
				"CREATE TABLE EMPTY_T (ID INT PRIMARY KEY)");
		// A database whose only table is empty, for the empty-sheet import.
		sql(DB + "Empty", "CREATE TABLE EMPTY_T (ID INT PRIMARY KEY)");
	}

	/** Leaves no unsaved text to prompt for, as other classes expect. */
	@AfterClass
	public static void clearPane() throws Exception {
		onEdt(() -> pane().clear());
	}

	private static SqlTextPane pane() {
		return c("TP_SQL");
	}

	private static String title() {
		// The frame's title names the file and ends with * while there is unsaved text.
		return ((Frame) c("WINDOW")).getTitle();
	}

	/** Puts the text into a clean SQL pane and selects the given range. */
	private static void edit(String text, int selStart, int selEnd) throws Exception {
		onEdt(() -> {
			// Clearing first makes the given text the whole content, and replaceSelection inserts
			// it as typing would, so undo can take it back.
			pane().clear();
			pane().replaceSelection(text);
			pane().select(selStart, selEnd);
		});
	}

	/** A right-button popup trigger on the SQL pane, as MainEventListener.showPopup receives it. */
	private static void popupOnSqlPane() throws Exception {
		// A right-button press marked as a popup trigger, with one click at (5, 5).
		onEdt(() -> pane().dispatchEvent(new MouseEvent(pane(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
	}

	/** How far one notch of the mouse wheel over the SQL pane scrolls it from the top. */
	private static int wheelStep() throws Exception {
		JScrollBar bar = ((JScrollPane) c("SCRPN_SQL")).getVerticalScrollBar();
		// Scrolling to the top first makes the value after one notch equal to the step.
		onEdt(() -> bar.setValue(0));
		// Unit scrolling with a scroll amount of 3 and a wheel rotation of 1: one notch down.
		onEdt(() -> pane().dispatchEvent(new MouseWheelEvent(pane(), MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
				5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
		return bar.getValue();
	}

	private static String rows(String query) throws Exception {
		try (Statement st = ConnectionManagerFactory.getManager().getConnection().createStatement();
				ResultSet rs = st.executeQuery(query)) {
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				// Each value is followed by a comma and each row by a semicolon. A one-column row
				// holding 7 gives "7,;", and NULL appears as "null".
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(rs.getObject(i)).append(',');
				}
				sb.append(';');
			}
			return sb.toString();
		}
	}

	/** The "TABLE" list of GetTableList, as the backup-all and template-all before-methods read it. */
	private static List<?> tableList() throws Exception {
		ServiceObject so = ServiceManagerFactory.getManager().getServiceObject("GetTableList");
		ServiceManagerFactory.getManager().execute(so);
		return (List<?>) so.getOutbean().getMap("o_tablelist").get("TABLE");
	}

	private static void backupAll(String file) throws Exception {
		List<?> tables = tableList();
		// runService fills the service's in-bean through the lambda.
		runService("MainBusinessBackupDataAll", in -> {
			in.setString("in_file_name", file);
			in.setCollection("in_table_list", tables);
		});
	}

	@Test
	public void saveThenOpenRoundTripsTheTextAndSetsTheTitle() throws Exception {
		// newFile creates the empty file that saveFile then writes.
		String path = tmp.newFile("q.sql").getAbsolutePath();
		edit("SELECT * FROM DEPT", 0, 0);
		// save-as and open choose the file in a modal JFileChooser: the pane's methods take the name
		onEdt(() -> {
			try {
				// saveFile leaves the pane saved. The caret is at 0, so the inserted comment goes
				// in front of the text and marks it unsaved, giving the trailing *.
				pane().saveFile(path);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			pane().replaceSelection("-- 営業\n");
		});
		assertTrue(title(), title().endsWith("*"));
		// MI_SAVE writes to the file already named, without a chooser, and the title loses its *.
		click("MI_SAVE");
		assertEquals("JDBC Environment - q.sql", title());
		click("BTN_NEW");
		assertEquals("", pane().getText());
		assertEquals("JDBC Environment - no title.", title());
		onEdt(() -> {
			try {
				pane().openFile(path);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// openFile reads back what MI_SAVE wrote, including the inserted comment line.
		assertEquals("-- 営業\nSELECT * FROM DEPT", pane().getText());
	}

	@Test
	public void saveAsInAnUnsupportedEncodingLeavesTheChosenFileAsItWas() throws Exception {
		File f = tmp.newFile("keep.sql");
		// Known content, so the failed save can be shown to leave it unchanged.
		Files.writeString(f.toPath(), "SELECT 'KEEP'");
		JTextField enc = c("TF_ENC_NAME");
		// Kept so the finally block can put the encoding back.
		String was = enc.getText();
		edit("SELECT 1", 0, 0);
		try {
			SwingUtilities.invokeLater(() -> ((AbstractButton) c("BTN_SAVEASNAME")).doClick());
			waitFor(() -> showing(JFileChooser.class) != null);
			SwingUtilities.invokeAndWait(() -> {
				// The bad name is set before approving, so this save uses it.
				enc.setText("NO-SUCH-ENCODING");
				showing(JFileChooser.class).setSelectedFile(f);
				showing(JFileChooser.class).approveSelection();
			});
			// The chosen file already exists, and the test answers Yes to the prompt that follows.
			waitFor(() -> showing(JOptionPane.class) != null);
			SwingUtilities.invokeAndWait(() -> showing(JOptionPane.class).setValue(JOptionPane.YES_OPTION));
			waitForServices();
			assertTrue(exeLog().endsWith("ファイル保存処理で例外が発生しました。\nエラーログを参照して下さい。\n"));
			assertEquals("SELECT 'KEEP'", Files.readString(f.toPath()));
		} finally { // open the file with the field as it was, so later saves use a known encoding again
			// openFile with null shows a chooser; opening the same file with the old encoding
			// makes later saves use that encoding.
			SwingUtilities.invokeLater(() -> {
				try {
					pane().openFile(null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			waitFor(() -> showing(JFileChooser.class) != null);
			SwingUtilities.invokeAndWait(() -> {
				enc.setText(was);
				showing(JFileChooser.class).setSelectedFile(f);
				showing(JFileChooser.class).approveSelection();
			});
			waitForServices();
		}
	}

	@Test
	public void closeWritesStateStoreWhichTheNextStartRestores() throws Exception {
		// Written to the working directory.
		File store = new File("state.store");
		onEdt(() -> {
			// An empty pane means closing asks nothing about unsaved text.
			pane().clear();
			((JTextField) c("TF_URL")).setText(url(DB));
		});
		// Every permission is allowed except exit, which is turned into an exception so the test
		// run goes on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exit's exception comes back out of the click wrapped in an
			// InvocationTargetException.
			click("MI_CLOSE");
			fail("the program did not exit");
		} catch (InvocationTargetException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		try {
			// The store holds one line per component: its name, its value and the value's type,
			// ending in CRLF.
			assertTrue(Files.readString(store.toPath()).contains("TF_URL," + url(DB) + ",java.lang.String\r\n"));
			onEdt(() -> {
				((JTextField) c("TF_URL")).setText("");
				try (FileInputStream in = new FileInputStream(store)) {
					// Loading the store sets the emptied field back to the URL saved at close.
					UIFactory.loadUI(in);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			assertEquals(url(DB), ((JTextField) c("TF_URL")).getText());
		} finally {
			// Deleted so no later start restores this test's state.
			store.delete();
		}
	}

	/** The component that fills a shown dialog, such as a prompt's JOptionPane or a JFileChooser, or null. */
	private static <T extends Component> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			// The count check keeps getComponent(0) off a dialog whose content pane is empty, such
			// as the insert dialog after it closes.
			if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& type.isInstance(((JDialog) w).getContentPane().getComponent(0))) {
				return type.cast(((JDialog) w).getContentPane().getComponent(0));
			}
		}
		return null;
	}

	/**
	 * Presses the item on unsaved text and answers Yes to the save prompt, cancelling the save
	 * dialog when one shows; returns the file chooser shown after that (then cancelled), or null.
	 */
	private static JFileChooser pressAndAnswerYes(String id, boolean cancelSave) throws Exception {
		// Set in finally, so it becomes true even when doClick throws.
		AtomicBoolean done = new AtomicBoolean();
		// The prompt is modal and would block doClick, so the click is queued and the test goes on
		// to answer it.
		SwingUtilities.invokeLater(() -> {
			try {
				((AbstractButton) c(id)).doClick();
			} finally {
				done.set(true);
			}
		});
		waitFor(() -> showing(JOptionPane.class) != null);
		SwingUtilities.invokeAndWait(() -> showing(JOptionPane.class).setValue(JOptionPane.YES_OPTION));
		if (cancelSave) {
			waitFor(() -> showing(JFileChooser.class) != null);
			SwingUtilities.invokeAndWait(() -> showing(JFileChooser.class).cancelSelection());
		}
		// After Yes, and any cancelled save, either the action ends or a further chooser appears
		// (open's choice of file). That chooser is cancelled so the action can end.
		waitFor(() -> done.get() || showing(JFileChooser.class) != null);
		JFileChooser next = showing(JFileChooser.class);
		if (next != null) {
			SwingUtilities.invokeAndWait(next::cancelSelection);
		}
		waitFor(done::get);
		return next;
	}

	@Test
	public void yesWhoseSaveIsCancelledOrFailsNeitherClosesNorOpensAndKeepsTheText() throws Exception {
		// Records any exit attempt, even if the thrown exception is caught along the way.
		AtomicBoolean exited = new AtomicBoolean();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exited.set(true);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			for (String id : List.of("MI_CLOSE", "MI_OPEN")) {
				edit("SELECT 1", 0, 0);
				// A cancelled save must show no further chooser and must not exit.
				assertNull(id + " after a cancelled save", pressAndAnswerYes(id, true));
				// Saving into a new folder and then deleting both file and folder makes the next
				// save to that path fail.
				File dir = tmp.newFolder();
				File file = new File(dir, "q.sql");
				onEdt(() -> {
					try {
						pane().saveFile(file.getPath());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					pane().replaceSelection("-- x\n");
				});
				assertTrue(file.delete() && dir.delete());
				assertNull(id + " after a failed save", pressAndAnswerYes(id, false));
				// The text stays as it was, comment line included.
				assertEquals("-- x\nSELECT 1", pane().getText());
			}
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse("the program exited", exited.get());
	}

	@Test
	public void undoRedoCutCopyPasteFromMenuToolbarAndPopup() throws Exception {
		// Caret at the end, so " FROM T" is appended as one undoable step.
		edit("SELECT 1", 8, 8);
		onEdt(() -> pane().replaceSelection(" FROM T"));
		click("BTN_UNDO");
		assertEquals("SELECT 1", pane().getText());
		click("MI_REDO");
		assertEquals("SELECT 1 FROM T", pane().getText());
		// Cutting "SELECT " leaves "1 FROM T", and pasting at its end gives "1 FROM TSELECT ".
		// Copying "1" and pasting at the end then gives "1 FROM TSELECT 1".
		onEdt(() -> pane().select(0, 7));
		click("PMI_CUT");
		onEdt(() -> pane().select(8, 8));
		click("BTN_PASTE");
		assertEquals("1 FROM TSELECT ", pane().getText());
		onEdt(() -> pane().select(0, 1));
		click("MI_COPY");
		onEdt(() -> pane().select(15, 15));
		click("PMI_PASTE");
		assertEquals("1 FROM TSELECT 1", pane().getText());
	}

	@Test
	public void anUndoThatEmptiesTheTextLeavesTheWheelStepAsItWas() throws Exception {
		// 200 lines, enough for the pane to scroll.
		String lines = "SELECT 1 FROM DEPT;\n".repeat(200);
		edit(lines, 0, 0);
		int step = wheelStep();
		// Undoing the one typed X leaves the pane empty; after refilling, one notch must scroll as
		// far as before.
		edit("X", 1, 1);
		click("BTN_UNDO");
		assertEquals("", pane().getText());
		onEdt(() -> {
			pane().replaceSelection(lines);
			pane().select(0, 0);
		});
		assertEquals(step, wheelStep());
	}

	@Test
	public void formatBreaksAndIndentsATwoLineStatementBySqlDef() throws Exception {
		edit("select id, name from dept\nwhere id = 10 and name = 'A'", 0, 0);
		click("MI_FORMAT");
		assertEquals("\nselect \n\tid ,\n\tname \nfrom \n\tdept \nwhere \n\tid = 10 \n\tand \tname = 'A' \n",
				pane().getText());
	}

	@Test
	public void copyAsJavaPutsTheStringBufferLinesOnTheClipboard() throws Exception {
		edit("SELECT ID\n\tFROM DEPT", 0, 0);
		click("PMI_COPY_AS_JAVA");
		// The tab became four spaces and each line ends with CRLF.
		assertEquals("StringBuffer sql = new StringBuffer();\r\nsql.append(\"SELECT ID\");\r\nsql.append(\"    FROM DEPT\");\r\n",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void ctrlSpaceShowsTheKeywordListWhoseChoiceEnterInsertsAndEscapeHides() throws Exception {
		JList<?> list = c("LST_INPUT_LIST");
		edit("SELECT * ", 9, 9);
		// Ctrl+Space on the pane opens the list.
		onEdt(() -> pane().dispatchEvent(new KeyEvent(pane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' ')));
		assertTrue(c("DLG_LIST").isVisible());
		assertEquals("SELECT", list.getModel().getElementAt(0));
		onEdt(() -> {
			// Choosing FROM and pressing Enter inserts it at the caret, giving "SELECT * FROM",
			// and hides the list.
			list.setSelectedValue("FROM", false);
			list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals("SELECT * FROM", pane().getText());
		assertFalse(c("DLG_LIST").isVisible());
		onEdt(() -> pane().dispatchEvent(new KeyEvent(pane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' ')));
		// Escape hides the list and inserts nothing.
		onEdt(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE,
				KeyEvent.CHAR_UNDEFINED)));
		assertFalse(c("DLG_LIST").isVisible());
		assertEquals("SELECT * FROM", pane().getText());
	}

	@Test
	public void selectOnTableTreeSelectsTheSelectedNameOrLogsThatItWasNotFound() throws Exception {
		connect(DB);
		edit("select * from dept", 0, 0);
		popupOnSqlPane();
		// With no text selected, the popup leaves the item disabled.
		assertFalse(c("PMI_SELECT_ON_TABLE_TREE").isEnabled());
		// Offsets 14 to 18 select "dept"; the lower-case name still finds the DEPT node.
		onEdt(() -> pane().select(14, 18));
		popupOnSqlPane();
		// Hides the popup the trigger left open.
		onEdt(() -> c("PM_SQL").setVisible(false));
		assertTrue(c("PMI_SELECT_ON_TABLE_TREE").isEnabled());
		click("PMI_SELECT_ON_TABLE_TREE");
		assertEquals("DEPT", ((JTree) c("TREE_TABLELIST")).getSelectionPath().getLastPathComponent().toString());
		// "nothing" names no table, so a message is logged and the tree keeps DEPT selected.
		edit("select * from nothing", 14, 21);
		click("PMI_SELECT_ON_TABLE_TREE");
		assertTrue(exeLog().endsWith("テーブルが見つかりませんでした。\n"));
		assertEquals("DEPT", ((JTree) c("TREE_TABLELIST")).getSelectionPath().getLastPathComponent().toString());
	}

	@Test
	public void versionDialogOpensAndCloses() throws Exception {
		click("MI_VERSION");
		assertTrue(c("DLG_VERSION").isVisible());
		click("BTN_CLOSE_VER");
		assertFalse(c("DLG_VERSION").isVisible());
	}

	@Test
	public void logClearItemsEmptyTheLogs() throws Exception {
		String exe = exeLog();
		// Gives the error log some text to clear.
		onEdt(() -> ((JTextArea) c("TA_ERRORLOG")).append("error"));
		try {
			click("PMI_EXE_LOG_CLEAR");
			assertEquals("", exeLog());
			click("PMI_ERR_LOG_CLEAR");
			assertEquals("", errLog());
		} finally { // other classes may look for the start-up lines
			// Puts the execution log back as it was.
			onEdt(() -> ((JTextArea) c("TA_EXELOG")).setText(exe));
		}
	}

	@Test
	public void waitDialogShowsWhileAServiceRunsAndStopEndsTheWait() throws Exception {
		connect(DB);
		edit("SELECT * FROM EMPTY_T", 0, 0);
		// A second connection with auto-commit off inserts into EMPTY_T without committing. The
		// program's SELECT then waits on that row lock, which keeps the wait dialog up.
		try (Connection lock = DriverManager.getConnection(url(DB), "SCOTT", "x")) {
			lock.setAutoCommit(false);
			lock.createStatement().executeUpdate("INSERT INTO EMPTY_T VALUES (1)");
			// The click returns while the blocked service is still running, so the dialog can be
			// checked.
			SwingUtilities.invokeAndWait(() -> ((AbstractButton) c("BTN_RUN")).doClick());
			assertTrue(c("DLG_WAIT").isVisible());
			SwingUtilities.invokeAndWait(() -> ((AbstractButton) c("BTN_WAIT_STOP")).doClick());
			assertFalse(c("DLG_WAIT").isVisible());
			// Rolling back releases the lock, so the stopped service can end.
			lock.rollback();
		}
		waitForServices();
		// The stopped query's text never reaches the log.
		assertFalse(exeLog().contains("SELECT * FROM EMPTY_T"));
	}

	@Test
	public void connectionReportIsWrittenToTheExecutionLog() throws Exception {
		connect(DB);
		click("MI_REPORT_CONNECTION");
		assertTrue(exeLog().contains("Connection\n"));
		assertTrue(exeLog().contains("getMetaData\n"));
		assertTrue(exeLog().contains("|jdbc:derby:memory:" + DB));
	}

	@Test
	public void backupAllThenExcelImportRestoresTheRowsOfAnEmptiedTable() throws Exception {
		connect(DB);
		String before = rows("SELECT * FROM DEPT ORDER BY ID");
		String file = tmp.getRoot() + "/all.xls";
		backupAll(file);
		assertTrue(exeLog(), exeLog().contains(file + "に出力しました。"));
		// Empties DEPT through the program's own connection.
		ConnectionManagerFactory.getManager().getConnection().createStatement().executeUpdate("DELETE FROM DEPT");
		runService("MainBusinessImportExcel", in -> in.setString("in_filename", file));
		assertTrue(exeLog(), exeLog().contains("2件取り込みました。"));
		// The restored rows match, including the decimal, the date and the NULLs.
		assertEquals(before, rows("SELECT * FROM DEPT ORDER BY ID"));
	}

	@Test
	public void anEmptySheetImportsNothing() throws Exception {
		connect(DB + "Empty");
		String file = tmp.getRoot() + "/empty.xls";
		// The table is empty, so the backup writes a sheet with no data rows.
		backupAll(file);
		runService("MainBusinessImportExcel", in -> in.setString("in_filename", file));
		assertTrue(exeLog(), exeLog().endsWith("取り込み対象が存在しませんでした。\n"));
	}

	@Test
	public void excelImportReadsFromTheHeaderRowAndColumnUpToABlankRowAndSkipsAnEmptySheet() throws Exception {
		sql(DB + "Layout", "CREATE TABLE MEMO (NAME VARCHAR(20), N INT)");
		connect(DB + "Layout");
		String file = tmp.getRoot() + "/layout.xls";
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = book.createSheet("MEMO");
			HSSFRow header = sheet.createRow(2); // rows 0 and 1 are never used
			header.createCell(0).setCellValue("NAME");
			header.createCell(1).setCellValue("N");
			HSSFRow first = sheet.createRow(3);
			first.createCell(0).setCellValue("a");
			first.createCell(1).setCellValue(1);
			sheet.createRow(4).createCell(1).setCellValue(2); // no NAME cell
			HSSFRow below = sheet.createRow(6); // row 5 is never used and ends the data
			below.createCell(0).setCellValue("below");
			below.createCell(1).setCellValue(9);
			book.createSheet("Sheet2");
			book.write(out);
		}
		runService("MainBusinessImportExcel", in -> in.setString("in_filename", file));
		assertTrue(exeLog(), exeLog().endsWith("2件取り込みました。\n"));
		// Row 4 has no NAME cell, so NAME is NULL. The row after the blank row and the empty
		// Sheet2 are not imported. In N order the result is "a,1,;null,2,;".
		assertEquals("a,1,;null,2,;", rows("SELECT * FROM MEMO ORDER BY N"));
	}

	@Test
	public void createTempleteAllWritesTheColumnsOfEveryTable() throws Exception {
		connect(DB);
		String file = tmp.getRoot() + "/templete.xls";
		List<?> tables = tableList();
		runService("MainBusinessCreateTempleteAll", in -> {
			in.setString("i_filename", file);
			in.setCollection("i_tablename", tables);
		});
		assertTrue(exeLog(), exeLog().contains(file + "に出力しました。"));
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
			// One sheet for each table: DEPT and EMPTY_T.
			assertEquals(2, book.getNumberOfSheets());
			HSSFRow header = book.getSheet("DEPT").getRow(0);
			assertEquals("ID", header.getCell(0).getStringCellValue());
			assertEquals("OPENED", header.getCell(3).getStringCellValue());
			// Only the header row, with no data.
			assertEquals(0, book.getSheet("DEPT").getLastRowNum());
		}
	}

	@Test
	public void executeDirectRunsAFileReadInTheEncodingOfTfEncName() throws Exception {
		connect(DB);
		File f = tmp.newFile("direct.sql");
		// Written in Shift_JIS, so reading it depends on the encoding chosen.
		Files.writeString(f.toPath(), "INSERT INTO EMPTY_T VALUES (7);\nUPDATE DEPT SET NAME = '総務' WHERE ID = 20",
				Charset.forName("Shift_JIS"));
		// The final assertion holds only if the charset named in TF_ENC_NAME decodes these
		// Shift_JIS bytes back to the same name.
		Charset typed = Charset.forName(((JTextField) c("TF_ENC_NAME")).getText());
		// Splitting at ';' gives the INSERT and the UPDATE as two statements.
		List<String> sql = List.of(Files.readString(f.toPath(), typed).split(";"));
		runService("MainBusinessExecuteDirect", in -> {
			in.setBoolean("in_stop_on_error", true);
			in.setCollection("in_sql", sql);
		});
		assertTrue(exeLog(), exeLog().contains("実行結果：1行"));
		assertEquals("7,;", rows("SELECT * FROM EMPTY_T"));
		assertEquals("20,総務,;", rows("SELECT ID, NAME FROM DEPT WHERE ID = 20"));
	}
}
