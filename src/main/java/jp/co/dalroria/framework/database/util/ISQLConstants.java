package jp.co.dalroria.framework.database.util;

/**
 * Fields of an interface are implicitly public static final, so implementers can use these names
 * unqualified.
 */
public interface ISQLConstants {
	
	/** 動的SQLで使用されるバインド変数値。 */
	String BIND_WORD = "?";
	
	/** SQL構文に使用する定数 */
	// select
	String SELECT = "SELECT";
	// insert
	String INSERT = "INSERT";
	// update
	String UPDATE = "UPDATE";
	// delete
	String DELETE = "DELETE";
	// truncate
	String TRUNCATE = "TRUNCATE";
	
	// insert SQL
	String TABLE = "TABLE";
	/**
	 * Bare keywords without surrounding spaces; callers add the separators when building SQL.
	 */
	String INTO = "INTO";
	String SET = "SET";
	String WHERE = "WHERE";	
	String FROM = "FROM";
	String AS = "AS";	
	String VALUES = "VALUES";	
	
	// query SQL
	String EQUALWORD = "=";
	/**
	 * EQUALWORD above holds the literal "=" operator, while ON is a keyword.
	 */
	String ON = "ON";

	// union
	String UNION = "UNION";

	// order by
	String ORDERBY = "ORDER BY";

	// group by
	String GROUPBY = "GROUP BY";
	
	// for update
	String FORUPDATE = "FOR UPDATE";
	
	// distinct
	String DISTINCT = "DISTINCT";

	// having
	String HAVING = "HAVING";
	
	// wait
	String WAIT = "WAIT";

	
	// no wait
	String NOWAIT = "NO WAIT";
	
	// 結合設定のprefix word
	interface IJOIN {
    	// inner join
    	String INNER_JOIN = "INNER JOIN";
    	// left join
    	String LEFT_JOIN = "LEFT JOIN";
    	// right join
    	String RIGHT_JOIN = "RIGHT JOIN";
    	// left_outer join
    	String LEFT_OUTER_JOIN = "LEFT OUTER JOIN";
    	// right_outer join
    	String RIGHT_OUTER_JOIN = "RIGHT OUTER JOIN";
    	// out_join
    	String OUTER_JOIN = "OUTER JOIN";
    	// cross join
    	String CROSS_JOIN = "CROSS JOIN";
    	/**
    	 * The name and value are used exactly as spelled here; callers match on this text.
    	 */
    	String NATUAL_JOIN = "NATUAL JOIN";
    }
	
	/**
	 * Sort-direction words appended after an ORDER BY column.
	 */
	interface IASCDESC {
    	// 昇順のprefix word
    	String ASC = "ASC";
    	
    	// 降順のprefix word
    	String DESC = "DESC";
    }
	
	/**
	 * Words that join conditions together.
	 */
	interface IAGREEMENT {
    	// 一致のprefix word
    	String AND = "AND";
    	
    	// 不一致のprefix word
    	String OR = "OR";
    }
	
    /**
     * These are condition-kind tokens such as "LESS" or "OR MORE", not SQL operator text, so they
     * must be mapped before they reach a statement.
     */
    interface IDEFINE {
        /**
         * そのまま設定するprefix word
         */
        String RAW = "RAW";
        
        /**
         * 等しい判定のprefix word
         */
        String EQUAL = "EQUAL";
        
        /**
         * 等しくない判定のprefix word
         */
        String NOTEQUAL = "NOT EQUAL";
        
        /**
         * より小さい判定のprefix word
         */
        String LESS = "LESS";
        
        /**
         * より小さくない判定のprefix word
         */
        String NOTLESS = "NOT LESS";
        
        /**
         * 以下判定のprefix word
         */
        String ORLESS = "OR LESS";
        
        /**
         * 以下でない判定のprefix word
         */
        String NOTORLESS = "NOT OR LESS";
        
        /**
         * より大きい判定のprefix word
         */
        String MORE = "MORE";
        
        /**
         * より大きくない判定のprefix word
         */
        String NOTMORE = "NOT MORE";
        
        /**
         * 以上判定のprefix word
         */
        String ORMORE = "OR MORE";
        
        /**
         * 以上でない判定のprefix word
         */
        String NOTORMORE = "NOT OR MORE";
        
        /**
         * 間判定のprefix word
         */
        String BETWEEN = "BETWEEN";
        
        /**
         * 間でない判定のprefix word
         */
        String NOTBETWEEN = "NOT BETWEEN";
        
        /**
         * ﾗｲｸ判定のprefix word
         */
        String LIKE = "LIKE";
        
        /**
         * ﾗｲｸでない判定のprefix word
         */
        String NOTLIKE = "NOT LIKE";
        
        /**
         * IN判定のprefix word
         */
        String IN = "IN";
        
        /**
         * NOT IN判定のprefix word
         */
        String NOTIN = "NOT IN";
        
        /**
         * 空判定のprefix word
         */
        String ISNULL = "IS NULL";
        
        /**
         * 空でない判定のprefix word
         */
        String ISNOTNULL = "IS NOT NULL";
    }
}
