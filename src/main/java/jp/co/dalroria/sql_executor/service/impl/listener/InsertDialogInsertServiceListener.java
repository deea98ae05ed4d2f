/*
 * Logs how many rows the insert dialog's service registered, taken from out_result, and closes the
 * wait dialog opened in setThreadId.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

public class InsertDialogInsertServiceListener implements IServiceResultListner {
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
				EventUtil.errorLog("登録処理でエラーが発生しました。" , e);
				return;
			}

			// Unlike the import listener, any count is logged as is, so 0 still gives a count
			// message.
			int ret = outbean.getInt("out_result");
			EventUtil.executeLog(ret + "件登録しました。" , true);
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
