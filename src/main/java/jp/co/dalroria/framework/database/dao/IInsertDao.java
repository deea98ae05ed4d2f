/*
 * Declares an insert operation that runs on a caller-supplied JDBC connection.
 */
package jp.co.dalroria.framework.database.dao;

import java.sql.Connection;

import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 登録を行うDAOのインタフェース実装クラス用のインタフェース。
 */
public interface IInsertDao {

    /**
     * Returns an int result and reports failures through the two database exceptions.
     */
    public int execute(Connection connection) 
        throws DatabaseException, DatabaseSystemException;
}
