/*
 * Implements the JDBC PreparedStatement interface by holding one statement given to the
 * constructor and forwarding each call to it with the same arguments, returning its results and
 * letting its SQLExceptions pass straight through. The deprecated setUnicodeStream is the only
 * method that throws instead of forwarding. No state is kept besides the wrapped reference, so
 * parameter bindings, batches, results, warnings and the closed flag all live in the wrapped
 * statement. Result sets, metadata and connections come back exactly as the wrapped statement
 * returns them. Calls follow the usual JDBC order: bind parameters, then execute, then read
 * results, then close.
 */
package jp.co.dalroria.framework.database.wrapper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Not final, so a subclass can override single methods and keep the forwarding ones for the rest,
 * reaching the wrapped statement only through the inherited methods because _ps is private.
 */
public class PreparedStatementWrapper implements PreparedStatement {

    /**
     * The statement every call goes to, set once in the constructor and never reassigned here; if
     * it is null, the first forwarding call fails with a NullPointerException rather than an
     * SQLException.
     */
    private PreparedStatement _ps = null;


    /**
     * Stores the statement as given, with no null check and no copy, so caller and wrapper share
     * one object and a close made directly on it affects this wrapper too.
     */
    public PreparedStatementWrapper(PreparedStatement ps) {
        this._ps = ps;
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        // Runs the precompiled SQL with the parameters bound so far; the result set comes back
        // exactly as the wrapped statement returns it, without wrapping.
        return this._ps.executeQuery();
    }

    @Override
    public int executeUpdate() throws SQLException {
        // Returns the row count reported by the wrapped statement, e.g. 3 for an UPDATE that
        // touched three rows; JDBC reports 0 for statements that return nothing.
        return this._ps.executeUpdate();
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // Parameter indices are 1-based per JDBC, so the first '?' is index 1; sqlType is a
        // java.sql.Types constant passed on unchanged.
        this._ps.setNull(parameterIndex, sqlType);

    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        this._ps.setBoolean(parameterIndex, x);

    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        this._ps.setByte(parameterIndex, x);

    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        this._ps.setShort(parameterIndex, x);

    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        this._ps.setInt(parameterIndex, x);

    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        this._ps.setLong(parameterIndex, x);

    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        this._ps.setFloat(parameterIndex, x);

    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        this._ps.setDouble(parameterIndex, x);

    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x)
            throws SQLException {
        this._ps.setBigDecimal(parameterIndex, x);

    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        // A null string is handed on as is; how it is bound is up to the wrapped statement.
        this._ps.setString(parameterIndex, x);
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        this._ps.setBytes(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, java.sql.Date x)
            throws SQLException {
        // Without a Calendar, JDBC converts using the JVM default time zone; the Calendar overload
        // further down lets the caller choose the zone.
        this._ps.setDate(parameterIndex, x);

    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        this._ps.setTime(parameterIndex, x);

    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x)
            throws SQLException {
        this._ps.setTimestamp(parameterIndex, x);

    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        // The int length form and the long form further down each go to their own matching
        // overload, so the driver sees exactly the length the caller passed.
        this._ps.setAsciiStream(parameterIndex, x, length);

    }

    @Override
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length)
            throws SQLException {

        // Fails for any arguments without touching the wrapped statement, so bindings already made
        // there stay as they were; character data can go through setCharacterStream or
        // setNCharacterStream instead.
        throw new SQLException("No Suppport this method.");
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        this._ps.setBinaryStream(parameterIndex, x, length);

    }

    @Override
    public void clearParameters() throws SQLException {
        // Clears the wrapped statement's bindings; because this class keeps no copy of them,
        // nothing else needs resetting.
        this._ps.clearParameters();

    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType,
            int scaleOrLength) throws SQLException {
        // Each of the three setObject overloads maps to the wrapped overload with the same
        // arguments, so targetSqlType and scaleOrLength are never defaulted or inferred here.
        this._ps.setObject(parameterIndex, x, targetSqlType, scaleOrLength);

    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType)
            throws SQLException {
        this._ps.setObject(parameterIndex, x, targetSqlType);

    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        this._ps.setObject(parameterIndex, x);

    }

    @Override
    public boolean execute() throws SQLException {
        // Returns true when the first result is a result set and false for an update count or no
        // result; read it afterwards with getResultSet or getUpdateCount.
        return this._ps.execute();
    }

