/*
 * Shows a service's column metadata in the property table. listen turns the o_tableinfo collection
 * into a five-column header and one row per bean, installs them as a read-only model on
 * TBL_PROPERTY, and puts SCRPN_PROPERTY in the bottom of SPLPN_VIEW. setThreadId opens a wait
 * dialog named by the thread id, and every path out of listen closes it in the finally block.
 */
package jp.co.dalroria.sql_executor.service.impl.listener;

import java.util.Collection;

import javax.swing.JSplitPane;
import javax.swing.JTable;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.table.ReadOnlyTableModel;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.command.TableTreeCommand;

public class GetTableInfoServiceListener implements IServiceResultListner {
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
			// On failure the error is logged and the table is left as it was.
			if (e != null) {
				EventUtil.errorLog("テーブル情報の取得に失敗しました。" , e);
				return;
			}
			Collection data = outbean.getCollection("o_tableinfo");
			if (data == null) {
				return;
			}
			java.util.Vector header = new java.util.Vector();
			java.util.Iterator i = data.iterator();
			// Header labels come from the first bean only, so an empty collection gives an empty
			// header and no rows.
			if (i.hasNext()) {
				jp.co.dalroria.sql_executor.service.bean.TableInfoBean bean = (jp.co.dalroria.sql_executor.service.bean.TableInfoBean) i.next();
				header.add(bean.getLabel("COLUMN_NAME"));
				header.add(bean.getLabel("PK"));
				header.add(bean.getLabel("DATA_TYPE"));
				header.add(bean.getLabel("COLUMN_SIZE"));
				header.add(bean.getLabel("NULLABLE"));
			}

			i = null;

			java.util.Vector infos = new java.util.Vector();
			// This is a second pass over the same collection, with each row holding the five
			// values in the header's order; for example, three beans give a model of 3 rows by 5
			// columns.
			i = data.iterator();

			while (i.hasNext()) {
				java.util.Vector info = new java.util.Vector();
				jp.co.dalroria.sql_executor.service.bean.TableInfoBean bean = (jp.co.dalroria.sql_executor.service.bean.TableInfoBean) i.next();
				info.add(bean.getString("COLUMN_NAME"));
				info.add(bean.getString("PK"));
				info.add(bean.getString("DATA_TYPE"));
				info.add(bean.getString("COLUMN_SIZE"));
				info.add(bean.getString("NULLABLE"));
				infos.add(info);
			}

			final JTable t = (JTable) ContainerManager.getContainer("TBL_PROPERTY");
			final JSplitPane sp = (JSplitPane) ContainerManager.getContainer("SPLPN_VIEW");

			ReadOnlyTableModel dtm = new ReadOnlyTableModel(infos , header);
			dtm.addTableModelListener(new TableTreeCommand());
			t.getTableHeader().setReorderingAllowed(false);
			t.setModel(dtm);
			sp.setBottomComponent(ContainerManager.getContainer("SCRPN_PROPERTY"));
		} finally {
			EventUtil.closeWaitDialog();
		}
	}
}
