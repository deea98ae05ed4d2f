/*
 * Turns the result beans of the SQL execution service into log entries and result-table updates. A
 * bean with an exception is logged as an error and skipped. INSERT, UPDATE and DELETE log their
 * row counts, while SELECT rebuilds the TBL_SELECT model and either masks the result tab or shows
 * it with record and page counts. Any other type logs its text result and sets a flag, and if the
 * flag is set after the loop, GetTableList is run to rebuild the table tree and drop cached
 * entries per table name.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.service.bean.ExecuteResultBean;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.command.ResultTableCommand;
import jp.co.dalroria.sql_executor.ui.table.CellRenderer;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * SQL実行後のリスナ
 */
public class ExecuteSQLServiceListener implements IServiceResultListner {
	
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
				EventUtil.errorLog("SQL実行処理でエラーが発生しました。", e);
				return;
			}
			
			List resultList = (List) outbean.getCollection("out_result");
			
			// 「その他の操作」が存在したかどうかのチェック
			boolean otherFlag = false;
			
			Iterator i = resultList.iterator();
			while (i.hasNext()) {
				ExecuteResultBean erb = (ExecuteResultBean) i.next();
				String sql = erb.getString("SQL");
				String sqlType = erb.getString("SQL_TYPE");
				String time = erb.getString("TIME");
				Exception ex = (Exception) erb.get("EXCEPTION");
				String oResult = erb.getString("OTHER_RESULT");
				String cudResult = erb.getString("CRUD_RESULT");
				BaseEntity rResult = (BaseEntity) erb.get("R_RESULT");
				
				// Each entry begins with the statement, for example "SQL>\nSELECT 1\n".
				StringBuffer log = new StringBuffer("");
				log.append("SQL>");
				log.append("\n");
				log.append(sql);
				log.append("\n");
				
				if (ex != null) {
					EventUtil.errorLog(
							new StringBuffer()
								.append(log.toString())
								.append("SQL実行処理でエラーが発生しました。")
								.toString(), ex);
					// A failed statement gets no time line and never sets otherFlag, and the
					// remaining beans are still processed.
					continue;
				}
				
				// 実行結果を出力
				boolean toactive = true;
				// Types match by prefix; INSERT, UPDATE and DELETE produce identical text from
				// CRUD_RESULT, for example "実行結果：3行".
				if (sqlType.startsWith("INSERT")) {
					log.append("実行結果：");
					log.append(cudResult);
					log.append("行");
					log.append("\n");
					
				} else if (sqlType.startsWith("UPDATE")) {
					log.append("実行結果：");
					log.append(cudResult);
					log.append("行");
					log.append("\n");
					
				} else if (sqlType.startsWith("DELETE")) {
					log.append("実行結果：");
					log.append(cudResult);
					log.append("行");
					log.append("\n");
					
				} else if (sqlType.startsWith("SELECT")) {
					// 実行結果を出力
					JTabbedPane tp =
						(JTabbedPane) ContainerManager.getContainer(
								"TAB_EXEINFO");
					
					// モデルの更新
					int size = ((Integer) ObjectHolder.getObject(
						"RESULT_LIST_NUM")).intValue();
					Table t = (Table)
						ContainerManager.getContainer(
								"TBL_SELECT");
					// The column list holds the primary-key columns, when a key exists, followed
					// by every column ID containing "(", such as COUNT(*).
					List colList = new ArrayList();
					if (rResult.getPriKey() != null) {
						for (int j = 0; j < rResult.getPriKey().length; j++) {
							colList.add(rResult.getPriKey()[j]);
						}
					}
					for (int j = 0; j < rResult.getAllIDs().length; j++) {
						if (rResult.getAllIDs()[j].indexOf("(") != -1) {
							colList.add(rResult.getAllIDs()[j]);
						}
					}
					SQLTableModel stm = new SQLTableModel(
						rResult,
						!ValidateUtil.isEmpty(rResult.getTableName()),
						size,
						(String[]) colList.toArray(new String[colList.size()]),
						null);
					stm.addTableModelListener(
							new ResultTableCommand());
					t.setRowSelectionAllowed(false);
					t.setModel(stm);
					t.setDefaultRenderer(Object.class, new CellRenderer());
					
					// テーブルタブの設定
					if (rResult.getRecordSize() == 0) {
						log.append("レコードは見つかりませんでした。");
						log.append("\n");
						toactive = true;
						tp.setComponentAt(0,
							ContainerManager.getContainer("LBL_MASK1"));
						
					} else {
						JPanel p = (JPanel)
							ContainerManager.getContainer("PNL_SELECT");
						// A non-empty result puts PNL_SELECT into tab 0 and selects it, so the log
						// is written without activation.
						tp.setComponentAt(0, p);
						tp.setSelectedComponent(p);
						toactive = false;
						
						// Entityの保持
						ObjectHolder.setObject(
								"SELECT_RESULT", rResult);
						
						// レコード数の設定
						JLabel lra = (JLabel)
							ContainerManager.getContainer("LBL_RECORD_ALL");
						int all = rResult.getRecordSize();
						lra.setText(Integer.toString(all));
						JLabel lpn = (JLabel)
							ContainerManager.getContainer("LBL_PAGE_NOW");
						// The page labels are read from the new model, so they follow its page
						// size from RESULT_LIST_NUM.
						lpn.setText(Integer.toString(stm.getCurrentPage()));
						JLabel lpa = (JLabel)
							ContainerManager.getContainer("LBL_PAGE_ALL");
						lpa.setText(Integer.toString(stm.getMaxPage()));
						
						// ボタンを更新
						EventUtil.updateOperationButtonState(stm);
					}
					
				} else {
					// Any type other than the four above, for example a CREATE statement, may
					// change the tables, which triggers the tree refresh after the loop.
					otherFlag = true;
					log.append("実行結果：");
					log.append(oResult);
					log.append("\n");
				}
				
				// 処理時間の出力
				log.append("処理時間：");
				log.append(time);
				log.append("[ms]");
				log.append("\n");
				
				EventUtil.executeLog(log.toString(), toactive);
			}
			
			// 「その他の操作」が存在した場合はテーブルリストを更新
			if (otherFlag) {
				// The tree is emptied before the table list is fetched, so it stays empty if
				// fetching fails.
				JTree tree = (JTree) ContainerManager.getContainer("TREE_TABLELIST");
				tree.removeAll();
				tree.setModel(null);
				
				// テーブル情報の取得
				final String GET_TABLE_LIST_SERVICE = "GetTableList";
				IServiceManager smanager = ServiceManagerFactory.getManager();
				
				try {
					ServiceObject so = smanager.getServiceObject(
							GET_TABLE_LIST_SERVICE); 
					smanager.execute(so);
					// The output is read from the same ServiceObject right after execute returns.
					Map map = so.getOutbean().getMap("o_tablelist");
					// A null map leaves the tree empty without an error.
					if (map != null) {
						EventUtil.buildTableTree(map);
						
						// テーブルリストの取得
						List tableList = (List) map.get("TABLE");
						
						// キャッシュの削除
						Iterator ite = tableList.iterator();
						while (ite.hasNext()) {
							String tableName = (String) ite.next();
							ObjectHolder.removeObject(tableName);
						}
					}
					
				} catch (Throwable t) {
					EventUtil.errorLog("テーブル一覧の生成に失敗しました。", t);
					EventUtil.disableOperation();
				}
			}
			
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
