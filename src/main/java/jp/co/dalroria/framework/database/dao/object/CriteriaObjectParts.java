package jp.co.dalroria.framework.database.dao.object;

import java.io.Serializable;

/**
 * Criteria Object Parts.
 */
public class CriteriaObjectParts implements Serializable {

    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /** Agreement(AND/OR/NOT). */
    private String _agreement = null;

    /** Condition(EQUAL etc). */
    private String _condition = null;

    /**
     * Constructor.
     *
     * @param agreement
     *            Agreement(AND/OR/NOT)
     * @param condition
     *            Condition(EQUAL etc)
     */
    CriteriaObjectParts(String agreement, String condition) {
        // Only created through CriteriaObject.addCriteria; neither value is checked.
        this._agreement = agreement;
        this._condition = condition;
    }

    /**
     * Get Agreement.
     *
     * @return Agreement(AND / OR /NOT)
     */
    public String getAgreement() {
        return this._agreement;
    }

    /**
     * Get Condition.
     *
     * @return Condition(EQUAL etc)
     */
    public String getCondition() {
        return this._condition;
    }
}
