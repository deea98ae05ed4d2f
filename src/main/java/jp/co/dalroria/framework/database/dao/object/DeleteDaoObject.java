package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;

import jp.co.dalroria.framework.database.entity.BaseEntity;

/**
 * Delete Object Class.
 */
public class DeleteDaoObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;


    /** Entity relation truncate. */
    private boolean _isUseTruncate = false;

    /** select table domain object. */
    private BaseEntity _entity = null;

    /** criteria object. */
    private CriteriaObject _criteria = null;


    /**
     * constructor.
     *
     * @param entity
     *            Base Entity
     * @param isUseTruncate
     *            true:truncate false:use delete
     */
    public DeleteDaoObject(BaseEntity entity, boolean isUseTruncate) {
        // The truncate choice is fixed at construction and has no setter.
        this._entity = entity;
        this._isUseTruncate = isUseTruncate;
    }

    /**
     * Set criteria object.
     *
     * @param criteria
     *            criteria object
     */
    public void setCriteriaObject(CriteriaObject criteria) {
        // May remain null when no criteria is set.
        this._criteria = criteria;
    }

    /**
     * Get criteria object.
     *
     * @return Criteria Object
     */
    public CriteriaObject getCriteriaObject() {
        return this._criteria;
    }

    /**
     * Judge use truncate.
     *
     * @return true:truncate false:delete
     */
    public boolean isUseTruncate() {
        return this._isUseTruncate;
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
