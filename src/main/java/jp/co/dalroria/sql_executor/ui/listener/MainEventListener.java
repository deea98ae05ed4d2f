/*
 * Routes mouse, key, window, action and wheel events from the main SQL window to the components
 * registered in ContainerManager under string IDs. Most handlers first pass the event to
 * CommonEventListener and then branch on the ID of the event's component. actionPerformed handles
 * the file, edit, format, tree-search, wait-cancel, log and copy-as-Java commands, and it always
 * ends by returning focus to the TP_SQL pane. New, Open and window close each ask the user about
 * unsaved changes before they discard the text. The menu close builds a closing event so that it
 * runs the same save, store-UI and exit sequence as the window's close box. ObjectHolder supplies
 * the keyword map for completion and the ID of the running job for cancellation.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.factory.UIFactory;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.string.StringUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.SQLExecutor;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.MainWindow;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;
import jp.co.dalroria.sql_executor.util.ObjectHolder;
import jp.co.dalroria.sql_executor.util.SQLUtil;

/**
 * AWTコンポーネントからイベントが発生した際のリスナー処理<br>
 */
public class MainEventListener extends CommonEventListener {

    /**
     * マウスダウンイベント<br>
     *
     * @param event イベント
     */
	@Override
    public void mousePressed(MouseEvent event) {
        // The popup check runs on both press and release because AWT reports isPopupTrigger on
        // press on some platforms and on release on others.
        super.mousePressed(event);
        // ポップアップ表示
        this.showPopup(event);
    }

