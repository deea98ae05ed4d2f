/*
 * Handles user events on the query result table and its table-name field. These events cover
 * export of the shown result to a spreadsheet file, paging, clipboard copy and paste, undo of the
 * last edit, keyboard navigation and a context menu. Components are looked up by id through
 * ContainerManager rather than held in fields. The fetched result is read from ObjectHolder under
 * "SELECT_RESULT" to tell whether a cell still matches it. Editing the table name takes two steps:
 * a double-click stores the old name and unlocks the field, then Enter or focus loss confirms it,
 * while Escape restores the stored name.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.filechooser.FileFilter;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.util.DatabaseUtil;
import jp.co.dalroria.framework.database.util.excel.ExcelWriter;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.table.CellRenderer;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.ui.table.TableUtil;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * 一覧結果表示テーブルイベントリスナ
 *
 */
public class ResultTableEventListener extends CommonEventListener
{
	/** タブ */
	private static final String TAB = "\t";

	/** 改行 */
	private static final String CRLF = "\r\n";

	/** テーブル名編集開始前の名前保持変数 */
	private String _beforeEditTableName = "";

	/** ファイル選択ダイアログ */
	private JFileChooser _fc = new JFileChooser();

	/**
	 * アクションイベント処理
	 *
	 * @param e アクションイベント
	 */
	public void actionPerformed(final ActionEvent e)
	{
		super.actionPerformed(e);

		File saveFile = null;
		// The source's id selects the branch below; an id matching none of them does nothing
		// beyond the superclass handling.
		String id = getID((Container)e.getSource());

		if (id.equals("BTN_SAVE_TO_EXCEL"))
		{
			this._fc.setFileFilter(new ExcelFileFilter());
			int ret = this._fc.showSaveDialog(ContainerManager.getContainer("WINDOW"));
			if (ret == JFileChooser.APPROVE_OPTION)
			{
				saveFile = this._fc.getSelectedFile();
				// The suffix test is case-insensitive, so "a.XLS" keeps its name while "result"
				// becomes "result.xls"; the overwrite check below then looks at this final name.
				if (!saveFile.getAbsolutePath().toUpperCase().endsWith(".XLS"))
				{
					saveFile = new File(saveFile.getAbsolutePath() + ".xls");
				}
				if (saveFile.exists())
				{
					// Only Yes, the default branch, goes on to write; No, Cancel or closing the
					// dialog returns before the file is opened.
					ret = JOptionPane.showConfirmDialog(ContainerManager.getContainer("WINDOW"), "ファイルが存在します。\r\n上書きしてよろしいですか？");
					switch (ret)
					{
					case JOptionPane.NO_OPTION:
					case JOptionPane.CANCEL_OPTION:
					case JOptionPane.CLOSED_OPTION:
						return;
					default:
						break;
					}
				}
				FileOutputStream fos = null;
				try
				{
					// Opening the stream creates or truncates the file, which is why it comes only
					// after the overwrite was confirmed.
					fos = new FileOutputStream(saveFile);
					ExcelWriter writer = new ExcelWriter(fos, false);

					BaseEntity sentity = TableUtil.getEntityFromTable((Table)ContainerManager.getContainer("TBL_SELECT"));
					// The renaming and null conversion below are applied to a clone of the entity
					// read from the table, not to that entity itself.
					BaseEntity entity = (BaseEntity)sentity.clone();

					Connection con = ConnectionManagerFactory.getManager().getConnection();
					JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
					// The name written comes from the table-name field, and the primary keys are
					// looked up for that name over the current connection.
					entity.setTableName(tf.getText());
					entity.setPriKey(DatabaseUtil.getPrimaryKeys(con, entity.getTableName()));
					// Length is counted in bytes of the platform default charset; a name of 32 or
					// more bytes is cut to its first 30 bytes, while one of exactly 31 bytes is
					// kept whole.
					if (entity.getTableName().getBytes().length > 31)
					{
						byte[] ba = new byte[30];
						System.arraycopy(entity.getTableName().getBytes(), 0, ba, 0, 30);
						entity.setTableName(new String(ba));
					}
					// Each cell whose text is the marker "<null>" is set to a real null before the
					// entity is handed to the writer.
					int size = entity.getRecordSize();
					for (int i=0;i<size;i++)
					{
						Record r = entity.getRecord(i);
						String[] ids = entity.getAllIDs();
						for (int j=0;j<ids.length;j++)
						{
							String s = r.getString(ids[j]);
							if (s != null && s.equals("<null>"))
							{
								r.set(ids[j], null);
							}
						}
					}
					writer.addEntities(entity);
					writer.write();

					EventUtil.executeLog(saveFile.getAbsolutePath() + "に作成しました。", true);
				}
				catch (Exception e1)
				{
					// Any failure in export, including the connection or key lookup, is logged
					// here and not rethrown to the caller.
					EventUtil.errorLog("EXCEL出力処理でエラーが発生しました。", e1);
				}
				finally
				{
					// Closing in finally releases the stream on success and on failure alike.
					if (fos != null)
					{
						try
						{
							fos.close();
						}
						catch (IOException e1)
						{
							EventUtil.errorLog("EXCEL出力処理でエラーが発生しました。", e1);
						}
					}
				}
			}
		}
		else if (id.equals("BTN_FIRST"))
		{
			Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
			SQLTableModel stm = (SQLTableModel)t.getModel();
			// Page numbers start at 1; each paging button passes the target page and the renderer
			// of cell (0,0) to the model, then refreshes the button states from it.
			stm.setData(1, (CellRenderer)t.getCellRenderer(0, 0));
			EventUtil.updateOperationButtonState(stm);
		}
		else if (id.equals("BTN_PREV"))
		{
			Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
			SQLTableModel stm = (SQLTableModel)t.getModel();
			// Previous and next move relative to the model's current page; the last page comes
			// from getMaxPage.
			stm.setData(stm.getCurrentPage()-1, (CellRenderer)t.getCellRenderer(0, 0));
			EventUtil.updateOperationButtonState(stm);
		}
		else if (id.equals("BTN_NEXT"))
		{
			Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
			SQLTableModel stm = (SQLTableModel)t.getModel();
			stm.setData(stm.getCurrentPage()+1, (CellRenderer)t.getCellRenderer(0, 0));
			EventUtil.updateOperationButtonState(stm);
		}
		else if (id.equals("BTN_LAST"))
		{
			Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
			SQLTableModel stm = (SQLTableModel)t.getModel();
			stm.setData(stm.getMaxPage(), (CellRenderer)t.getCellRenderer(0, 0));
			EventUtil.updateOperationButtonState(stm);
		}
		else if (id.equals("PMI_COPY_ROW"))
		{
			// The popup items call the same private helpers as the Ctrl shortcuts in keyPressed.
			this.copy();
		}
		else if (id.equals("PMI_PASTE_ROW"))
		{
			this.paste();
		}
		else if (id.equals("PMI_UNDO_EDIT"))
		{
			this.undo();
		}
		else if (id.equals("PMI_COPY_WITH_HEADER"))
		{
			this.copyWithHeader();
		}
	}

