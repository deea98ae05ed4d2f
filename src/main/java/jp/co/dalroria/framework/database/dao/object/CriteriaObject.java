package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;

/**
 * Condition Object.
 */
public class CriteriaObject implements Serializable {
    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** BaseEntity Object. */
    protected BaseEntity _entity = new BaseEntity();

    /** Map [Column, CriteriaObjectParts]. */
    private Map _criteria = new LinkedHashMap();

    /** List [Column] . */
    private List _list = new ArrayList();

    /** Order By List [OrderbyObject]. */
    private List _orderbyList = new ArrayList();

    /** Group By Object. */
    private GroupbyObject _groupby = null;


    /**
     * Constructor.
     * @param entity Base Entity
     */
    public CriteriaObject(BaseEntity entity) {

        // The caller's entity is kept, not copied, so it gains a record here and any criteria
        // values are written into it.
        this._entity = entity;

        // Guarantees that record 0 exists for addCriteria. If the entity already had records,
        // record 0 is the earlier one and this new record stays empty.
        this._entity.addRecord();
    }


    /**
     * Add Criteria.<br>
     *
     * @param id Column ID
     * @param agreement Agreement(AND/OR/NOT)
     * @param condition Condition(EQUAL etc)
     * @param value Value
     */
    public final void addCriteria(String id, String agreement, String condition, Object value) {
        // Keyed by column ID, so adding the same ID again replaces its agreement and condition.
        // The LinkedHashMap keeps the first position.
        this._criteria.put(id, new CriteriaObjectParts(agreement, condition));
        // The value is held in record 0 of the entity, not here. Repeating an ID overwrites its
        // earlier value.
        this._entity.getRecord(0).set(id, value);
        // Unlike the map, this list keeps duplicates, so a repeated ID appears twice in
        // getCriteriaColumns.
        this._list.add(id);
    }

    /**
     * Get Multi Criteria.
     *
     * @return Criteria Object Parts
     */
    public final Map getCriteria() {
        // Returns the live map, so changes made by the caller affect this criteria.
        return this._criteria;
    }

    /**
     * Set order by columns.
     *
     * @param ascdesc Key(ASC/DESC)
     * @param column Column
     */
    public void addOrderbyColumns(String ascdesc, String column) {
        // ORDER BY entries stay in the order they were added.
        this._orderbyList.add(new OrderbyObject(ascdesc, column));
    }

    /**
     * Get ORDER BY objects.
     *
     * @return List [OrderbyObject, ...]
     */
    public List getOrderbyObject() {
        return this._orderbyList;
    }

    /**
     * Set group by.
     *
     * @param columns
     *            group by columns
     * @param havingObject
     *            having multi criteria object
     */
    public void addGroupby(String[] columns, CriteriaObject havingObject) {

        // A null array gives an empty column list. A second addGroupby call replaces the earlier
        // group by, it never merges.
        List list = new ArrayList();
        if(columns != null) {
            for(int i = 0; i < columns.length; i++) {
                list.add(columns[i]);
            }
        }

        this._groupby = new GroupbyObject(list, havingObject);

    }

    /**
     * Set group by.
     *
     * @param columns
     *            group by columns
     * @param havingObject
     *            having criteria object
     */
    public void addGroupby(List columns, CriteriaObject havingObject) {
        // Keeps the caller's list itself, so later changes to that list show up here. The list
        // must not be null, or getColumns fails.
        this._groupby = new GroupbyObject(columns, havingObject);
    }

    /**
     * Get group by Object.
     *
     * @return Groupby Object
     */
    public GroupbyObject getGroupbyObject() {
        return this._groupby;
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
     * Get Criteria Column.<br>
     *
     * @return Criteria Column Array
     */
    public final String[] getCriteriaColumns() {
        // Gives column IDs in the order they were added, including repeats.
        return (String[])this._list.toArray(new String[this._list.size()]);
    }


    /**
     * Get default criteria.
     *
     * @param entity
     *            BaseEntity
     * @param record
     *            Record
     * @return default criteria
     */
    public static final CriteriaObject getDefaultCriteria(BaseEntity entity, Record record) {

        // Uses a copy of the given entity without its records, so the key values go into the
        // copy's only record and the caller's entity and records stay as they were.
        BaseEntity criteriaEntity = (BaseEntity)entity.clone();
        criteriaEntity.deleteAllRecord();
        CriteriaObject co = new CriteriaObject(criteriaEntity);
        // The primary key must have been set on the entity, since a null array fails in the loop.
        String[] pks = entity.getPriKey();
        for(int i = 0; i < pks.length; i++) {
            // Builds one AND / EQUAL condition for each primary key column, using that column's
            // value from the record.
            co.addCriteria(pks[i], "AND", "EQUAL", record.get(pks[i]));
        }

        return co;
    }

}
