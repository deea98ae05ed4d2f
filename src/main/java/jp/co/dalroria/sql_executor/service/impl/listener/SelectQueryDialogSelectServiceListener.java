/*
 * Shows the results of the select-query dialog's service. Each ExecuteResultBean in out_result
 * either has its exception logged or becomes a new SQLTableModel on TBL_SELECT. For each
 * successful entry, the first tab of TAB_EXEINFO switches to the result panel or a mask label, and
 * the elapsed time is logged. The wait dialog from setThreadId is closed in the finally block.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.service.bean.ExecuteResultBean;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.command.ResultTableCommand;
import jp.co.dalroria.sql_executor.ui.table.CellRenderer;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class SelectQueryDialogSelectServiceListener implements IServiceResultListner {
	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void setThreadId(long tid){
		EventUtil.showWaitDialog(Long.toString(tid));
	}

	/**
	 * このメソッドは公開されていますが、直接コールしないでください。
	 */
	public void listen(BaseBean inbean , BaseBean outbean , Exception e){
		try {
			if (e != null) {
				EventUtil.errorLog("検索処理でエラーが発生しました。" , e);
				return;
			}

			// Entries are handled in list order and each one replaces the table's model, so with
			// several results the table ends up showing the last successful one.
			List resultList = (List) outbean.getCollection("out_result");
			Iterator i = resultList.iterator();
			ExecuteResultBean erb;
			while (i.hasNext()) {
				erb = (ExecuteResultBean) i.next();
				String time = erb.getString("TIME");
				Exception ex = (Exception) erb.get("EXCEPTION");
				BaseEntity rResult = (BaseEntity) erb.get("R_RESULT");
				StringBuffer log = new StringBuffer("");
				// A failed entry is logged and skipped, and later entries still run.
				if (ex != null) {
					EventUtil.errorLog(log.toString() + "検索処理でエラーが発生しました。" , ex);
					continue;
				}
				//ログ出力時にログ画面をアクティブにするか
				boolean toactive = true;
				JTabbedPane tp = (JTabbedPane) ContainerManager.getContainer("TAB_EXEINFO");
				int size = ((Integer) ObjectHolder.getObject("RESULT_LIST_NUM")).intValue();
				final Table t = (Table) ContainerManager.getContainer("TBL_SELECT");
				// The model is editable only when the entity has a non-empty table name. Its size
				// argument comes from RESULT_LIST_NUM held in ObjectHolder.
				SQLTableModel stm = new SQLTableModel(rResult , !ValidateUtil.isEmpty(rResult.getTableName()) , size , rResult.getPriKey(), null);
				stm.addTableModelListener(new ResultTableCommand());
				t.setRowSelectionAllowed(false);
				t.setModel(stm);
				//オブジェクトのデフォルトrendererを設定
				t.setDefaultRenderer(Object.class , new CellRenderer());
				// With no records, the mask label takes tab 0 and the log is activated, while
				// SELECT_RESULT and the button state are left as they were.
				if (rResult.getRecordSize() == 0) {
					log.append("レコードは見つかりませんでした。");
					log.append("\n");
					toactive = true;
					tp.setComponentAt(0 , ContainerManager.getContainer("LBL_MASK1"));
				} else {
					//内容がある場合は、リザルトタブを開き
					JPanel p = (JPanel) ContainerManager.getContainer("PNL_SELECT");
					tp.setComponentAt(0 , p);
					//選択
					tp.setSelectedComponent(p);
					toactive = false;
					ObjectHolder.setObject("SELECT_RESULT" , rResult);
					EventUtil.updateOperationButtonState(stm);
				}
				// The time is logged in milliseconds; for example, a TIME of "120" gives a line
				// ending in 120[ms].
				log.append("処理時間：");
				log.append(time);
				log.append("[ms]");
				log.append("\n");
				//リザルトをログ出力
				EventUtil.executeLog(log.toString() , toactive);
			}
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
