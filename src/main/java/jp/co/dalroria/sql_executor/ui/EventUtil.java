/*
 * Static Swing helpers that find named components through ContainerManager and change them in
 * place. They write to the execution and error log areas, switch menu items and buttons between
 * the connected and disconnected states, rebuild the table tree, refresh the paging controls of a
 * result table, and show or hide the wait dialog. The class keeps no state of its own beyond the
 * LF constant; shared state lives in the registered components and in the ObjectHolder entries
 * "PLUGIN_LIST" and "id". errorLog ends by calling executeLog, which uses getSepState to head each
 * entry with a dash rule.
 */
package jp.co.dalroria.sql_executor.ui;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.SQLExecutor;
import jp.co.dalroria.sql_executor.plugin.IPluginSupport;
import jp.co.dalroria.sql_executor.ui.listener.command.TableTreeCommand;
import jp.co.dalroria.sql_executor.ui.table.SQLTableModel;
import jp.co.dalroria.sql_executor.ui.table.Table;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * 共用のイベント処理ユーティリティクラス.
 * 
 * <p>
 * 同一イベントで複数のリスナーにて共有する処理を共通化する場合は本クラスへ
 * 実装する。
 * 
 * <p>
 * イベント固有の処理に関してはイベントをトリガーとするリスナーの内部で実装する。
 * 
 * <p>
 * 本クラスのメソッドは全てstaticとし、インスタンス化はさせない。
 */
public final class EventUtil {

    /**
     * インスタンス化を禁止する.
     */
	private EventUtil() {
        //何もしない
    }
	
    /**
     * 
     * エラーログの表示処理.
     *
     * @param mes String
     *            表示メッセージ
     * @param e Throwable
     *            表示出力したスロッタブル
     */
    public static void errorLog(String mes, Throwable e) {

        // 標準エラー出力を保持
        PrintStream ops = System.err;

        // printStackTrace() writes to whatever System.err is at that moment, so the trace is
        // captured by briefly pointing System.err at this in-memory buffer.
        ByteArrayOutputStream baos = 
            new ByteArrayOutputStream();
        PrintStream nps = new PrintStream(baos);

        // The swap is process-wide, so anything another thread writes to System.err before it is
        // restored also lands in this buffer and in the error log.
        System.setErr(nps);
        e.printStackTrace();

        // toString() decodes the captured bytes with the platform default charset, the same one
        // the PrintStream used to encode them.
        String ts = baos.toString();
        // 標準エラー出力を元に戻す
        System.setErr(ops);

       

        // Each component is looked up by its registration key; a key registered under another type
        // fails here with a ClassCastException.
        JTabbedPane tp = 
            (JTabbedPane)ContainerManager.getContainer("TAB_EXEINFO");
        JTextArea errta = 
            (JTextArea)ContainerManager.getContainer("TA_ERRORLOG");
        errta.append(ts);

        JScrollPane sp = 
            (JScrollPane)ContainerManager.getContainer("SCRPN_ERRORLOG");
        // The tab pane must hold SCRPN_ERRORLOG as one of its tabs for this selection to work.
        tp.setSelectedComponent(sp);

        errta.repaint();
        errta.updateUI();

        // スクロールバーを取得
        JScrollBar bar = sp.getVerticalScrollBar();
        bar.updateUI();

        // 最下部までスクロールさせる
        int go = bar.getMaximum();
        // Setting the value to the maximum scrolls to the bottom; the scroll bar clamps it to
        // maximum minus the visible extent.
        bar.setValue(go);

        // Because executeLog is called with true, it selects the execution log tab, so the error
        // log tab chosen above does not stay selected; the user sees mes plus a pointer to the
        // error log.
        StringBuffer sb = new StringBuffer();
        sb.append(mes);
        sb.append(LF);
        sb.append("エラーログを参照して下さい。");
        executeLog(sb.toString(),true);
    }

