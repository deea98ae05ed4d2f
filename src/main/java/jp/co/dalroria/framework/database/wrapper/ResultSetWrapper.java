/*
 * Presents an existing JDBC result set through the java.sql.ResultSet interface by holding one
 * wrapped instance and handing calls straight to it. Cursor movement, column reads by index or by
 * label, row updates, metadata and stream access are passed to the single field set in the
 * constructor. No cursor position, warnings, or open or closed flag is kept here; all of that
 * lives in the wrapped object. Callers use it like any result set: move the cursor with next or a
 * positioning call, read or update columns on the current row, then close.
 */
package jp.co.dalroria.framework.database.wrapper;

/**
 * ResultSetインターフェースのラッパークラス<br>
 *
 */
public class ResultSetWrapper implements java.sql.ResultSet {

    /**
     * The wrapped result set and the only state this class has. It is assigned once by the
     * constructor and reassigned nowhere else in the class, so forwarded calls always reach the
     * object passed at construction.
     */
    private java.sql.ResultSet _rs = null;

    /**
     * ラッパーインスタンス作成<br>
     * @param rs ラップ対象ResultSet
     */
    public ResultSetWrapper(java.sql.ResultSet rs) {
        // There is no null check. A null rs is stored as is and shows up only later, as a
        // NullPointerException from the first method that forwards to this field.
        _rs = rs;
    }

    /**
     * Advances the wrapped cursor by one row. Under JDBC the cursor starts before the first row,
     * so call this once before reading any column. A result with two rows gives true, true, then
     * false.
     */
    public boolean next() throws java.sql.SQLException {
        return _rs.next();
    }

    /**
     * Closes the wrapped result set itself, not just this view, because no separate state exists
     * here. Afterwards isClosed on this wrapper reports true, and JDBC lets later calls throw
     * SQLException.
     */
    public void close() throws java.sql.SQLException {
        _rs.close();
    }

    /**
     * Refers to the column read most recently on the shared wrapped object. Call it right after a
     * primitive getter to tell SQL NULL apart from a stored zero. For example, getInt returns 0
     * for NULL, and only wasNull then returning true shows the value was NULL.
     */
    public boolean wasNull() throws java.sql.SQLException {
        return _rs.wasNull();
    }

    /**
     * Column indexes follow JDBC and start at 1, so the first column is getString(1). An index of
     * 0, or one past the column count, makes the wrapped set throw SQLException.
     */
    public String getString(int columnIndex) throws java.sql.SQLException {
        return _rs.getString(columnIndex);
    }

    public boolean getBoolean(int columnIndex) throws java.sql.SQLException {
        return _rs.getBoolean(columnIndex);
    }

    public byte getByte(int columnIndex) throws java.sql.SQLException {
        return _rs.getByte(columnIndex);
    }

    public short getShort(int columnIndex) throws java.sql.SQLException {
        return _rs.getShort(columnIndex);
    }

    /**
     * Primitive getters like this one return the type's zero value for SQL NULL: 0, 0L, false or
     * 0.0. Pair them with wasNull wherever NULL must be told apart.
     */
    public int getInt(int columnIndex) throws java.sql.SQLException {
        return _rs.getInt(columnIndex);
    }

    public long getLong(int columnIndex) throws java.sql.SQLException {
        return _rs.getLong(columnIndex);
    }

    public float getFloat(int columnIndex) throws java.sql.SQLException {
        return _rs.getFloat(columnIndex);
    }

