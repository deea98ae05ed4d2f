/*
 * Runs a list of SQL strings one by one on the connection from ConnectionManagerFactory, picking a
 * direct DAO by the statement's first word. For each statement it records an ExecuteResultBean
 * with the SQL, its type, the result or exception, and the time taken in milliseconds. The result
 * list is placed in the out-bean before the loop, so the caller sees every bean added even after
 * an early stop.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.IOtherDao;
import jp.co.dalroria.framework.database.dao.ISelectDao;
import jp.co.dalroria.framework.database.dao.IUpdateDao;
import jp.co.dalroria.framework.database.dao.direct.DeleteDirectDao;
import jp.co.dalroria.framework.database.dao.direct.InsertDirectDao;
import jp.co.dalroria.framework.database.dao.direct.OtherDirectDao;
import jp.co.dalroria.framework.database.dao.direct.SelectDirectDao;
import jp.co.dalroria.framework.database.dao.direct.UpdateDirectDao;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.sql_executor.service.bean.ExecuteResultBean;

public class ExecuteSQLService implements IService {

    public static final String IN_SQL = "in_sql";
    
    public static final String IN_TABLENAME = "in_tablename";
    
    public static final String IN_STOP_ON_ERROR = "in_stop_on_error";
    
    public static final String OUT_RESULT = "out_result";
    
    /**
     * コンストラクタ。
     */
    public ExecuteSQLService() {
    }
    
    /**
     * 処理実行を行います。
     */
    public void execute(ServiceBean inbean, ServiceBean outbean)
            throws BaseRuntimeException, BaseException {
        
        // A failure to get a connection throws out of execute before any statement runs.
        Connection c = ConnectionManagerFactory.getManager().getConnection();              
        List resultList = null;

        String tableName = inbean.getString(IN_TABLENAME);
        boolean stopOnError = inbean.getBoolean(IN_STOP_ON_ERROR);
        List sqlList = (List) inbean.getCollection(IN_SQL);
        resultList = new ArrayList(sqlList.size());
        outbean.setCollection( OUT_RESULT, resultList);
        
        Iterator ite = sqlList.iterator();
        while (ite.hasNext()) {
            ExecuteResultBean bean = new ExecuteResultBean();
            long before = System.currentTimeMillis();
            try {
                String sql = (String) ite.next();
                bean.setString("SQL", sql);
              
                // Trimming and upper-casing make "  select * from T" match SELECT; only the prefix
                // is tested, so any other first word falls through to the other branch.
                String upperSql = sql.trim().toUpperCase();
                if (upperSql.startsWith("INSERT")) {
                    bean.setString("SQL_TYPE", "INSERT");
                    int ret = insert(sql, c);
                    bean.setInt("CRUD_RESULT", ret);
                } else if (upperSql.startsWith("UPDATE")) {
                    bean.setString("SQL_TYPE", "UPDATE");
                    int ret = update(sql, c);
                    bean.setInt("CRUD_RESULT", ret);
                } else if (upperSql.startsWith("DELETE")) {
                    bean.setString("SQL_TYPE", "DELETE");
                    int ret = delete(sql, c);
                    bean.setInt("CRUD_RESULT", ret);
                } else if (upperSql.startsWith("SELECT")) {
                    bean.setString("SQL_TYPE", "SELECT");
                    // The same IN_TABLENAME is used for every SELECT in the list.
                    BaseEntity entity = select(sql, c, tableName);
                    bean.set("R_RESULT", entity);
                } else {
                    // An empty SQL_TYPE marks a statement sent to the other branch.
                    bean.setString("SQL_TYPE", "");
                    boolean ret = other(sql, c);
                    bean.setBoolean( "OTHER_RESULT", ret);
                }
            } catch (Exception e) {
                // The exception is stored in the bean rather than thrown, so one failed statement
                // does not end the run unless stopOnError is set.
                bean.set( "EXCEPTION", e);
                if (stopOnError) {
                    // finally still runs on this return, so the failing statement's bean is timed
                    // and added before the remaining statements are skipped.
                    return;
                }
            } finally {
                long after = System.currentTimeMillis();
                // Elapsed time covers everything from reading the SQL to the end of the DAO call.
                bean.setLong( "TIME", after - before);
                // The output holds this same list, so partial results are visible after a stop.
                resultList.add(bean);
            }
        }
        
    }

    private BaseEntity select(String sql, Connection c, String tableName) throws DatabaseSystemException, DatabaseException {        
        BaseEntity entity = new BaseEntity( tableName);
        // tableName is passed to the DAO along with the SQL.
        ISelectDao dao = new SelectDirectDao( sql, tableName);
        entity = dao.execute(c);
        return entity;
    }
    
    private int insert(String sql, Connection c) throws DatabaseSystemException, DatabaseException {
        
        int ret = -1;
        
        // Returns the count that the DAO reports for the statement.
        IInsertDao dao = new InsertDirectDao( sql);
        ret = dao.execute(c);
        return ret;
    }
    
    private int update(String sql, Connection c) throws DatabaseSystemException, DatabaseException {
        
        int ret = -1;
        
        IUpdateDao dao = new UpdateDirectDao( sql);
        ret = dao.execute(c);
        return ret;
    }
    
    private int delete(String sql, Connection c) throws DatabaseSystemException, DatabaseException {
        
        int ret = -1;

        IDeleteDao dao = new DeleteDirectDao( sql);
        ret = dao.execute(c);
        return ret;
    }
    
    private boolean other(String sql, Connection c) throws DatabaseSystemException, DatabaseException {
        boolean ret = false;

        // Returns the boolean that OtherDirectDao reports for any statement that is not an INSERT,
        // UPDATE, DELETE or SELECT.
        IOtherDao dao = new OtherDirectDao( sql);
        ret = dao.execute(c);
        return ret;
    }
}
