/*
 * Serves the table tree "TREE_TABLELIST", where each selected node's `toString` is treated as a
 * table name or insertable text. Popup menu actions build INSERT, UPDATE, SELECT or DELETE
 * template statements from table metadata read over the current connection and insert them into
 * the "TP_SQL" editor. Double clicks insert the node text at the caret, and Ctrl+C copies it to
 * the system clipboard. Wheel turns scroll "SCRPN_TABLE_TREE". Press and release events both feed
 * `showPopup`, which enables menu items according to tree depth, multi-selection and licence state
 * before showing "PM_TABLE_TREE".
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.DeleteDaoObject;
import jp.co.dalroria.framework.database.dao.object.InsertDaoObject;
import jp.co.dalroria.framework.database.dao.object.SelectDaoObject;
import jp.co.dalroria.framework.database.dao.object.UpdateDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.sql.builder.DeleteSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.InsertSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.SelectSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.UpdateSQLBuilder;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.sql_executor.SQLExecutor;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;
import jp.co.dalroria.sql_executor.util.CommonUtil;

public class TableTreeEventListener extends CommonEventListener {

	public void actionPerformed(ActionEvent e) {
		
		super.actionPerformed(e);
		
		// コンポーネントのＩＤを取得する。
		String id = getID((Component)e.getSource());
		
		JTree tree = (JTree)ContainerManager.getContainer("TREE_TABLELIST");
		
		String selectedTable = null;
		
		// The selection is read before the ID is matched, so every template branch works on the
		// same node; with no selection, `selectedTable` stays null and is passed on unchanged.
		TreePath treePath = tree.getSelectionPath();
		
		if(treePath != null) {
			
			selectedTable = treePath.getLastPathComponent().toString();
		}

		if(id.equals("PMI_TEMPL_INSERT")) {
			
			BaseEntity entity = null;
			
			try {
				
				// Table metadata is loaded into an entity each time an item is chosen; if loading
				// fails, the error is logged and nothing is inserted.
				entity = CommonUtil.createEntityFromTableName(ConnectionManagerFactory.getManager().getConnection(), selectedTable);
				
			} catch (DatabaseSystemException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テーブル情報の取得に失敗しました。", ex);
				
				return;
			}
			
			InsertDaoObject daoObject = new InsertDaoObject();
			
			// 全ての項目をインサートパラメータに設定する。
			daoObject.addInsertColumns(entity, entity.getAllIDs());
			
			InsertSQLBuilder builder = new InsertSQLBuilder(daoObject);
			
			String query = builder.getSQL();
			
			SqlTextPane tp = (SqlTextPane)ContainerManager.getContainer("TP_SQL");
			
			try {
				
				// A semicolon is appended so the generated statement is terminated in the editor
				// text.
				tp.insertString(query + ";");
				
			} catch (BadLocationException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テキスト処理で例外が発生しました。", ex);
				
				return;
			}
			
		} else if(id.equals("PMI_TEMPL_UPDATE")) {
			
			BaseEntity entity = null;
			
			try {
				
				entity = CommonUtil.createEntityFromTableName(ConnectionManagerFactory.getManager().getConnection(), selectedTable);
				
			} catch (DatabaseSystemException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テーブル情報の取得に失敗しました。", ex);
				
				return;
			}
			
			UpdateDaoObject daoObject = new UpdateDaoObject();
			
			// Columns that are not primary keys become SET columns, which keeps key columns out of
			// the update list.
			daoObject.setUpdateColumns(entity, entity.getIDsExclusionPKs());
			
			BaseEntity entityClone = (BaseEntity) entity.clone();
			
			// The default criteria are built from a clone that receives a new record through
			// `addRecord`, and that criteria becomes the statement's WHERE condition.
			daoObject.setCriteriaObject(CriteriaObject.getDefaultCriteria(entityClone, entityClone.addRecord()));
			
			UpdateSQLBuilder builder = new UpdateSQLBuilder(daoObject);
			
			String query = builder.getSQL();

			SqlTextPane tp = (SqlTextPane)ContainerManager.getContainer("TP_SQL");
			
			try {
				
				tp.insertString(query + ";");
				
			} catch (BadLocationException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テキスト処理で例外が発生しました。", ex);
				
				return;
			}
			
		} else if(id.equals("PMI_TEMPL_SELECT")) {
			
			BaseEntity entity = null;
			
			try {
				
				entity = CommonUtil.createEntityFromTableName(ConnectionManagerFactory.getManager().getConnection(), selectedTable);
				
			} catch (DatabaseSystemException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テーブル情報の取得に失敗しました。", ex);
				
				return;
			}
			
			SelectDaoObject daoObject = new SelectDaoObject(entity);
			
			// The select list covers all column IDs, and the criteria are built the same way as in
			// the update branch.
			daoObject.setSelectColumns(entity.getAllIDs());
			
			BaseEntity entityClone = (BaseEntity) entity.clone();
			
			daoObject.setCriteriaObject(CriteriaObject.getDefaultCriteria(entityClone, entityClone.addRecord()));
			
			SelectSQLBuilder builder = new SelectSQLBuilder(daoObject);
			
			String query = builder.getSQL();

			SqlTextPane tp = (SqlTextPane)ContainerManager.getContainer("TP_SQL");
			
			try {
				
				tp.insertString(query + ";");
				
			} catch (BadLocationException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テキスト処理で例外が発生しました。", ex);
				
				return;
			}
		} else if(id.equals("PMI_TEMPL_DELETE")) {
			
			BaseEntity entity = null;
			
			try {
				
				entity = CommonUtil.createEntityFromTableName(ConnectionManagerFactory.getManager().getConnection(), selectedTable);
				
			} catch (DatabaseSystemException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テーブル情報の取得に失敗しました。", ex);
				
				return;
			}
			
			// A delete object is built from the entity with the flag set to false; only the
			// criteria from a cloned record decide what the statement targets.
			DeleteDaoObject daoObject = new DeleteDaoObject(entity, false);
			
			BaseEntity entityClone = (BaseEntity) entity.clone();
			
			daoObject.setCriteriaObject(CriteriaObject.getDefaultCriteria(entityClone, entityClone.addRecord()));
			
			DeleteSQLBuilder builder = new DeleteSQLBuilder(daoObject);
			
			String query = builder.getSQL();

			SqlTextPane tp = (SqlTextPane)ContainerManager.getContainer("TP_SQL");
			
			try {
				
				tp.insertString(query + ";");
				
			} catch (BadLocationException ex) {
				
				// エラーログを表示する。
				EventUtil.errorLog("テキスト処理で例外が発生しました。", ex);
				
				return;
			}
		}
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		
		super.mouseWheelMoved(e);
		
		// コンポーネントのＩＤを取得する。
		String id = getID(e.getComponent());
		
		JScrollPane sp = null;
		
		if(id.equals("TREE_TABLELIST")) {
			
			sp = (JScrollPane) ContainerManager.getContainer("SCRPN_TABLE_TREE");
		}
		
		if(sp != null) {
		
			JScrollBar verScrBar = sp.getVerticalScrollBar();
			
			// Applies the same clamped offset as the property table: unit count times scroll
			// amount, bounded by the bar's minimum and maximum. Components other than the tree
			// leave `sp` null and are not scrolled.
			int value = verScrBar.getValue() + (e.getUnitsToScroll() * e.getScrollAmount());
			
			if(value < verScrBar.getMinimum()) {
				
				value = verScrBar.getMinimum();
			}
			
			if(value > verScrBar.getMaximum()) {
				
				value = verScrBar.getMaximum();
			}
			
			verScrBar.setValue(value);
		}
	}

	public void mouseClicked(MouseEvent e) {
		
		super.mouseClicked(e);
		
		// コンポーネントのＩＤを取得する。
		String id = getID(e.getComponent());
		// クリック回数が２回の場合
		if(id.equals("TREE_TABLELIST") && e.getClickCount() == 2) {
			
			JTree tree = (JTree)ContainerManager.getContainer(id);
			
			TreePath treePath = tree.getSelectionPath();
			
			// A double click with no selected node does nothing, because the path is null.
			if(treePath != null) {
				
				Object obj = treePath.getLastPathComponent();
				
				// テキストコンポーネントを取得する。
				SqlTextPane tp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
				
				try {
					
					Document doc = tp.getDocument();
					// キャレット位置にテキストを挿入する。
					doc.insertString(tp.getCaretPosition(), obj.toString(), null);
					
					// ドキュメントを設定する。
					tp.setDocument(doc);
					
				} catch (BadLocationException ex) {
					
					// エラーログを表示する。
					EventUtil.errorLog("テキスト操作処理でエラーが発生しました。", ex);
					
					// Returning here skips the focus request when insertion fails.
					return;
				}
				
				// テキストコンポーネントにフォーカスを移す。
				tp.requestFocusInWindow();
			}
		} 
	}

	public void keyPressed(KeyEvent e) {
		
		super.keyPressed(e);
		
		// Only Ctrl+C is handled; the tree to read is resolved from the ID of the component that
		// received the key.
		if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
			
			JTree tree = (JTree)ContainerManager.getContainer(this.getID(e.getComponent()));
			
			TreePath treePath = tree.getSelectionPath();
			
			if(treePath != null){
				
				Object obj = treePath.getLastPathComponent();
				
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				
				StringSelection stringSelection = new StringSelection(obj.toString());
				
				// The same `StringSelection` serves as both the contents and the clipboard owner.
				clipboard.setContents(stringSelection, stringSelection);
			}
			
			// The event is consumed whenever Ctrl+C is pressed, even with no selection, so later
			// key handling does not act on it.
			e.consume();
		}
	}

	public void mousePressed(MouseEvent e) {
		
		super.mousePressed(e);
		
		// Both press and release are checked because platforms differ in which of the two reports
		// `isPopupTrigger`.
		this.showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		
		super.mouseReleased(e);
		
		this.showPopup(e);
	}
	
	private void showPopup(MouseEvent e) {
		
		// コンポーネントのＩＤを取得する。
		String id = getID(e.getComponent());
		
		// ポップアップメニューイベントの場合
		if(e.isPopupTrigger()) {
			
			JTree tree = (JTree)ContainerManager.getContainer(id);
			
			TreeSelectionModel selectionModel = tree.getSelectionModel();
			
			TreePath selectionPath = selectionModel.getSelectionPath();
			
			// The menu appears only for nodes at least four levels deep, counting the root as one
			// path element, so shallower nodes show no popup.
			if(selectionPath != null && selectionPath.getPathCount() >= 4) {
				
				TreePath[] selectionPaths = selectionModel.getSelectionPaths();
				
				JMenuItem mi1  = (JMenuItem) ContainerManager.getContainer("PMI_RECORD_INSERT");
				JMenuItem mi2  = (JMenuItem) ContainerManager.getContainer("PMI_GET_QUERY");
				JMenuItem mi3  = (JMenuItem) ContainerManager.getContainer("PMI_GET_ALL");
				JMenuItem mi4  = (JMenuItem) ContainerManager.getContainer("PMI_GET_ALL_COUNT");
				JMenuItem mi5  = (JMenuItem) ContainerManager.getContainer("PMI_CREATE_DATA_TEMPLETE");
				JMenuItem mi6  = (JMenuItem) ContainerManager.getContainer("PMI_BACKUP_DATA");
				JMenuItem mi7  = (JMenuItem) ContainerManager.getContainer("PMI_REPORT_TABLE");
				JMenuItem mi8  = (JMenuItem) ContainerManager.getContainer("PMI_TEMPL_INSERT");
				JMenuItem mi9  = (JMenuItem) ContainerManager.getContainer("PMI_TEMPL_UPDATE");
				JMenuItem mi10 = (JMenuItem) ContainerManager.getContainer("PMI_TEMPL_DELETE");
				JMenuItem mi11 = (JMenuItem) ContainerManager.getContainer("PMI_TEMPL_SELECT");
				
				// All items are re-enabled on every popup, clearing any state left by an earlier
				// multi-selection or licence check.
				mi1.setEnabled(true);
				mi2.setEnabled(true);
				mi3.setEnabled(true);
				mi4.setEnabled(true);
				mi5.setEnabled(true);
				mi6.setEnabled(true);
				mi7.setEnabled(true);
				mi8.setEnabled(true);
				mi9.setEnabled(true);
				mi10.setEnabled(true);
				mi11.setEnabled(true);
				
				// With more than one node selected, only data template creation and data backup
				// stay enabled, since the other items act on a single table.
				if(selectionPaths.length > 1) {
				
					mi1.setEnabled(false);
					mi2.setEnabled(false);
					mi3.setEnabled(false);
					mi4.setEnabled(false);
					mi7.setEnabled(false);
					mi8.setEnabled(false);
					mi9.setEnabled(false);
					mi10.setEnabled(false);
					mi11.setEnabled(false);
				}
				
				JPopupMenu pm = (JPopupMenu)ContainerManager.getContainer("PM_TABLE_TREE");
				
				pm.show(e.getComponent(), e.getX(), e.getY());
			}
			
			// This check runs after the enabling above, so without a licence backup and template
			// creation end disabled whatever the selection.
			if(!SQLExecutor.licensed()) {
				
				JMenuItem mi1  = (JMenuItem) ContainerManager.getContainer("PMI_BACKUP_DATA");
				JMenuItem mi2  = (JMenuItem) ContainerManager.getContainer("PMI_CREATE_DATA_TEMPLETE");

				mi1.setEnabled(false);
				mi2.setEnabled(false);
			}
		}
	}
}
