package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalroria.framework.database.entity.BaseEntity;

/**
 * Insert Object Class.
 */
public class InsertDaoObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** column list [ ID ] . */
    private List _insertColumnList = new ArrayList();

    /** entity Object  . */
    private BaseEntity _entity = null;


    /**
     * Set insert column.
     *
     * @param entity Base Entity
     * @param columns insert columns
     */
    public void addInsertColumns(BaseEntity entity, String[] columns) {

        // Each call replaces the entity but adds to the columns already listed.
        this._entity = entity;
        if(columns != null) {
            for(int i = 0; i < columns.length; i++) {
                this._insertColumnList.add(columns[i]);
            }
        }
    }

    /**
     * Set insert columns.
     *
     * @param entity Base Entity
     * @param columns insert columns
     */
    public void addInsertColumns(BaseEntity entity, List columns) {

        // Replaces the column list with the caller's own list. Later array-based calls then add to
        // that same caller list.
        this._entity = entity;
        this._insertColumnList = columns;

    }

    /**
     * Get Base Entity Object.
     *
     * @return BaseEntity
     */
    public BaseEntity getEntity() {
        return this._entity;
    }

    /**
     * Get Insert Columns.
     *
     * @return Column ID Array
     */
    public String[] getInsertColumns() {
        // Elements must be Strings; an empty list gives an empty array.
        return (String[])(this._insertColumnList.toArray(new String[this._insertColumnList.size()]));
    }


}
