/*
 * Writes the renderer's recorded edits into the model's own entity and returns that same object,
 * so the entity is changed in place.
 */
package jp.co.dalroria.sql_executor.ui.table;

import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.database.entity.BaseEntity;

public class TableUtil {

    /**
     *  テーブルからエンティティ取得。
     *
     *  @param t テーブル。
     *
     *  @return データベースエンティティ。
     */
    public static BaseEntity getEntityFromTable(Table t) {

        SQLTableModel model = (SQLTableModel) t.getModel();
        BaseEntity entity = model.getEntity();

        List diffList = t.getDiffList();

        String[] ids = entity.getAllIDs();

        Iterator ite = diffList.iterator();
        while (ite.hasNext()) {
            CellRenderer.DiffCell dc = (CellRenderer.DiffCell) ite.next();

            // Turns page-relative positions into a record index and field: page 2, row 5 at size
            // 100 gives record 105, and column minus one skips the blank header column.
            int row = ((dc._page - 1) * model.getSize()) + dc._row;
            entity.getRecord(row).set(ids[dc._column - 1], dc._obj);
        }

        return entity;
    }

}
