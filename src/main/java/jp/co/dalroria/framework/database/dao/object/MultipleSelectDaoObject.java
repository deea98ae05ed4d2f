package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.co.dalroria.framework.database.entity.MultipleEntity;

/**
 * Select Object Class.
 */
public class MultipleSelectDaoObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** select columns id [entity column id] . */
    private Map _selectColumn = new HashMap();

    /** Select Entity Object. */
    private MultipleEntity _selectEntity = null;

    /** criteria Map [CriteriaObject]. */
    private Map _criteria = new HashMap();

    /** select for update. */
    private boolean _isForUpdate = false;

    /** select distinct. */
    private boolean _isDistinct = false;


    /**
     * Constructor.
     *
     * @param entity Entity Objects
     */
    public MultipleSelectDaoObject(MultipleEntity entity) {

        this._selectEntity = entity;
    }


    /**
     * Set select columns.
     *
     * @param uniqueKey Table Unique Key
     * @param columns select columns
     */
    public void addSelectColumns(String uniqueKey, String[] columns) {
        // The key is the entity's unique key, meaning its alias if set, otherwise its table name.
        // The array is stored without copying, and a repeated key replaces the earlier one.
        this._selectColumn.put(uniqueKey, columns);
    }

    /**
     * Get select columns.
     *
     * @param uniqueKey Table Unique Key
     * @return select column array [ ENTITY ID ]
     */
    public String[] getSelectColumns(String uniqueKey) {
        // Returns null for a key that was never set.
        return (String[])this._selectColumn.get(uniqueKey);

    }

    /**
     * Get Multiple Entity Object.
     *
     * @return MultipleEntity
     */
    public MultipleEntity getEntity() {
        return this._selectEntity;
    }

    /**
     * Add Criteria Object.
     *
     * @param uniqueKey Table Unique Key
     * @param criteria criteria object
     */
    public void addCriteriaObject(String uniqueKey, CriteriaObject criteria) {
        // One criteria per unique key; a second add replaces the first.
        this._criteria.put(uniqueKey, criteria);
    }

    /**
     * Get Criteria Object.
     *
     * @param uniqueKey Table Unique Key
     * @return criteria object
     */
    public CriteriaObject getCriteriaObject(String uniqueKey) {
        return (CriteriaObject)this._criteria.get(uniqueKey);
    }

    /**
     * Get Criteria Object.
     *
     * @return criteria objects
     */
    public Map getCriteriaObjects() {
        // A read-only view that still reflects later addCriteriaObject calls.
        return Collections.unmodifiableMap(this._criteria);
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

}
