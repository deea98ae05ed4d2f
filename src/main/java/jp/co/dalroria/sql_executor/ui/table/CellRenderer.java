package jp.co.dalroria.sql_executor.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that paints the row-header column, null values, recorded diff cells, non-editable cells
 * and the focused or selected cell. Diff cells are kept in insertion order, keyed by page, row and
 * column.
 */
public class CellRenderer extends DefaultTableCellRenderer {

    /**
     *  serial version uid。
     */
    private static final long serialVersionUID = 1L;

    /**
     *  データベースとの差分セルを保持する配列。
     */
    private final List _diffList = new ArrayList();

    /**
     * セル描画。差分セル・編集不可セル・選択セルの背景とフォントの色を設定する。
     *
     * @param table テーブル。
     * @param value セル値。
     * @param isSelected 選択判断。
     * @param hasFocus フォーカス判断。
     * @param row 行位置。
     * @param column 列位置。
     *
     * @return コンポーネント。
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        // Column 0 is the row-number column; it borrows the header renderer so it looks like a
        // header, with its preferred height fixed at 20 pixels.
        if (column == 0) {
            Component c = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table,
                                                                                                        value, isSelected,
                                                                                                        hasFocus, row,
                                                                                                        column);
            c.setPreferredSize(new Dimension(c.getPreferredSize().width, 20));
            return c;
        }

        if (value == null) {
            value = "<null>";
        }

        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        boolean isfound = false;

        // Assumes the table is a Table with an SQLTableModel; any other type throws
        // ClassCastException.
        Table t = (Table) table;
        SQLTableModel model = (SQLTableModel) t.getModel();
        int current = model.getCurrentPage();

        // Only diff cells on the page now shown can match, because stored rows and columns are
        // relative to their page.
        Iterator i = _diffList.iterator();
        while (i.hasNext()) {
            DiffCell dc = (DiffCell) i.next();

            if ((dc._page == current) && (dc._row == row) && (dc._column == column)) {
                // Diff cells get a fresh label, leaving the shared renderer component untouched.
                JLabel label = new JLabel(value.toString());
                label.setFont(c.getFont());
                label.setOpaque(true); // 背景の透明を無くす
                label.setToolTipText(value.toString());

                // 差分セル
                label.setBackground(Color.red);
                label.setForeground(Color.black);

                if (hasFocus) {
                    // Copies the focus border; the cast relies on the default renderer returning a
                    // JLabel, as DefaultTableCellRenderer does.
                    label.setBorder(((JLabel)c).getBorder());
                }

                c = label;
                isfound = true;

                break;
            }
        }

        // Focus forces the selected colours and records the cell on the table.
        // Table.getFocusCellValue only learns the focus position here, when the cell is painted.
        if (hasFocus) {
            isSelected = true; // フォーカス時は強制的に選択状態へ
            t.setFocusCell(row, column); // フォーカス位置を設定
        }

        // Colour precedence: diff colours replace the editable and non-editable colours, and focus
        // or selection changes both.
        if (!isfound) {
            // 差分なし

            if (!hasFocus && !isSelected) {

                if (!model.isCellEditable(row, column)) {
                    c.setBackground(Color.lightGray); // 編集不可
                    c.setForeground(Color.black);
                } else {
                    c.setBackground(Color.white); // 編集可
                    c.setForeground(Color.black);
                }
            } else {
                c.setBackground(Color.gray); // 選択中
                c.setForeground(Color.white);
            }
        } else {
            // 差分あり

            if (!hasFocus && !isSelected) {
                // 差分セル
                c.setBackground(Color.orange);
                c.setForeground(Color.gray);
            } else {
                // 差分セル（選択中）
                c.setBackground(Color.gray);
                c.setForeground(Color.orange);
            }
        }

        return c;
    }

    /**
     *  差分追加。
     *
     *  @param page ページ。
     *  @param row 行。
     *  @param column 列。
     *  @param obj 値。
     */
    public void addDiffCell(int page, int row, int column, Object obj) {

        // Duplicates are found through DiffCell.equals, which also compares the value, so the same
        // cell with a new value replaces its earlier entry, and each cell has one entry at most.
        DiffCell dc = new DiffCell(page, row, column, obj);

        if (!_diffList.contains(dc)) {
            removeDiffCell(page, row, column);
            _diffList.add(dc);
        }
    }

    /**
     *  差分削除。
     *
     *  @param page ページ。
     *  @param row 行位置。
     *  @param column 列位置。
     */
    public void removeDiffCell(int page, int row, int column) {

        // Removes the entry at this page, row and column.
        Iterator i = _diffList.iterator();
        while (i.hasNext()) {
            DiffCell dc = (DiffCell) i.next();

            if ((dc._page == page) && (dc._row == row) && (dc._column == column)) {
                i.remove();
                break;
            }
        }
    }

    /**
     *  最終差分削除。
     */
    public void removeLastDiffCell() {

        // Removes the most recently added entry; does nothing when the list is empty.
        if (_diffList.size() > 0) {
            _diffList.remove(_diffList.size() - 1);
        }
    }

    /**
     *  差分リセット。
     */
    public void resetDiff() {
        _diffList.clear();
    }

    /**
     *  差分リスト取得。
     */
    List getDiffList() {

        // Returns a copy, so callers can iterate while the renderer's list changes.
        List list = new ArrayList(_diffList);
        return list;
    }

    /**
     * Diffセル情報。
     */
    public static class DiffCell {

        /**
         *  ページ。
         */
        public int _page = -1;

        /**
         *  行。
         */
        public int _row = -1;

        /**
         *  列。
         */
        public int _column = -1;

        /**
         *  設定オブジェクト。
         */
        public Object _obj = null;

        /**
         *  コンストラクタ。
         *
         *  @param p page。
         *  @param r 行。
         *  @param c 列。
         *  @param o オブジェクト。
         */
        public DiffCell(int p, int r, int c, Object o) {
            _page = p;
            _row = r;
            _column = c;
            _obj = o;
        }

        /**
         *  等価判定。
         *
         *  @param obj オブジェクト。
         *
         *  @return 等価判定。true = 等価, false = 不等価
         */
        public boolean equals(Object obj) {
            // Equal only when page, row, column and value all match; assumes obj is a DiffCell and
            // this value is non-null.
            DiffCell dc = (DiffCell) obj;
            if ((_page == dc._page) && (_row == dc._row) && (_column == dc._column) && (_obj.equals(dc._obj))) {
                return true;
            }
            return false;
        }
    }
}
