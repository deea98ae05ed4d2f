package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalroria.framework.database.entity.BaseEntity;

/**
 * Update Object Class.
 */
public class UpdateDaoObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** column list [ COL_ID ] . */
    private List _updateColumnList = new ArrayList();

    /** select table domain object. */
    private BaseEntity _entity = null;

    /** criteria object. */
    private CriteriaObject _criteria = null;


    /**
     * Set update column.
     *
     * @param entity Base Entity
     * @param columns update columns
     */
    public void setUpdateColumns(BaseEntity entity, String[] columns) {

        // Each call replaces the entity but adds to the columns already listed.
        this._entity = entity;

        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                this._updateColumnList.add(columns[i]);
            }
        }
    }

    /**
     * Set update columns.
     *
     * @param entity Base Entity
     * @param columns update columns
     */
    public void setUpdateColumns(BaseEntity entity, List columns) {

        // Replaces the column list with the caller's own list. Later array-based calls then add to
        // that same caller list.
        this._entity = entity;
        this._updateColumnList = columns;

    }

    /**
     * Get update columns.
     *
     * @return update column array [ ID ]
     */
    public String[] getUpdateColumns() {
        // Elements must be Strings, or toArray throws ArrayStoreException.
        return (String[]) this._updateColumnList
                .toArray(new String[this._updateColumnList.size()]);
    }

    /**
     * Set criteria object.
     *
     * @param criteria criteria object
     */
    public void setCriteriaObject(CriteriaObject criteria) {
        this._criteria = criteria;
    }

    /**
     * Get criteria object.
     *
     * @return criteria object
     */
    public CriteriaObject getCriteriaObject() {
        return this._criteria;
    }

    /**
     * Get Base Entity Object.
     *
     * @return BaseEntity
     */
    public BaseEntity getEntity() {
        return this._entity;
    }

}
