/*
 * Completes the connection dialog kept in ObjectHolder under "CONNECTION_DIALOG": on success it
 * enables the app's operations and logs the connection, on any exception it logs the error,
 * disables operations and returns "skip_service".
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.event.ActionEvent;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.sql_executor.connection.IConnectionDialog;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.JDBCDialogEventListener;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class JDBCDialogCommand extends JDBCDialogEventListener {

	public String beforeConnect(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		IConnectionDialog dlg = (IConnectionDialog)ObjectHolder.getObject("CONNECTION_DIALOG");
		try
		{
			dlg.decide();
			EventUtil.enableOperation();
			EventUtil.executeLog("接続しました。", true);
			EventUtil.executeLog("テーブル一覧を取得します。", true);
		}
		catch(Exception e)
		{
			EventUtil.errorLog("接続に失敗しました。", e);
			dlg.close();
			EventUtil.disableOperation();
			return "skip_service";
		}
		finally
		{
			// Closes the dialog on the success path; on failure close runs twice, once in the
			// catch and again here.
			dlg.close();
		}
		return null;
	}

	public String afterConnect(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}
}
