/*
 * Turns edits, selections and a chosen row of the result grid TBL_SELECT into service input for
 * update, delete and insert-with-copy, each in a before hook, while every after hook just returns
 * null. Grid rows are relative to the current page, so each hook first turns a row into an index
 * into the whole result with (page - 1) × page size + row, and only then reads the entity.
 * beforeUpdate groups the grid's changed cells by record and copies those records, with their new
 * values, into a fresh entity. beforeDelete copies the selected records into a new entity.
 * beforeInsertWithCopy instead fetches the table's columns through a service, opens DLG_INSERT
 * filled from the selected record and always returns skip_service. Each of the three takes the
 * table name from TF_SELECT_TABLE_NAME.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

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
import jp.co.dalroria.framework.util.string.StringUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.ResultTableEventListener;
import jp.co.dalroria.sql_executor.ui.table.CellRenderer;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class ResultTableCommand extends ResultTableEventListener {

    /**
     * Builds in_entity, which holds one record per edited row with the edited cells overwritten,
     * and in_diff_map, which is keyed by each new record's position in that entity as a string
     * ("0", "1", ...) and lists the column IDs changed in it; returns skip_service when the grid
     * reports no changes.
     */
    public String beforeUpdate(SessionObject session, ActionEvent event, ServiceBean inbean) {
        Table table = (Table)ContainerManager.getContainer("TBL_SELECT");
        BaseEntity sentity = ((SQLTableModel)table.getModel()).getEntity();
        List modifyList = table.getDiffList();
        if (modifyList.isEmpty() == true) {
            JOptionPane.showConfirmDialog(ContainerManager.getContainer("WINDOW"), "変更データはありません。", "情報", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            return "skip_service";
        }
        // Page size used to turn a page-relative row into an index into the whole result; it must
        // already be stored in ObjectHolder as an Integer.
        int size = ((Integer)ObjectHolder.getObject("RESULT_LIST_NUM")).intValue();
        
        // Copies only the structure (table name, primary key, and each column with its type and
        // alias), so the update entity starts with no records.
        BaseEntity updateEntity = new BaseEntity(sentity.getTableName());
        updateEntity.setPriKey(sentity.getPriKey());
        for(int i = 0; i < sentity.getAllIDs().length; i++) {
            String id = sentity.getAllIDs()[i];
            updateEntity.initColumn(id, sentity.getType(id), sentity.getColumnAliasName(id));
        }
        // updateMap maps a record index, as a string, to a map from grid column number to new
        // value; targetList keeps each record index once, in the order it was first edited.
        Map updateMap = new HashMap();
        List targetList = new ArrayList();
        Iterator ite = modifyList.iterator();
        while(ite.hasNext()) {
            CellRenderer.DiffCell dc = (CellRenderer.DiffCell)ite.next();
            // record index across all pages
            int recordIndex = (dc._page - 1) * size + dc._row;
            // For example, with a page size of 100, a cell on page 3, row 5 gives record 205;
            // later cells of the same record are not added to targetList again.
            if (targetList.contains(new Integer(recordIndex)) == false) {
                targetList.add(new Integer(recordIndex));
            }
            // getMap returns a new map for a record not seen yet, so the put below is what stores
            // it; a second edit of the same cell replaces the earlier value.
            Map um = getMap(new Integer(recordIndex).toString(), updateMap);
            um.put(new Integer(dc._column), dc._obj);
            updateMap.put(new Integer(recordIndex).toString(), um);
        }
        
        ite = targetList.iterator();
        Map idMap = new HashMap();
        // Records are appended in targetList order, so the key stored in idMap for each one is its
        // position in updateEntity.
        while(ite.hasNext()) {
            Integer i = (Integer)ite.next();
            Record tr = sentity.getRecord(i);
            Record nr = updateEntity.addRecord();
            // Starting from a copy of the original record keeps the unedited columns, key columns
            // included, at their current values.
            tr.copyTo(nr);
            Map um = getMap(i.toString(), updateMap);
            Set set = um.keySet();
            Iterator si = set.iterator();
            List idList = new ArrayList();
            while(si.hasNext()) {
                Integer column = (Integer)si.next();
                Object o = um.get(column);
                // Grid column numbers are one more than the position in getAllIDs, so column 1
                // names the first ID.
                nr.set(sentity.getAllIDs()[column.intValue() - 1], getSafeValue(o));
                idList.add(sentity.getAllIDs()[column.intValue() - 1]);
            }
            idMap.put(Integer.toString(updateEntity.getRecordSize() - 1), idList);
        }
        if (updateEntity.getRecordSize() == 0) {
            return "skip_service";
        }
        
        // The table name typed in TF_SELECT_TABLE_NAME replaces the name taken from the result
        // entity.
        JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
        updateEntity.setTableName(tf.getText());
        inbean.set("in_entity", updateEntity);
        inbean.set("in_diff_map", idMap);
        return null;
    }

    public String afterUpdate(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex) {
        return null;
    }

    /**
     * Opens DLG_INSERT with one labelled text field per column of the named table, filled from the
     * selected grid record, and always returns skip_service; it stops early with a logged message
     * if no table name is typed, if the table-info service throws, or if it returns no columns.
     */
    public String beforeInsertWithCopy(SessionObject session, ActionEvent event, ServiceBean inbean) {
        Table table = (Table)ContainerManager.getContainer("TBL_SELECT");
        String tableName = null;
        // SELECT_RESULT is read from ObjectHolder, not from the grid model, so it must hold the
        // entity whose records the grid is paging through.
        BaseEntity entity = (BaseEntity)ObjectHolder.getObject("SELECT_RESULT");
        JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
        tableName = tf.getText();
        if (ValidateUtil.isEmpty(tableName) == true) {
            EventUtil.executeLog("テーブル名が決定していない為、処理が行えません。", true);
            return "skip_service";
        }
        
        JDialog dialog = (JDialog)ContainerManager.getContainer("DLG_INSERT");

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
        if (tableInfo.isEmpty() == true) {
            EventUtil.executeLog("テーブル情報が取得できませんでした。", true);
            return "skip_service";
        }
        Iterator ite = tableInfo.iterator();
        
        Container container = dialog.getContentPane();
        JScrollPane scroll = new JScrollPane();
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        scroll.setViewportView(topPanel);
        
        List colList = new ArrayList();
        while(ite.hasNext()) {
            TableInfoBean bean = (TableInfoBean)ite.next();
            colList.add(bean.getString("COLUMN_NAME"));
        }
        String[] ids = (String[])colList.toArray(new String[colList.size()]);
        // Pads the column names to one width so that, in the monospaced labels below, the text
        // fields line up in a single column.
        ids = adjustSize(ids);
        for(int i = 0; i < ids.length; i++) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel label = new JLabel(ids[i]);
            label.setFont(new Font("Monospaced", Font.PLAIN, 14));
            panel.add(label);
            int size = ((Integer)ObjectHolder.getObject("RESULT_LIST_NUM")).intValue();
            int page = ((SQLTableModel)table.getModel()).getCurrentPage();
            // Turns the selected page-relative row into a record index; for example, page 2 with
            // 50 rows per page and row 4 selected reads record 54.
            int adj = (page - 1) * size;
            Record r = entity.getRecord(adj + table.getSelectedRow());
            // The label text carries padding spaces, so the name is trimmed back before the column
            // is looked up.
            String val = r.getString(ids[i].trim());
            // A missing value and the "<null>" text both show as an empty field.
            if (val == null || val.equals("<null>")) {
                val = "";
            }
            panel.add(new JTextField(val, 20));
            topPanel.add(panel);
        }
        dialog.setLocationRelativeTo(ContainerManager.getContainer("WINDOW"));
        JPanel panel = new JPanel();
        // The OK and cancel buttons go in a last panel, after all the column rows.
        panel.add(ContainerManager.getContainer("BTN_INSERT_OK"));
        panel.add(ContainerManager.getContainer("BTN_INSERT_CANCEL"));
        topPanel.add(panel);
        container.add(scroll);
        dialog.pack();
        // Caps the dialog at 640 pixels high and widens it by the scroll bar's width so the bar
        // does not cover the fields, then scrolls back to the top.
        if (dialog.getSize().height > 640) {
            dialog.setSize(dialog.getSize().width + scroll.getVerticalScrollBar().getSize().width, 640);
            scroll.getVerticalScrollBar().setValue(0);
        }
        dialog.getRootPane().setDefaultButton((JButton)ContainerManager.getContainer("BTN_INSERT_OK"));
        // Appends "(tableName)" to the title already on the dialog.
        dialog.setTitle(new StringBuffer().append(dialog.getTitle()).append("(").append(tableName).append(")").toString());
        dialog.setVisible(true);
        
        return "skip_service";
    }
    
    public String afterInsertWithCopy(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex) {
        return null;
    }
    
    /**
     * Builds in_entity with the displayed entity's definition but only copies of the selected
     * records, named after the typed table.
     */
    public String beforeDelete(SessionObject session, ActionEvent event, ServiceBean inbean) {
        
        Table t = (Table)ContainerManager.getContainer("TBL_SELECT");
        int[] rows = t.getSelectedRows();
        BaseEntity e = ((SQLTableModel)t.getModel()).getEntity();
        // The clone is emptied and then refilled below, so it starts from the displayed entity's
        // definition and ends up holding only the selected records.
        BaseEntity nEntity = (BaseEntity)e.clone();
        nEntity.deleteAllRecord();
        JTextField tf = (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
        nEntity.setTableName(tf.getText());
        
        SQLTableModel model = (SQLTableModel)t.getModel();
        // For example, page 2 with a size of 50 and row 3 selected copies record 53.
        int adj = (model.getCurrentPage() - 1) * model.getSize();

        for(int i = 0; i < rows.length; i++) {
            e.getRecord(adj + rows[i]).copyTo(nEntity.addRecord());
        }
        
        inbean.set("in_entity", nEntity);
        return null;
    }
    
    public String afterDelete(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex) {
        return null;
    }
    
    /**
     * Finds the largest byte length among the IDs, counted in the platform default charset so
     * multibyte names count wider, then pads each ID in place with spaces to that length through
     * StringUtil.toRightPadding; it returns the same array.
     */
    private String[] adjustSize(String[] ids) {
        int size = 0;
        for(int i = 0; i < ids.length; i++) {
            if (size < ids[i].getBytes().length) {
                size = ids[i].getBytes().length;
            }
        }
        
        for(int i = 0; i < ids.length; i++) {
            ids[i] = StringUtil.toRightPadding(ids[i], size, ' ');
        }

        return ids;
    }
    
    /**
     * Prepares a grid value for storing: null becomes an empty string, the "<null>" display text
     * becomes a real null, and any other value is returned unchanged.
     */
    private Object getSafeValue(Object o) {
        
        if (o == null) {
            return "";
        }
        
        if (o instanceof String) {
            String s = (String)o;
            if (s.equals("<null>") == true) {
                return null;
            }
        }
        
        return o;
    }
    
    /**
     * Looks up a record's column map without inserting it, so a caller that fills a new map must
     * put it into the outer map itself.
     */
    private Map getMap(String key, Map map) {
        if (map.containsKey(key) == true) {
            return (Map)map.get(key);
        }
        return new HashMap(); 
    }
    
}
