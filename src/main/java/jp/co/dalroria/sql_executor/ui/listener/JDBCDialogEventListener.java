/*
 * Routes the connection dialog's cancel button to the cancel method of the dialog stored in
 * ObjectHolder under CONNECTION_DIALOG. Events with other keys are ignored.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Component;
import java.awt.event.ActionEvent;

import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;
import jp.co.dalroria.sql_executor.connection.IConnectionDialog;
import jp.co.dalroria.sql_executor.ui.IComponentID;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class JDBCDialogEventListener extends BaseEventListener {
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent event) {
		
		super.actionPerformed(event);
		
		//自画面ID（IDは必須）
		Component c = (Component) event.getSource();
		String id = getID(c);
		
		
		if(id.equals(IComponentID.BTN_CONNECT_CANCEL)){
			
			//
			//JDBC接続_キャンセル
			//
			
			IConnectionDialog dlg = (IConnectionDialog)ObjectHolder.getObject("CONNECTION_DIALOG");
			
			// The dialog's own cancel is called here instead of hiding it directly, which leaves
			// the dialog to decide what cancelling does.
			dlg.cancel();
		}
	}
	
}
