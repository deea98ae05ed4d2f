/*
 * Resets the record-insert dialog whether it is cancelled by its button or closed from the window:
 * its content is removed, its title is reset and it is hidden.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;
import jp.co.dalroria.sql_executor.ui.IComponentID;

public class InsertDialogListener extends BaseEventListener {
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent event) {
		
		super.actionPerformed(event);
		
		//自画面ID（IDは必須）
		Container c = (Container) event.getSource();
		String id = getID(c);
		
		// キャンセル
		if(id.equals(IComponentID.BTN_INSERT_CANCEL)){
			
			JDialog dialog = (JDialog) ContainerManager.getContainer(IComponentID.DLG_INSERT);
			// Once the content pane is emptied, whatever opens the dialog next must fill it again.
			// The title is set back to its fixed text whatever it was changed to.
			dialog.getContentPane().removeAll();
			dialog.setTitle("レコード追加");
			dialog.setVisible(false);
		}
	}
	@Override
	public void windowClosing(WindowEvent e) {
		
		// These are the same steps as the cancel branch, and the base windowClosing is not called.
		JDialog dialog = (JDialog) ContainerManager.getContainer(IComponentID.DLG_INSERT);
		dialog.getContentPane().removeAll();
		dialog.setTitle("レコード追加");
		dialog.setVisible(false);
	}
}
