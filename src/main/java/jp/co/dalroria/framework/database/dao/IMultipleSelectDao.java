/*
 * Declares a query operation that returns several records as one MultipleEntity from a
 * caller-supplied connection.
 */
package jp.co.dalroria.framework.database.dao;

import java.sql.Connection;

import jp.co.dalroria.framework.database.entity.MultipleEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 複数レコードを取得するDAOのインタフェース
 */
public interface IMultipleSelectDao {

    /**
     * The caller supplies the connection; failures surface as DatabaseException or
     * DatabaseSystemException.
     */
    public MultipleEntity execute(Connection connection) 
        throws DatabaseException, DatabaseSystemException;
}
