package jp.co.dalroria.framework.database.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.JoinCriteriaObject;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * Holder of multiple joined Entities.
 */
public class MultipleEntity implements Serializable, Cloneable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** Entity Holder Map [Unique Key, Base Entity]. */
    private HashMap _entities = null;

    /** Entity Class Map [Unique Key, Base Entity Class Name]. */
    private Map _class = null;

    /** JOIN Criteria Map [Unique Key, JOIN Criteria Object]. */
    private Map _joinMap = null;

    /** Base Entity Key. */
    private String _baseKey = null;


    /**
     * constructor.
     *
     * @param entity Base table object
     */
    public MultipleEntity(BaseEntity entity) {

        init();

        // Entities are keyed by their unique key, meaning alias if set, otherwise table name.
        String key = entity.getUniqueKey();
        this._entities.put(key, entity);
        this._class.put(key, entity.getClass().getName());
        // The base entity has no entry in the join map.
        this._baseKey = key;
    }


    /**
     * Initialize Multiple Entity.
     */
    private void init() {
        this._entities = null;
        this._class = null;
        this._joinMap = null;

        this._entities = new HashMap();
        this._class = new HashMap();
        this._joinMap = new HashMap();

    }


    /**
     * Get All Base Entity.
     *
     * @return BaseEntity Objects
     */
    public final BaseEntity[] getEntities() {

        BaseEntity[] entities = null;

        Set set = this._entities.keySet();
        Iterator ite = set.iterator();

        // The order follows HashMap iteration, not the order in which entities were added.
        entities = new BaseEntity[set.size()];
        int count = 0;
        while(ite.hasNext()) {
            String id = (String)ite.next();

            entities[count] = (BaseEntity)ReflectionUtil.newDefaultInstance((String)this._class.get(id));
            entities[count] = (BaseEntity)this._entities.get(id);

            count++;

        }

        return entities;

    }

    /**
     * Get different entity with Table Name.
     *
     * @param table Table Name.(original name)
     * @param alias Table Alias Name.(if this entity is not contains table unique key, set null)
     * @return BaseEntity Objects(null:No Entity)
     */
    public final BaseEntity getEntity(String table, String alias) {

        BaseEntity[] entities = getEntities();

        BaseEntity result = null;

        for (int i = 0; i < entities.length; i++) {
            // Every held entity must have a table name, or this throws NullPointerException.
            if (entities[i].getTableName().equals(table)) {
                // A null alias matches only entities without an alias. An aliased entity never
                // matches a null alias.
                if (entities[i].getTableAliasName() == null) {
                    if (alias == null) {
                        result = entities[i];
                        break;
                    }
                } else {
                    if (entities[i].getTableAliasName().equals(alias)) {
                        result = entities[i];
                        break;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Get Base Entity with Table unique key.
     *
     *
     * @param uniquekey Unique Key of entity
     * @return BaseEntity Objects
     */
    public final BaseEntity getEntity(String uniquekey) {
        return (BaseEntity)this._entities.get(uniquekey);
    }


    /**
     * Get the base Entity.
     *
     * @return BaseEntity Objects
     */
    public final BaseEntity getBaseEntity() {
        return (BaseEntity)this._entities.get(this._baseKey);
    }

    /**
     * Add Base Entity.
     *
     * @param entity BaseEntity to be joined.
     * @param jointype Join Type.
     * @param joinco Criteria Object
     */
    public final void addEntity(BaseEntity entity, String jointype, CriteriaObject joinco) {
        String key = entity.getUniqueKey();
        // An entity with an existing unique key replaces the earlier one. Using the base key
        // replaces the base entity and adds a join entry for it.
        this._entities.put(key, entity);
        this._class.put(key, entity.getClass().getName());
        this._joinMap.put(key, new JoinCriteriaObject(jointype, joinco));
    }


    /**
     * Get JOIN criteria Object.
     *
     * @return Map [Table Unique Key, JoinCriteriaObject]
     */
    public final Map getJoinCriteriaMap() {
        return Collections.unmodifiableMap(this._joinMap);
    }


    /**
     * Create Copy Object.
     *
     * @return Multiple Entity(joined entities are copied without records)
     */
    public Object clone() {

        // The base entity is shared, not copied, and keeps its records.
        MultipleEntity mentity = new MultipleEntity(getBaseEntity());

        BaseEntity[] entities = getEntities();

        for(int i = 0; i < entities.length; i++) {

            // Joined entities are told apart from the base entity by unique key alone.
            if (!entities[i].getUniqueKey().equals(getBaseEntity().getUniqueKey())) {

                Map map = getJoinCriteriaMap();
                JoinCriteriaObject jco = (JoinCriteriaObject)map.get(entities[i].getUniqueKey());

                // Each joined entity is copied as a plain BaseEntity with its records cleared. The
                // join criteria object is reused, not copied.
                BaseEntity entity = (BaseEntity)entities[i].clone();

                entity.deleteAllRecord();
                if (jco == null) {
                    mentity.addEntity(entity, null, null);
                } else {
                    mentity.addEntity(entity, jco.getJoinType(), jco.getJoinCriteriaObject());
                }
            }
        }

        return mentity;
    }

}
