/*
 * Handles the table tree's selection and menu events as paired before/after hooks around a service
 * call. Each before hook reads the selection of the tree registered as TREE_TABLELIST, accepts
 * only nodes whose parent node's text is "TABLE", and fills the input bean; it returns null to let
 * the service run or "skip_service" to stop it, sometimes after showing LBL_MASK2 in the lower
 * split pane. The query and insert hooks instead run a table-information service themselves, build
 * a dialog with one row per column, and always skip. The single file chooser is shared by the two
 * save flows, and ObjectHolder carries both the STOP_ON_ERROR setting and per-table cached query
 * panels.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.string.StringUtil;
import jp.co.dalroria.sql_executor.IConstants;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.ResultTableEventListener;
import jp.co.dalroria.sql_executor.ui.listener.TableTreeEventListener;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * <pre>
 * 【コンポーネント概要】
 *   DBテーブルツリーの実行コマンドを定義します。
 * 【利用方法】
 *   ・atction listener の設定等
 * 【改訂情報】
 * 【特記事項】
 *   なし。
 * </pre>
 */
public class TableTreeCommand
	extends TableTreeEventListener
{


    //----<Instance Data>

    /** ファイル保存用チューザ */
    private JFileChooser _fc = new JFileChooser();


    //----<Method>

    /**
     * オブジェクト選択イベント(前処理)
     * @param session セッションオブジェクト
     * @param event ツリー選択イベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeSelect(SessionObject session,
            TreeSelectionEvent event, ServiceBean inbean) {
        // 下部パネル取得
        JSplitPane sp =
            (JSplitPane)
                ContainerManager.getContainer("SPLPN_VIEW");
        // ツリー取得
        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // 選択リスト取得
        TreeSelectionModel tsm = tree.getSelectionModel();
        // getSelectionPath yields only the first selected path, or null when nothing is selected,
        // so with several nodes selected only the first is examined.
        TreePath tp = tsm.getSelectionPath();
        // With no selection the hook skips without touching the lower panel, so whatever it showed
        // stays visible.
        if (tp != null) {
            // "TABLE" グループ以下のものしか処理対象としない
            if (tp.getParentPath() != null && tp.getParentPath().getLastPathComponent().
                    toString().equals("TABLE")) {
                // テーブルが選択された場合
                Object o = tp.getLastPathComponent();
                // The node's text is used as the table name; returning null lets the select
                // service run with this value.
                inbean.setString("i_tablename", o.toString());
                return null;
            } else {
                // TABLE グループ以下以外では、イメージ表示
                sp.setBottomComponent(
                        ContainerManager.getContainer("LBL_MASK2"));
                // A path without a parent (the root itself) or one under any group other than
                // "TABLE" ends here, replacing the lower view with the LBL_MASK2 component.
                return "skip_service";
            }
        } else {
            // An empty selection also comes through here, for example when a selection change
            // clears the tree.
            return "skip_service";
        }
    }

    /**
     * オブジェクト選択イベント(後処理)
     * @param session セッションオブジェクト
     * @param event ツリー選択イベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterSelect(SessionObject session,
            TreeSelectionEvent event,
            ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {

        // Nothing runs after selection; an exception passed in as ex is neither logged nor shown
        // here.
        return null;
    }


    /**
     * テーブル定義書作成(前処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeCreateTemplete(SessionObject session,
            ActionEvent event, ServiceBean inbean) {
        // 下部パネル取得
        JSplitPane sp =
            (JSplitPane)
                ContainerManager.getContainer("SPLPN_VIEW");
        // ツリー取得
        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // 選択リスト取得
        TreeSelectionModel tsm = tree.getSelectionModel();
        // getSelectionPaths returns every selected path in one array, or null when none, so this
        // command works on a multi-selection.
        TreePath[] tps = tsm.getSelectionPaths();
        if (tps != null) {
            // すべてのパスでループし、"TABLE" グループ以下以外が
            // 選択されていたら処理しない
            for (int i = 0; i < tps.length; i++) {
                // A single selected node outside the "TABLE" group aborts the whole batch, even if
                // every other selected node is a table.
                TreePath tp = tps[i];
                if (!tp.getParentPath().getLastPathComponent().
                        toString().equals("TABLE")) {
                    // The mask is shown only in this rejection case, not when the user later
                    // cancels the save dialog.
                    sp.setBottomComponent(
                            ContainerManager.getContainer("LBL_MASK2"));
                    return "skip_service";
                }
            }
            // テーブルリストの作成
            List list = new ArrayList();
            // Validation and collection are separate passes so the bean is never filled for a
            // rejected batch.
            for (int i = 0; i < tps.length; i++) {
                TreePath tp = tps[i];
                Object o = tp.getLastPathComponent();
                // Selecting EMP then DEPT gives the list ["EMP", "DEPT"], in the order
                // getSelectionPaths returned them.
                list.add(o.toString());
            }
            // The key "i_tablename" holds a collection here, whereas beforeSelect stores a single
            // String under the same key.
            inbean.setCollection("i_tablename", list);

            // 出力ファイルの設定
            File saveFile = null;
            // A fresh filter is set on each call, while the chooser's other state, such as its
            // current directory, carries over between calls because the instance is shared.
            _fc.setFileFilter(new ResultTableEventListener.ExcelFileFilter());
            int ret = _fc.showSaveDialog(
                    ContainerManager.getContainer("WINDOW"));
            // Only APPROVE_OPTION continues; cancel or a dialog error falls to the else branch and
            // skips the service.
            if(ret == JFileChooser.APPROVE_OPTION) {
                saveFile = _fc.getSelectedFile();
                // The whole path is upper-cased before the test, so "a.xls", "a.XLS" and "a.Xls"
                // are kept as is, while "a.xlsx" does not end in ".XLS" and becomes "a.xlsx.xls".
                if (!saveFile.getAbsolutePath().toUpperCase().endsWith(".XLS")) {
                    saveFile =
                        new File(saveFile.getAbsolutePath() + ".xls");
                }
                // Existence is checked after the extension is added, so the overwrite prompt
                // concerns the file that will actually be written.
                if (saveFile.exists()) {
                    ret = JOptionPane.showConfirmDialog(
                            ContainerManager.getContainer("WINDOW"),
                            "ファイルが存在します。\r\n上書きしてよろしいですか？");
                    // Only YES_OPTION falls through this switch, which has no default; the three
                    // other answers each skip the service.
                    switch (ret) {
                    case JOptionPane.CANCEL_OPTION:
                        return "skip_service";
                    case JOptionPane.NO_OPTION:
                        return "skip_service";
                    case JOptionPane.CLOSED_OPTION:
                        return "skip_service";
                    }
                }
                // 保存ファイル名セット
                inbean.setString("i_filename", saveFile.getAbsolutePath());
                // Returning null runs the service with the table list and the absolute output path
                // in the bean.
                return null;
            } else {
                // The user cancelled the save dialog.
                return "skip_service";
            }

        } else {
            // Nothing was selected, so neither the bean nor the lower panel is touched.
            return "skip_service";
        }
    }

    /**
     * テーブル定義書作成(後処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterCreateTemplete(SessionObject session,
            ActionEvent event,
            ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {

        // No post-processing; success and failure of the service are both ignored here.
        return null;
    }


    /**
     * テーブルオブジェクト定義書作成(前処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeReportTable(SessionObject session,
            ActionEvent event, ServiceBean inbean) {
        // 下部パネル取得
        JSplitPane sp =
            (JSplitPane)
                ContainerManager.getContainer("SPLPN_VIEW");
        // ツリー取得
        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // 選択リスト取得
        TreeSelectionModel tsm = tree.getSelectionModel();
        // Only the first selected path is used, as in beforeSelect.
        TreePath tp = tsm.getSelectionPath();
        if (tp != null) {
            // "TABLE" グループ以下のものしか処理対象としない
            if (tp.getParentPath().getLastPathComponent().
                    toString().equals("TABLE")) {
                // テーブルが選択された場合
                Object o = tp.getLastPathComponent();
                // This hook writes the name under "in_tablename", not the "i_tablename" key used
                // by beforeSelect and beforeCreateTemplete.
                inbean.setString("in_tablename", o.toString());
                return null;
            } else {
                // TABLE グループ以下以外では、イメージ表示
                sp.setBottomComponent(
                        ContainerManager.getContainer("LBL_MASK2"));
                // Non-table nodes show LBL_MASK2 and stop the service.
                return "skip_service";
            }
        } else {
            // No selection: the service is skipped and the view is left unchanged.
            return "skip_service";
        }
    }

    /**
     * テーブルオブジェクト定義書作成(後処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterReportTable(SessionObject session,
            ActionEvent event, ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {


        // No post-processing is done for the report.
        return null;
    }


    /**
     * 全件取得(前処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeGetAll(SessionObject session,
            ActionEvent event, ServiceBean inbean) {
        // getID comes from the parent listener; the id of the component that fired the event
        // chooses which statement is built below.
        String id = getID((Component) event.getSource());

        // 処理するSQLの設定
        StringBuffer sql = new StringBuffer();
        // テーブル名
        String tableName = null;

        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // The selection is taken straight from the tree with no "TABLE" group check, so any
        // selected node's text becomes the table name.
        TreePath tp = tree.getSelectionPath();
        if (tp != null) {
            Object o = tp.getLastPathComponent();
            if (o != null) {
                tableName = o.toString();
            }
        }
        // When the id matches neither menu item, sql stays empty and an empty string is passed as
        // "in_sql".
        if (id.equals("PMI_GET_ALL")) {
            // For a selected node DEPT this builds "SELECT * FROM DEPT"; the name is concatenated
            // unquoted.
            sql.append("SELECT")
                .append(" * ")
                .append("FROM")
                .append(" ").append(tableName);
        } else if (id.equals("PMI_GET_ALL_COUNT")) {
            // For DEPT this builds "SELECT COUNT(*) FROM DEPT".
            sql.append("SELECT")
                .append(" COUNT(*) ")
                .append("FROM")
                .append(" ").append(tableName);
        }

        // The stop-on-error setting is read from the ObjectHolder store as a String and converted
        // by ConvertionUtil.toBoolean before it goes into the bean.
        String stopOnError =
            (String) ObjectHolder.getObject("STOP_ON_ERROR");
        inbean.setBoolean("in_stop_on_error",
                ConvertionUtil.toBoolean(stopOnError));
        inbean.setString("in_sql", sql.toString());
        inbean.setString("in_tablename", tableName);

        // This hook never skips, so the service runs for every id, including one that produced no
        // SQL.
        return null;
    }

    /**
     * 全件取得(後処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterGetAll(SessionObject session,
            ActionEvent event, ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {
        // A failure is only logged; the return value is null whether or not ex is set.
        if (ex != null) {
            // エラーログ出力
            EventUtil.errorLog("全件取得処理でエラーが発生しました。", ex);
            return null;
        }
        return null;
    }


    /**
     * データバックアップ作成(前処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeBackupData(SessionObject session,
            ActionEvent event, ServiceBean inbean) {
        // 下部パネル取得
        JSplitPane sp =
            (JSplitPane)
                ContainerManager.getContainer("SPLPN_VIEW");
        // ツリー取得
        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // 選択リスト取得
        TreeSelectionModel tsm = tree.getSelectionModel();
        // Same multi-selection rules as beforeCreateTemplete, including rejection of the whole
        // batch when one node is outside "TABLE".
        TreePath[] tps = tsm.getSelectionPaths();
        if (tps != null) {
            // すべてのパスでループし、"TABLE" グループ以下以外が
            // 選択されていたら処理しない
            for (int i = 0; i < tps.length; i++) {
                TreePath tp = tps[i];
                if (!tp.getParentPath().getLastPathComponent().
                        toString().equals("TABLE")) {
                    sp.setBottomComponent(
                            ContainerManager.getContainer("LBL_MASK2"));
                    return "skip_service";
                }
            }
            // テーブルリストの作成
            List list = new ArrayList();
            for (int i = 0; i < tps.length; i++) {
                TreePath tp = tps[i];
                Object o = tp.getLastPathComponent();
                list.add(o.toString());
            }
            // The backup service reads the names from "in_table_list", a different key from the
            // one the definition-sheet flow uses.
            inbean.setCollection("in_table_list", list);

            // 出力ファイルの設定
            File saveFile = null;
            // The same shared chooser and Excel filter are reused, so this dialog opens in the
            // directory last used by either save flow.
            _fc.setFileFilter(new ResultTableEventListener.ExcelFileFilter());
            int ret = _fc.showSaveDialog(
                    ContainerManager.getContainer("WINDOW"));
            if(ret == JFileChooser.APPROVE_OPTION) {
                saveFile = _fc.getSelectedFile();
                // Same extension rule as beforeCreateTemplete: "backup" becomes "backup.xls" and
                // "backup.XLS" is kept.
                if (!saveFile.getAbsolutePath().toUpperCase().endsWith(".XLS")) {
                    saveFile =
                        new File(saveFile.getAbsolutePath() + ".xls");
                }
                if (saveFile.exists()) {
                    ret = JOptionPane.showConfirmDialog(
                            ContainerManager.getContainer("WINDOW"),
                            "ファイルが存在します。\r\n上書きしてよろしいですか？");
                    // Only a YES answer reaches the code after the switch; cancel, no and close
                    // skip the backup.
                    switch (ret) {
                    case JOptionPane.CANCEL_OPTION:
                        return "skip_service";
                    case JOptionPane.NO_OPTION:
                        return "skip_service";
                    case JOptionPane.CLOSED_OPTION:
                        return "skip_service";
                    }
                }
                // 保存ファイル名セット
                inbean.setString("in_file_name", saveFile.getAbsolutePath());
                // The service runs with "in_table_list" and "in_file_name" set.
                return null;
            } else {
                // The save dialog was not approved.
                return "skip_service";
            }

        } else {
            // No selection, so no backup is attempted.
            return "skip_service";
        }
    }

    /**
     * データバックアップ作成(後処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterBackupData(SessionObject session,
            ActionEvent event,
            ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {

        // No post-processing after the backup.
        return null;
    }


    /**
     * クエリ取得(前処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeGetQuery(SessionObject session,
            ActionEvent event, ServiceBean inbean) {
        // 下部パネル取得
        JSplitPane sp =
            (JSplitPane)
                ContainerManager.getContainer("SPLPN_VIEW");
        // ツリー取得
        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // 選択リスト取得
        TreeSelectionModel tsm = tree.getSelectionModel();
        // Only the first selected node is considered.
        TreePath tp = tsm.getSelectionPath();
        String tableName = null;
        if (tp != null) {
            // "TABLE" グループ以下のものしか処理対象としない
            if (tp.getParentPath().getLastPathComponent().
                    toString().equals("TABLE")) {
                // テーブルが選択された場合
                Object o = tp.getLastPathComponent();
                // テーブル名
                tableName = o.toString();

                // 該当するダイアログの取得
                JDialog dialog =
                    (JDialog)
                        ContainerManager.getContainer("DLG_SELECT_QUERY");

                // The table-information service is run synchronously inside this hook rather than
                // through the hook's return value; beforeInsertNew uses the same service id.
                String serviceid = "TableTreeSelectForEntityCreate";
                ServiceObject so =
                    ServiceManagerFactory.
                        getManager().getServiceObject(serviceid);
                ServiceBean ibean = so.getInbean();
                ibean.setString("i_tablename", tableName);
                // Both the runtime and checked framework exceptions are logged and skip, so no
                // dialog appears when the column lookup fails.
                try {
                    // サービスの実行
                    ServiceManagerFactory.getManager().execute(so);
                } catch (BaseRuntimeException e) {
                    // エラーログ出力
                    EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
                    return "skip_service";
                } catch (BaseException e) {
                    // エラーログ出力
                    EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
                    return "skip_service";
                }

                // サービスで取得した情報の表示
                ServiceBean obean = so.getOutbean();
                // The unchecked cast relies on the service putting a List of TableInfoBean under
                // "o_tableinfo".
                @SuppressWarnings("unchecked")
                List<TableInfoBean> tableInfo = (List<TableInfoBean>)
                        obean.getCollection("o_tableinfo");
                Iterator<TableInfoBean> ite = tableInfo.iterator();
                Container container = dialog.getContentPane();
                JScrollPane scroll = null;
                // The scroll pane is cached in ObjectHolder under the table name, so reopening the
                // dialog for the same table reuses its rows along with the combo choices and text
                // typed earlier.
                if (ObjectHolder.getObject(tableName) == null) {
                    // スクロール部生成
                    scroll = new JScrollPane();
                    // 下段用パネル生成
                    JPanel topPanel = new JPanel();
                    topPanel.setLayout(
                            new BoxLayout(topPanel, BoxLayout.Y_AXIS));
                    scroll.setViewportView(topPanel);
                    List<String> colList = new ArrayList<String>();
                    while (ite.hasNext()) {
                        TableInfoBean bean = ite.next();
                        // The column names are collected in the order the service returned them.
                        colList.add(bean.getString("COLUMN_NAME"));
                    }
                    String[] ids = 
                        colList.toArray(new String[colList.size()]);
                    // The names are padded to a common size so that, in the monospaced font below,
                    // the combo boxes in every row line up.
                    ids = adjustSize(ids);
                    for (int i = 0; i < ids.length; i++) {
                        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                        JLabel label = new JLabel(ids[i]);
                        label.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
                        panel.add(label);

                        // Each row holds a padded column label, a combo box of the
                        // IConstants.CONDITION choices and a 20-column text field.
                        JComboBox cb =
                            new JComboBox(
                                IConstants.CONDITION);
                        // The visible row count equals the number of choices, so the whole list
                        // drops down without a scroll bar.
                        cb.setMaximumRowCount(IConstants.CONDITION.length);
                        panel.add(cb);

                        panel.add(new JTextField(20));
                        topPanel.add(panel);
                    }
                    dialog.setLocationRelativeTo(
                            ContainerManager.getContainer("WINDOW"));

                    // The OK and Cancel buttons are shared components from ContainerManager;
                    // adding them to this panel moves them out of any earlier parent, because a
                    // Swing component has only one parent.
                    JPanel panel = new JPanel();
                    panel.add(ContainerManager.getContainer("BTN_QUERY_OK"));
                    panel.add(
                            ContainerManager.getContainer("BTN_QUERY_CANCEL"));
                    topPanel.add(panel);
                } else {
                    scroll = (JScrollPane) ObjectHolder.getObject(tableName);
                    // The shared buttons may have moved to another table's panel since, so they
                    // are put back into the last row of this one.
                    Container topPanel = (Container) scroll.getViewport().getView();
                    // The last component is the button panel, because the build branch adds it
                    // after all the column rows.
                    JPanel panel = (JPanel) topPanel.getComponent(topPanel.getComponentCount() - 1);
                    panel.add(ContainerManager.getContainer("BTN_QUERY_OK"));
                    panel.add(ContainerManager.getContainer("BTN_QUERY_CANCEL"));
                }
                // The cached or newly built scroll pane is added to the dialog's content pane on
                // each call.
                container.add(scroll);
                // The pane is stored, or stored again, under the table name for the next open.
                ObjectHolder.setObject(tableName, scroll);
                dialog.pack();
                // Dialogs taller than 640 pixels are capped at 640 and widened by the vertical
                // scroll bar's width; a packed size of 500 by 900 becomes 500 plus the bar width
                // by 640.
                if (dialog.getSize().height > 640) {
                    dialog.setSize(
                            dialog.getSize().width
                            + scroll.getVerticalScrollBar().getSize().width,
                            640);
                    // Scrolls back to the first column row, since a reused pane may have been left
                    // scrolled down.
                    scroll.getVerticalScrollBar().setValue(0);
                }
                // Enter in the dialog triggers the shared OK button.
                dialog.getRootPane().setDefaultButton(
                        (JButton) ContainerManager.getContainer("BTN_QUERY_OK"));
                // The table name is appended to whatever title the dialog has at this point, so
                // "Query" becomes "Query(EMP)".
                dialog.setTitle(dialog.getTitle() + "(" + tableName + ")");
                dialog.setVisible(true);
                // Even on success the service step is skipped, because this hook's work is showing
                // the dialog.
                return "skip_service";
            } else {
                // TABLE グループ以下以外では、イメージ表示

                sp.setBottomComponent(
                        ContainerManager.getContainer("LBL_MASK2"));
                // A non-table node shows the mask image instead of the dialog.
                return "skip_service";
            }
        } else {
            return "skip_service";
        }
    }

    /**
     * クエリ取得(後処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterGetQuery(SessionObject session,
            ActionEvent event, ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {

        // No post-processing for the query dialog.
        return null;
    }


    /**
     * データの挿入(前処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param inbean サービスへの入力Bean
     * @return 遷移先ID
     */
    public String beforeInsertNew(SessionObject session,
            ActionEvent event, ServiceBean inbean) {
        // 下部パネル取得
        JSplitPane sp =
            (JSplitPane)
                ContainerManager.getContainer("SPLPN_VIEW");
        // ツリー取得
        JTree tree =
            (JTree)
                ContainerManager.getContainer("TREE_TABLELIST");
        // 選択リスト取得
        TreeSelectionModel tsm = tree.getSelectionModel();
        // Only the first selected node is used.
        TreePath tp = tsm.getSelectionPath();
        String tableName = null;
        if (tp != null) {
            // "TABLE" グループ以下のものしか処理対象としない
            if (tp.getParentPath().getLastPathComponent().
                    toString().equals("TABLE")) {
                // テーブルが選択された場合
                Object o = tp.getLastPathComponent();
                // テーブル名
                tableName = o.toString();

                // 該当するダイアログの取得
                JDialog dialog =
                    (JDialog)
                        ContainerManager.getContainer("DLG_INSERT");

                // テーブル情報取得
                String serviceid = "TableTreeSelectForEntityCreate";
                // This is the same column lookup service as in beforeGetQuery, run synchronously
                // with "i_tablename".
                ServiceObject so =
                    ServiceManagerFactory.
                        getManager().getServiceObject(serviceid);
                ServiceBean ibean = so.getInbean();
                ibean.setString("i_tablename", tableName);
                try {
                    // サービスの実行
                    ServiceManagerFactory.getManager().execute(so);
                } catch (BaseRuntimeException e) {
                    // エラーログ出力
                    EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
                    return "skip_service";
                } catch (BaseException e) {
                    // エラーログ出力
                    EventUtil.errorLog("テーブル情報取得処理でエラーが発生しました。", e);
                    return "skip_service";
                }

                // サービスで取得した情報の表示
                ServiceBean obean = so.getOutbean();
                @SuppressWarnings("unchecked")
                List<TableInfoBean> tableInfo = (List<TableInfoBean>)
                        obean.getCollection("o_tableinfo");
                // Unlike the query dialog, nothing is cached here, so a new panel is built on
                // every call and earlier input is not kept.
                Iterator<TableInfoBean> ite = tableInfo.iterator();
                Container container = dialog.getContentPane();
                // スクロール部生成
                JScrollPane scroll = new JScrollPane();
                // 下段用パネル生成
                JPanel topPanel = new JPanel();
                // The rows stack vertically inside the scroll pane's view.
                topPanel.setLayout(
                        new BoxLayout(topPanel, BoxLayout.Y_AXIS));
                scroll.setViewportView(topPanel);
                List<String> colList = new ArrayList<String>();
                while (ite.hasNext()) {
                    TableInfoBean bean = ite.next();
                    colList.add(bean.getString("COLUMN_NAME"));
                }
                String[] ids = 
                    colList.toArray(new String[colList.size()]);
                // Names are padded so the text fields line up under the monospaced labels.
                ids = adjustSize(ids);
                for (int i = 0; i < ids.length; i++) {
                    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    JLabel label = new JLabel(ids[i]);
                    label.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
                    panel.add(label);
                    // Insert rows have only a label and a 20-column value field, with no condition
                    // combo box.
                    panel.add(new JTextField(20));
                    topPanel.add(panel);
                }
                dialog.setLocationRelativeTo(
                        ContainerManager.getContainer("WINDOW"));

                // The shared insert buttons go into a new last row, which moves them out of any
                // earlier panel.
                JPanel panel = new JPanel();
                panel.add(ContainerManager.getContainer("BTN_INSERT_OK"));
                panel.add(
                        ContainerManager.getContainer("BTN_INSERT_CANCEL"));
                topPanel.add(panel);
                // The new scroll pane is added to the content pane on each call.
                container.add(scroll);
                // pack sizes the dialog to its rows before the 640-pixel height cap is applied.
                dialog.pack();
                if (dialog.getSize().height > 640) {
                    dialog.setSize(
                            dialog.getSize().width
                            + scroll.getVerticalScrollBar().getSize().width,
                            640);
                    // Resets the view to the top after the resize.
                    scroll.getVerticalScrollBar().setValue(0);
                }
                dialog.getRootPane().setDefaultButton(
                        (JButton) ContainerManager.getContainer("BTN_INSERT_OK"));
                // The table name is appended to the dialog's current title.
                dialog.setTitle(dialog.getTitle() + "(" + tableName + ")");
                dialog.setVisible(true);
                // The service is skipped; this hook only shows the insert dialog.
                return "skip_service";
            } else {
                // TABLE グループ以下以外では、イメージ表示

                sp.setBottomComponent(
                        ContainerManager.getContainer("LBL_MASK2"));
                return "skip_service";
            }
        } else {
            return "skip_service";
        }
    }

    /**
     * データの作成(後処理)
     * @param session セッションオブジェクト
     * @param event アクションイベント
     * @param outbean サービスからの出力Bean
     * @param isSkip サービス連動処理スキップの有無
     * @param ex 例外が発生していた場合、その情報
     * @return 遷移先ID
     */
    public String afterInsertNew(SessionObject session,
            ActionEvent event, ServiceBean outbean,
            boolean isSkip, ApplicationException ex) {

        // No post-processing for inserts.
        return null;
    }


    /**
     * 文字列をそろえる
     * @param ids 文字列群
     * @return 文字列群
     */
    private String[] adjustSize(String[] ids) {
        // size becomes the largest byte length among the names, measured with the platform default
        // charset, so a multi-byte character can count as more than one.
        int size = 0;
        for (int i = 0; i < ids.length; i++) {
            // With "ID" and "NAME" in a single-byte charset, size ends at 4, which is then used as
            // the padding target.
            if (size < ids[i].getBytes().length) {
                size = ids[i].getBytes().length;
            }
        }
        // Every entry is replaced in the caller's array, which is also returned; an empty array
        // leaves size at 0 and changes nothing.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = StringUtil.toRightPadding(ids[i], size, ' ');
        }
        return ids;
    }


}
