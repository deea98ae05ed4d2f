/*
 * Gathers the values typed into the insert dialog, builds a one-record entity for the table named
 * in the dialog title, and puts it in the input bean. Column names and SQL types come from the
 * "TableTreeSelectForEntityCreate" service, and each entered value is keyed by the label text
 * beside its field. When nothing is entered or the lookup fails, it returns "skip_service" and
 * leaves the input bean unset.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.InsertDialogListener;

public class InsertDialogCommand extends InsertDialogListener {

	public String beforeInsert(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		JDialog dialog = (JDialog) ContainerManager
				.getContainer("DLG_INSERT");

		String title = dialog.getTitle();
		// Takes the text between the first "(" and the first ")" of the title: a title of "X(EMP)"
		// gives "EMP".
		String tableName = title.substring(title.indexOf("(") + 1, title.indexOf(")"));
		// Walks the fixed nesting content pane, scroll pane, viewport, panel; each index 0 must
		// hold the expected type or the cast fails.
		Component[] coms = ((JPanel)((JViewport)((JScrollPane)dialog
					.getContentPane().getComponents()[0]) // JScrollPane
					.getComponents()[0]) //JViewport
					.getComponents()[0]) //JPanel
					.getComponents(); //Component[]

		List condList = new ArrayList();

		boolean found = false;
		// The last component is left out of the scan; every other one must be a panel with a label
		// at index 0 and a text field at index 1.
		for (int i = 0; i < coms.length - 1; i++) {
			JPanel inpanel = (JPanel) coms[i];
			JLabel label = (JLabel) inpanel.getComponent(0);
			JTextField tf = (JTextField) inpanel.getComponent(1);
			if(!ValidateUtil.isEmpty(tf.getText()))
			{
				condList.add(new ConditionInfo(label.getText().trim(),
						getValue(tf.getText())));
				found = true;
			}
		}
		// When nothing was entered, the user sees a warning and the method returns before the
		// dialog is cleared, so its fields stay as typed.
		if(!found)
		{
			JOptionPane.showConfirmDialog(dialog
					, "少なくとも1つ以上のデータを入力する必要があります。"
					, "入力エラー"
					, JOptionPane.DEFAULT_OPTION
					, JOptionPane.WARNING_MESSAGE);
			return "skip_service";
		}

		String serviceid = "TableTreeSelectForEntityCreate";
		ServiceObject so = ServiceManagerFactory.getManager().getServiceObject(serviceid);
		ServiceBean ibean = so.getInbean();
		ibean.setString("i_tablename", tableName);
		try
		{
			ServiceManagerFactory.getManager().execute(so);
		}
		catch(BaseRuntimeException e)
		{
			EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
			return "skip_service";
		}
		catch(BaseException e)
		{
			EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
			return "skip_service";
		}
		ServiceBean obean = so.getOutbean();

		// Each element is a TableInfoBean giving one column's name and type name.
		List tableInfo = (List)obean.getCollection("o_tableinfo");

		BaseEntity entity = new BaseEntity(tableName);
		Iterator ite = tableInfo.iterator();
		while(ite.hasNext())
		{
			TableInfoBean bean = (TableInfoBean)ite.next();
			// Every column of the table is declared, including those the user left blank.
			entity
				.initColumn(bean.getString("COLUMN_NAME")
						, getTypes(bean.getString("DATA_TYPE")));
		}
		if(!condList.isEmpty())
		{
			ite = condList.iterator();
			// One record holds all entered values, with the trimmed label text used as the column
			// name.
			Record r = entity.addRecord();
			while (ite.hasNext()) {
				ConditionInfo ci = (ConditionInfo)ite.next();
				r.set(ci._column, ci._value);
			}
		}

		inbean.set("in_entity", entity);

		// Runs only after the entity is stored, so any early return above leaves the dialog as it
		// was.
		dialog.getContentPane().removeAll();
		dialog.setTitle("レコード追加");
		dialog.setVisible(false);

		return null;
	}

	public String afterInsert(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	/**
	 * Resolves a type name to the java.sql.Types constant of that name by reflection: "VARCHAR"
	 * gives Types.VARCHAR, 12.
	 */
	private int getTypes(String sqlType)
	{
		String head = "java.sql.Types";
		return ((Integer)ReflectionUtil.getStaticFieldValue(head, sqlType)).intValue();
	}

	/**
	 * Maps null and the empty string to null and returns any other text unchanged.
	 */
	private String getValue(String s)
	{
		if(s == null)
		{
			return null;
		}
		if(s.equals(""))
		{
			return null;
		}
		return s;
	}

	/**
	 * Holds one column name and the text entered for it until the record is built.
	 */
	private class ConditionInfo
	{
		String _column = null;
		String _value = null;
		ConditionInfo(String column, String value)
		{
			_column = column;
			_value = value;
		}
	}
}
