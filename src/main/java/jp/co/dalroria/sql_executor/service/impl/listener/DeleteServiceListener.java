/*
 * Refreshes the result table after the delete service finishes. With a positive count from
 * out_result, it removes the selected rows from the entity behind TBL_SELECT and rebuilds the
 * table model around that entity. It then stores the entity as SELECT_RESULT and refreshes the
 * operation buttons. A zero count only logs that nothing was deleted, and the wait dialog is
 * closed on every path.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.command.ResultTableCommand;
import jp.co.dalroria.sql_executor.ui.table.CellRenderer;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * 削除実行後のリスナ
 * 
 * 
 */
public class DeleteServiceListener implements IServiceResultListner {
	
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
			// エラーであれば終了
			if (e != null) {
				EventUtil.errorLog("削除処理でエラーが発生しました。", e);
				return;
			}
			
			int ret = outbean.getInt("out_result");
			if (ret > 0) {
				EventUtil.executeLog(
					new StringBuffer()
						.append(ret)
						.append("件削除しました。").toString(), true);
				
				Table t = (Table)
					ContainerManager.getContainer("TBL_SELECT");
				
				// テーブルデータの差し替え
				int[] rows = t.getSelectedRows();
				BaseEntity entity =
					((SQLTableModel) t.getModel()).getEntity();
				
				SQLTableModel omodel = ((SQLTableModel) t.getModel());
				// Selected rows are indexes within the current page, so the page offset is added;
				// with page 3 and page size 50, adj is 100 and visible row 4 maps to record 104.
				int adj = (omodel.getCurrentPage() - 1) * omodel.getSize();
				// Deleting from the highest index down keeps the lower indexes valid, because
				// deleting upward would shift later records and remove the wrong ones.
				for (int i = rows.length - 1; i >= 0 ; i--){ 
					entity.deleteRecord(adj + rows[i]);
				}
				
				CellRenderer cr =
					((CellRenderer) t.getCellRenderer(0, 0));
				// Diff marks on the existing renderer are cleared before that renderer is handed
				// to the new model.
				cr.resetDiff();
				
				// モデルを更新（チェックボックスの選択状態解除）
				int size = ((Integer) ObjectHolder.getObject(
					"RESULT_LIST_NUM")).intValue();
				// Page size comes from RESULT_LIST_NUM, and the boolean argument is true only when
				// the entity has a non-empty table name.
				SQLTableModel model = new SQLTableModel(
					entity,
					!ValidateUtil.isEmpty(entity.getTableName()),
					size,
					entity.getPriKey(),
					(CellRenderer) t.getCellRenderer(0, 0));
				model.addTableModelListener(
					new ResultTableCommand());
				t.setModel(model);
				t.setDefaultRenderer(Object.class, new CellRenderer());
				t.setRowSelectionAllowed(false);
				
				ObjectHolder.setObject(
					"SELECT_RESULT", entity);
				
				// ボタンを更新
				EventUtil.updateOperationButtonState(model);
				
			} else {
				EventUtil.executeLog(
					"削除対象は存在しませんでした。", true);
			}
			
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
