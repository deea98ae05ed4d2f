/*
 * Handles the completion list that is shown in a dialog for the SQL editor. Escape hides the list,
 * while Enter or a double click inserts the selected entry at the editor's caret and then hides
 * it. Action events still go through the inherited CommonEventListener handling, and all three
 * components are looked up by key on every event.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.text.BadLocationException;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.IComponentID;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;

public class InputListEventListener extends CommonEventListener {
	
	public void keyPressed(KeyEvent e) {
		
		super.keyPressed(e);
		
		JDialog dlg = (JDialog) ContainerManager.getContainer(IComponentID.DLG_LIST);
		
		SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer(IComponentID.TP_SQL);
		
		JList list = (JList)ContainerManager.getContainer(IComponentID.LST_INPUT_LIST);
		
		//--------------------------------------
		// リストを閉じる
		//--------------------------------------
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE && dlg.isVisible()){
			
			// Both key checks require the dialog to be visible, so Escape and Enter do nothing
			// here while the list is hidden. Neither check looks at which component fired the
			// event.
			dlg.setVisible(false);
			
		}
		
		//--------------------------------------
		// リストから選択
		//--------------------------------------
		if(e.getKeyCode()==KeyEvent.VK_ENTER && dlg.isVisible()){

			Object o = list.getSelectedValue();
			// With no selection nothing is inserted, but the dialog still closes. Example: with
			// the caret at offset 7 and the entry EMP, the text EMP is placed at offsets 7 to 9. A
			// caret position outside the document raises BadLocationException, which is only
			// logged.
			if(o!=null){
				try {
					//選択値をテキストに出力
					stp.getDocument().insertString(stp.getCaretPosition(), o.toString(), null);
				} catch (BadLocationException ex) {
					EventUtil.errorLog("テキスト処理で例外が発生しました。",ex);
				}
			}
			dlg.setVisible(false);
		}
	}
	
	public void mouseClicked(MouseEvent e) {
		
		super.mouseClicked(e);
		
		Component c = e.getComponent();
		
		String id = getID(c);
		
		JDialog dlg = (JDialog) ContainerManager.getContainer(IComponentID.DLG_LIST);
		
		SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer(IComponentID.TP_SQL);
		
		JList list = (JList)ContainerManager.getContainer(IComponentID.LST_INPUT_LIST);
		
		//--------------------------------------
		// リストから選択
		//--------------------------------------
		if(id.equals(IComponentID.LST_INPUT_LIST)&&e.getClickCount()==2){
			
			// Only a double click on the list itself reaches this point; a single click just
			// changes the selection.
			Object o = list.getSelectedValue();
			if(o!=null){
				try {
					stp.getDocument().insertString(stp.getCaretPosition(), o.toString(), null);
				} catch (BadLocationException ex) {
					EventUtil.errorLog("テキスト処理で例外が発生しました。",ex);
				}
			}
			dlg.setVisible(false);
		}
	}

}
