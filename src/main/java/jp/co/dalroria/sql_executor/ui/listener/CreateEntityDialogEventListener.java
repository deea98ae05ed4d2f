/*
 * Opens the entity-creation dialog from the table tree's popup item and hides it on cancel. The
 * dialog, the table-name field and the tree are each looked up by key in ContainerManager. On
 * opening, the field takes the text of the selected tree node.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;
import jp.co.dalroria.sql_executor.ui.IComponentID;

public class CreateEntityDialogEventListener extends BaseEventListener {
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent event) {
		
		super.actionPerformed(event);
		
		//自画面ID（IDは必須）
		Component c = (Component) event.getSource();
		String id = getID(c);
		
		// 表選択状態をダイアログに反映
		if(id.equals(IComponentID.PMI_CREATEENTITY)){
			
			JDialog dlg = (JDialog) ContainerManager.getContainer(IComponentID.DLG_CREATE_ENTITY);
			
			JTextField tf = (JTextField) ContainerManager.getContainer(IComponentID.TF_TABLE_NAME);
			// The field's text colour is set back to black on every opening, whatever colour it
			// had before.
			tf.setForeground(Color.BLACK);
			
			JTree tree = (JTree)ContainerManager.getContainer(IComponentID.TREE_TABLELIST);
			
			TreePath tp = tree.getSelectionPath();
			// With no tree selection the field keeps whatever text it already had, and the dialog
			// is still shown. With a selection, the last node on the path supplies the text
			// through its toString.
			if(tp!=null){
				Object o = tp.getLastPathComponent();
				tf.setText(o.toString());
			}
			
			dlg.setVisible(true);
			
		}else if(id.equals(IComponentID.BTN_CREATE_CANCEL)){
			
			// キャンセル
			
			JDialog dlg = (JDialog) ContainerManager.getContainer(IComponentID.DLG_CREATE_ENTITY);
			dlg.setVisible(false);
		}
	}
	
}
