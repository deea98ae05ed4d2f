/*
 * Defines a transaction runner: a connection manager is set, then DAOs are queued together with
 * the result each must produce, and execute runs them as one unit. Insert, update and delete DAOs
 * are matched against an expected row count, and other DAOs against an expected boolean.
 */
package jp.co.dalroria.framework.database.transaction.manager;

import jp.co.dalroria.framework.database.connector.manager.IConnectionManager;
import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.IOtherDao;
import jp.co.dalroria.framework.database.dao.IUpdateDao;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

public interface ITransactionManager {
	
    /**
     * コネクションマネージャを設定します。
     */
    public void setConnectionManager(IConnectionManager manager);
    
    /**
     * トランザクションを実行します。
     */
    public void execute() throws DatabaseException, DatabaseSystemException;
    
    /**
     * その他用Daoを設定します。
     */
    public void addOtherDao(IOtherDao dao, boolean expect);
    
    /**
     * Insert用Daoを設定します。
     */
    public void addInsertDao(IInsertDao dao, int expectCount);
    
    /**
     * Update用Daoを設定します。
     */
    public void addUpdateDao(IUpdateDao dao, int expectCount);
    
    /**
     * Delete用Daoを設定します。
     */
    public void addDeleteDao(IDeleteDao dao, int expectCount);
}
