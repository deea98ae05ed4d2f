/*
 * Reports the outcome of the Excel import service in the execution log and closes the wait dialog
 * opened in setThreadId.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

public class ImportExcelServiceListener implements IServiceResultListner {
	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void setThreadId(long tid){
		EventUtil.showWaitDialog(Long.toString(tid));
	}

	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void   listen(BaseBean inbean , BaseBean outbean , Exception e) {
		try {
			if (e != null) {
				EventUtil.errorLog("EXCELデータ取り込み処理で例外が発生しました。" , e);
				return;
			}
			int ret = outbean.getInt("out_result");
			// Only a positive out_result is logged as a count; zero or a negative value logs the
			// nothing-to-import message instead.
			if (ret > 0) {
				EventUtil.executeLog(ret + "件取り込みました。" , true);
			} else {
				EventUtil.executeLog("取り込み対象が存在しませんでした。" , true);
			}
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
