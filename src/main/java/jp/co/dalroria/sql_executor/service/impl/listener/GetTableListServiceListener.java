/*
 * Builds the table tree from the o_tablelist map in the service result, and closes the wait dialog
 * opened in setThreadId on every exit.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import java.util.Map;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

public class GetTableListServiceListener implements IServiceResultListner {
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
				EventUtil.errorLog("テーブル一覧の取得に失敗しました。" , e);
				EventUtil.disableOperation();
				return;
			}
			Map map = outbean.getMap("o_tablelist");
			if (map != null) {
				EventUtil.buildTableTree(map);
			}
		} catch (Throwable t) {
			EventUtil.errorLog("テーブルツリーの生成に失敗しました。" , t);
			EventUtil.disableOperation();
			return;
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
