package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;

/**
 * JOIN Criteria Object.
 */
public class JoinCriteriaObject implements Serializable {

  /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** JOIN Type. */
    private String _joinType = null;

    /** Criteria Object. */
    private CriteriaObject _joinco = null;


    /**
     * Constructor.
     *
     * @param jointype
     *            jointype
     * @param joinco
     *            criteria object
     */
    public JoinCriteriaObject(String jointype, CriteriaObject joinco) {
        // Immutable once built. In MultipleEntity.clone the type and the criteria may both be
        // null.
        this._joinType = jointype;
        this._joinco = joinco;
    }

    /**
     * Get CriteriaObject for Join.
     *
     * @return CriteriaObject for Join
     */
    public CriteriaObject getJoinCriteriaObject() {
        return this._joinco;
    }

    /**
     * Get Join Type.
     *
     * @return Join Type
     */
    public String getJoinType() {
        return this._joinType;
    }


}
