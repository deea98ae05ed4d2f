package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group By Object.
 */
public class GroupbyObject implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** Group By Columns ID. */
    private List _columns = new ArrayList();

    /** Criteria Object. */
    private CriteriaObject _criteria = null;


    /**
     * Constructor.
     *
     * @param columns Column List
     * @param criteria Criteria Object
     */
    GroupbyObject(List columns, CriteriaObject criteria) {
        // Keeps the list reference that was passed in.
        this._columns = columns;
        this._criteria = criteria;
    }

    /**
     * Get Columns ID.
     *
     * @return Columns ID
     */
    public String[] getColumns() {
        // Every element must be a String, or toArray throws ArrayStoreException.
        return (String[])this._columns.toArray(new String[this._columns.size()]);
    }

    /**
     * Get Criteria Object.
     *
     * @return Criteria Object
     */
    public CriteriaObject getCriteria() {
        return this._criteria;
    }

}
