package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;

import jp.co.dalroria.framework.database.entity.BaseEntity;

/**
 * Select Object Class.
 */
public class SelectDaoObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** select columns id. */
    private String[] _selectColumn = null;

   /** Select Entity Object. */
    private BaseEntity _selectEntity = null;

    /** criteria object. */
    private CriteriaObject _criteria = null;

    /** select for update. */
    private boolean _isForUpdate = false;

    /** wait lock. */
    private Boolean _isWait = null;

    /** select distinct. */
    private boolean _isDistinct = false;


    /**
     * Constructor.
     *
     * @param entity Base Entity
     */
    public SelectDaoObject(BaseEntity entity) {

        this._selectEntity = entity;
    }


    /**
     * Set select columns.
     *
     * @param columns select columns
     */
    public void setSelectColumns(String[] columns) {
        // Stored without copying. Stays null until set.
        this._selectColumn = columns;
    }

    /**
     * Get select columns.
     *
     * @return select column array [ ID ]
     */
    public String[] getSelectColumns() {
        return this._selectColumn;
    }

    /**
     * Get Base Entity Object.
     *
     * @return BaseEntity
     */
    public BaseEntity getEntity() {
        return this._selectEntity;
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
     * Set if this select statement is for update.
     */
    public void setForUpdate() {
        // One-way switch: nothing shown turns it back off.
        this._isForUpdate = true;
    }
    /**
     * Judge if this select statement is for update.
     *
     * @return true:for update
     */
    public boolean isForUpdate() {
        return this._isForUpdate;
    }

    /**
     * Set if this select statement is distinct.
     */
    public void setDistinct() {
        this._isDistinct = true;
    }
    /**
     * Judge if this select statement is distinct.
     *
     * @return true:distinct
     */
    public boolean isDistinct() {
        return this._isDistinct;
    }

    /**
     * Judge wait the lock with for update.
     *
     * @return true:wait for update
     */
    public Boolean isWait() {
        // Three states: null means no choice was made, which differs from FALSE.
        return this._isWait;
    }

    /**
     * Set wait the lock with for update.
     *
     * @param wait
     *            use wait
     */
    public void setWait(Boolean wait) {
        this._isWait = wait;
    }




}
