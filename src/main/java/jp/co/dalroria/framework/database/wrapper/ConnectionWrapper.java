/*
 * Implements java.sql.Connection by forwarding each interface call to a held Connection, passing
 * arguments, results and exceptions through unchanged. The wrapper keeps no state besides the
 * delegate, so transaction, statement, savepoint and metadata behaviour all come from the wrapped
 * connection. Subclasses can reach the delegate through the protected field and override single
 * methods to add work around the forwarded call. getRealClass reports the runtime class of the
 * wrapped object.
 */
package jp.co.dalroria.framework.database.wrapper;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * このクラスは、Connectionを包み込むだけ。基本的に何もしない。
 * 
 */
public class ConnectionWrapper implements Connection {
    
    /**
     * Target of every forwarded call; it is protected so subclasses can use it directly. The
     * constructor stores it without a null check, so a null delegate makes each forwarded method
     * throw NullPointerException.
     */
    protected Connection _c = null;

    public ConnectionWrapper(Connection conn) {
        _c = conn;
    }
    
    /** @throws SQLException */
    public Statement createStatement() throws SQLException {
        // Statements are returned exactly as the delegate creates them, without wrapping, so code
        // that holds them works with the wrapped connection directly.
        return _c.createStatement();
    }

    /** @throws SQLException */
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return _c.prepareStatement(sql);
    }

    /** @throws SQLException */
    public CallableStatement prepareCall(String sql) throws SQLException {
        return _c.prepareCall(sql);
    }

    /** @throws SQLException */
    public String nativeSQL(String sql) throws SQLException {
        return _c.nativeSQL(sql);
    }

    /** @throws SQLException */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Commit mode lives only in the delegate; this wrapper keeps no copy that could drift from
        // it.
        _c.setAutoCommit(autoCommit);
    }

    /** @throws SQLException */
    public boolean getAutoCommit() throws SQLException {
        return _c.getAutoCommit();
    }

    /** @throws SQLException */
    public void commit() throws SQLException {
        _c.commit();
    }

    /** @throws SQLException */
    public void rollback() throws SQLException {
        _c.rollback();
    }

    /** @throws SQLException */
    public void close() throws SQLException {
        // Closing is forwarded as is; there is no closed flag here, so isClosed reflects only the
        // delegate.
        _c.close();
    }

    /** @throws SQLException */
    public boolean isClosed() throws SQLException {
        return _c.isClosed();
    }

    /** @throws SQLException */
    public DatabaseMetaData getMetaData() throws SQLException {
        return _c.getMetaData();
    }

    /** @throws SQLException */
    public void setReadOnly(boolean readOnly) throws SQLException {
        _c.setReadOnly(readOnly);
    }

    /** @throws SQLException */
    public boolean isReadOnly() throws SQLException {
        return _c.isReadOnly();
    }

    /** @throws SQLException */
    public void setCatalog(String catalog) throws SQLException {
        _c.setCatalog(catalog);
    }

    /** @throws SQLException */
    public String getCatalog() throws SQLException {
        return _c.getCatalog();
    }

    /** @throws SQLException */
    public void setTransactionIsolation(int level) throws SQLException {
        _c.setTransactionIsolation(level);
    }

    /** @throws SQLException */
    public int getTransactionIsolation() throws SQLException {
        return _c.getTransactionIsolation();
    }

    /** @throws SQLException */
    public SQLWarning getWarnings() throws SQLException {
        return _c.getWarnings();
    }

    /** @throws SQLException */
    public void clearWarnings() throws SQLException {
        _c.clearWarnings();
    }

    /** @throws SQLException */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return _c.createStatement(resultSetType, resultSetConcurrency);
    }

    /** @throws SQLException */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return _c.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    /** @throws SQLException */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return _c.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    /** @throws SQLException */
    public Map getTypeMap() throws SQLException {
        // The raw Map type is kept in both signatures, and the map passes through unchanged in
        // each direction.
        return _c.getTypeMap();
    }

    /** @throws SQLException */
    public void setTypeMap(Map typeMap) throws SQLException {
        _c.setTypeMap(typeMap);
    }

    public void setHoldability(int holdability) throws SQLException {
        _c.setHoldability(holdability);
    }

    public int getHoldability() throws SQLException {
        return _c.getHoldability();
    }

    public Savepoint setSavepoint() throws SQLException {
        // Savepoints are created by the delegate and are only meaningful when handed back through
        // rollback(Savepoint) or releaseSavepoint, which forward them to the same delegate.
        return _c.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        return _c.setSavepoint(name);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        _c.rollback(savepoint);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        _c.releaseSavepoint(savepoint);
    }

    public Statement createStatement(int resultSetType,
            int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return _c.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return _c.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return _c.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException {
        return _c.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
            throws SQLException {
        return _c.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException {
        return _c.prepareStatement(sql, columnNames);
    }

    public Clob createClob() throws SQLException {
        return _c.createClob();
    }

    public Blob createBlob() throws SQLException {
        return _c.createBlob();
    }

    public NClob createNClob() throws SQLException {
        return _c.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return _c.createSQLXML();
    }

    public boolean isValid(int timeout) throws SQLException {
        // The timeout is in seconds, per the Connection.isValid contract, and is passed on
        // unchanged.
        return _c.isValid(timeout);
    }

    /**
     * Declares the narrower SQLClientInfoException, as the interface does, and lets whatever the
     * delegate throws propagate.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        _c.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        _c.setClientInfo(properties);
    }

    public String getClientInfo(String name) throws SQLException {
        return _c.getClientInfo(name);
    }

    public Properties getClientInfo() throws SQLException {
        return _c.getClientInfo();
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return _c.createArrayOf(typeName, elements);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return _c.createStruct(typeName, attributes);
    }

    public void setSchema(String schema) throws SQLException {
        _c.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return _c.getSchema();
    }

    public void abort(Executor executor) throws SQLException {
        _c.abort(executor);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        // The executor and the millisecond value go straight to the delegate, which alone applies
        // the timeout.
        _c.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return _c.getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // unwrap and isWrapperFor ask only the delegate, so a request for ConnectionWrapper itself
        // gets the delegate's answer rather than this object.
        return _c.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return _c.isWrapperFor(iface);
    }

    /**
     * ラップしている実際のConnectionのクラスを返す。
     * 
     * @return Class
     */
    public Class getRealClass() {
        // Returns the delegate's runtime class so callers can see past the wrapper; like the other
        // methods, it needs a non-null delegate.
        return _c.getClass();
    }



}
