/*
 * Serves as the base for DAOs that run one prepared SQL statement. A subclass opens a statement on
 * a connection, binds parameters by JDBC type from an entity and a record, runs it, and closes the
 * statement and any result set it stored. The statement wrapper, the SQL text and the next bind
 * position are per-instance state, so one instance handles one statement at a time. Each
 * SQLException is wrapped in DatabaseException with a message from the AFY_DATABASE set, and most
 * of these messages carry the vendor error code.
 */
package jp.co.dalroria.framework.database.dao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.wrapper.PreparedStatementWrapper;
import jp.co.dalroria.framework.database.wrapper.ResultSetWrapper;

import org.apache.log4j.Logger;

/**
*	DAOの基底クラス
*/
public abstract class AbstractDao {

    private static Logger _logger = Logger.getLogger(AbstractDao.class);
    /** DB用オブジェクト */
    private PreparedStatementWrapper _ps = null;
    /** SQL実行結果用オブジェクト */
    protected ResultSet _rs = null;
    /** 実行対象SQL */
    private String _sql = null;
    /** プレパレートステートメントにセットする変数用のカウンタ */
    private int _nextBindPos = 1;

    /**
    * コンストラクタ
    */
    public AbstractDao()
    {}

    /**
    * オープン処理
    * @param connection オープンするコネクション
    * @param sql 実行するSQL
    * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
    */
    public void open(Connection connection, String sql)
        throws DatabaseException
    {
        try
        {
            _sql = sql;
            _ps = new PreparedStatementWrapper(connection.prepareStatement(_sql));
            // Binding restarts at the first placeholder of each new statement, so getNextBindPos
            // returns 1 right after open.
            _nextBindPos = 1;
            //デバッグログ
            _logger.debug("SQL:" + _sql);
        }
        catch (SQLException ex)
        {
            // A failure to prepare is reported as message 0018E, which carries the vendor code
            // from SQLException.getErrorCode.
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0018E",new String[]{Integer.toString(ex.getErrorCode())});
            throw new DatabaseException(mi, ex);
        }
    }

    /**
    * クローズ処理
    * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
    */
    public void close()
        throws DatabaseException
    {
        // The result set is closed before the statement. This class never assigns _rs, so it is
        // non-null only if a subclass has set it.
        if (_rs != null)
        {
            try
            {
                _rs.close();
            }
            catch (SQLException ex)
            {
                // A result-set close failure uses message 0020E and a statement close failure uses
                // 0019E. Neither field is reset to null after closing.
                MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
                MessageInfo mi = manager.getMessageInfo("0020E",new String[]{Integer.toString(ex.getErrorCode())});
                throw new DatabaseException(mi, ex);
            }
        }
        if (_ps != null)
        {
            try
            {
                _ps.close();
            }
            catch (SQLException ex)
            {
                MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
                MessageInfo mi = manager.getMessageInfo("0019E",new String[]{Integer.toString(ex.getErrorCode())});
                throw new DatabaseException(mi, ex);
            }
        }

    }

    /**
    * SQL実行後以外でのパラメータのオブジェクトをクリア
    * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
    */
    public void clearBindParam()
        throws DatabaseException
    {
        try
        {
            // open must have run first, or _ps is null. Clearing the parameters leaves
            // _nextBindPos unchanged, so call initBindPos as well when rebinding from the first
            // position.
            _ps.clearParameters();
        }
        catch (SQLException ex)
        {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0023E",null);
            throw new DatabaseException(mi, ex);
        }
    }

    /**
    * PreparedStatementを返す。
    * @return PreparedStatement
    */
    protected PreparedStatement getPreparedStatement() { return _ps; }

    /**
    * SQL実行（INSERT,UPDATE,DELETE,SELECT)
    * @return 結果 TRUE : ResultSet FALSE : 更新カウント又は結果なし
    * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
    */
    protected boolean execute()
        throws DatabaseException
    {
        try
        {
            // true means the first result is a ResultSet, which the caller fetches through
            // getPreparedStatement; false means an update count or no result. Errors use message
            // 0021E, which all three execute methods share.
            return _ps.execute();
        }
        catch (SQLException ex)
        {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0021E",new String[]{Integer.toString(ex.getErrorCode())});
            throw new DatabaseException(mi, ex);
        }
    }


