/*
 * Writes the table report text from the service's o_report value straight to the execution log, or
 * logs the failure, and closes the wait dialog in the finally block.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

public class ReportTableServiceListener implements IServiceResultListner {
	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void setThreadId(long tid){
		EventUtil.showWaitDialog(Long.toString(tid));
	}

	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void listen(BaseBean inbean , BaseBean outbean , Exception e) {
		try {
			if (e != null) {
				EventUtil.errorLog("テーブル情報の取得でエラーが発生しました。" , e);
				return;
			}
			//テーブル情報をそのままログ出力
			EventUtil.executeLog(outbean.getString("o_report") , true);
		} finally {
			// This runs after either branch, including the early return on error.
			EventUtil.closeWaitDialog();
		}
	}
}
