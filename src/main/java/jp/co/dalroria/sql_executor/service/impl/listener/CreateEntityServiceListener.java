/*
 * Shows a wait dialog keyed by the service thread id when entity creation starts, and reacts to
 * its result in listen. On failure it logs the error. On success it logs the file name read from
 * out_outfile_name and hides the DLG_CREATE_ENTITY dialog. The finally block closes the wait
 * dialog on every path.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import javax.swing.JDialog;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;

/**
 * エンティティ作成実施後のリスナ
 */
public class CreateEntityServiceListener implements IServiceResultListner {
	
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
				EventUtil.errorLog("エンティティの生成に失敗しました。", e);
				return;
			}
			
			EventUtil.executeLog(
				new StringBuffer()
					.append(outbean.getString("out_outfile_name"))
					.append("に出力しました。")
					.toString(), true);
			JDialog dlg =
				(JDialog) ContainerManager.getContainer("DLG_CREATE_ENTITY");
			// Hidden only on success, so after a failure the dialog stays open.
			dlg.setVisible(false);
			
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