    /**
     * 
     * 実行情報ログの追加表示をする.
     *
     * @param log String
     *            表示メッセージ
     * @param toactive
     *            表示上でのアクティブ切り替えを行うか
     * 
     * <p>
     * アクティブの切り替えを行う場合は重要度の高いもの以外は行わない、その方がユーザの視認性は高い。
     * <ul>
     *  <li>重要なログ... INFO,エラー情報,完了情報 ...等、ユーザへ任意処理を促すような情報
     *  <li>重要でないログ.. インタフェースとしての処理情報 ...等、ユーザへ任意処理を促さないような情報
     * </ul>
     */
    public static void executeLog(String log, boolean toactive) {

        JTabbedPane tp = 
            (JTabbedPane)ContainerManager.getContainer("TAB_EXEINFO");
        JTextArea exeta = 
            (JTextArea)ContainerManager.getContainer("TA_EXELOG");
        // Inserting at the current text length appends. Each entry is separator, LF, message, LF;
        // for example "abc\nde" is added as "---\nabc\nde\n".
        exeta.insert(new StringBuffer().append(
                getSepState(log)).append(LF).append(log).append(LF).toString(),
                exeta.getText().length());

        JScrollPane sp = 
            (JScrollPane)ContainerManager.getContainer("SCRPN_EXELOG");

        // Only entries the caller marks as important bring the execution log tab to the front;
        // others are appended without changing the selected tab.
        if(toactive) {
            tp.setSelectedComponent(sp);
        }
        exeta.repaint();
        exeta.updateUI();

        // スクロールバーを取得
        JScrollBar bar = sp.getVerticalScrollBar();
        bar.updateUI();

        // 最下部までスクロールさせる
        int go = bar.getMaximum();
        bar.setValue(go);
    }