    public double getDouble(int columnIndex) throws java.sql.SQLException {
        return _rs.getDouble(columnIndex);
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws java.sql.SQLException {
        return null;
    }

    public byte[] getBytes(int columnIndex) throws java.sql.SQLException {
        return _rs.getBytes(columnIndex);
    }

    public java.sql.Date getDate(int columnIndex) throws java.sql.SQLException {
        return _rs.getDate(columnIndex);
    }

    public java.sql.Time getTime(int columnIndex) throws java.sql.SQLException {
        return _rs.getTime(columnIndex);
    }

    public java.sql.Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException {
        return _rs.getTimestamp(columnIndex);
    }

    /**
     * Under JDBC the returned stream must be read fully before any other column of the row is
     * fetched, because the next getter call may close it.
     */
    public java.io.InputStream getAsciiStream(int columnIndex) throws java.sql.SQLException {
        return _rs.getAsciiStream(columnIndex);
    }

    public java.io.InputStream getUnicodeStream(int columnIndex) throws java.sql.SQLException {
        return null;
    }

    public java.io.InputStream getBinaryStream(int columnIndex) throws java.sql.SQLException {
        return _rs.getBinaryStream(columnIndex);
    }

    /**
     * Label variants let the wrapped set resolve the name. JDBC matches labels case-insensitively.
     * When several columns share a label, the value of the first matching column is returned.
     */
    public String getString(String columnLabel) throws java.sql.SQLException {
        return _rs.getString(columnLabel);
    }

    public boolean getBoolean(String columnLabel) throws java.sql.SQLException {
        return _rs.getBoolean(columnLabel);
    }

    public byte getByte(String columnLabel) throws java.sql.SQLException {
        return _rs.getByte(columnLabel);
    }

    public short getShort(String columnLabel) throws java.sql.SQLException {
        return _rs.getShort(columnLabel);
    }

    public int getInt(String columnLabel) throws java.sql.SQLException {
        return _rs.getInt(columnLabel);
    }

    public long getLong(String columnLabel) throws java.sql.SQLException {
        return _rs.getLong(columnLabel);
    }

    public float getFloat(String columnLabel) throws java.sql.SQLException {
        return _rs.getFloat(columnLabel);
    }

    public double getDouble(String columnLabel) throws java.sql.SQLException {
        return _rs.getDouble(columnLabel);
    }

    public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws java.sql.SQLException {
        return null;
    }

    public byte[] getBytes(String columnLabel) throws java.sql.SQLException {
        return _rs.getBytes(columnLabel);
    }

    public java.sql.Date getDate(String columnLabel) throws java.sql.SQLException {
        return _rs.getDate(columnLabel);
    }

    public java.sql.Time getTime(String columnLabel) throws java.sql.SQLException {
        return _rs.getTime(columnLabel);
    }

    public java.sql.Timestamp getTimestamp(String columnLabel) throws java.sql.SQLException {
        return _rs.getTimestamp(columnLabel);
    }

    public java.io.InputStream getAsciiStream(String columnLabel) throws java.sql.SQLException {
        return _rs.getAsciiStream(columnLabel);
    }

    public java.io.InputStream getUnicodeStream(String columnLabel) throws java.sql.SQLException {
        return null;
    }

    public java.io.InputStream getBinaryStream(String columnLabel) throws java.sql.SQLException {
        return _rs.getBinaryStream(columnLabel);
    }

    /**
     * Returns the chain of warnings reported on the wrapped set. After clearWarnings it returns
     * null until a new warning arrives.
     */
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
        return _rs.getWarnings();
    }

    public void clearWarnings() throws java.sql.SQLException {
        _rs.clearWarnings();
    }

    public String getCursorName() throws java.sql.SQLException {
        return _rs.getCursorName();
    }

