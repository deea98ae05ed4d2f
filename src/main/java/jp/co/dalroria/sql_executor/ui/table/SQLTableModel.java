/*
 * Table model that shows a database entity's records one page at a time, with a blank first column
 * for row headers and every value turned into a string, nulls shown as "<null>". The constructor
 * computes the page count and loads page 1. setData loads any page and then reapplies the
 * renderer's recorded edits for that page, so edits survive paging. Editability is decided per
 * column from a flag and a list of column names.
 */
package jp.co.dalroria.sql_executor.ui.table;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;

public class SQLTableModel extends DefaultTableModel {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     *  エンティティ。
     */
    private BaseEntity _entity = null;

    /**
     *  編集可否。
     */
    private boolean _editable = false;

    /**
     *  最大表示サイズ。
     */
    private int _size = 100;

    /**
     *  ページ位置。
     */
    private int _currentpage = 1;

    /**
     *  最大ページ数。
     */
    private int _maxpage = 1;

    /**
     *  編集不可項目リスト。
     */
    private String[] _uneditable = null;

    /**
     * コンストラクタ。
     *
     * @param entity データベースエンティティ。
     * @param isEditable 編集可否。
     * @param maxsize 最大表示行サイズ。
     * @param uneditable 編集不可項目リスト。
     * @param renderer レンダラ。
     */
    public SQLTableModel(BaseEntity entity, boolean isEditable, int maxsize, String[] uneditable, CellRenderer renderer) {

        _entity = entity;
        _editable = isEditable;
        _size = maxsize;

        // A null or empty entity leaves the model with no rows or columns, the page count at 1 and
        // no uneditable list.
        if ((entity == null) || (entity.getRecordSize() == 0)) {
            return;
        }
        _uneditable = uneditable;

        // Ceiling division: 250 records at size 100 give 2 + 1 = 3 pages, while 200 records give 3
        // and then 2, because the remainder is zero.
        _maxpage = (_entity.getRecordSize() / _size) + 1;
        if ((_entity.getRecordSize() % _size) == 0) {
            _maxpage--;
        }

        setData(1, renderer);
    }

    /**
     * セル編集可否設定。
     *
     * @param row 行位置。
     * @param column 列位置。
     *
     * @return 編集可否
     */
    public boolean isCellEditable(int row, int column) {
        // Column 0 is the blank header column added by setData and is never editable.
        if (column == 0) {
            return false;
        }
        if (_editable) {
            String col = getColumnName(column);
            return isEditableColumn(col);
        } else {
            return false;
        }
    }

    /**
     * データ設定。
     *
     * @param pos ページ位置。
     * @param renderer レンダラ。
     */
    public void setData(int pos, CellRenderer renderer) {

        Vector datas = new Vector();
        Vector columns = new Vector();

        // Rows are page-relative: page 3 at size 100 starts at record 200, and if a full page
        // would pass the end only the remainder is taken, so 250 records give end 250.
        int start = (pos - 1) * _size;
        int end = start + (((start + _size) > _entity.getRecordSize()) ? (_entity.getRecordSize() % _size) : _size);

        String[] ids = _entity.getAllIDs();

        // The empty first column shifts every record field right by one, and TableUtil subtracts
        // one when mapping back.
        columns.add("");
        for (int i = 0; i < ids.length; i++) {
            columns.add(ids[i]);
        }

        for (int i = start; i < end; i++) {

            Vector vec = new Vector();
            Record r = _entity.getRecord(i);

            vec.add("");
            for (int j = 0; j < ids.length; j++) {
                Object o = r.get(ids[j]);

                if (o == null) {
                    o = "<null>";
                }

                // Every cell holds a string, so a database null cannot be told apart from a value
                // whose text is "<null>"; Table.getValueAt turns both back into null.
                vec.add(new String(o.toString()));
            }

            datas.add(vec);

        }

        // Set before the rows are replaced, so the renderer, which compares diff cells against
        // getCurrentPage, sees the new page.
        _currentpage = pos;

        setDataVector(datas, columns);

        if (renderer != null) {
            // 現ページでの差分だけ表記する
            List diffList = renderer.getDiffList();

            Iterator ite = diffList.iterator();
            while (ite.hasNext()) {
                CellRenderer.DiffCell dc = (CellRenderer.DiffCell) ite.next();

                // Diff cells hold page-relative rows, so only those of this page are written,
                // through setValueAt, over the freshly loaded values.
                if (pos == dc._page) {
                    setValueAt(dc._obj, dc._row, dc._column);
                }
            }
        }
    }

    /**
     * 編集可否判定。
     *
     * @param col 列値。
     *
     * @return true = 編集可能 false = 編集不可
     */
    private boolean isEditableColumn(String col) {

        // No list means every named column is editable; otherwise a column is blocked by an exact
        // name match.
        if (_uneditable == null) {
            return true;
        }
        boolean editable = true;
        for (int i = 0; i < _uneditable.length; i++) {
            if (_uneditable[i].equals(col)) {
                editable = false;
                break;
            }
        }
        return editable;
    }

    /**
     * 編集可否設定。
     *
     * @param b 編集可否。true = 編集可能 false = 編集不可
     */
    public void setEditable(boolean b) {
        _editable = b;
    }

    /**
     * 編集可否取得。
     *
     * @return 編集可否。true = 編集可能 false = 編集不可
     */
    public boolean getEditable() {
        return _editable;
    }

    /**
     * サイズ取得。
     *
     * @return サイズ。
     */
    public int getSize() {
        return _size;
    }

    /**
     * 最大ページ数を取得。
     *
     * @return 最大ページ数。
     */
    public int getMaxPage() {
        return _maxpage;
    }

    /**
     * 現在ページ位置を取得。
     *
     * @return 現在ページ位置。
     */
    public int getCurrentPage() {
        return _currentpage;
    }

    /**
     *  編集不可項目リスト設定。
     *
     *  @param uneditable 編集不可項目リスト。
     */
    public void setUneditable(String[] uneditable) {
        _uneditable = uneditable;
    }

    /**
     *  編集不可項目リスト取得。
     *
     *  @return 編集不可項目リスト。
     */
    public String[] getUneditable() {
        return _uneditable;
    }

    /**
     *  エンティティ取得。
     *
     *  @return データベースエンティティ。
     */
    public BaseEntity getEntity() {
        return _entity;
    }

}
