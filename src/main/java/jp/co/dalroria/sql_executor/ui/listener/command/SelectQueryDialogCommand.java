/*
 * Turns the condition rows of the DLG_SELECT_QUERY dialog into an entity and a CriteriaObject for
 * a query service, then clears and hides the dialog. The table name is parsed from the dialog
 * title. The table's columns, JDBC types and primary key are fetched through the
 * TableTreeSelectForEntityCreate service. Each filled-in row adds an AND criterion whose operator
 * depends on its condition's position in IConstants.CONDITION. afterQuery does nothing.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.IConstants;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.SelectQueryDialogListener;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class SelectQueryDialogCommand extends SelectQueryDialogListener {
    
    public String beforeQuery(SessionObject session, ActionEvent event, ServiceBean inbean) {
        JDialog dialog = (JDialog)ContainerManager.getContainer("DLG_SELECT_QUERY");
        String title = dialog.getTitle();
        // Takes the text between the first "(" and the first ")" of the title, so "Query(EMP)"
        // gives EMP; the title must contain both brackets.
        String tableName = title.substring(title.indexOf("(") + 1, title.indexOf(")"));
        // Stores the scroll pane, which is the content pane's first child, under the table name
        // before the content pane is cleared at the end.
        ObjectHolder.setObject(tableName, dialog.getContentPane().getComponent(0));
        
        // Walks from the scroll pane through the viewport and inner panel to the row panels; each
        // row holds a label, a condition combo box and a text field, and the last child is not
        // read as a row.
        Component[] coms = ((JPanel)(((JViewport)((JScrollPane)dialog.getContentPane().getComponents()[0]).getComponents()[0]).getComponents()[0])).getComponents();
        List condList = new ArrayList();
        for(int i = 0; i < coms.length - 1; i++) {
            JPanel inpanel = (JPanel)coms[i];
            JLabel label = (JLabel)inpanel.getComponent(0);
            JComboBox cb = (JComboBox)inpanel.getComponent(1);
            JTextField tf = (JTextField)inpanel.getComponent(2);
            // A row counts when its condition is CONDITION[7], which becomes IS NULL below and
            // needs no value, or when its text is not empty.
            if (cb.getSelectedItem().toString().equals(IConstants.CONDITION[7]) == true || (cb.getSelectedItem().toString().equals(IConstants.CONDITION[7]) == false && ValidateUtil.isEmpty(tf.getText()) == false)) {
                // The label text is trimmed because it may carry padding spaces.
                condList.add(new ConditionInfo(label.getText().trim(), cb.getSelectedItem().toString(), tf.getText()));
            }
        }
        
        String serviceid = "TableTreeSelectForEntityCreate";
        
        ServiceObject so = ServiceManagerFactory.getManager().getServiceObject(serviceid);
        ServiceBean ibean = so.getInbean();
        ibean.setString("i_tablename", tableName);
        try {
            ServiceManagerFactory.getManager().execute(so);
        } catch(BaseRuntimeException e) {
            EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
            return "skip_service";
        } catch(BaseException e) {
            EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
            return "skip_service";
        }
        ServiceBean obean = so.getOutbean();
        List tableInfo = (List)obean.getCollection("o_tableinfo");
        Iterator ite = tableInfo.iterator();
        BaseEntity entity = new BaseEntity(tableName);
        List pkList = new ArrayList();
        while(ite.hasNext()) {
            TableInfoBean bean = (TableInfoBean)ite.next();
            // DATA_TYPE must be the name of a field of java.sql.Types, such as VARCHAR, which
            // getTypes turns into its int code.
            entity.initColumn(bean.getString("COLUMN_NAME"), getTypes(bean.getString("DATA_TYPE")));
            if (bean.getBoolean("PK") == true) {
                pkList.add(bean.getString("COLUMN_NAME"));
            }
        }
        // Columns flagged PK become the primary key, in the order the service returned them.
        entity.setPriKey((String[])pkList.toArray(new String[pkList.size()]));

        if (condList.isEmpty() == false) {
            ite = condList.iterator();
            // One record carries each condition's value under its column; if two rows name the
            // same column, the later value wins here, while both still add a criterion below.
            Record r = entity.addRecord();
            while(ite.hasNext()) {
                ConditionInfo ci = (ConditionInfo)ite.next();
                r.set(ci._column, ci._value);
            }
        }
        CriteriaObject criteria = new CriteriaObject(entity);
        if (condList.isEmpty() == false) {
            ite = condList.iterator();
            while(ite.hasNext()) {
                ConditionInfo ci = (ConditionInfo)ite.next();
                // The condition's index in IConstants.CONDITION picks the operator; a condition
                // text that matches none of the eight adds no criterion.
                if (ci._condition.equals(IConstants.CONDITION[0]) == true) {
                    criteria.addCriteria(ci._column, "AND", "EQUAL", ci._value);
                } else if (ci._condition.equals(IConstants.CONDITION[1]) == true) {
                    criteria.addCriteria(ci._column, "AND", "NOT EQUAL", ci._value);
                } else if (ci._condition.equals(IConstants.CONDITION[2]) == true) {
                    criteria.addCriteria(ci._column, "AND", "LESS", ci._value);
                } else if (ci._condition.equals(IConstants.CONDITION[3]) == true) {
                    criteria.addCriteria(ci._column, "AND", "OR LESS", ci._value);
                } else if (ci._condition.equals(IConstants.CONDITION[4]) == true) {
                    criteria.addCriteria(ci._column, "AND", "MORE", ci._value);
                } else if (ci._condition.equals(IConstants.CONDITION[5]) == true) {
                    criteria.addCriteria(ci._column, "AND", "OR MORE", ci._value);
                } else if (ci._condition.equals(IConstants.CONDITION[6]) == true) {
                    // LIKE matches anywhere in the column, since "abc" becomes "%abc%".
                    criteria.addCriteria(ci._column, "AND", "LIKE", new StringBuffer().append("%").append(ci._value).append("%").toString());
                } else if (ci._condition.equals(IConstants.CONDITION[7]) == true) {
                    criteria.addCriteria(ci._column, "AND", "IS NULL", ci._value);
                }
            }
        }
        inbean.set("in_entity", entity);
        inbean.set("in_criteria", criteria);
        
        // Removes the row panels and resets the title, then returns null, unlike the skip_service
        // paths above.
        dialog.getContentPane().removeAll();
        dialog.setTitle("条件指定取得");
        dialog.setVisible(false);

        return null;
    }

    public String afterQuery(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex) {
        return null;
    }

    /**
     * Reads the static int of java.sql.Types named by sqlType through reflection; for example,
     * "INTEGER" gives Types.INTEGER, which is 4.
     */
    private int getTypes(String sqlType) {
        String head = "java.sql.Types";
        return ((Integer)ReflectionUtil.getStaticFieldValue(head, sqlType)).intValue();
    }
    
    /**
     * Holds one dialog row: the trimmed column name, the selected condition text and the typed
     * value.
     */
    private class ConditionInfo {
        String _column = null;
        String _condition = null;
        String _value = null;
        
        ConditionInfo(String column, String condition, String value) {
            _column = column;
            _condition = condition;
            _value = value;
        }
    }
}
