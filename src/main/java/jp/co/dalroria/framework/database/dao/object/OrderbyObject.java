package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;

/**
 * Order By Class.
 */
public class OrderbyObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** ASC or DESC. */
    private String _ascdesc = null;

    /** Column ID. */
    private String _column = null;


    /**
     * Constructor.
     *
     * @param ascdesc Key(ASC/DESC)
     * @param column Column ID
     */
    OrderbyObject(String ascdesc, String column) {
        // Package-private, so only created through CriteriaObject.addOrderbyColumns.
        this._ascdesc = ascdesc;
        this._column = column;
    }

    /**
     * Get ASC or DESC.
     *
     * @return ASC or DESC
     */
    public String getKey() {
        return this._ascdesc;
    }

    /**
     * Get Column.
     *
     * @return Column
     */
    public String getColumn() {
        return this._column;
    }

}