    /**
     * マウスボタンを離したイベント<br>
     *
     * @param event イベント
     */
	@Override
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);
        // ポップアップ表示
        this.showPopup(event);
    }

    /**
     * キー押下イベント<br>
     * SQL入力エリアでCtrl+Spaceが押されたら、sql.defのキーワードを種別順に入力候補一覧へ入れ、
     * キャレットの下に表示する。選択・挿入はInputListEventListenerが行う。
     *
     * @param event イベント
     */
    @Override
    public void keyPressed(KeyEvent event) {
        super.keyPressed(event);
        // Ctrl+Space counts only when it comes from the component registered as TP_SQL. Every
        // other key press gets only the superclass handling.
        if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_SPACE && this.getID(event.getComponent()).equals("TP_SQL")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
            // Each value in DATA_TYPE_MAP must be a List. Its words are appended in the map's
            // iteration order, and a word found in two lists appears twice in the candidate list.
            Vector words = new Vector();
            for (Iterator i = ((Map) ObjectHolder.getObject("DATA_TYPE_MAP")).values().iterator(); i.hasNext();) {
                words.addAll((List) i.next());
            }
            JList list = (JList) ContainerManager.getContainer("LST_INPUT_LIST");
            list.setListData(words);
            // Preselects the first candidate so the list opens with an item already highlighted.
            list.setSelectedIndex(0);
            JDialog dlg = (JDialog) ContainerManager.getContainer("DLG_LIST");
            try {
                // modelToView2D gives the caret's rectangle in pane coordinates. The dialog goes
                // just below it, and the point is converted because a dialog's location is in
                // screen coordinates. For example, a caret rectangle with x=40, y=100 and
                // height=16 gives the pane point (40,116), which is then shifted by the pane's
                // position on screen.
                Rectangle r = stp.modelToView2D(stp.getCaretPosition()).getBounds();
                Point p = new Point(r.x, r.y + r.height);
                SwingUtilities.convertPointToScreen(p, stp);
                dlg.setLocation(p);
            } catch (BadLocationException e) {
                // The dialog keeps its previous location in this case, but it is still shown
                // below.
                EventUtil.errorLog("テキスト処理で例外が発生しました。", e);
            }
            dlg.setVisible(true);
        }
    }

    /**
     * ウインドウが閉じられるときの処理<br>
     *
     * @param event イベント
     */
    @Override
    public void windowClosing(WindowEvent event) {
        // Closing events from any other window are ignored.
        if (this.getID(event.getComponent()).equals("WINDOW")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
            if (stp.isDirty()) { // 未保存の変更がある場合
                // The dialog returns YES, NO, CANCEL or CLOSED. NO falls to default and closes
                // without saving. CLOSED and CANCEL return and keep the window open, as does a YES
                // whose save fails or is cancelled.
                int ret = JOptionPane.showConfirmDialog(stp, "未保存の変更があります。\r\n保存しますか？");
                switch (ret) {
                    case JOptionPane.CLOSED_OPTION: // ダイアログが閉じられた
                        return;
                    case JOptionPane.YES_OPTION: { // ファイル保存
                        try {
                            // Saves to the pane's current absolute file name. A null return is
                            // treated as "not saved" and keeps the window open.
                            String s = stp.saveFile(stp.getAbsoluteFileName());
                            if (s != null) {
                                EventUtil.executeLog(stp.getAbsoluteFileName() + "に保存しました。", true); // 正常メッセージ
                                this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                            } else { // 保存されなかった場合は閉じない
                                return;
                            }
                        } catch (IOException e) {
                            EventUtil.errorLog("ファイル保存処理で例外が発生しました。", e);
                            return;
                        }
                        // Only a successful save goes on to the close from here.
                        break;
                    }
                    case JOptionPane.CANCEL_OPTION: // キャンセル
                        return;
                    default:
                        break;
                }
            }
            // The window layout is written to SQLExecutor.STORE_FILE_NAME through UIFactory. Any
            // failure while writing or closing the stream is ignored, so the program still exits.
            FileOutputStream fos = null;
            // UI情報を保存する
            try {
                fos = new FileOutputStream(SQLExecutor.STORE_FILE_NAME);
                UIFactory.saveUI(fos);
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Ends the JVM, so nothing after a close request runs. This also applies when the
            // request comes from the MI_CLOSE action.
            System.exit(0);
        }
    }

    /**
     * アクションコマンド処理
     *
     * @param event イベント
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        // Every action source handled here must be a Container, as menu items and buttons are, for
        // the cast to hold.
        String id = this.getID((Container) event.getSource());
        // New clears the pane and resets the title to "no title." in three cases: after a save
        // returns non-null, on NO, or when the pane is not dirty. CANCEL, CLOSED and a save that
        // fails or returns null leave the text unchanged.
        if (id.equals("MI_NEW") || id.equals("BTN_NEW")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            if (stp.isDirty()) { // 未保存の変更がある場合
                int ret = JOptionPane.showConfirmDialog(stp, "未保存の変更があります。\r\n保存しますか？");
                switch (ret) {
                    case JOptionPane.YES_OPTION: { // ファイル保存
                        try {
                            String s = stp.saveFile(stp.getAbsoluteFileName());
                            if (s != null) {
                                EventUtil.executeLog(stp.getAbsoluteFileName() + "に保存しました。", true); // 正常メッセージ
                                stp.clear();
                                this.updateMainTitle("no title."); // メインタイトル更新
                            }
                        } catch (IOException e) {
                            EventUtil.errorLog("ファイル保存処理で例外が発生しました。", e);
                        }
                        break;
                    }
                    case JOptionPane.NO_OPTION:
                        stp.clear();
                        this.updateMainTitle("no title."); // メインタイトル更新
                        break;
                    default:
                        break;
                }
            } else {
                stp.clear();
                this.updateMainTitle("no title."); // メインタイトル更新
            }
        } else if (id.equals("MI_OPEN") || id.equals("BTN_OPEN")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            if (stp.isDirty()) { // 未保存の変更がある場合
                int ret = JOptionPane.showConfirmDialog(stp, "未保存の変更があります。\r\n保存しますか？");
                switch (ret) {
                    case JOptionPane.YES_OPTION: { // ファイル保存
                        try {
                            String s = stp.saveFile(stp.getAbsoluteFileName());
                            if (s != null) {
                                EventUtil.executeLog(stp.getAbsoluteFileName() + "に保存しました。", true); // 正常メッセージ
                                this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                            } else { // 保存されなかった場合は開かない
                                break;
                            }
                        } catch (IOException e) {
                            EventUtil.errorLog("ファイル保存処理で例外が発生しました。", e);
                            break;
                        }
                        // The open runs only after the save above succeeded.
                        try {
                            // The title is updated only when openFile returns non-null. Otherwise
                            // the title keeps the previous name.
                            String s = stp.openFile(null);
                            if (s != null) {
                                this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                            }
                        } catch (IOException e) {
                            EventUtil.errorLog("ファイル読取処理で例外が発生しました。", e);
                        }
                        break;
                    }
                    case JOptionPane.NO_OPTION: {
                        try {
                            String s = stp.openFile(null);
                            if (s != null) {
                                this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                            }
                        } catch (IOException e) {
                            EventUtil.errorLog("ファイル読取処理で例外が発生しました。", e);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                try {
                    String s = stp.openFile(null);
                    if (s != null) {
                        this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                    }
                } catch (IOException e) {
                    EventUtil.errorLog("ファイル読取処理で例外が発生しました。", e);
                }
            }
        } else if (id.equals("MI_SAVEASNAME") || id.equals("BTN_SAVEASNAME")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            try {
                // Save As passes null, while Save passes the current absolute name. Only Save As
                // writes a success message to the execute log.
                String s = stp.saveFile(null);
                if (s != null) {
                    EventUtil.executeLog(stp.getAbsoluteFileName() + "に保存しました。", true); // 正常メッセージ
                    this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                }
            } catch (IOException e) {
                EventUtil.errorLog("ファイル保存処理で例外が発生しました。", e);
            }
        } else if (id.equals("MI_SAVE") || id.equals("BTN_SAVE")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            try {
                String s = stp.saveFile(stp.getAbsoluteFileName());
                if (s != null) {
                    this.updateMainTitle(stp.getFileName()); // メインタイトル更新
                }
            } catch (IOException e) {
                EventUtil.errorLog("ファイル保存処理で例外が発生しました。", e);
            }
        } else if (id.equals("MI_CLOSE")) {
            // The event uses the window registered as WINDOW as its source, so the ID check in
            // windowClosing passes and the unsaved-change prompt, UI store and exit all run as
            // they do for the close box.
            WindowEvent we = new WindowEvent(
                    (Window) ContainerManager.getContainer("WINDOW"),
                    WindowEvent.WINDOW_CLOSING
            );
            this.windowClosing(we); // ウインドウクローズイベント発生
        } else if (id.equals("MI_UNDO") || id.equals("PMI_UNDO") || id.equals("BTN_UNDO")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            stp.undo(); // 元に戻す
        } else if (id.equals("MI_REDO") || id.equals("PMI_REDO") || id.equals("BTN_REDO")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            stp.redo(); // やり直し
        } else if (id.equals("MI_PASTE") || id.equals("PMI_PASTE") || id.equals("BTN_PASTE")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            stp.paste(); // 貼り付け
        } else if (id.equals("MI_COPY") || id.equals("PMI_COPY") || id.equals("BTN_COPY")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            stp.copy(); // コピー
        } else if (id.equals("MI_CUT") || id.equals("PMI_CUT") || id.equals("BTN_CUT")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL"); // ＳＱＬ入力エリア退避
            stp.cut(); // 切り取り
        } else if (id.equals("MI_FORMAT") || id.equals("PMI_FORMAT")) {
            // SQLフォーマット
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
            // A non-empty selection is formatted on its own. Otherwise the whole document is
            // selected, so replaceSelection below overwrites all of the text.
            String selected = stp.getSelectedText();
            String sql = "";
            String nsql = "";
            StyledDocument d = stp.getStyledDocument();
            if (selected != null && !selected.equals("")) { // 選択されている場合は選択部分のＳＱＬＦｏｒｍａｔ
                sql = selected;
            } else { // 選択されていない場合は、全選択
                sql = stp.getText();
                stp.setSelectionStart(0);
                stp.setSelectionEnd(d.getLength());
            }
            try {
                // Empty text skips formatting. If getFormattedSQL throws, replaceSelection is
                // never reached and the text stays as it was.
                if (sql != null && !sql.equals("")) {
                    // Swing documents use LF for line ends, so CRLF in the formatted result is
                    // turned into LF. For example, "SELECT *\r\nFROM T" becomes "SELECT *\nFROM
                    // T".
                    nsql = SQLUtil.getFormattedSQL(sql).replaceAll("\r\n", "\n");
                    stp.replaceSelection(nsql);
                }
            } catch (Exception e) {
                EventUtil.errorLog("SQLフォーマット処理で例外が発生しました。", e);
            }
        } else if (id.equals("PMI_SELECT_ON_TABLE_TREE")) {
            // SQLテキストで選択された文字列をテーブルツリーから選択する
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
            // This item is enabled only when text is selected (see showPopup). Matching ignores
            // case and surrounding spaces: a selection of " emp " matches a node whose string is
            // "Emp".
            String tableName = stp.getSelectedText().trim().toUpperCase();
            JTree tree = (JTree) ContainerManager.getContainer("TREE_TABLELIST");
            TreeModel treeModel = tree.getModel();
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
            boolean found = false;
            // The walk is preorder from the root, so the root itself can match, and the first
            // matching node in that order is the one selected.
            for (Enumeration nodeEnum = rootNode.preorderEnumeration(); nodeEnum.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeEnum.nextElement();
                Object userObject = node.getUserObject();
                if (userObject != null && tableName.equals(userObject.toString().toUpperCase())) {
                    // 選択・表示する
                    TreePath treePath = new TreePath(node.getPath());
                    tree.setSelectionPath(treePath);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // テーブルが見つからない場合
                EventUtil.executeLog("テーブルが見つかりませんでした。", true);
            }
        } else if (id.equals("BTN_WAIT_STOP")) {
            // 処理待ちキャンセル
            try {
                // ObjectHolder's "id" holds the running job's thread ID as a decimal string, and
                // an empty value means no job is waiting. It is reset to "" so a second press does
                // not destroy the same thread again.
                String tid = (String) ObjectHolder.getObject("id");
                if (!ValidateUtil.isEmpty(tid)) {
                    ServiceManagerFactory.getManager().destroyThread(Long.parseLong(tid));
                    ObjectHolder.setObject("id", "");
                }
            } finally {
                // Runs in finally, so the wait dialog closes even if the ID fails to parse or the
                // thread cannot be destroyed.
                EventUtil.closeWaitDialog(); // ダイアログを閉じる
            }
        } else if (id.equals("PMI_EXE_LOG_CLEAR")) {
            EventUtil.clearExeLog();
        } else if (id.equals("PMI_ERR_LOG_CLEAR")) {
            EventUtil.clearErrorLog();
        } else if (id.equals("PMI_COPY_AS_JAVA")) {
            // Javaコードとしてクリップボードにコピー
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
            String selected = stp.getSelectedText();
            String sql = "";
            if (selected != null && !selected.equals("")) { // 選択されている場合は選択部分をコピー
                sql = selected;
            } else { // 選択されていない場合は、全体をコピー
                sql = stp.getText();
            }
            // Tabs become four spaces and the text is split on LF into one append per line. For
            // example, "SELECT *\nFROM T" gives two sql.append lines. Backslashes and double quotes
            // are escaped as a Java string literal needs them.
            String[] sqls = StringUtil.replaceAll(sql, "\t", "    ").split("\n");
            StringBuffer sb = new StringBuffer();
            // Each generated line ends with CRLF, and the first line declares the buffer that the
            // append lines use.
            sb.append("StringBuffer sql = new StringBuffer();").append("\r\n");
            for (int i = 0; i < sqls.length; i++) {
                // Backslashes are escaped before quotes. If the order were reversed, the backslash
                // added for a quote would itself be doubled. With this order, a"b\c becomes
                // a\"b\\c.
                sb.append("sql.append(\"").append(sqls[i].replace("\\", "\\\\").replace("\"", "\\\"")).append("\");\r\n");
            }
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection selection = new StringSelection(sb.toString());
            // The StringSelection is passed both as the contents and as the clipboard owner.
            clip.setContents(selection, selection);
            EventUtil.executeLog(sb.toString() + "\n" + "をクリップボードにコピーしました。", true);
        }
        // アクション後のフォーカス処理
        SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
        // Runs after every branch, and also for IDs that match no branch, so keyboard focus goes
        // back to the SQL pane after any toolbar or menu action.
        stp.requestFocusInWindow();
    }

    /**
     * マウスホイール動作<br>
     * 
     * @param event
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
    	super.mouseWheelMoved(event);
        String id = this.getID(event.getComponent());
        if (id.equals("TP_SQL")) {
            SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
            // Wheel events on the SQL pane are passed to the pane's own handler. The log areas are
            // scrolled by hand below.
            stp.mouseWheelMoved(event);
        }
        // pane is assigned only inside the log branch, so it is never read while still null.
        JScrollPane pane = null;
        if (id.equals("TA_EXELOG") || id.equals("TA_ERRORLOG")) {
            if (id.equals("TA_EXELOG")) {
                pane = (JScrollPane) ContainerManager.getContainer("SCRPN_EXELOG");
            } else if (id.equals("TA_ERRORLOG")) {
                pane = (JScrollPane) ContainerManager.getContainer("SCRPN_ERRORLOG");
            }
            // スクロール処理
            JScrollBar bar = pane.getVerticalScrollBar();
            int now = bar.getValue(); // 現在位置を取得
            // スクロール予定位置算出
            int go = now + (event.getUnitsToScroll() * event.getScrollAmount());
            // The target is clamped to the bar's range. For example, at value 4 with a step of -9,
            // the result -5 becomes the minimum.
            if (go < bar.getMinimum()) { // 最小位置より小さくなってはいけない
                go = bar.getMinimum();
            }
            if (go > bar.getMaximum()) { // 最大位置より大きくなってはいけない
                go = bar.getMaximum();
            }
            bar.setValue(go); // 位置設定
        }
    }

    /**
     * ポップアップメニュー表示処理<br>
     *
     * @param event
     */
    private void showPopup(MouseEvent event) {
        String id = this.getID(event.getComponent());
        // Nothing happens unless this press or release is the platform's popup trigger.
        if (event.isPopupTrigger()) {
            if (id.equals("TP_SQL")) {
                SqlTextPane stp = (SqlTextPane) ContainerManager.getContainer("TP_SQL");
                // 選択されているSQLがある場合はテーブルツリー選択を有効化
                JMenuItem mi = null;
                // The tree-search item is enabled only while text is selected, because that action
                // reads and trims the selected text.
                if (stp.getSelectedText() != null && stp.getSelectedText().length() > 0) {
                    mi = (JMenuItem) ContainerManager.getContainer("PMI_SELECT_ON_TABLE_TREE");
                    mi.setEnabled(true);
                } else {
                    // 選択されていなければ、テーブルツリー選択は無効化
                    mi = (JMenuItem) ContainerManager.getContainer("PMI_SELECT_ON_TABLE_TREE");
                    mi.setEnabled(false);
                }
                // ポップアップ表示
                JPopupMenu menu = (JPopupMenu) ContainerManager.getContainer("PM_SQL");
                // The menu opens at the mouse position, measured relative to the component that
                // was clicked.
                menu.show(event.getComponent(), event.getX(), event.getY());
            } else if (id.equals("TA_EXELOG")) {
                // ポップアップ表示
                JPopupMenu menu = (JPopupMenu) ContainerManager.getContainer("PM_EXE_LOG");
                menu.show(event.getComponent(), event.getX(), event.getY());
            } else if (id.equals("TA_ERRORLOG")) {
                // ポップアップ表示
                JPopupMenu menu = (JPopupMenu) ContainerManager.getContainer("PM_ERR_LOG");
                menu.show(event.getComponent(), event.getX(), event.getY());
            }
        }
    }

    /**
     * メインウインドウのタイトルを更新する<br>
     *
     * @param subTitle サブタイトル
     */
    private void updateMainTitle(String subTitle) {
        // The window title is a fixed prefix followed by the subtitle. For example, "no title."
        // gives "JDBC Environment - no title."
        MainWindow c = (MainWindow) ContainerManager.getContainer("WINDOW");
        c.setTitle("JDBC Environment - " + subTitle);
    }
}
