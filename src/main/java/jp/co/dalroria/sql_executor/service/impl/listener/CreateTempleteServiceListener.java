/*
 * Reports the outcome of the data-template service in the GUI log. A wait dialog keyed by the
 * thread id is shown at start and closed in listen's finally block on every path. On success the
 * message names the file read from out_filename, and on failure the exception is logged as an
 * error.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

/**
 * データテンプレート作成実施後のリスナ
 */
public class CreateTempleteServiceListener implements IServiceResultListner {
	
	/**
	 * @see jp.co.dalroria.framework.service.listner.IServiceResultListner
	 *    #setThreadId(long)
	 */
	public void setThreadId(long tid) {
		EventUtil.showWaitDialog(Long.toString(tid));
	}
	
	/**
	 * @see jp.co.dalroria.framework.service.listner.IServiceResultListner
	 *    #listen(BaseBean, BaseBean, Exception)
	 */
	public void listen(BaseBean inbean, BaseBean outbean, Exception e) {
		try {
			if (e != null) {
				EventUtil.errorLog("データテンプレート作成に失敗しました。", e);
				return;
			}
			
			EventUtil.executeLog(
				new StringBuffer()
					.append(outbean.getString("out_filename"))
					.append("に出力しました。")
					.toString(), true);
			
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
