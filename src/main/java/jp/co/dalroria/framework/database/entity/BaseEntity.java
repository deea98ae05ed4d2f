package jp.co.dalroria.framework.database.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.validate.ValidateUtil;

/**
 * Superclass of Entity Class.
 */
public class BaseEntity implements Cloneable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** table name. */
    private String _tableName = null;

    /** table alias name(optional). */
    private String _tableAliasName = null;

    /** primary key columns. */
    private String[] _attPriKey = null;

    /** Column Map [Column ID, Column Object]. */
    private Map _columns = new LinkedHashMap();

    /** Record List [Record]. */
    private List _record = new ArrayList();


    /**
     * Constructor.
     */
    public BaseEntity() {
    }

    /**
     * Constructor. set table name
     *
     * @param table
     *            table name
     */
    public BaseEntity(String table) {
        this._tableName = table;
    }

    /**
     * Constructor. set table name and table alias name
     *
     * @param table table name
     * @param alias table alias name
     */
    public BaseEntity(String table, String alias) {
        this._tableName = table;
        this._tableAliasName = alias;
    }


    /**
     * Set Column Object.
     *
     * @param id Column Id
     * @param type Column Type
     */
    public final void initColumn(String id, int type) {
        // Re-initialising an existing ID replaces its Column, including its alias, but keeps its
        // original position in the order.
        this._columns.put(id, new Column(id, type, null));
    }

    /**
     * Set Column Object.
     *
     * @param id Column ID
     * @param type Column Type
     * @param aliasName Column Alias Name
     */
    public final void initColumn(String id, int type, String aliasName) {
        this._columns.put(id, new Column(id, type, aliasName));
    }

    /**
     * Get Column.
     *
     * @param id Column ID
     * @return Column Object
     */
    public final Column getColumn(String id) {
        // Returns null for an ID that was never initialised.
        return (Column)this._columns.get(id);
    }

    /**
     * Set alias name of column.
     *
     * @param id Column ID
     * @param alias Alias Name
     */
    public final void setColumnAliasName(String id, String alias) {
        ((Column)this._columns.get(id)).setAlias(alias);
    }

    /**
     * Get Column alias name.
     *
     * @param id Column ID
     * @return alias name of the column
     */
    public final String getColumnAliasName(String id) {
        // The ID must have been initialised, or this throws NullPointerException. getSQLColumn
        // depends on this.
        return ((Column)this._columns.get(id)).getAlias();
    }

    /**
     * Get Column Type.
     *
     * @param id Column ID
     * @return Column Type
     * @throws BaseRuntimeException No such column
     */
    public final int getType(String id) throws BaseRuntimeException {

        // Unlike getColumn, an unknown ID raises the framework message 0016E instead of returning
        // null.
        if(this._columns.containsKey(id)) {

            return ((Column)this._columns.get(id)).getType();

        } else {

            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0016E", new String[]{id});
            throw new BaseRuntimeException(mi);
        }
    }

    /**
     * Get All Column ID.
     *
     * @return ALl Column ID Array
     */
    public String[] getAllIDs() {
        // IDs come back in the order initColumn first saw them.
        Set kset = this._columns.keySet();
        return (String[])kset.toArray(new String[kset.size()]);
    }

    /**
     * Get Column ID from Entity ID.
     *
     * @param id Entity ID
     * @return Column ID
     */
    protected String getID(String id) {
        // Drops everything up to and including the first dot. For example "T1.NAME" gives "NAME",
        // "A.B.C" gives "B.C", and an ID with no dot is returned unchanged.
        String nid = id;
        int pos = -1;
        if((pos = id.indexOf(".")) != -1) {
            nid = id.substring(pos + 1);
        }
        return nid;
    }


    /**
     * Set Table Name.
     *
     * @param table table name
     */
    public final void setTableName(String table) {
        this._tableName = table;
    }

    /**
     * Get Table Name.
     *
     * @return table name
     */
    public final String getTableName() {
        return this._tableName;
    }

    /**
     * Set Table Alias Name.
     *
     * @param alias Table Alias Name
     */
    public final void setTableAliasName(String alias) {
        this._tableAliasName = alias;
    }

    /**
     * Get Table Alias Name.
     *
     * @return Table Alias Name
     */
    public final String getTableAliasName() {
        return this._tableAliasName;
    }

    /**
     * Get table's Unique Key.
     *
     * @return Table Unique Key
     */
    public final String getUniqueKey() {

        // The alias wins over the table name, so two aliased copies of one table get different
        // keys in MultipleEntity.
        if (getTableAliasName() != null) {
            return getTableAliasName();
        }
        return getTableName();
    }


    /**
     * Set Primary Key Column.
     *
     * @param priKey pk column
     */
    public final void setPriKey(String[] priKey) {
        this._attPriKey = priKey;
    }

    /**
     * Get Primary Key Column ID.
     *
     * @return pk column ID Array
     */
    public final String[] getPriKey() {
        return this._attPriKey;
    }

    /**
     * Judge pk column.
     *
     * @param column
     *            Column ID
     * @return result true:pk column
     */
    public final boolean isPK(String column) {
        boolean isPK = false;
        // Null-safe: with no primary key set, or a null column, the answer is false.
        if ((this._attPriKey != null) && (column != null)) {
            for (int i = 0; i < this._attPriKey.length; i++) {
                if (column.equals(this._attPriKey[i])) {
                    isPK = true;
                    break;
                }
            }
        }
        return isPK;
   }


    /**
     * Get SQL Column ID.
     *
     * @param id Column ID
     * @return SQL Column
     */
    public final String getSQLColumn(String id) {

        String sqlColumn = "";

        String tableAlias = getTableAliasName();
        // For example, table alias "t", ID "NAME" and column alias "N" give "t.NAME AS N". Without
        // a table alias the result is "NAME AS N".
        if(tableAlias != null) {
            sqlColumn = new StringBuffer().append(tableAlias).append(".").append(id).toString();
        } else {
            sqlColumn = id;
        }

        String columnAlias = getColumnAliasName(id);
        // The AS clause is added only when the column has a non-empty alias.
        if(!ValidateUtil.isEmpty(columnAlias)) {
            sqlColumn = new StringBuffer().append(sqlColumn).append(" ").append("AS").append(" ").append(columnAlias).toString();
        }

        return sqlColumn;
    }


    /**
     * Get Column ID w/o Primary Key Column.
     *
     * @return Column ID Array
     *
     */
    public final String[] getIDsExclusionPKs() {
        String[] allIDs = this.getAllIDs();
        // The primary key must be set, since a null array fails in the inner loop. The result
        // keeps column order.
        String[] priIDs = this.getPriKey();

        Vector vec = new Vector();
        for(int i = 0; i < allIDs.length; i++) {
            boolean isIn = false;

            for(int j = 0; j < priIDs.length; j++) {

                if(allIDs[i].equals(priIDs[j])) {
                    isIn = true;
                    break;
                }
            }

            if(isIn == false) {
                vec.add(allIDs[i]);
            }
        }

        return (String[])vec.toArray(new String[vec.size()]);
    }


    /**
     * Add Record.
     *
     * @return Record
     */
    public final Record addRecord() {
        Record r = new Record();
        this._record.add(r);
        return r;
    }

    /**
     * Get Record.
     *
     * @param index
     *            Index Number
     * @return Record
     */
    public final Record getRecord(int index) {

        // An index past the end returns null, but a negative index still throws from ArrayList.
        if(this._record.size() <= index) {
            return null;
        }

        return (Record)this._record.get(index);
    }

    /**
     * Get Record Size.
     *
     * @return Record Size
     */
    public final int getRecordSize() {
        return this._record.size();
    }

    /**
     * Delete Record.
     *
     * @param index Index Number
     */
    public final void deleteRecord(int index) {
        // Later records shift down by one, so indexes held elsewhere move.
        this._record.remove(index);
    }

    /**
     * Delete All Record.
     *
     */
    public final void deleteAllRecord() {
        this._record.clear();
    }


    /**
     * Clone of Base Entity.
     *
     * @return BaseEntity Object
     */
    public Object clone() {

        try {
            // The copy is always a plain BaseEntity, even when this object is a subclass.
            BaseEntity bean = new BaseEntity();
            // A shallow copy: both entities share the same Column objects, so setColumnAliasName
            // on one changes the other.
            bean._columns = (LinkedHashMap)((LinkedHashMap)this._columns).clone();
            if(this._tableName != null) {
                bean._tableName = new String(this._tableName);
            }
            if(this._tableAliasName != null) {
                bean._tableAliasName = new String(this._tableAliasName);
            }
            if(this._attPriKey != null) {
                bean._attPriKey = (String[])this._attPriKey.clone();
            }

            // The list is new but the Record objects are shared. Adding or removing records is
            // independent, while changing a record's values affects both.
            bean._record = (ArrayList)((ArrayList)this._record).clone();

            return bean;

        } catch(Throwable t) {
            // Passes any failure on unchanged without wrapping it.
            throw rethrow(t);
        }
    }

    /**
     * Rethrow any throwable unchanged without declaring it.
     *
     * @param thrown throwable to rethrow
     * @return never returns
     * @throws T the given throwable
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of generic erasure the cast is unchecked at runtime, so a checked throwable
        // escapes without being declared. The return type only lets callers write "throw
        // rethrow(t)".
        throw (T) thrown;
    }


}
