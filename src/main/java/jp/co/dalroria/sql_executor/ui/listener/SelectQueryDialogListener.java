/*
 * Hides the condition-query dialog when its cancel button is pressed or its window is closed.
 * Before hiding, it clears the dialog's content pane and resets its title to a fixed text, so it
 * reopens empty.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;

/**
 *
 * 条件指定取得ダイアログリスナ
 *
 */
public class SelectQueryDialogListener extends BaseEventListener
{
	/**
	 * アクションイベント処理
	 *
	 * @param e アクションイベント
	 */
	public void actionPerformed(final ActionEvent e)
	{
		super.actionPerformed(e);
		String id = getID((Container)e.getSource());

		if (id.equals("BTN_QUERY_CANCEL"))
		{
			// 条件指定ダイアログキャンセル時
			JDialog dialog = (JDialog)ContainerManager.getContainer("DLG_SELECT_QUERY");
			dialog.getContentPane().removeAll();
			dialog.setTitle("条件指定取得");
			dialog.setVisible(false);
		}
	}

	/**
	 * ウィンドウクローズイベント
	 *
	 * @param e ウィンドウイベント
	 */
	public void windowClosing(final WindowEvent e)
	{
		// Closing with the window control does the same three steps as cancel, without calling a
		// superclass handler first.
		JDialog dialog = (JDialog)ContainerManager.getContainer("DLG_SELECT_QUERY");
		dialog.getContentPane().removeAll();
		dialog.setTitle("条件指定取得");
		dialog.setVisible(false);
	}

}
