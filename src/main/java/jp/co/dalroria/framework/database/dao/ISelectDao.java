/*
 * Declares a query operation that returns a single record as a BaseEntity from a caller-supplied
 * connection.
 */
package jp.co.dalroria.framework.database.dao;

import java.sql.Connection;

import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 1 レコードのみ取得を行うDAOのインタフェース実装クラス用のインタフェース。
 */
public interface ISelectDao {

    /**
     * The caller supplies the connection; failures surface as DatabaseException or
     * DatabaseSystemException.
     */
    public BaseEntity execute(Connection connection) 
        throws DatabaseException, DatabaseSystemException;
}
