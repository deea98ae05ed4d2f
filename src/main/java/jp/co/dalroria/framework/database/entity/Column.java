package jp.co.dalroria.framework.database.entity;

import java.io.Serializable;
import java.sql.Types;

/**
 * Column Class.
 */
public class Column implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** Column ID. */
    private String _id = null;

    /** Column Type. */
    private int _type = Types.JAVA_OBJECT;

    /** Alias. */
    private String _alias = null;


    /**
     * Constructor.
     *
     * @param id Column ID
     * @param type Column Type.
     * @param alias Alias
     */
    public Column(String id, int type, String alias) {

        // set parameters
        this._id = id;
        // No check is made against java.sql.Types; the default JAVA_OBJECT applies only before
        // this assignment.
        this._type = type;
        // May be null, meaning no alias.
        this._alias = alias;
    }

    /**
     * Get Column ID.
     *
     * @return Column ID
     */
    public String getId() {
        return this._id;
    }

    /**
     * Get Column Type.
     *
     * @return Column Type
     */
    public int getType() {
        return this._type;
    }

    /**
     * Get Alias Name.
     *
     * @return Alias Name
     */
    public String getAlias() {
        return this._alias;
    }

    /**
     * Set Column Alias Name.
     *
     * @param alias Alias Name
     */
    public void setAlias(String alias) {
        this._alias = alias;
    }

}
