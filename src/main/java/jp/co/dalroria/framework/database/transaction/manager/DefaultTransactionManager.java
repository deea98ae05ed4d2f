/*
 * Runs a queued batch of insert, update, delete and other DAOs on one connection as a single
 * transaction. Each add method appends the DAO to _daoList and its expected result to _expectList
 * at the same index, so execute can pair them by position. execute takes a connection from the
 * connection manager and runs the DAOs in the order they were added. It commits only if every
 * checked result matches; a mismatch returns early and the finally block rolls back.
 * setConnectionManager must be called before execute.
 */
package jp.co.dalroria.framework.database.transaction.manager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalroria.framework.database.connector.manager.IConnectionManager;
import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.IOtherDao;
import jp.co.dalroria.framework.database.dao.IUpdateDao;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * トランザクションを管理するクラス
 */
public class DefaultTransactionManager implements ITransactionManager {
    /** コネクションマネージャ */
    private IConnectionManager _manager = null;
    /** DAOリスト */
    private List _daoList = new ArrayList();
    /** 期待リスト */
    private List _expectList = new ArrayList();
    
    /**
     * コネクションマネージャを設定します。
     */
    public void setConnectionManager(IConnectionManager manager) {
        this._manager = manager;
    }
    
    /**
     * コミットします。
     */
    private void commit(Connection c) throws DatabaseSystemException {
        // The connection is closed whether or not the commit succeeds, so the caller must not use
        // or close it afterwards.
        try {
            _manager.commit(c);
        } finally {
            _manager.closeConnection(c);
        }
    }
    
    /**
     * ロールバックします。
     */
    private void rollback(Connection c) throws DatabaseSystemException {
        // As with commit, the connection is closed in finally even when the rollback throws.
        try {
            _manager.rollback(c);
        } finally {
            _manager.closeConnection(c);
        }
    }
    
    /**
     * トランザクションを実行します。
     */
    public void execute() throws DatabaseException, DatabaseSystemException {
        Connection c = null;
        try {
            // コネクション取得
            c = _manager.getConnection();
            //トランザクション実行
            for (int i = 0; i < _daoList.size(); i++) {
                Object dao = _daoList.get(i);
                if (dao instanceof IInsertDao) {
                    int ret = ((IInsertDao) dao).execute(c);
                    // The cast relies on the add methods having stored an Integer for every
                    // count-based DAO.
                    int expect = ((Integer) _expectList.get(i)).intValue();
                    // An expected count of 0 turns the check off, so any affected-row count is
                    // accepted. Otherwise, with expect 1 and ret 2, execute returns without an
                    // exception and the finally block rolls back.
                    if (expect != 0) {
                        if (ret != expect) {
                            return;
                        }
                    }
                } else if (dao instanceof IUpdateDao) {
                    int ret = ((IUpdateDao) dao).execute(c);
                    int expect = ((Integer) _expectList.get(i)).intValue();
                    if (expect != 0) {
                        if (ret != expect) {
                            return;
                        }
                    }
                } else if (dao instanceof IDeleteDao) {
                    int ret = ((IDeleteDao) dao).execute(c);
                    int expect = ((Integer) _expectList.get(i)).intValue();
                    if (expect != 0) {
                        if (ret != expect) {
                            return;
                        }
                    }
                } else if (dao instanceof IOtherDao) {
                    boolean ret = ((IOtherDao) dao).execute(c);
                    // Other DAOs have no value that turns the check off: the boolean result must
                    // equal the stored expectation exactly.
                    boolean expect = ((Boolean) _expectList.get(i)).booleanValue();
                    if (ret != expect) {
                        return;
                    }
                }
            }
            // ﾄﾗﾝｻﾞｸｼｮﾝｺﾐｯﾄ
            // commit closes the connection itself, even when it fails, so c is cleared first.
            Connection committed = c;
            c = null;
            commit(committed);
        } finally {
            // Runs on every exit, including a mismatch return or an exception from a DAO; after
            // a commit c is null, so nothing is rolled back or closed again.
            if (c != null) {
                rollback(c);
                _manager.closeConnection(c);
            }
        }
    }
    
    /**
     * Insert用Daoを設定します。
     */
    public void addInsertDao(IInsertDao dao, int expectCount) {
        // Both lists grow together, so index i of _expectList always holds the expectation for the
        // DAO at index i.
        this._daoList.add(dao);
        this._expectList.add(new Integer(expectCount));
    }
    
    /**
     * Update用Daoを設定します。
     */
    public void addUpdateDao(IUpdateDao dao, int expectCount) {
        this._daoList.add(dao);
        this._expectList.add(new Integer(expectCount));
    }
    
    /**
     * Delete用Daoを設定します。
     */
    public void addDeleteDao(IDeleteDao dao, int expectCount) {
        this._daoList.add(dao);
        this._expectList.add(new Integer(expectCount));
    }
    
    /**
     * その他用Daoを設定します。
     */
    public void addOtherDao(IOtherDao dao, boolean expect) {
        this._daoList.add(dao);
        // Stored as a Boolean, which execute unwraps for IOtherDao results instead of an Integer.
        this._expectList.add(new Boolean(expect));
    }
}