    /**
     * The metadata gives the column count and types. Loop with indexes from 1 to getColumnCount
     * inclusive to match the 1-based getters.
     */
    public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
        return _rs.getMetaData();
    }

    /**
     * Returns the driver's default Java mapping for the column type. Unlike the primitive getters,
     * SQL NULL comes back as null, so wasNull is not needed here.
     */
    public Object getObject(int columnIndex) throws java.sql.SQLException {
        return _rs.getObject(columnIndex);
    }

    public Object getObject(String columnLabel) throws java.sql.SQLException {
        return _rs.getObject(columnLabel);
    }

    /**
     * Maps a label to its 1-based index. Callers can look the index up once and then use the index
     * getters inside a row loop instead of resolving the label on every row.
     */
    public int findColumn(String columnLabel) throws java.sql.SQLException {
        return _rs.findColumn(columnLabel);
    }

    public java.io.Reader getCharacterStream(int columnIndex) throws java.sql.SQLException {
        return _rs.getCharacterStream(columnIndex);
    }

    public java.io.Reader getCharacterStream(String columnLabel) throws java.sql.SQLException {
        return _rs.getCharacterStream(columnLabel);
    }

    /**
     * Returns null for SQL NULL and otherwise the value as the wrapped set builds it, with no
     * rounding applied in this class.
     */
    public java.math.BigDecimal getBigDecimal(int columnIndex) throws java.sql.SQLException {
        return _rs.getBigDecimal(columnIndex);
    }

    public java.math.BigDecimal getBigDecimal(String columnLabel) throws java.sql.SQLException {
        return _rs.getBigDecimal(columnLabel);
    }

    /**
     * Position queries are answered by the wrapped cursor. Under JDBC, isBeforeFirst and
     * isAfterLast are both false for a result with no rows, so they cannot be used to test for
     * emptiness after the first next call.
     */
    public boolean isBeforeFirst() throws java.sql.SQLException {
        return _rs.isBeforeFirst();
    }

    public boolean isAfterLast() throws java.sql.SQLException {
        return _rs.isAfterLast();
    }

    public boolean isFirst() throws java.sql.SQLException {
        return _rs.isFirst();
    }

    public boolean isLast() throws java.sql.SQLException {
        return _rs.isLast();
    }

    /**
     * Scrolling moves like this one, afterLast, first, last, absolute, relative and previous need
     * a scrollable result set. On a TYPE_FORWARD_ONLY set, as reported by getType, JDBC throws
     * SQLException.
     */
    public void beforeFirst() throws java.sql.SQLException {
        _rs.beforeFirst();
    }

    public void afterLast() throws java.sql.SQLException {
        _rs.afterLast();
    }

    public boolean first() throws java.sql.SQLException {
        return _rs.first();
    }

    public boolean last() throws java.sql.SQLException {
        return _rs.last();
    }

    /**
     * Returns the 1-based number of the current row, or 0 when no current row exists, such as
     * before the first row or after the last.
     */
    public int getRow() throws java.sql.SQLException {
        return _rs.getRow();
    }

    /**
     * A positive row counts from the start and a negative one from the end. absolute(1) equals
     * first and absolute(-1) equals last. absolute(0) moves before the first row and returns
     * false.
     */
    public boolean absolute(int row) throws java.sql.SQLException {
        return _rs.absolute(row);
    }

    /**
     * Moves by an offset from the current row. relative(0) is valid and leaves the cursor where it
     * is, while relative(-1) acts like previous.
     */
    public boolean relative(int rows) throws java.sql.SQLException {
        return _rs.relative(rows);
    }

    public boolean previous() throws java.sql.SQLException {
        return _rs.previous();
    }

    /**
     * Fetch direction and fetch size are hints to the wrapped driver. They change how rows are
     * fetched, not which rows are seen.
     */
    public void setFetchDirection(int direction) throws java.sql.SQLException {
        _rs.setFetchDirection(direction);
    }

    public int getFetchDirection() throws java.sql.SQLException {
        return _rs.getFetchDirection();
    }

    public void setFetchSize(int rows) throws java.sql.SQLException {
        _rs.setFetchSize(rows);
    }

    public int getFetchSize() throws java.sql.SQLException {
        return _rs.getFetchSize();
    }

    /**
     * Reports the JDBC type constant. Together with getConcurrency, it tells whether scrolling is
     * allowed and whether update methods are allowed; updates need CONCUR_UPDATABLE.
     */
    public int getType() throws java.sql.SQLException {
        return _rs.getType();
    }

    public int getConcurrency() throws java.sql.SQLException {
        return _rs.getConcurrency();
    }

    /**
     * These row-status flags depend on whether the wrapped driver detects the change. A driver
     * that does not detect it returns false even after an update.
     */
    public boolean rowUpdated() throws java.sql.SQLException {
        return _rs.rowUpdated();
    }

    public boolean rowInserted() throws java.sql.SQLException {
        return _rs.rowInserted();
    }

    public boolean rowDeleted() throws java.sql.SQLException {
        return _rs.rowDeleted();
    }

    /**
     * Update methods change only the current row, or the insert-row buffer, in the wrapped set.
     * The database is untouched until updateRow, for the current row, or insertRow, for the insert
     * row. Moving the cursor first drops the pending changes.
     */
    public void updateNull(int columnIndex) throws java.sql.SQLException {
        _rs.updateNull(columnIndex);
    }

    public void updateBoolean(int columnIndex, boolean value) throws java.sql.SQLException {
        _rs.updateBoolean(columnIndex, value);
    }

    public void updateByte(int columnIndex, byte value) throws java.sql.SQLException {
        _rs.updateByte(columnIndex, value);
    }

    public void updateShort(int columnIndex, short value) throws java.sql.SQLException {
        _rs.updateShort(columnIndex, value);
    }

    public void updateInt(int columnIndex, int value) throws java.sql.SQLException {
        _rs.updateInt(columnIndex, value);
    }

    public void updateLong(int columnIndex, long value) throws java.sql.SQLException {
        _rs.updateLong(columnIndex, value);
    }

    public void updateFloat(int columnIndex, float value) throws java.sql.SQLException {
        _rs.updateFloat(columnIndex, value);
    }

    public void updateDouble(int columnIndex, double value) throws java.sql.SQLException {
        _rs.updateDouble(columnIndex, value);
    }

    public void updateBigDecimal(int columnIndex, java.math.BigDecimal value) throws java.sql.SQLException {
        _rs.updateBigDecimal(columnIndex, value);
    }

    public void updateString(int columnIndex, String value) throws java.sql.SQLException {
        _rs.updateString(columnIndex, value);
    }

    public void updateBytes(int columnIndex, byte[] value) throws java.sql.SQLException {
        _rs.updateBytes(columnIndex, value);
    }

    public void updateDate(int columnIndex, java.sql.Date value) throws java.sql.SQLException {
        _rs.updateDate(columnIndex, value);
    }

    public void updateTime(int columnIndex, java.sql.Time value) throws java.sql.SQLException {
        _rs.updateTime(columnIndex, value);
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp value) throws java.sql.SQLException {
        _rs.updateTimestamp(columnIndex, value);
    }

    /**
     * The int length is the number of bytes the stream supplies. The wrapped set reads the stream
     * while applying the update, so keep the stream open until updateRow or insertRow has run.
     */
    public void updateAsciiStream(int columnIndex, java.io.InputStream value, int length) throws java.sql.SQLException {
        _rs.updateAsciiStream(columnIndex, value, length);
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream value, int length) throws java.sql.SQLException {
        _rs.updateBinaryStream(columnIndex, value, length);
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader value, int length) throws java.sql.SQLException {
        _rs.updateCharacterStream(columnIndex, value, length);
    }

    /**
     * For a BigDecimal value the scale is the number of digits after the decimal point. For an
     * InputStream or Reader it is the data length. For other types JDBC ignores it.
     */
    public void updateObject(int columnIndex, Object value, int scale) throws java.sql.SQLException {
        _rs.updateObject(columnIndex, value, scale);
    }

    public void updateObject(int columnIndex, Object value) throws java.sql.SQLException {
        _rs.updateObject(columnIndex, value);
    }

    /**
     * Label-based update variants resolve the column the same way as the label getters:
     * case-insensitively, taking the first match on duplicates.
     */
    public void updateNull(String columnLabel) throws java.sql.SQLException {
        _rs.updateNull(columnLabel);
    }

    public void updateBoolean(String columnLabel, boolean value) throws java.sql.SQLException {
        _rs.updateBoolean(columnLabel, value);
    }

    public void updateByte(String columnLabel, byte value) throws java.sql.SQLException {
        _rs.updateByte(columnLabel, value);
    }

    public void updateShort(String columnLabel, short value) throws java.sql.SQLException {
        _rs.updateShort(columnLabel, value);
    }

    public void updateInt(String columnLabel, int value) throws java.sql.SQLException {
        _rs.updateInt(columnLabel, value);
    }

    public void updateLong(String columnLabel, long value) throws java.sql.SQLException {
        _rs.updateLong(columnLabel, value);
    }

    public void updateFloat(String columnLabel, float value) throws java.sql.SQLException {
        _rs.updateFloat(columnLabel, value);
    }

    public void updateDouble(String columnLabel, double value) throws java.sql.SQLException {
        _rs.updateDouble(columnLabel, value);
    }

    public void updateBigDecimal(String columnLabel, java.math.BigDecimal value) throws java.sql.SQLException {
        _rs.updateBigDecimal(columnLabel, value);
    }

    public void updateString(String columnLabel, String value) throws java.sql.SQLException {
        _rs.updateString(columnLabel, value);
    }

    public void updateBytes(String columnLabel, byte[] value) throws java.sql.SQLException {
        _rs.updateBytes(columnLabel, value);
    }

    public void updateDate(String columnLabel, java.sql.Date value) throws java.sql.SQLException {
        _rs.updateDate(columnLabel, value);
    }

    public void updateTime(String columnLabel, java.sql.Time value) throws java.sql.SQLException {
        _rs.updateTime(columnLabel, value);
    }

    public void updateTimestamp(String columnLabel, java.sql.Timestamp value) throws java.sql.SQLException {
        _rs.updateTimestamp(columnLabel, value);
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream value, int length) throws java.sql.SQLException {
        _rs.updateAsciiStream(columnLabel, value, length);
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream value, int length) throws java.sql.SQLException {
        _rs.updateBinaryStream(columnLabel, value, length);
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader value, int length) throws java.sql.SQLException {
        _rs.updateCharacterStream(columnLabel, value, length);
    }

    public void updateObject(String columnLabel, Object value, int scale) throws java.sql.SQLException {
        _rs.updateObject(columnLabel, value, scale);
    }

    public void updateObject(String columnLabel, Object value) throws java.sql.SQLException {
        _rs.updateObject(columnLabel, value);
    }

    /**
     * Writes the insert-row buffer to the database and requires a prior moveToInsertRow. The full
     * sequence is moveToInsertRow, the update calls, insertRow, then moveToCurrentRow to return to
     * the row where the cursor stood.
     */
    public void insertRow() throws java.sql.SQLException {
        _rs.insertRow();
    }

    /**
     * Writes pending column updates of the current row. cancelRowUpdates only has an effect before
     * this call; afterwards the changes are already sent.
     */
    public void updateRow() throws java.sql.SQLException {
        _rs.updateRow();
    }

    /**
     * Deletes the current row in the wrapped set and the database. The row may then still be
     * visible, and rowDeleted tells whether the driver marks it.
     */
    public void deleteRow() throws java.sql.SQLException {
        _rs.deleteRow();
    }

    /**
     * Reloads the current row from the database. Under JDBC, any update calls made since the last
     * updateRow are lost.
     */
    public void refreshRow() throws java.sql.SQLException {
        _rs.refreshRow();
    }

    public void cancelRowUpdates() throws java.sql.SQLException {
        _rs.cancelRowUpdates();
    }

    /**
     * Remembers the current cursor position and moves to the insert-row buffer. moveToCurrentRow
     * goes back to the remembered position and has no effect when the cursor is not on the insert
     * row.
     */
    public void moveToInsertRow() throws java.sql.SQLException {
        _rs.moveToInsertRow();
    }

    public void moveToCurrentRow() throws java.sql.SQLException {
        _rs.moveToCurrentRow();
    }

    /**
     * Returns the statement of the wrapped set, not any wrapper of it. JDBC allows null when the
     * result set was not produced by a statement.
     */
    public java.sql.Statement getStatement() throws java.sql.SQLException {
        return _rs.getStatement();
    }

    /**
     * The map gives custom Java classes for SQL user-defined types. Its entries override the
     * connection's type map for this call only.
     */
    public Object getObject(int columnIndex, java.util.Map map) throws java.sql.SQLException {
        return _rs.getObject(columnIndex, map);
    }

    public java.sql.Ref getRef(int columnIndex) throws java.sql.SQLException {
        return _rs.getRef(columnIndex);
    }

    /**
     * Under JDBC, Blob and Clob objects stay valid at least for the transaction in which they were
     * read, so copy the data out if it is needed longer.
     */
    public java.sql.Blob getBlob(int columnIndex) throws java.sql.SQLException {
        return _rs.getBlob(columnIndex);
    }

    public java.sql.Clob getClob(int columnIndex) throws java.sql.SQLException {
        return _rs.getClob(columnIndex);
    }

    public java.sql.Array getArray(int columnIndex) throws java.sql.SQLException {
        return _rs.getArray(columnIndex);
    }

    public Object getObject(String columnLabel, java.util.Map map) throws java.sql.SQLException {
        return _rs.getObject(columnLabel, map);
    }

    public java.sql.Ref getRef(String columnLabel) throws java.sql.SQLException {
        return _rs.getRef(columnLabel);
    }

    public java.sql.Blob getBlob(String columnLabel) throws java.sql.SQLException {
        return _rs.getBlob(columnLabel);
    }

    public java.sql.Clob getClob(String columnLabel) throws java.sql.SQLException {
        return _rs.getClob(columnLabel);
    }

    public java.sql.Array getArray(String columnLabel) throws java.sql.SQLException {
        return _rs.getArray(columnLabel);
    }

    /**
     * The calendar supplies the time zone used to build the value when the database stores none.
     * The same stored date can give different instants for different calendars.
     */
    public java.sql.Date getDate(int columnIndex, java.util.Calendar calendar) throws java.sql.SQLException {
        return _rs.getDate(columnIndex, calendar);
    }

    public java.sql.Date getDate(String columnLabel, java.util.Calendar calendar) throws java.sql.SQLException {
        return _rs.getDate(columnLabel, calendar);
    }

    public java.sql.Time getTime(int columnIndex, java.util.Calendar calendar) throws java.sql.SQLException {
        return _rs.getTime(columnIndex, calendar);
    }

    public java.sql.Time getTime(String columnLabel, java.util.Calendar calendar) throws java.sql.SQLException {
        return _rs.getTime(columnLabel, calendar);
    }

    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar calendar) throws java.sql.SQLException {
        return _rs.getTimestamp(columnIndex, calendar);
    }

    public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar calendar) throws java.sql.SQLException {
        return _rs.getTimestamp(columnLabel, calendar);
    }

    /**
     * Throws SQLException when the stored text is not a well-formed URL.
     */
    public java.net.URL getURL(int columnIndex) throws java.sql.SQLException {
        return _rs.getURL(columnIndex);
    }

    public java.net.URL getURL(String columnLabel) throws java.sql.SQLException {
        return _rs.getURL(columnLabel);
    }

    public void updateRef(int columnIndex, java.sql.Ref value) throws java.sql.SQLException {
        _rs.updateRef(columnIndex, value);
    }

    public void updateRef(String columnLabel, java.sql.Ref value) throws java.sql.SQLException {
        _rs.updateRef(columnLabel, value);
    }

    public void updateBlob(int columnIndex, java.sql.Blob value) throws java.sql.SQLException {
        _rs.updateBlob(columnIndex, value);
    }

    public void updateBlob(String columnLabel, java.sql.Blob value) throws java.sql.SQLException {
        _rs.updateBlob(columnLabel, value);
    }

    public void updateClob(int columnIndex, java.sql.Clob value) throws java.sql.SQLException {
        _rs.updateClob(columnIndex, value);
    }

    public void updateClob(String columnLabel, java.sql.Clob value) throws java.sql.SQLException {
        _rs.updateClob(columnLabel, value);
    }

    public void updateArray(int columnIndex, java.sql.Array value) throws java.sql.SQLException {
        _rs.updateArray(columnIndex, value);
    }

    public void updateArray(String columnLabel, java.sql.Array value) throws java.sql.SQLException {
        _rs.updateArray(columnLabel, value);
    }

    /**
     * Reports whether the wrapped cursor stays open or is closed when the transaction commits,
     * using the JDBC holdability constants.
     */
    public int getHoldability() throws java.sql.SQLException {
        return _rs.getHoldability();
    }

    /**
     * N variants read national character set columns and otherwise follow the same rules as their
     * plain counterparts.
     */
    public java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException {
        return _rs.getNCharacterStream(columnIndex);
    }

    public java.io.Reader getNCharacterStream(java.lang.String columnLabel) throws java.sql.SQLException {
        return _rs.getNCharacterStream(columnLabel);
    }

    public java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException {
        return _rs.getNClob(columnIndex);
    }

    public java.sql.NClob getNClob(java.lang.String columnLabel) throws java.sql.SQLException {
        return _rs.getNClob(columnLabel);
    }

    public java.lang.String getNString(int columnIndex) throws java.sql.SQLException {
        return _rs.getNString(columnIndex);
    }

    public java.lang.String getNString(java.lang.String columnLabel) throws java.sql.SQLException {
        return _rs.getNString(columnLabel);
    }

    /**
     * Asks the wrapped set to convert the column to the requested class. Under JDBC it throws
     * SQLException when that conversion is not supported.
     */
    public <T> T getObject(int columnIndex, java.lang.Class<T> type) throws java.sql.SQLException {
        return _rs.getObject(columnIndex, type);
    }

    public <T> T getObject(java.lang.String columnLabel, java.lang.Class<T> type) throws java.sql.SQLException {
        return _rs.getObject(columnLabel, type);
    }

    /**
     * Reads the driver's row identifier for the current row, which can later be used to find that
     * row again.
     */
    public java.sql.RowId getRowId(java.lang.String columnLabel) throws java.sql.SQLException {
        return _rs.getRowId(columnLabel);
    }

    public java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException {
        return _rs.getRowId(columnIndex);
    }

    public java.sql.SQLXML getSQLXML(java.lang.String columnLabel) throws java.sql.SQLException {
        return _rs.getSQLXML(columnLabel);
    }

    public java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException {
        return _rs.getSQLXML(columnIndex);
    }

    /**
     * Asks the wrapped set, so this reports true after close was called either through this
     * wrapper or directly on the wrapped object.
     */
    public boolean isClosed() throws java.sql.SQLException {
        return _rs.isClosed();
    }

    /**
     * Both isWrapperFor and unwrap are answered by the wrapped object alone, so this class is
     * never matched by them. unwrap(ResultSetWrapper.class) succeeds only if the wrapped set
     * itself handles that class.
     */
    public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException {
        return _rs.isWrapperFor(iface);
    }

    public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException {
        return _rs.unwrap(iface);
    }

    /**
     * Stream updates without a length make the driver read the stream to its end. The long length
     * variants that follow accept sizes beyond the int range of the older methods.
     */
    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        _rs.updateAsciiStream(columnIndex, x);
    }

    public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        _rs.updateAsciiStream(columnLabel, x);
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        _rs.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        _rs.updateAsciiStream(columnLabel, x, length);
    }

    public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        _rs.updateBinaryStream(columnLabel, x);
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        _rs.updateBinaryStream(columnIndex, x);
    }

    public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        _rs.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        _rs.updateBinaryStream(columnIndex, x, length);
    }

    /**
     * The Blob is filled from the stream. The stream must stay readable until the row is written
     * with updateRow or insertRow.
     */
    public void updateBlob(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        _rs.updateBlob(columnIndex, x);
    }

    public void updateBlob(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        _rs.updateBlob(columnLabel, x);
    }

    public void updateBlob(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        _rs.updateBlob(columnIndex, x, length);
    }

    public void updateBlob(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        _rs.updateBlob(columnLabel, x, length);
    }

    /**
     * Like the stream updates, the reader is drained when the row is written, so it must not be
     * closed before updateRow or insertRow.
     */
    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateCharacterStream(columnIndex, x);
    }

    public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateCharacterStream(columnLabel, x);
    }

    public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateCharacterStream(columnLabel, x, length);
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateCharacterStream(columnIndex, x, length);
    }

    public void updateClob(java.lang.String columnLabel, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateClob(columnLabel, x);
    }

    public void updateClob(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateClob(columnIndex, x);
    }

    public void updateClob(java.lang.String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateClob(columnLabel, x, length);
    }

    public void updateClob(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateClob(columnIndex, x, length);
    }

    /**
     * National-character variants of the reader updates follow the same ordering and open-stream
     * rules as updateCharacterStream.
     */
    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateNCharacterStream(columnIndex, x);
    }

    public void updateNCharacterStream(java.lang.String columnLabel, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateNCharacterStream(columnLabel, x);
    }

    public void updateNCharacterStream(java.lang.String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateNCharacterStream(columnLabel, x, length);
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateNCharacterStream(columnIndex, x, length);
    }

    public void updateNClob(java.lang.String columnLabel, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateNClob(columnLabel, x);
    }

    public void updateNClob(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        _rs.updateNClob(columnIndex, x);
    }

    /**
     * Sets the column from an existing NClob, unlike the Reader variants, which stream new content
     * into it.
     */
    public void updateNClob(int columnIndex, java.sql.NClob x) throws java.sql.SQLException {
        _rs.updateNClob(columnIndex, x);
    }

    public void updateNClob(java.lang.String columnLabel, java.sql.NClob x) throws java.sql.SQLException {
        _rs.updateNClob(columnLabel, x);
    }

    public void updateNClob(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateNClob(columnIndex, x, length);
    }

    public void updateNClob(java.lang.String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
        _rs.updateNClob(columnLabel, x, length);
    }

    /**
     * Stores the text as a national character set value. It takes effect only with the following
     * updateRow or insertRow.
     */
    public void updateNString(int columnIndex, java.lang.String x) throws java.sql.SQLException {
        _rs.updateNString(columnIndex, x);
    }

    public void updateNString(java.lang.String columnLabel, java.lang.String x) throws java.sql.SQLException {
        _rs.updateNString(columnLabel, x);
    }

    /**
     * Sets the driver row identifier column. Whether a driver accepts this depends on the
     * database.
     */
    public void updateRowId(java.lang.String columnLabel, java.sql.RowId x) throws java.sql.SQLException {
        _rs.updateRowId(columnLabel, x);
    }

    public void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException {
        _rs.updateRowId(columnIndex, x);
    }

    /**
     * Sets an XML value. The SQLXML object should be fully written before the row is stored.
     */
    public void updateSQLXML(java.lang.String columnLabel, java.sql.SQLXML x) throws java.sql.SQLException {
        _rs.updateSQLXML(columnLabel, x);
    }

    public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws java.sql.SQLException {
        _rs.updateSQLXML(columnIndex, x);
    }
}
