/*
 * Exercises the table tree's actions on FRUIT, a three-row table with one NULL name, and TAG, a
 * one-column table. It covers the property view, name insertion by double-click, statement
 * templates, the condition query dialog, entity source generation, Excel template and backup
 * files, the table report and masking. Before each test it connects, selects FRUIT under the TABLE
 * group and empties the editor, so every action starts from that node. Helpers read table rows as
 * strings, fill the query dialog's rows and run the licensed-only services directly with their
 * input keys.
 */
package jp.co.dalroria.sql_executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.util.excel.ExcelReader;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;

public class TableTreeTest extends AppTestSupport {

	private static final String DB = "TableTreeTest";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		sql(DB, "CREATE TABLE FRUIT (ID INT PRIMARY KEY, NAME VARCHAR(20))",
				"INSERT INTO FRUIT VALUES (1, 'apple'), (2, 'banana'), (3, NULL)",
				"CREATE TABLE TAG (LABEL VARCHAR(10))");
	}

	@Before
	public void connectAndSelectFruit() throws Exception {
		connect(DB);
		select("テーブル一覧", "TABLE", "FRUIT");
		// An empty editor lets tests compare the exact text that actions insert.
		onEdt(() -> ((SqlTextPane) c("TP_SQL")).setText(""));
	}

	/** Selects the node reached from the root through these names. */
	private static void select(String... names) throws Exception {
		JTree tree = c("TREE_TABLELIST");
		TreeNode node = (TreeNode) tree.getModel().getRoot();
		TreePath path = new TreePath(node);
		for (String name : names) {
			// If no child matches a name, node stays as it is and is added to the path again. With
			// no names the path is the root alone, which is how select() picks the root.
			for (int i = 0; i < node.getChildCount(); i++) {
				if (node.getChildAt(i).toString().equals(name)) {
					node = node.getChildAt(i);
					break;
				}
			}
			path = path.pathByAddingChild(node);
		}
		final TreePath p = path;
		onEdt(() -> tree.setSelectionPath(p));
	}

	private static void doubleClick(String id) throws Exception {
		Component comp = c(id);
		// A MOUSE_CLICKED event at (5, 5) with click count 2 and no popup trigger, dispatched on
		// the EDT so listeners see a double click.
		onEdt(() -> comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
	}

	private static String sqlText() {
		return ((SqlTextPane) c("TP_SQL")).getText();
	}

	private static List<String> row(String tableId, int row) {
		JTable t = c(tableId);
		List<String> cells = new ArrayList<String>();
		for (int col = 0; col < t.getColumnCount(); col++) {
			// String.valueOf turns null cells into "null" and other values into text, so rows
			// compare as lists of strings.
			cells.add(String.valueOf(t.getValueAt(row, col)));
		}
		return cells;
	}

	/** Opens the query dialog for FRUIT and sets a condition and value on each column row. */
	private static void query(String idCond, String id, String nameCond, String name) throws Exception {
		click("PMI_GET_QUERY");
		onEdt(() -> {
			// The content pane holds a scroll pane whose view has one panel per column, ID then
			// NAME. In each panel, component 1 is the condition combo box and component 2 is the
			// value field.
			JScrollPane scroll = (JScrollPane) ((JDialog) c("DLG_SELECT_QUERY")).getContentPane().getComponent(0);
			JPanel rows = (JPanel) scroll.getViewport().getView();
			String[][] input = { { idCond, id }, { nameCond, name } };
			for (int i = 0; i < input.length; i++) {
				JPanel row = (JPanel) rows.getComponent(i);
				((JComboBox<?>) row.getComponent(1)).setSelectedItem(input[i][0]);
				((JTextField) row.getComponent(2)).setText(input[i][1]);
			}
		});
		click("BTN_QUERY_OK");
	}

	private static List<String> resultIds() {
		List<String> ids = new ArrayList<String>();
		for (int r = 0; r < ((JTable) c("TBL_SELECT")).getRowCount(); r++) {
			// Column 1 is the first data column, here ID.
			ids.add(row("TBL_SELECT", r).get(1));
		}
		return ids;
	}

	@Test
	public void selectingATableShowsItsColumnsAndDoubleClicksInsertNames() throws Exception {
		JSplitPane view = c("SPLPN_VIEW");
		assertEquals(c("SCRPN_PROPERTY"), view.getBottomComponent());
		onEdt(view::validate);
		assertTrue("the tree keeps its room", view.getDividerLocation() > 100);
		JTable t = c("TBL_PROPERTY");
		assertEquals(2, t.getRowCount());
		// Property rows follow the table's column order: ID first, then NAME.
		assertEquals(List.of("ID", "true", "INTEGER", "10", "false"), row("TBL_PROPERTY", 0));
		assertEquals(List.of("NAME", "false", "VARCHAR", "20", "true"), row("TBL_PROPERTY", 1));
		// Selecting the NAME row, then double-clicking the property table and then the tree,
		// inserts NAME then FRUIT with no separator.
		onEdt(() -> t.setRowSelectionInterval(1, 1));
		doubleClick("TBL_PROPERTY");
		doubleClick("TREE_TABLELIST");
		assertEquals("NAMEFRUIT", sqlText());
	}

	@Test
	public void templatesInsertTheBuiltStatementsForTheTable() throws Exception {
		for (String id : List.of("PMI_TEMPL_INSERT", "PMI_TEMPL_UPDATE", "PMI_TEMPL_SELECT", "PMI_TEMPL_DELETE")) {
			click(id);
		}
		// Each template is appended with a trailing semicolon. The key column ID forms each WHERE
		// clause, and only NAME is SET.
		assertEquals("INSERT INTO FRUIT (ID,NAME) VALUES (?,?);UPDATE FRUIT SET NAME=? WHERE ID = ?;"
				+ "SELECT ID,NAME FROM FRUIT WHERE ID = ?;DELETE FROM FRUIT WHERE ID = ?;", sqlText());
	}

	@Test
	public void queryDialogShowsOnlyTheMatchingRows() throws Exception {
		// ID = 2 with an empty NAME value gives banana alone.
		query("=", "2", "=", "");
		assertEquals(List.of("2", "banana"), row("TBL_SELECT", 0).subList(1, 3));
		assertEquals(1, ((JTable) c("TBL_SELECT")).getRowCount());
		JDialog dialog = c("DLG_SELECT_QUERY");
		// OK hides the dialog, and it keeps its title.
		assertFalse(dialog.isVisible());
		assertEquals("条件指定取得", dialog.getTitle());
	}

	@Test
	public void createEntityWritesASourceThatCompiles() throws Exception {
		click("PMI_CREATEENTITY");
		assertTrue(c("DLG_CREATE_ENTITY").isVisible());
		assertEquals("FRUIT", ((JTextField) c("TF_TABLE_NAME")).getText());
		File out = new File(tmp.getRoot(), "Fruit.java");
		onEdt(() -> {
			((JTextField) c("TF_PACKAGE_NAME")).setText("gen");
			((JTextField) c("TF_CLASS_NAME")).setText("Fruit");
			((JTextField) c("TF_OUTPUT")).setText(out.getPath());
		});
		click("BTN_CREATE_OK");
		assertTrue(exeLog(), exeLog().contains(out.getPath() + "に出力しました。"));
		assertFalse(c("DLG_CREATE_ENTITY").isVisible());
		// Compiles the written file against the test class path into the temp folder; the compiler
		// returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.getRoot().getPath(),
				"-cp", System.getProperty("java.class.path"), out.getPath()));
	}

	/** Runs a licensed-only tree job's service (a file chooser stands before it) with its inbean keys. */
	private static void runService(String id, String listKey, String fileKey, File file) throws Exception {
		runService(id, in -> {
			// Both tables are passed in a fresh list, FRUIT then TAG.
			in.setCollection(listKey, new ArrayList<String>(List.of("FRUIT", "TAG")));
			in.setString(fileKey, file.getPath());
		});
		assertTrue(exeLog(), exeLog().contains(file.getPath() + "に出力しました。"));
	}

	private static ExcelReader read(File file) throws Exception {
		ExcelReader reader = new ExcelReader(new FileInputStream(file), false);
		reader.read();
		// Each listed table becomes one sheet, in the order given.
		assertEquals(List.of("FRUIT", "TAG"), List.of(reader.getSheetName(0), reader.getSheetName(1)));
		return reader;
	}

	@Test
	public void dataTemplateAndBackupReadBackThroughExcelReader() throws Exception {
		File template = new File(tmp.getRoot(), "template.xls");
		// The template carries column names, key and types but no records.
		runService("TableTreeCreateTemplete", "i_tablename", "i_filename", template);
		BaseEntity fruit = read(template).getEntity("FRUIT");
		assertArrayEquals(new String[] { "ID", "NAME" }, fruit.getAllIDs());
		assertArrayEquals(new String[] { "ID" }, fruit.getPriKey());
		assertEquals(java.sql.Types.VARCHAR, fruit.getType("NAME"));
		assertEquals(0, fruit.getRecordSize());

		File backup = new File(tmp.getRoot(), "backup.xls");
		runService("TableTreeBackupData", "in_table_list", "in_file_name", backup);
		fruit = read(backup).getEntity("FRUIT");
		assertEquals(3, fruit.getRecordSize());
		// Record 1 is the second row; its ID is read back as the Integer 2.
		assertEquals(2, fruit.getRecord(1).get("ID"));
		assertEquals("banana", fruit.getRecord(1).get("NAME"));

		// The missing parent folder makes the write fail. Nothing is reported as output, and only
		// the error log past errMark is checked, so earlier errors do not count.
		File nowhere = new File(tmp.getRoot(), "missing/backup.xls");
		int errMark = errLog().length();
		runService("TableTreeBackupData", in -> {
			in.setCollection("in_table_list", new ArrayList<String>(List.of("FRUIT")));
			in.setString("in_file_name", nowhere.getPath());
		});
		assertFalse(exeLog(), exeLog().contains(nowhere.getPath()));
		assertTrue(errLog(), errLog().substring(errMark).contains("Excelファイルの書き込みに失敗しました。"));
	}

	@Test
	public void tableReportNamesEveryColumn() throws Exception {
		click("PMI_REPORT_TABLE");
		assertTrue(exeLog(), exeLog().contains("getColumns"));
		for (String column : List.of("ID", "NAME")) {
			// Matches a report row of |COLUMN_NAME padded with spaces, a bar, the column name
			// padded with spaces and a closing bar, once for each column.
			assertTrue(column, Pattern.compile("\\|COLUMN_NAME +\\|" + column + " *\\|").matcher(exeLog()).find());
		}
	}

	@Test
	public void nodesOutsideTheTableGroupMaskThePropertyView() throws Exception {
		JSplitPane view = c("SPLPN_VIEW");
		select("テーブル一覧", "TABLE");
		// The TABLE group node is not a table, so the mask label replaces the property view.
		assertEquals(c("LBL_MASK2"), view.getBottomComponent());
		select("テーブル一覧", "TABLE", "FRUIT");
		// No names selects the root, which masks the view as well.
		select();
		assertEquals(c("LBL_MASK2"), view.getBottomComponent());
	}

	@Test
	public void queryConditionsEmptyIsSkippedIsNullNeedsNoValueLikeMatchesASubstring() throws Exception {
		// ID >= 2 gives 2 and 3. NAME <> with an empty value is skipped, so row 3 with its NULL
		// name stays.
		query(">=", "2", "<>", "");
		assertEquals(List.of("2", "3"), resultIds());
		// The empty ID value drops that condition, and IS NULL needs no value, matching only row
		// 3.
		query("=", "", "IS NULL", "");
		assertEquals(List.of("3"), resultIds());
		// LIKE with an matches banana but not apple, so the value matches anywhere in the name.
		query("=", "", "LIKE", "an");
		assertEquals(List.of("2"), resultIds());
	}

	@Test
	public void queryDialogKeepsItsButtonsAfterAnotherTableAndCancelResetsIt() throws Exception {
		// Opening and cancelling for FRUIT and then TAG before reopening for FRUIT must still
		// leave the OK button showing.
		click("PMI_GET_QUERY");
		click("BTN_QUERY_CANCEL");
		select("テーブル一覧", "TABLE", "TAG");
		click("PMI_GET_QUERY");
		click("BTN_QUERY_CANCEL");
		select("テーブル一覧", "TABLE", "FRUIT");
		click("PMI_GET_QUERY");
		assertTrue(c("BTN_QUERY_OK").isShowing());
		click("BTN_QUERY_CANCEL");
		JDialog dialog = c("DLG_SELECT_QUERY");
		assertFalse(dialog.isVisible());
		// Cancel empties the content pane, while the title stays.
		assertEquals(0, dialog.getContentPane().getComponentCount());
		assertEquals("条件指定取得", dialog.getTitle());
	}
}
