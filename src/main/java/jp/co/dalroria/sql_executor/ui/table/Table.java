package jp.co.dalroria.sql_executor.ui.table;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable that reads the string "<null>" as null and remembers the last focused cell reported by
 * CellRenderer.
 */
public class Table extends JTable {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     *  フォーカス行。
     */
    private int _focusRow = 1;

    /**
     *  フォーカス列。
     */
    private int _focusCol = 1;

    /**
     * コンストラクタ。
     */
    public Table() {
        super();
        setDefaultEditor(Object.class, new CellEditor(new JTextField()));
    }

    /**
     * コンストラクタ。
     *
     * @param dm テーブルデータモデル。
     */
    public Table(TableModel dm) {
        super(dm);
    }

    /**
     * コンストラクタ。
     *
     * @param dm テーブルデータモデル。
     * @param cm テーブルカラムモデル。
     */
    public Table(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    /**
     * コンストラクタ。
     *
     * @param dm テーブルデータモデル。
     * @param cm テーブルカラムモデル。
     * @param sm 列選択モデル。
     */
    public Table(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * コンストラクタ。
     *
     * @param numRows 行数。
     * @param numColumns 列数。
     */
    public Table(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    /**
     * コンストラクタ。
     *
     * @param rowData 行データ。
     * @param columnNames 列設定リスト。
     */
    public Table(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    /**
     * コンストラクタ。
     *
     * @param rowData 行データ。
     * @param columnNames 列設定リスト。
     */
    public Table(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * 差分チェック。
     *
     * @param value 値。
     * @param row 行位置（ﾃｰﾌﾞﾙﾍｯﾀﾞ考慮なし）。
     * @param column 列位置。（ﾃｰﾌﾞﾙﾍｯﾀﾞ考慮なし）
     *
     * @return true = 差分あり false = 同値
     */
    public boolean isDiff(String value, int row, int column) {

        // Both sides are compared as text with null as "<null>", so a null cell equals a null
        // value, and a number equals its string form.
        Object o = getValueAt(row, column);
        String s = null;

        if (o != null) {
            s = o.toString();
        } else {
            s = "<null>";
        }

        String v = null;

        if (value == null) {
            v = "<null>";
        } else {
            v = value;
        }

        return !s.equals(v);
    }

    /**
     * 選択セルを設定。 選択に際して、rendar が呼び出されている状態を利用している。
     *
     * @param r フォーカス行。
     * @param c フォーカス列。
     */
    public void setFocusCell(int r, int c) {
        // Called by CellRenderer while painting, so this is the last focused cell drawn.
        _focusRow = r;
        _focusCol = c;
    }

    /**
     * 選択セル値を取得。
     *
     * @return セル値。
     */
    public Object getFocusCellValue() {
        return getValueAt(_focusRow, _focusCol);
    }

    /**
     * 差分リスト取得。
     *
     * @return 差分リスト。
     */
    public List getDiffList() {
        // Assumes the renderer for cell (0, 0) is a CellRenderer; if the lookup returns null this
        // throws.
        CellRenderer cr = (CellRenderer) getCellRenderer(0, 0);
        return cr.getDiffList();
    }

    /**
     * レンダラ取得。<br>
     * 取得時に例外が発生した場合はnullを返す。
     *
     * @param row 行原位置（ﾃｰﾌﾞﾙﾍｯﾀﾞを考慮していない）。
     * @param column 列位置（ﾃｰﾌﾞﾙﾍｯﾀﾞを考慮していない）。
     *
     * @return テーブルセルレンダラ。
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Any exception from the lookup, such as a column index out of range, gives null.
        try {
            return super.getCellRenderer(row, column);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 値を取得する。 null値は特別な表現としている。（セル値"&lt;null&gt;"はnullとして返す）
     *
     * @param row 行原位置（ﾃｰﾌﾞﾙﾍｯﾀﾞを考慮していない）。
     * @param column 列位置（ﾃｰﾌﾞﾙﾍｯﾀﾞを考慮していない）。
     *
     * @return セル値。
     */
    public Object getValueAt(int row, int column) {

        Object o = null;
        try {
            // Out-of-range indices give null, which callers cannot tell apart from a null cell.
            o = super.getValueAt(row, column);
        } catch (Exception e) {
            return null;
        }

        // Only the exact string "<null>" maps back to null; every other value is returned as
        // stored.
        if (o instanceof String) {

            String s = (String) o;
            if (s != null) {
                if (s.equals("<null>")) {
                    return null;
                }
            }
        }
        return o;
    }
}