	/**
	 * マウスホイール処理
	 *
	 * @param e マウスイベント
	 */
	public void mouseWheelMoved(final MouseWheelEvent e)
	{
		super.mouseWheelMoved(e);
		String id = getID(e.getComponent());

		JScrollPane pane = null;
		// Only the result table is scrolled here; the inner test repeats the outer one, so pane is
		// set whenever this block runs.
		if (id.equals("TBL_SELECT"))
		{
			if (id.equals("TBL_SELECT"))
			{
				pane = (JScrollPane)ContainerManager.getContainer("SCRPN_SELECT");
			}

			JScrollBar bar = pane.getVerticalScrollBar();

			int now = bar.getValue();
			// getUnitsToScroll already includes the scroll amount, so the step is rotation times
			// amount squared: one notch down with amount 3 gives 3 × 3 = 9.
			int go = now + (e.getUnitsToScroll() * e.getScrollAmount());

			// The target value is clamped to the bar's minimum and maximum before it is applied.
			if (go < bar.getMinimum())
			{
				go = bar.getMinimum();
			}
			if (go > bar.getMaximum())
			{
				go = bar.getMaximum();
			}

			bar.setValue(go);
		}

	}

	/**
	 * テーブル変更イベント
	 *
	 * @param e テーブルモデルイベント
	 */
	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);

		int column = e.getColumn();
		int first = e.getFirstRow();

		Table t = (Table)ContainerManager.getContainer("TBL_SELECT");

		// TableModelEvent uses -1 for the header row and for all columns; such events name no
		// single cell, so no comparison is made.
		if (first != -1 && column != -1)
		{
			CellRenderer cr = (CellRenderer)t.getCellRenderer(first, column);
			BaseEntity adata = (BaseEntity)ObjectHolder.getObject("SELECT_RESULT");
			String s = "";

			// 現在ページの先頭位置から元データの値を取得し、変更有無を判定する
			int size = ((Integer)ObjectHolder.getObject("RESULT_LIST_NUM")).intValue();
			int page = ((SQLTableModel)t.getModel()).getCurrentPage();
			int adj = ((page-1) * size);

			// Table column 0 holds no field, so table column c reads field id c-1.
			s = adata.getRecord(adj+first).getString(adata.getAllIDs()[column-1]);

			// A changed cell is recorded with its page and new value; otherwise its entry is
			// removed, so editing a value back to the fetched one clears the mark.
			if (t.isDiff(s, first, column))
			{
				cr.addDiffCell(((SQLTableModel)t.getModel()).getCurrentPage(), first, column, t.getValueAt(first, column));
			}
			else
			{
				cr.removeDiffCell(page, first, column);
			}
		}
	}

	/**
	 * キープレス処理
	 *
	 * @param e キーイベント
	 */
	public void keyPressed(final KeyEvent e)
	{
		super.keyPressed(e);
		String id = getID(e.getComponent());

		if (id.equals("TBL_SELECT"))
		{
			Table table = (Table)ContainerManager.getContainer("TBL_SELECT");
			int col = table.getSelectedColumn();
			int row = table.getSelectedRow();
			// Ctrl+C, Ctrl+V and Ctrl+Z run the same helpers as the popup menu, and every key
			// handled in this branch is consumed.
			if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown())
			{
				this.copy();
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown())
			{
				this.paste();
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown())
			{
				this.undo();
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_UP)
			{
				// Up and Down move a one-row selection inside the table; at the first or last row
				// the key is still consumed and the selection stays.
				if (row > 0)
				{
					row--;
					table.setRowSelectionInterval(row, row);
				}
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_DOWN)
			{
				if (row < table.getRowCount()-1)
				{
					row++;
					table.setRowSelectionInterval(row, row);
				}
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_LEFT)
			{
				// Left stops at column 1, so the keyboard never moves onto column 0, which holds
				// no field.
				if (col > 1)
				{
					col--;
					table.setColumnSelectionInterval(col, col);
				}
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
			{
				if (col < (table.getColumnCount()-1))
				{
					col++;
					table.setColumnSelectionInterval(col, col);
				}
				e.consume();
			}
			else if (e.getKeyCode() == KeyEvent.VK_F2)
			{
				// F2 starts editing the selected cell; with nothing selected, row and col are -1
				// and JTable.editCellAt returns false.
				table.editCellAt(row, col);
				table.updateUI();
				e.consume();
			}
		}
		else if (id.equals("TF_SELECT_TABLE_NAME"))
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
				// Confirming the name enables saving, updating and editing only when it is non-empty,
				// and makes that table's primary key columns the shown result's uneditable keys when
				// keys are found.
				this.editingStopped(new ChangeEvent(tf));
				tf.setEditable(false);

				JButton stebtn = (JButton)ContainerManager.getContainer("BTN_SAVE_TO_EXCEL");
				stebtn.setEnabled(!ValidateUtil.isEmpty(tf.getText()));
				JButton ubtn = (JButton)ContainerManager.getContainer("BTN_UPDATE");
				ubtn.setEnabled(!ValidateUtil.isEmpty(tf.getText()));

				Table table = (Table)ContainerManager.getContainer("TBL_SELECT");
				SQLTableModel stm = (SQLTableModel)table.getModel();
				stm.setEditable(!ValidateUtil.isEmpty(tf.getText()));
				// With no keys found (null), the model's uneditable columns and primary key are
				// left as they were.
				String[] pks = DatabaseUtil.getPrimaryKeys(ConnectionManagerFactory.getManager().getConnection(), tf.getText());
				if (pks != null)
				{
					stm.setUneditable(pks);
					stm.getEntity().setPriKey(pks);
					table.updateUI();
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape puts back the text saved when the double-click began editing, then locks
				// the field again.
				JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
				this.editingCanceled(new ChangeEvent(tf));
				tf.setText(this._beforeEditTableName);
				tf.setEditable(false);
			}
		}
	}

	/**
	 * マウスクリック処理
	 *
	 * @param e マウスイベント
	 */
	public void mouseClicked(final MouseEvent e)
	{
		super.mouseClicked(e);
		String id = getID(e.getComponent());

		if (id.equals("TBL_SELECT"))
		{
			// Only single clicks change the selection here; double-clicks on the table are
			// ignored.
			if (e.getClickCount() == 1)
			{
				Table t = (Table)ContainerManager.getContainer("TBL_SELECT");

				int column = t.columnAtPoint(e.getPoint());
				int row = t.rowAtPoint(e.getPoint());

				// A click in column 0 selects whole rows; with Shift the range runs from
				// getSelectedRow, the lowest selected row, to the clicked row.
				if (column == 0)
				{
					int before = 0;
					int after = 0;
					t.setRowSelectionAllowed(true);
					if (e.isShiftDown())
					{
						before = t.getSelectedRow();
						after = row;
						// A Shift-click on the lowest selected row extends to the highest selected
						// row instead, e.g. rows 4–7 selected and Shift-click on 4 keeps 4..7.
						if (before == after)
						{
							int[] srs = t.getSelectedRows();
							int max = 0;
							for (int i=0;i<srs.length;i++)
							{
								max = this.getLarger(srs[i], max);
							}
							after = max;
						}
					}
					else
					{
						before = row;
						after = row;
					}

					// 逆順で選択されたら逆にする
					if (before > after)
					{
						int ti = before;
						before = after;
						after  = ti;
					}

					t.setRowSelectionInterval(before, after);
					t.setColumnSelectionInterval(0, t.getColumnCount()-1);
					t.getColumnModel().getSelectionModel().addSelectionInterval(before, after);
				}
				else
				{
					// A click on any other column selects just that cell, with row selection
					// turned off so the rest of the row is not highlighted.
					t.clearSelection();
					t.setRowSelectionAllowed(false);
					t.setColumnSelectionInterval(column, column);
					t.setRowSelectionInterval(row, row);
				}
			}
		}
		else if (id.equals("TF_SELECT_TABLE_NAME"))
		{
			// A double-click unlocks the name field and keeps its current text for Escape to
			// restore.
			if (e.getClickCount() == 2)
			{
				// テーブル名編集開始
				JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");

				this._beforeEditTableName = tf.getText();
				tf.setEditable(true);
			}
		}
	}

	/**
	 * フォーカスロスト処理
	 *
	 * @param e フォーカスイベント
	 */
	public void focusLost(final FocusEvent e)
	{
		super.focusLost(e);
		String id = getID(e.getComponent());

		// These steps repeat Enter's confirmation and run on each focus loss of the field, whether
		// or not it was being edited.
		if (id.equals("TF_SELECT_TABLE_NAME"))
		{
			JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
			this.editingStopped(new ChangeEvent(tf));
			tf.setEditable(false);

			JButton stebtn = (JButton)ContainerManager.getContainer("BTN_SAVE_TO_EXCEL");
			stebtn.setEnabled(!ValidateUtil.isEmpty(tf.getText()));
			JButton ubtn = (JButton)ContainerManager.getContainer("BTN_UPDATE");
			ubtn.setEnabled(!ValidateUtil.isEmpty(tf.getText()));

			Table table = (Table)ContainerManager.getContainer("TBL_SELECT");
			SQLTableModel stm = (SQLTableModel)table.getModel();
			stm.setEditable(!ValidateUtil.isEmpty(tf.getText()));
			String[] pks = DatabaseUtil.getPrimaryKeys(ConnectionManagerFactory.getManager().getConnection(), tf.getText());
			if (pks != null)
			{
				stm.setUneditable(pks);
				stm.getEntity().setPriKey(pks);
				table.updateUI();
			}
		}
	}

	/**
	 * アンドゥ処理
	 *
	 */
	private void undo()
	{
		Table table = (Table)ContainerManager.getContainer("TBL_SELECT");
		// Only the most recent diff entry is examined; if it belongs to another page nothing is
		// restored, though the table is still repainted.
		List dlist = table.getDiffList();
		if (dlist.size() > 0)
		{
			CellRenderer.DiffCell dc = (CellRenderer.DiffCell)dlist.get(dlist.size()-1);
			if (dc._page == ((SQLTableModel)table.getModel()).getCurrentPage())
			{
				// The fetched value is found at record (page-1)*size+row and field column-1, e.g.
				// page 2, size 50, row 3 gives record 53; this method writes it back through the
				// table and does not edit the diff list itself.
				int start = (dc._page-1) * ((SQLTableModel)table.getModel()).getSize();
				BaseEntity entity = ((SQLTableModel)table.getModel()).getEntity();
				Record r = entity.getRecord(start + dc._row);
				table.setValueAt(r.get(entity.getAllIDs()[dc._column-1]), dc._row, dc._column);
			}
			table.updateUI();
		}
	}

	/**
	 * ペースト処理
	 *
	 */
	private void paste()
	{
		Table t = (Table)ContainerManager.getContainer("TBL_SELECT");

		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable transferable = clip.getContents(null);
		String data = null;
		try
		{
			// Only text content can be pasted; other content or a read error logs a message and
			// leaves every cell unchanged.
			data = (String)transferable.getTransferData(DataFlavor.stringFlavor);
		}
		catch (UnsupportedFlavorException ex)
		{
			EventUtil.executeLog("貼り付け出来ないデータ形式です。", true);
			return;
		}
		catch (IOException ex)
		{
			EventUtil.executeLog("貼り付け出来ないデータ形式です。", true);
			return;
		}
		// Only tabs split the text, so the values fill consecutive columns of the selected row,
		// and line breaks stay inside a value.
		String[] datas = data.split(TAB);

		int col = t.getSelectedColumn();
		int row = t.getSelectedRow();
		int cols = t.getColumnCount();

		// A first pass checks every target cell before anything is written, so a paste reaching a
		// read-only cell changes nothing; e.g. 3 values from column 2 check columns 2–4, and
		// values past the last column are dropped.
		for (int i=0;i<datas.length;i++)
		{
			boolean iseditable = t.isCellEditable(row, col++);
			if (!iseditable)
			{
				return;
			}
			if (col == cols)
			{
				break;
			}
		}

		// The second pass restarts at the selected column and writes the same cells the first pass
		// checked.
		col = t.getSelectedColumn();
		for (int i=0;i<datas.length;i++)
		{
			t.setValueAt(datas[i], row, col++);
			if (col == cols)
			{
				break;
			}
		}
	}

	/**
	 * コピー処理
	 *
	 */
	private void copy()
	{
		Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		int col = t.getColumnCount();
		int[] rows = t.getSelectedRows();
		int[] cols = t.getSelectedColumns();
		StringBuffer sb = new StringBuffer();
		// 1セルのみ選択時はフォーカスセルの値をコピーする
		if (rows.length == 1 && cols.length == 1)
		{
			sb.append(t.getFocusCellValue().toString());
		}
		else
		{
			// With more than one cell selected, each selected row is copied at full width from
			// column 1, whatever columns were selected: cells joined by tabs, rows by CRLF, null
			// as empty, and no trailing separator, e.g. "a\tb\r\nc\td".
			for (int i=0;i<rows.length;i++)
			{
				for (int c=1;c<col;c++)
				{
					Object o = t.getValueAt(rows[i], c);
					if (o == null)
					{
						o = "";
					}
					sb.append(o);

					if (c != col-1)
					{
						sb.append(TAB);
					}
				}

				if (i != rows.length-1)
				{
					sb.append(CRLF);
				}
			}
		}

		StringSelection selection = new StringSelection(sb.toString());
		// The StringSelection serves as both the clipboard contents and its owner.
		clip.setContents(selection, selection);
	}

	/**
	 * 項目名付きコピー処理
	 *
	 */
	private void copyWithHeader()
	{
		Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		int col = t.getColumnCount();
		int[] rows = t.getSelectedRows();
		StringBuffer sb = new StringBuffer();
		BaseEntity entity = (BaseEntity)ObjectHolder.getObject("SELECT_RESULT");
		// The header line lists every field id of the full result held under "SELECT_RESULT",
		// followed by the selected rows in the same format as copy's multi-cell branch.
		for (int i=0;i<entity.getAllIDs().length;i++)
		{
			sb.append(entity.getAllIDs()[i]);
			if (i != entity.getAllIDs().length-1)
			{
				sb.append(TAB);
			}
		}

		sb.append(CRLF);
		for (int i=0;i<rows.length;i++)
		{
			for (int c=1;c<col;c++)
			{
				Object o = t.getValueAt(rows[i], c);
				if (o == null)
				{
					o = "";
				}
				sb.append(o);

				if (c != col-1)
				{
					sb.append(TAB);
				}
			}

			if (i != rows.length-1)
			{
				sb.append(CRLF);
			}
		}

		StringSelection selection = new StringSelection(sb.toString());
		clip.setContents(selection, selection);
	}

	/**
	 * マウスプレス処理
	 *
	 * @param e マウスイベント
	 */
	public void mousePressed(final MouseEvent e)
	{
		super.mousePressed(e);
		// Both press and release call showPopup, since platforms differ on which of the two events
		// is the popup trigger.
		this.showPopup(e);
	}

	/**
	 * マウスリリース処理
	 *
	 * @param e マウスイベント
	 */
	public void mouseReleased(final MouseEvent e)
	{
		super.mouseReleased(e);
		this.showPopup(e);
	}

	/**
	 * ポップアップ表示
	 *
	 * @param e マウスイベント
	 */
	private void showPopup(final MouseEvent e)
	{
		String id = getID(e.getComponent());
		if (e.isPopupTrigger() && id.equals("TBL_SELECT"))
		{
			Table t = (Table)ContainerManager.getContainer("TBL_SELECT");

			int column = t.columnAtPoint(e.getPoint());
			int row = t.rowAtPoint(e.getPoint());

			JMenuItem mi1 = (JMenuItem)ContainerManager.getContainer("PMI_COPY_ROW");
			JMenuItem mi2 = (JMenuItem)ContainerManager.getContainer("PMI_COPY_WITH_HEADER");
			JMenuItem mi3 = (JMenuItem)ContainerManager.getContainer("PMI_PASTE_ROW");
			JMenuItem mi4 = (JMenuItem)ContainerManager.getContainer("PMI_INSERT_WITH_COPY");
			JMenuItem mi5 = (JMenuItem)ContainerManager.getContainer("PMI_DELETE_RECORD");
			JMenuItem mi6 = (JMenuItem)ContainerManager.getContainer("PMI_UNDO_EDIT");

			// All six items are enabled first and then disabled to fit the clicked spot, so no
			// state carries over from an earlier popup.
			mi1.setEnabled(true);
			mi2.setEnabled(true);
			mi3.setEnabled(true);
			mi4.setEnabled(true);
			mi5.setEnabled(true);
			mi6.setEnabled(true);

			if (column != 0)
			{
				boolean editable = true;
				// Paste is offered only if every cell of that row from the clicked column to the
				// last one can be edited.
				for (int i=column;i<t.getColumnCount();i++)
				{
					if (!t.isCellEditable(row, i))
					{
						editable = false;
						break;
					}
				}
				if (!editable)
				{
					mi3.setEnabled(false);
				}

				// セル選択時は挿入・削除を無効にする
				mi4.setEnabled(false);
				mi5.setEnabled(false);
			}
			else
			{
				if (t.getSelectedRowCount() == 0)
				{
					// 選択行がないときは選択指定にする。
					this.mouseClicked(e);
				}
				// ペースト出来るのは選択セルのみなのでオフ
				mi3.setEnabled(false);
				JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
				// Insert and delete need a table name, and insert is further limited to a single
				// selected row.
				mi4.setEnabled(!ValidateUtil.isEmpty(tf.getText()));
				mi5.setEnabled(!ValidateUtil.isEmpty(tf.getText()));

				if (t.getSelectedRowCount() >= 2)
				{
					mi4.setEnabled(false);
				}
			}

			// 編集がなければ非活性にする
			if (t.getDiffList().size() == 0)
			{
				mi6.setEnabled(false);
			}

			JPopupMenu menu = (JPopupMenu)ContainerManager.getContainer("PM_RESULT_TABLE");
			// The menu opens at the click position on the component that received the event.
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * 比較数値大きい方を返す。
	 *
	 * @param a 比較数値1
	 * @param b 比較数値2
	 *
	 * @return 大きい方の数値
	 */
	private int getLarger(final int a, final int b)
	{
		return a > b ? a : b;
	}

	/**
	 * EXCELファイルフィルタ
	 *
	 */
	public static class ExcelFileFilter extends FileFilter
	{
		/**
		 * 表示対象かのチェックを行う。
		 *
		 * @param file 対象ファイル
		 *
		 * @return ディレクトリまたはXLSファイルならtrue
		 */
		public boolean accept(final File file)
		{
			// Directories are accepted so the dialog can navigate; files match only a
			// case-insensitive ".xls" suffix, so ".xlsx" files are not listed.
			if (file.isDirectory())
			{
				return true;
			}
			String name = file.getName();

			if (name.toUpperCase().endsWith(".XLS"))
			{
				return true;
			}

			return false;
		}

		/**
		 * フィルタの名前を返す。
		 *
		 * @return フィルタの名前
		 */
		public String getDescription()
		{
			return "EXCELファイル";
		}
	}
}