    @Override
    public void addBatch() throws SQLException {
        // Adds the current bindings to the wrapped statement's batch; run them with executeBatch
        // or drop them with clearBatch.
        this._ps.addBatch();
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length)
            throws SQLException {
        this._ps.setCharacterStream(parameterIndex, reader, length);

    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        this._ps.setRef(parameterIndex, x);

    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        this._ps.setBlob(parameterIndex, x);

    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        this._ps.setClob(parameterIndex, x);

    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        this._ps.setArray(parameterIndex, x);

    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Describes the columns the query would return, as reported by the wrapped statement; JDBC
        // allows null when the driver cannot tell before execution.
        return this._ps.getMetaData();
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal)
            throws SQLException {
        // The Calendar supplies the time zone used to build the value, e.g. a Calendar set to UTC
        // makes the driver interpret the date in UTC instead of the JVM default.
        this._ps.setDate(parameterIndex, x, cal);

    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal)
            throws SQLException {
        this._ps.setTime(parameterIndex, x, cal);

    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
            throws SQLException {
        this._ps.setTimestamp(parameterIndex, x, cal);

    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName)
            throws SQLException {
        // typeName is meant for user-defined and REF types and is passed on unchanged like
        // sqlType.
        this._ps.setNull(parameterIndex, sqlType, typeName);

    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        this._ps.setURL(parameterIndex, x);

    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return this._ps.getParameterMetaData();
    }

    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        // The JDBC contract has a PreparedStatement throw SQLException for the execute,
        // executeQuery and executeUpdate overloads taking SQL text, so this one and its siblings
        // simply pass that outcome to the caller.
        return this._ps.executeQuery(sql);
    }

    @Override
    public int executeUpdate(String sql) throws SQLException {
        return this._ps.executeUpdate(sql);
    }

    @Override
    public void close() throws SQLException {
        // Closes the wrapped statement, which under JDBC also closes its current result set;
        // calling close again on a closed statement has no effect.
        this._ps.close();
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        return this._ps.getMaxFieldSize();
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        this._ps.setMaxFieldSize(max);

    }

    @Override
    public int getMaxRows() throws SQLException {
        return this._ps.getMaxRows();
    }

    @Override
    public void setMaxRows(int max) throws SQLException {
        // 0 means no row limit; a positive value caps how many rows later result sets hold, with
        // excess rows silently dropped.
        this._ps.setMaxRows(max);

    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
        this._ps.setEscapeProcessing(enable);

    }

    @Override
    public int getQueryTimeout() throws SQLException {
        return this._ps.getQueryTimeout();
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        // 0 means no limit; the timeout applies to the execute calls that follow.
        this._ps.setQueryTimeout(seconds);

    }

    @Override
    public void cancel() throws SQLException {
        // Can be called from another thread to stop a running execute on the wrapped statement,
        // when the driver supports it.
        this._ps.cancel();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        // Warnings build up in the wrapped statement until clearWarnings or the next execution
        // clears them.
        return this._ps.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        this._ps.clearWarnings();
    }

    @Override
    public void setCursorName(String name) throws SQLException {
        this._ps.setCursorName(name);
    }

    @Override
    public boolean execute(String sql) throws SQLException {
        return this._ps.execute(sql);
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        // Returns the current result after execute, or null when the current result is an update
        // count or no results remain.
        return this._ps.getResultSet();
    }

    @Override
    public int getUpdateCount() throws SQLException {
        return this._ps.getUpdateCount();
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        // Moves to the next result and closes any open current result set; the int overload below
        // lets the caller keep it open by passing a Statement constant.
        return this._ps.getMoreResults();
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        this._ps.setFetchDirection(direction);

    }

    @Override
    public int getFetchDirection() throws SQLException {
        return this._ps.getFetchDirection();
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        // rows is only a hint for how many rows the driver fetches per round trip; 0 leaves the
        // choice to the driver.
        this._ps.setFetchSize(rows);;

    }

    @Override
    public int getFetchSize() throws SQLException {
        return this._ps.getFetchSize();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return this._ps.getResultSetConcurrency();
    }

    @Override
    public int getResultSetType() throws SQLException {
        return this._ps.getResultSetType();
    }

    @Override
    public void addBatch(String sql) throws SQLException {
        this._ps.addBatch(sql);;

    }

