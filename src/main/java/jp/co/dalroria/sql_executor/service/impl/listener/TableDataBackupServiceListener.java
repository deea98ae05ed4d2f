/*
 * Logs the backup file name taken from out_file_name after a successful table data backup, or the
 * error on failure, then closes the wait dialog opened in setThreadId.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

public class TableDataBackupServiceListener implements IServiceResultListner {
	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void setThreadId(long tid){
		EventUtil.showWaitDialog(Long.toString(tid));
	}

	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void   listen(BaseBean inbean , BaseBean outbean , Exception e){
		try {
			// On error, no file name is read.
			if (e != null) {
				EventUtil.errorLog("データバックアップに失敗しました。" , e);
				return;
			}
			EventUtil.executeLog(outbean.getString("out_file_name") + "に出力しました。" , true);
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
