/*
 * Declares an operation that runs arbitrary SQL on a caller-supplied JDBC connection.
 */
package jp.co.dalroria.framework.database.dao;

import java.sql.Connection;

import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 任意のSQLを実行するDaoのインタフェース
 */
public interface IOtherDao {

    /**
     * Returns a boolean result and reports failures through the two database exceptions.
     */
    public boolean execute(Connection connection) 
        throws DatabaseException, DatabaseSystemException;
}
