/*
 * Routes mouse events from the property table, which `getID` resolves to "TBL_PROPERTY", to two
 * behaviours. Wheel turns scroll the enclosing "SCRPN_PROPERTY" pane by a computed amount. A
 * double click inserts the first-column value of the selected row into the "TP_SQL" editor at the
 * caret, then gives that editor focus. The listener keeps no state of its own; every component is
 * looked up by ID through `ContainerManager` on each event, after the base listener has handled
 * the event first.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;

public class TablePropertyEventListener extends CommonEventListener {

	public void mouseWheelMoved(MouseWheelEvent e) {
		
		super.mouseWheelMoved(e);
		
		// コンポーネントのＩＤを取得する。
		String id = getID(e.getComponent());
		
		JScrollPane sp = null;
		
		if(id.equals("TBL_PROPERTY")) {
			
			if(id.equals("TBL_PROPERTY")) {
				
				sp = (JScrollPane) ContainerManager.getContainer("SCRPN_PROPERTY");
			}
		
			// The offset is the wheel's unit count multiplied again by the scroll amount, then
			// clamped to the bar's minimum and maximum. With a value of 100, 3 units and an amount
			// of 3, the bar moves to 109; a negative unit count scrolls upward.
			JScrollBar verScrBar = sp.getVerticalScrollBar();
			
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
		if(id.equals("TBL_PROPERTY") && e.getClickCount() == 2) {
			
			// テーブルモデルを取得する。
			JTable table = (JTable)ContainerManager.getContainer(id);
			
			// Column 0 of the selected row supplies the inserted text, so only that cell of the
			// row is used.
			TableModel model = table.getModel();
			
			// 選択されている行の値を取得する。
			Object obj = model.getValueAt(table.getSelectedRow(), 0);
			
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
				
				// Returning here means no focus request follows a failed insertion.
				return;
			}
			
			// テキストコンポーネントにフォーカスを移す。
			tp.requestFocusInWindow();
		}
	}

}
