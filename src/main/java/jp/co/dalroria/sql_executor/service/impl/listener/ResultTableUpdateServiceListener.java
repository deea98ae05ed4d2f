/*
 * Handles the result of saving edits from the result table TBL_SELECT. On a positive update count
 * it logs the count, stores the table's current contents as SELECT_RESULT, and rebuilds the model.
 * The wait dialog opened in setThreadId is closed in the finally block.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.command.ResultTableCommand;
import jp.co.dalroria.sql_executor.ui.table.CellRenderer;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.ui.table.TableUtil;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class ResultTableUpdateServiceListener implements IServiceResultListner {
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
				EventUtil.errorLog("更新処理でエラーが発生しました。" , e);
				return;
			}
			int ret = outbean.getInt("out_result");
			// With zero or fewer updated rows, the renderer's diff and the model are left
			// untouched.
			if (ret > 0) {
				EventUtil.executeLog(ret + "件更新しました。" , true);
				//成功時にのみ、モデルの差分情報を破棄し、処理済み状態にする
				Table t = (Table) ContainerManager.getContainer("TBL_SELECT");
				CellRenderer cr = (CellRenderer) t.getCellRenderer(0 , 0);
				SQLTableModel model = (SQLTableModel) t.getModel();
				// The entity is read from the table before resetDiff runs. The new model reuses
				// the old model's editable flag, size, uneditable value and the cell renderer, so
				// the table keeps its settings while the renderer's diff is reset.
				BaseEntity entity = TableUtil.getEntityFromTable(t);
				ObjectHolder.setObject("SELECT_RESULT" , entity);
				cr.resetDiff();
				SQLTableModel stm = new SQLTableModel(entity , model.getEditable() , model.getSize() , model.getUneditable(),(CellRenderer)t.getCellRenderer(0 , 0));
				t.setModel(stm);
				stm.addTableModelListener(new ResultTableCommand());
				t.updateUI();
			} else {
				EventUtil.executeLog("更新対象が存在しませんでした。" , true);
			}
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
