/*
 * Text pane that mirrors its unsaved-changes flag in the owning frame's title as a trailing
 * asterisk, and inserts strings at the caret.
 */
package jp.co.dalroria.sql_executor.ui.text;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import jp.co.dalroria.framework.gui.text.BasicTextPane;

/**
 * SQl発行テキストパネル。
 */
public class SqlTextPane extends BasicTextPane {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * フレーム。
     */
    private JFrame _frame = null;

    /**
     * コンストラクタ。
     *
     * @param frame フレーム。
     */
    public SqlTextPane(JFrame frame) {
        super();

        _frame = frame;
    }

    /**
     * 変更設定。
     *
     * @param dirty true = 変更あり false = 変更なし
     */
    public void setDirty(boolean dirty) {

        // The parent updates the flag first, so isDirty below reads the new state.
        super.setDirty(dirty);

        if (_frame != null) {
            String t = _frame.getTitle();
            if (isDirty()) {
                // Checking the suffix keeps the title to one asterisk over repeated calls and
                // removes exactly that one when clean.
                if (!t.endsWith("*")) {
                    _frame.setTitle(t + "*");
                }
            } else {
                if (t.endsWith("*")) {
                    _frame.setTitle(t.substring(0, (t.length() - 1)));
                }
            }
        }
    }

    /**
     * 文字列追加。
     *
     * @param s 文字列。
     *
     * @throws BadLocationException 処理例外。
     */
    public void insertString(String s) throws BadLocationException {
        // Inserted with no attributes at the caret offset, regardless of any selection.
        getDocument().insertString(getCaretPosition(), s, null);
    }
}
