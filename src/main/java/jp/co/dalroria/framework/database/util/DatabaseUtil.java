/*
 * Reads table details from the connection's DatabaseMetaData, using the connection's catalog and
 * the metadata user name as the schema pattern. getColumnType and getDecimalDegits both go through
 * getColumnInfo, which walks getColumns and keeps one chosen integer column per table column.
 * getPrimaryKeys walks the primary key rows on its own. Every SQLException becomes a
 * DatabaseSystemException built by createException, and each ResultSet is closed in a finally
 * block.
 */
package jp.co.dalroria.framework.database.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.IMessageID;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 接続先データベースのメタデータからテーブルの情報を取得するユーティリティです。
 * 接続はクローズしません。
 */
public class DatabaseUtil {

	/**
	 * テーブルのカラム名とjava.sql.Typesの型コード(Integer)のマップを、カラムの順序で取得します。
	 */
	public static Map getColumnType(Connection con, String tableName) throws DatabaseSystemException {
		return getColumnInfo(con, tableName, "DATA_TYPE");
	}

	/**
	 * テーブルのカラム名と小数点以下の桁数(Integer)のマップを取得します。桁数のないカラムは含みません。
	 */
	public static Map getDecimalDegits(Connection con, String tableName) throws DatabaseSystemException {
		return getColumnInfo(con, tableName, "DECIMAL_DIGITS");
	}

	/**
	 * テーブルの主キーのカラム名をキーの順序で取得します。主キーがない場合はnullを返します。
	 */
	public static String[] getPrimaryKeys(Connection con, String tableName) throws DatabaseSystemException {
		// A TreeMap keyed by KEY_SEQ sorts the key columns into key order whatever order the
		// driver returns them in; for example, rows (2, B) and (1, A) give [A, B].
		final Map map = new java.util.TreeMap();
		// A result whose table could not be resolved (a join, for example) has no keys.
		if(tableName == null) {
			return null;
		}
		try {
			final DatabaseMetaData dmd = con.getMetaData();
			final ResultSet rs = dmd.getPrimaryKeys(con.getCatalog(), dmd.getUserName(), tableName);
			try {
				while(rs.next()) {
					map.put(new Integer(rs.getInt("KEY_SEQ")), rs.getString("COLUMN_NAME"));
				}
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw createException(e);
		}
		// No rows, as for a table without a primary key, give null rather than an empty array, the
		// same result as a null tableName.
		if(map.isEmpty()) {
			return null;
		}
		final List list = new ArrayList(map.values());
		return (String[])list.toArray(new String[list.size()]);
	}

	private static Map getColumnInfo(Connection con, String tableName, String column) throws DatabaseSystemException {
		// A LinkedHashMap keeps the columns in the order getColumns returns them.
		final Map map = new LinkedHashMap();
		try {
			final DatabaseMetaData dmd = con.getMetaData();
			// getColumns returns the columns ordered by ORDINAL_POSITION.
			final ResultSet rs = dmd.getColumns(con.getCatalog(), dmd.getUserName(), tableName, "%");
			try {
				while(rs.next()) {
					final int value = rs.getInt(column);
					// getInt gives 0 for SQL NULL, so wasNull is needed to leave out a column with
					// no value in the chosen metadata column instead of mapping it to 0.
					if(!rs.wasNull()) {
						map.put(rs.getString("COLUMN_NAME"), new Integer(value));
					}
				}
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw createException(e);
		}
		return map;
	}

	private static DatabaseSystemException createException(SQLException e) {
		// Message ID_0022E takes the vendor error code as its only parameter, and the SQLException
		// stays attached as the cause.
		final MessageInfo mi = MessageManagerFactory.getManager(IMessageID.SYSTEMID).getMessageInfo(IMessageID.ID_0022E, new String[]{Integer.toString(e.getErrorCode())});
		return new DatabaseSystemException(mi, e);
	}
}