    @Override
    public void clearBatch() throws SQLException {
        this._ps.clearBatch();
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // Returns one entry per batched set of bindings in the order they were added, e.g. [1, 1,
        // 0] for three updates where the last matched no row.
        return this._ps.executeBatch();
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Returns whatever connection the wrapped statement reports; it is not wrapped here.
        return this._ps.getConnection();
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException {
        return this._ps.getMoreResults(current);
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        // Holds keys only when the statement generated them; otherwise JDBC returns an empty
        // result set.
        return this._ps.getGeneratedKeys();
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys)
            throws SQLException {
        return this._ps.executeUpdate(sql, autoGeneratedKeys);
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndexes)
            throws SQLException {
        return this._ps.executeUpdate(sql, columnIndexes);
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames)
            throws SQLException {
        return this._ps.executeUpdate(sql, columnNames);
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys)
            throws SQLException {
        return this._ps.execute(sql, autoGeneratedKeys);
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        return this._ps.execute(sql, columnIndexes);
    }

    @Override
    public boolean execute(String sql, String[] columnNames)
            throws SQLException {
        return this._ps.execute(sql, columnNames);
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return this._ps.getResultSetHoldability();
    }

    @Override
    public void closeOnCompletion() throws java.sql.SQLException {
        // After this, the wrapped statement closes itself once all its dependent result sets are
        // closed, which also makes isClosed report true.
        this._ps.closeOnCompletion();
    }

    @Override
    public boolean isCloseOnCompletion() throws java.sql.SQLException {
        return this._ps.isCloseOnCompletion();
    }

    @Override
    public boolean isClosed() throws java.sql.SQLException {
        // Reports the wrapped statement's state, so a close made directly on that statement shows
        // up here too.
        return this._ps.isClosed();
    }

    @Override
    public boolean isPoolable() throws java.sql.SQLException {
        return this._ps.isPoolable();
    }

    @Override
    public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException {
        // The wrapper check is answered by the wrapped statement, so it describes what that
        // statement wraps; this class is not checked by it.
        return this._ps.isWrapperFor(iface);
    }

    @Override
    public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws java.sql.SQLException {
        this._ps.setAsciiStream(parameterIndex, x);
    }

    @Override
    public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        // The long length form serves streams longer than an int can count, i.e. over
        // 2,147,483,647 bytes.
        this._ps.setAsciiStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws java.sql.SQLException {
        this._ps.setBinaryStream(parameterIndex, x);
    }

    @Override
    public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        this._ps.setBinaryStream(parameterIndex, x, length);
    }

    @Override
    public void setBlob(int parameterIndex, java.io.InputStream x) throws java.sql.SQLException {
        // Without a length, the driver reads the stream as needed until its end to form the BLOB
        // value.
        this._ps.setBlob(parameterIndex, x);
    }

    @Override
    public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        this._ps.setBlob(parameterIndex, x, length);
    }

    @Override
    public void setCharacterStream(int parameterIndex, java.io.Reader x) throws java.sql.SQLException {
        this._ps.setCharacterStream(parameterIndex, x);
    }

    @Override
    public void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        this._ps.setCharacterStream(parameterIndex, x, length);
    }

    @Override
    public void setClob(int parameterIndex, java.io.Reader x) throws java.sql.SQLException {
        this._ps.setClob(parameterIndex, x);
    }

    @Override
    public void setClob(int parameterIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        this._ps.setClob(parameterIndex, x, length);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, java.io.Reader x) throws java.sql.SQLException {
        // The N-prefixed setters bind national character data and are forwarded just like their
        // plain counterparts.
        this._ps.setNCharacterStream(parameterIndex, x);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        this._ps.setNCharacterStream(parameterIndex, x, length);
    }

    @Override
    public void setNClob(int parameterIndex, java.io.Reader x) throws java.sql.SQLException {
        this._ps.setNClob(parameterIndex, x);
    }

    @Override
    public void setNClob(int parameterIndex, java.sql.NClob x) throws java.sql.SQLException {
        this._ps.setNClob(parameterIndex, x);
    }

    @Override
    public void setNClob(int parameterIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        this._ps.setNClob(parameterIndex, x, length);
    }

    @Override
    public void setNString(int parameterIndex, java.lang.String x) throws java.sql.SQLException {
        this._ps.setNString(parameterIndex, x);
    }

    @Override
    public void setPoolable(boolean x) throws java.sql.SQLException {
        // Only a hint to whatever statement pool the driver uses; this wrapper keeps no pool of
        // its own.
        this._ps.setPoolable(x);
    }

    @Override
    public void setRowId(int parameterIndex, java.sql.RowId x) throws java.sql.SQLException {
        this._ps.setRowId(parameterIndex, x);
    }

    @Override
    public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws java.sql.SQLException {
        this._ps.setSQLXML(parameterIndex, x);
    }

    @Override
    public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException {
        // Starts the lookup at the wrapped statement; under JDBC an SQLException comes back when
        // it cannot supply the requested interface.
        return this._ps.unwrap(iface);
    }
}