    /**
     * 
     * 改行をコードを含んだメッセージから区切りに使用する文字列を取得.
     *
     * @param log
     *            分析対象となるメッセージ
     * @return 区切り文字列
     */
    private static String getSepState(String log) {

        // split treats LF as a regex, which matches a newline; trailing empty pieces are dropped,
        // and an empty log yields one empty piece, so the rule is empty.
        String[] logs = log.split(LF);
        int max = 0;
        for(int i = 0; i < logs.length; i++) {

            // Width is measured in bytes in the platform default encoding, not in characters, so a
            // line of one multibyte character such as "あ" gives three dashes under UTF-8.
            if(max < logs[i].getBytes().length) {
                max = logs[i].getBytes().length;
            }

        }
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < max; i++) {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * 
     * ログ一括クリア処理.
     *
     */
    public static void clearAllLog() {
        // Clears the error log first, then the execution log; each step looks up its own text
        // area.
        clearErrorLog();
        clearExeLog();
    }

    /**
     * 
     * 実行ログ一括クリア処理.
     *
     */
    public static void clearExeLog() {
        JTextArea exeta = 
            (JTextArea)ContainerManager.getContainer("TA_EXELOG");
        exeta.setText("");
    }

    /**
     * 
     * エラーログ一括クリア処理.
     *
     */
    public static void clearErrorLog() {
        JTextArea errta = 
            (JTextArea)ContainerManager.getContainer("TA_ERRORLOG");
        errta.setText("");
    }

    /**
     * 
     * 接続後に操作ボタンを使用可能にする処理.
     *
     */
    public static void enableOperation() {

        JTabbedPane tp = 
            (JTabbedPane)ContainerManager.getContainer("TAB_EXEINFO");

        // Both branches enable disconnect, run, commit, rollback, report connection and the
        // matching buttons, and disable connect. Only the licensed branch enables Excel import,
        // direct execution, template creation and full backup, and only it notifies the plugins.
        if(SQLExecutor.licensed()) {
            JMenuItem mi = 
                (JMenuItem)ContainerManager.getContainer("MI_CONNECT");
            mi.setEnabled(false);
            mi = (JMenuItem)ContainerManager.getContainer("MI_DISCONNECT");
            mi.setEnabled(true);
            mi = (JMenuItem)ContainerManager.getContainer("MI_RUN");
            mi.setEnabled(true);
            mi = (JMenuItem)ContainerManager.getContainer("MI_COMMIT");
            mi.setEnabled(true);
            mi = (JMenuItem)ContainerManager.getContainer("MI_ROLLBACK");
            mi.setEnabled(true);

            mi = 
                (JMenuItem)ContainerManager.getContainer("MI_EXCEL_IMPORT");
            mi.setEnabled(true);
            mi = 
                (JMenuItem)ContainerManager.getContainer(
                    "MI_REPORT_CONNECTION");
            mi.setEnabled(true);
            mi = 
                (JMenuItem)ContainerManager.getContainer("MI_EXECUTE_DIRECT");
            mi.setEnabled(true);

            mi = 
                (JMenuItem)ContainerManager.getContainer(
                    "MI_CREATE_TEMPLETE_ALL");
            mi.setEnabled(true);

            mi = 
                (JMenuItem)ContainerManager.getContainer(
                    "MI_BACKUP_DATA_ALL");
            mi.setEnabled(true);

            JButton btn = (JButton)ContainerManager.getContainer("BTN_CONNECT");
            btn.setEnabled(false);
            btn = (JButton)ContainerManager.getContainer("BTN_DISCONNECT");
            btn.setEnabled(true);
            btn = (JButton)ContainerManager.getContainer("BTN_RUN");
            btn.setEnabled(true);
            btn = (JButton)ContainerManager.getContainer("BTN_COMMIT");
            btn.setEnabled(true);
            btn = (JButton)ContainerManager.getContainer("BTN_ROLLBACK");
            btn.setEnabled(true);

            // PLUGIN_LIST must hold a non-null List whose elements are IPluginSupport; they are
            // notified in list order.
            List list = (List)ObjectHolder.getObject("PLUGIN_LIST");
            for(int i = 0; i < list.size(); i++) {
                IPluginSupport support = (IPluginSupport)list.get(i);
                support.notifyConnect();
            }


        } else {
            JMenuItem mi = 
                (JMenuItem)ContainerManager.getContainer("MI_CONNECT");
            mi.setEnabled(false);
            mi = (JMenuItem)ContainerManager.getContainer("MI_DISCONNECT");
            mi.setEnabled(true);
            mi = (JMenuItem)ContainerManager.getContainer("MI_RUN");
            mi.setEnabled(true);
            mi = (JMenuItem)ContainerManager.getContainer("MI_COMMIT");
            mi.setEnabled(true);
            mi = (JMenuItem)ContainerManager.getContainer("MI_ROLLBACK");
            mi.setEnabled(true);

            mi = 
                (JMenuItem)ContainerManager.getContainer("MI_EXCEL_IMPORT");
            mi.setEnabled(false);

            mi = 
                (JMenuItem)ContainerManager.getContainer(
                        "MI_REPORT_CONNECTION");
            mi.setEnabled(true);

            mi = 
                (JMenuItem)ContainerManager.getContainer(
                    "MI_EXECUTE_DIRECT");
            mi.setEnabled(false);

            mi = 
                (JMenuItem)ContainerManager.getContainer(
                    "MI_CREATE_TEMPLETE_ALL");
            mi.setEnabled(false);

            mi = 
                (JMenuItem)ContainerManager.getContainer(
                    "MI_BACKUP_DATA_ALL");
            mi.setEnabled(false);

            JButton btn = (JButton)ContainerManager.getContainer("BTN_CONNECT");
            btn.setEnabled(false);
            btn = (JButton)ContainerManager.getContainer("BTN_DISCONNECT");
            btn.setEnabled(true);
            btn = (JButton)ContainerManager.getContainer("BTN_RUN");
            btn.setEnabled(true);
            btn = (JButton)ContainerManager.getContainer("BTN_COMMIT");
            btn.setEnabled(true);
            btn = (JButton)ContainerManager.getContainer("BTN_ROLLBACK");
            btn.setEnabled(true);
        }

        // Runs after either branch, so the execution log tab is always shown once connected.
        tp.setSelectedComponent(
                ContainerManager.getContainer("SCRPN_EXELOG"));

    }

    /**
     * 
     * 接続前に操作ボタンを使用不可にする処理.
     *
     */
    public static void disableOperation() {

        // Unlike enableOperation, this does not check the license: it disables every operation
        // item, report connection included, and enables only connect.
        JTabbedPane tp = 
            (JTabbedPane)ContainerManager.getContainer("TAB_EXEINFO");

        JMenuItem mi = (JMenuItem)ContainerManager.getContainer("MI_CONNECT");
        mi.setEnabled(true);
        mi = (JMenuItem)ContainerManager.getContainer("MI_DISCONNECT");
        mi.setEnabled(false);
        mi = (JMenuItem)ContainerManager.getContainer("MI_RUN");
        mi.setEnabled(false);
        mi = (JMenuItem)ContainerManager.getContainer("MI_COMMIT");
        mi.setEnabled(false);
        mi = (JMenuItem)ContainerManager.getContainer("MI_ROLLBACK");
        mi.setEnabled(false);

        mi = 
            (JMenuItem)ContainerManager.getContainer("MI_EXCEL_IMPORT");
        mi.setEnabled(false);

        mi = (JMenuItem)ContainerManager.getContainer("MI_REPORT_CONNECTION");
        mi.setEnabled(false);
        
        
        mi = (JMenuItem)ContainerManager.getContainer("MI_EXECUTE_DIRECT");
        mi.setEnabled(false);

        mi = 
            (JMenuItem)ContainerManager.getContainer(
                "MI_CREATE_TEMPLETE_ALL");
        mi.setEnabled(false);

        mi = 
            (JMenuItem)ContainerManager.getContainer(
                "MI_BACKUP_DATA_ALL");
        mi.setEnabled(false);

        JButton btn = (JButton)ContainerManager.getContainer("BTN_CONNECT");
        btn.setEnabled(true);
        btn = (JButton)ContainerManager.getContainer("BTN_DISCONNECT");
        btn.setEnabled(false);
        btn = (JButton)ContainerManager.getContainer("BTN_RUN");
        btn.setEnabled(false);
        btn = (JButton)ContainerManager.getContainer("BTN_COMMIT");
        btn.setEnabled(false);
        btn = (JButton)ContainerManager.getContainer("BTN_ROLLBACK");
        btn.setEnabled(false);

        // Clearing the model drops the table list of the previous connection; buildTableTree sets
        // a new one.
        JTree tree = (JTree)ContainerManager.getContainer("TREE_TABLELIST");
        tree.removeAll();
        tree.setModel(null);
        
        // Tab 0 and the bottom of the split pane are replaced with the mask labels, hiding views
        // from the old connection; tab 0 must exist.
        tp.setComponentAt(0, ContainerManager.getContainer("LBL_MASK1"));
        tp.setSelectedComponent(ContainerManager.getContainer("SCRPN_EXELOG"));
        JSplitPane sp = (JSplitPane)ContainerManager.getContainer("SPLPN_VIEW");
        sp.setBottomComponent(ContainerManager.getContainer("LBL_MASK2"));

        // Plugins are told of the disconnect whatever the license state, though enableOperation
        // notifies them of a connect only when licensed.
        List list = (List)ObjectHolder.getObject("PLUGIN_LIST");
        for(int i = 0; i < list.size(); i++) {
            IPluginSupport support = (IPluginSupport)list.get(i);
            support.notifyDisconnect();
        }
    }

    /**
     * 
     * テーブル一覧ツリーを構築する.
     *
     * @param tableMap 
     *        取得対象マップ
     */
    public static void buildTableTree(Map tableMap) {



        // tableMap keys must be Strings and its values Lists; a key whose value is null fails on
        // list.iterator().
        JTree tree = (JTree)ContainerManager.getContainer("TREE_TABLELIST");
        tree.removeAll();
        tree.setModel(null);


        // The root and its single child carry the same label; every group node hangs under the
        // child, not the root.
        DefaultMutableTreeNode topNode = 
            new DefaultMutableTreeNode("テーブル一覧");

        DefaultMutableTreeNode subNode = 
            new DefaultMutableTreeNode("テーブル一覧");

        topNode.add(subNode);

        // Group nodes are added in the map's key iteration order, so the tree order follows the
        // Map implementation passed in.
        Set set = tableMap.keySet();
        Iterator kite = set.iterator();
        while(kite.hasNext()) {
            String key = (String)kite.next();

            List list = (List)tableMap.get(key);
            Iterator ite = list.iterator();

            DefaultMutableTreeNode tableNode = 
                new DefaultMutableTreeNode(key);

            while(ite.hasNext()) {
                // Each list element becomes a leaf's user object, which the tree displays through
                // its toString().
                DefaultMutableTreeNode n = new DefaultMutableTreeNode(ite.next());
                tableNode.add(n);
            }

            subNode.add(tableNode);
        }

        DefaultTreeModel dtm = new DefaultTreeModel(topNode);

        // A new TableTreeCommand is attached to each new model, so every rebuild brings its own
        // listener.
        dtm.addTreeModelListener(new TableTreeCommand());


        tree.setModel(dtm);





    }

    /**
     * 
     * オペレーションボタン状態更新処理.
     *
     * @param stm 
     *        テーブルモデル
     */ 
    public static void updateOperationButtonState(SQLTableModel stm) {

        JButton fbtn = (JButton)ContainerManager.getContainer("BTN_FIRST");
        JButton pbtn = (JButton)ContainerManager.getContainer("BTN_PREV");
        JButton nbtn = (JButton)ContainerManager.getContainer("BTN_NEXT");
        JButton lbtn = (JButton)ContainerManager.getContainer("BTN_LAST");

        // The page values are compared as they stand: current 1 disables first and previous,
        // current equal to max disables next and last. With 1 of 1 all four are off; with 3 of 5
        // all stay on.
        int current = stm.getCurrentPage();
        int max = stm.getMaxPage();

        // All four are enabled before the checks, so a button disabled on an earlier page comes
        // back when the page moves.
        fbtn.setEnabled(true);
        pbtn.setEnabled(true);
        nbtn.setEnabled(true);
        lbtn.setEnabled(true);

        if(current == 1) {
            fbtn.setEnabled(false);
            pbtn.setEnabled(false);
        }

        if(current == max) {
            nbtn.setEnabled(false);
            lbtn.setEnabled(false);
        }


        // The total shown is the entity's record count, not the number of rows on the current
        // page.
        int all = stm.getEntity().getRecordSize();

        JLabel lpn = 
            (JLabel)ContainerManager.getContainer("LBL_PAGE_NOW");
        lpn.setText(Integer.toString(stm.getCurrentPage()));

        JLabel lra = 
            (JLabel)ContainerManager.getContainer("LBL_RECORD_ALL");
        lra.setText(Integer.toString(all));

        JLabel lpa = 
            (JLabel)ContainerManager.getContainer("LBL_PAGE_ALL");
        lpa.setText(Integer.toString(stm.getMaxPage()));

        // The same tableName fills the text field and decides the two button states below, so they
        // stay consistent.
        String tableName = stm.getEntity().getTableName();
        JTextField tf = 
            (JTextField)ContainerManager.getContainer("TF_SELECT_TABLE_NAME");
        tf.setText(tableName);

        // Save and update are enabled only while the result has a table name.
        JButton stebtn = 
            (JButton)ContainerManager.getContainer("BTN_SAVE_TO_EXCEL");
        stebtn.setEnabled(!ValidateUtil.isEmpty(tableName));
        JButton ubtn = 
            (JButton)ContainerManager.getContainer("BTN_UPDATE");
        ubtn.setEnabled(!ValidateUtil.isEmpty(tableName));

        Table t = 
            (Table)ContainerManager.getContainer("TBL_SELECT");
        JTableHeader th = t.getTableHeader();

        TableColumnModel tcm = th.getColumnModel();
        // Column 0 is set to 30 pixels on every refresh; the table must have at least one column
        // or getColumn throws.
        TableColumn tc = tcm.getColumn(0);
        tc.setPreferredWidth(30);

        t.updateUI();
        JScrollPane sp = 
            (JScrollPane)ContainerManager.getContainer("SCRPN_SELECT");
        sp.updateUI();

    }

    /**
     * 
     * 待機状態のダイアログを任意のタイミングで呼び出す.
     *
     */
    public static synchronized void showWaitDialog(String tid) {

        // The method is synchronized on the class, so two callers cannot interleave the hide,
        // check and show steps.
        JDialog wdlg = (JDialog)ContainerManager.getContainer("DLG_WAIT");

        // Any dialog already showing is hidden before the thread is checked, so a finished thread
        // leaves it closed.
        if(wdlg.isVisible()) {
            wdlg.setVisible(false);
        }

        // tid must parse as a long or parseLong throws NumberFormatException; the dialog opens
        // only while the service manager reports that id alive.
        if(ServiceManagerFactory.getManager().isAlive(
                Long.parseLong(tid))) {
        //  スレッドが動いていれば待機ダイアログ表示

        ObjectHolder.setObject("id",tid);

        // The dialog is placed relative to the component registered as "WINDOW".
        wdlg.setLocationRelativeTo(ContainerManager.getContainer("WINDOW"));
        wdlg.pack();

        try {
            wdlg.setVisible(true);
        } catch(Exception e) {
            // 表示中に発生した例外は無視する
        }
        }
    }

    /**
     * 
     * 待機状態のダイアログを任意のタイミングで閉じる.
     *
     */
    public static void closeWaitDialog() {
        // Hides the dialog and resets "id" to an empty string, undoing what showWaitDialog stored.
        JDialog dlg = 
            (JDialog)ContainerManager.getContainer("DLG_WAIT");
        dlg.setVisible(false);

        ObjectHolder.setObject("id","");
    }

    /** LF. */
    public static final String LF = "\n";


}