    /**
    * SQL実行(INSERT,UPDATE,DELETE)
    * @return 実行件数
    * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
    */
    protected int executeUpdate()
        throws DatabaseException
    {
        try {
            // Returns the row count that the driver reports for INSERT, UPDATE or DELETE.
            return _ps.executeUpdate();
        }
        catch (SQLException ex)
        {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0021E",new String[]{Integer.toString(ex.getErrorCode())});
            throw new DatabaseException(mi, ex);
        }
    }

    /**
     * SQL実行（SELECT)
     * @return ResultSet
     * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
     */
    protected ResultSet executeQuery()
        throws DatabaseException
    {
    	try
    	{
    		// The wrapped result set is returned but not stored in _rs, so close releases it only
    		// if the caller assigns it to _rs.
    		return new ResultSetWrapper(_ps.executeQuery());
    	}
    	catch (SQLException ex)
    	{
    		MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
    		MessageInfo mi = manager.getMessageInfo("0021E",new String[]{Integer.toString(ex.getErrorCode())});
    		throw new DatabaseException(mi, ex);
    	}
    }

    /**
    * 変数のバインド 引数で指定されたエンティティの変数の型に従ってバインドする。
    * @param index バインド位置
    * @param entity エンティティ
    * @param record フィールド群
    * @param id フィールド名   
    * @param digits 浮動小数タイプ指定
    * @throws DatabaseException SQLExceptionが発生した場合ラップしてスローされる。
    */
    protected void bindParam(int index, BaseEntity entity, Record record, String id, Integer digits)
        throws DatabaseException
    {
        // The SQL type comes from the entity's metadata for id, not from the Java type of the
        // value. This call sits outside the try, so its failures are not wrapped.
        int type = entity.getType(id);
        try
        {
        	int dsize = 0;
        	// A null or zero digits value selects whole-number binding for the BIGINT, DECIMAL,
        	// DOUBLE, FLOAT and NUMERIC cases.
        	if(digits != null) dsize = digits.intValue();
            Object o = record.get(id);
            // A null value is bound as an SQL NULL of the column type, except that Types.OTHER is
            // replaced by Types.NULL.
            if (o == null)
            {
                if (type == Types.OTHER) {
                	type = Types.NULL;
                }
                _ps.setNull(index, type);
                _logger.debug("bind:[" + index + "]" + "[" + record.get(id) + "]");
                // The bind position advances even on this early return; for example, binding index
                // 3 leaves getNextBindPos at 4.
                _nextBindPos = index + 1;
                return;
            }

            switch (type)
            {
                case Types.ARRAY:
                    _ps.setArray(index, record.getArray(id));
                break;
                case Types.BIGINT:
                	// With zero digits the value goes through BigDecimal.longValue, which drops
                	// the fraction, so 12.75 binds as 12. A null BigDecimal binds as a BIGINT
                	// null. With digits set, the full BigDecimal is bound.
                	if(dsize == 0)
                	{
                		BigDecimal bd = record.getBigDecimal(id);
                		if(bd == null)
                		{
                    	    _ps.setNull(index, Types.BIGINT);
                		}
                		else
                		{
                    		_ps.setLong(index, bd.longValue());
                		}
                	}
                	else {
                		_ps.setBigDecimal(index, record.getBigDecimal(id));
                	}
                break;
                case Types.BINARY:
                    _ps.setBytes(index, record.getByteArray(id));
                break;
                case Types.BIT:
                    _ps.setBoolean(index, record.getBoolean(id));
                break;
                case Types.BLOB:
                    _ps.setBlob(index, record.getBlob(id));
                break;
                case Types.CHAR:
                    _ps.setString(index, record.getString(id));
                break;
                case Types.CLOB:
                    _ps.setClob(index, record.getClob(id));
                break;
                case Types.DATE:
                    // DATE columns are bound with setTimestamp rather than setDate, so any time
                    // part is passed to the driver.
                    _ps.setTimestamp(index, record.getSqlTimestamp(id));
                break;
                case Types.DECIMAL:
                	// Follows the same whole-number rule as BIGINT: with zero digits, 99.9 binds
                	// as the long 99; otherwise the value binds as a BigDecimal.
                	if(dsize == 0)
                	{
                		BigDecimal bd = record.getBigDecimal(id);
                		if(bd == null)
                		{
                    	    _ps.setNull(index, Types.BIGINT);
                		}
                		else
                		{
                    		_ps.setLong(index, bd.longValue());
                		}
                	}
                	else {
                		_ps.setBigDecimal(index, record.getBigDecimal(id));
                	}
                break;
                case Types.DISTINCT:
                	_ps.setObject(index, record.get(id));
                break;
                case Types.DOUBLE:
                	// With zero digits, DOUBLE is bound as a long with the fraction dropped, so
                	// 3.7 becomes 3. With digits set, getDouble supplies the value.
                	if(dsize == 0)
                	{
                		BigDecimal bd = record.getBigDecimal(id);
                		if(bd == null)
                		{
                    	    _ps.setNull(index, Types.BIGINT);
                		}
                		else
                		{
                    		_ps.setLong(index, bd.longValue());
                		}
                	}
                	else
                	{
                		_ps.setDouble(index, record.getDouble(id));
                	}
                break;
                case Types.FLOAT:
                	// Follows the same split as DOUBLE: with zero digits the value is a long with
                	// the fraction dropped; with digits set, getFloat supplies the value.
                	if(dsize == 0)
                	{
                		BigDecimal bd = record.getBigDecimal(id);
                		if(bd == null)
                		{
                    	    _ps.setNull(index, Types.BIGINT);
                		}
                		else
                		{
                    		_ps.setLong(index, bd.longValue());
                		}
                	}
                	else
                	{
                		_ps.setFloat(index, record.getFloat(id));
                	}
                break;
                case Types.INTEGER:
                    _ps.setInt(index, record.getInt(id));
                break;
                case Types.JAVA_OBJECT:
                	_ps.setObject(index, record.get(id));
                break;
                case Types.LONGVARBINARY:
                    _ps.setBytes(index, record.getByteArray(id));
                break;
                case Types.LONGVARCHAR:
                    _ps.setString(index, record.getString(id));
                break;
                case Types.NULL:
                    // Types.NULL always binds an SQL NULL, even when the record holds a value.
                    _ps.setNull(index, type);
                break;
                case Types.NUMERIC:
                	if(dsize == 0)
                	{
                		BigDecimal bd = record.getBigDecimal(id);
                		if(bd == null)
                		{
                    	    _ps.setNull(index, Types.BIGINT);
                		}
                		else
                		{
                    		_ps.setLong(index, bd.longValue());
                		}
                	}
                	else
                	{
                    	_ps.setBigDecimal(index, record.getBigDecimal(id));
                	}
                break;
                case Types.OTHER:
                	_ps.setObject(index, record.get(id));
                break;
                case Types.REAL:
                    _ps.setFloat(index, record.getFloat(id));
                break;
                case Types.REF:
                    _ps.setRef(index, record.getRef(id));
                break;
                case Types.SMALLINT:
                    _ps.setShort(index, record.getShort(id));
                break;
                case Types.STRUCT:
                    _ps.setObject(index, record.get(id));
                break;
                case Types.TIME:
                    _ps.setTime(index, record.getSqlTime(id));
                break;
                case Types.TIMESTAMP:
                    _ps.setTimestamp(index, record.getSqlTimestamp(id));
                break;
                case Types.TINYINT:
                    _ps.setByte(index, record.getByte(id));
                break;
                case Types.VARBINARY:
                    _ps.setBytes(index, record.getByteArray(id));
                break;
                case Types.VARCHAR:
                    _ps.setString(index, record.getString(id));
                break;
                case Types.BOOLEAN:
                	_ps.setBoolean(index, record.getBoolean(id));
                break;
                case Types.DATALINK:
                	// DATALINK columns are bound as a URL taken from the record.
                	_ps.setURL(index, record.getUrl(id));
                break;
                default:
                    // Types not listed above fall back to setObject, which leaves the conversion
                    // to the driver.
                    _ps.setObject(index, record.get(id));
            }
            _logger.debug("bind:[" + index + "]" + "[" + record.get(id) + "]");
            _nextBindPos = index + 1;
        }
        catch (SQLException ex)
        {
        	
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            // Message 0017E carries the bind position and the value as a string, or the text null
            // when the record has no value.
            MessageInfo mi = manager.getMessageInfo("0017E",new String[]{Integer.toString(index), record.get(id) == null ? "null" : record.getString(id)});
            throw new DatabaseException(mi, ex);
        }
     }

    /**
     * 次にsetされるバインド位置を返す。
     * @return 次のバインド位置
     */
    protected int getNextBindPos() {
    	// Equals one more than the index of the last successful bindParam, or 1 after open or
    	// initBindPos.
    	return _nextBindPos;
    }
    
    /**
     * バインド位置を初期化する
     */
    protected void initBindPos() {
    	// Only the counter is reset; parameters already set on the statement stay bound until
    	// clearBindParam runs.
    	_nextBindPos = 1;
    }
}
