/*
 * Reads the column metadata of one table through JDBC DatabaseMetaData and returns it as a list of
 * TableInfoBean rows under OUT_TABLEINFO. execute takes the table name from the input bean and
 * gets a connection from the framework's connection manager. It then asks getPKs for the
 * primary-key column names, so that each column row can carry a PK flag. getSqlTypeString turns
 * each column's java.sql.Types code into a readable name. A SQLException is wrapped in an
 * ApplicationException whose message is looked up under key 0002E of the SQLEXE message manager.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.IConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;

/**
 * テーブルの情報を取得するサービス
 * 
 */
public class GetTableInfoService implements IService {
	/** 入力キー：テーブル名 */
	public static final String IN_TABLENAME  = "i_tablename";

	/** 出力キー：テーブル情報リスト */
	public static final String OUT_TABLEINFO = "o_tableinfo";

	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	@Override
	public void execute(ServiceBean inbean, ServiceBean outbean) throws BaseRuntimeException, BaseException {
		String tableName = inbean.getString(IN_TABLENAME);
		ResultSet rs = null;
		Connection con = null;
		IConnectionManager manager = ConnectionManagerFactory.getManager();
		List list = new ArrayList();
		try {
			con = manager.getConnection();
			DatabaseMetaData dmd = con.getMetaData();
			// The connection's catalog and the user name narrow the search, with the user name
			// acting as the schema pattern; "%" matches every column name, and the table name is
			// itself a JDBC pattern.
			rs = dmd.getColumns(con.getCatalog(), dmd.getUserName(), tableName, "%");
			// The key names are gathered once, before the column loop, so that each column needs
			// only an in-memory lookup.
			List pklist = getPKs(tableName, con);
			while (rs.next()) {
				TableInfoBean tbean = new TableInfoBean();
				tbean.setString("COLUMN_NAME", rs.getString("COLUMN_NAME"));
				// The match is an exact, case-sensitive string comparison against the names that
				// getPKs read from the same driver.
				if (pklist.contains(rs.getString("COLUMN_NAME"))) {
					tbean.setBoolean("PK", true);
				} else {
					tbean.setBoolean("PK", false);
				}
				// DATA_TYPE holds a java.sql.Types code; for example, Types.VARCHAR becomes
				// "VARCHAR".
				tbean.setString("DATA_TYPE", getSqlTypeString(rs.getInt("DATA_TYPE")));
				// The size is read as a string, so it stays null when the driver reports no size
				// for the column.
				tbean.setString("COLUMN_SIZE", rs.getString("COLUMN_SIZE"));
				// NULLABLE is an int column: 0 (columnNoNulls) reads as false and 1
				// (columnNullable) reads as true.
				tbean.setBoolean("NULLABLE", rs.getBoolean("NULLABLE"));
				list.add(tbean);
			}
		} catch (SQLException e) {
			// The same message key is used for a failure anywhere in the query or the row loop.
			MessageInfo mi = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0002E", null);
			throw new ApplicationException(mi, e);
		} finally {
			// Only the column result set is closed here; getPKs closes its own.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					MessageInfo mi = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0002E", null);
					throw new ApplicationException(mi, e);
				}
			}
		}
		// The list is published only after every row has been read; a table with no matching
		// columns yields an empty list.
		outbean.setCollection(OUT_TABLEINFO, list);
	}
	/**
	 * 主キーとして設定されているカラムの名前のリストを取得します。
	 * @param tableName テーブル名
	 * @param con データベース接続
	 * @return 主キーとして設定されているカラムの名前のリスト
	 * @throws SQLException SQL例外
	 */
	private List getPKs(String tableName, Connection con) throws SQLException {
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			DatabaseMetaData dmd = con.getMetaData();
			// The catalog and the user-name schema are the same as in execute, so the keys belong
			// to the table whose columns are listed.
			rs = dmd.getPrimaryKeys(con.getCatalog(), dmd.getUserName(), tableName);
			while (rs.next()) {
				// A column name is added only once, even if the metadata returns it in several
				// rows.
				if (!list.contains(rs.getString("COLUMN_NAME"))) {
					list.add(rs.getString("COLUMN_NAME"));
				}
			}
			// Under JDBC, closing an already closed ResultSet does nothing, so the finally close
			// only takes effect when reading throws first.
			rs.close();
		} finally {
			if (rs != null) {rs.close();}
		}
		return list;
	}
	/**
	 * データ型の定数を文字列に変換します。
	 * @param sqlType データ型の定数
	 * @return 文字列
	 */
	private String getSqlTypeString(int sqlType) {
		// Any code without a case below keeps this placeholder.
		String type = "<unknown>";
		switch (sqlType) {
			case Types.NULL: type = "NULL"; break;
			case Types.BIT: type = "BIT"; break;
			case Types.TINYINT: type = "TINYINT"; break;
			case Types.SMALLINT: type = "SMALLINT"; break;
			case Types.INTEGER: type = "INTEGER"; break;
			case Types.BIGINT: type = "BIGINT"; break;
			case Types.FLOAT: type = "FLOAT"; break;
			case Types.REAL: type = "REAL"; break;
			case Types.DOUBLE: type = "DOUBLE"; break;
			case Types.NUMERIC: type = "NUMERIC"; break;
			case Types.DECIMAL: type = "DECIMAL"; break;
			case Types.CHAR: type = "CHAR"; break;
			case Types.VARCHAR: type = "VARCHAR"; break;
			case Types.LONGVARCHAR: type = "LONGVARCHAR"; break;
			case Types.DATE: type = "DATE"; break;
			case Types.TIME: type = "TIME"; break;
			case Types.TIMESTAMP: type = "TIMESTAMP"; break;
			case Types.BINARY: type = "BINARY"; break;
			case Types.VARBINARY: type = "VARBINARY"; break;
			case Types.LONGVARBINARY: type = "LONGVARBINARY"; break;
			case Types.JAVA_OBJECT: type = "JAVA_OBJECT"; break;
			case Types.BLOB: type = "BLOB"; break;
			case Types.CLOB: type = "CLOB"; break;
			case Types.ARRAY: type = "ARRAY"; break;
			case Types.DISTINCT: type = "DISTINCT"; break;
			case Types.REF: type = "REF"; break;
			case Types.BOOLEAN: type = "BOOLEAN"; break;
			case Types.DATALINK: type = "DATALINK"; break;
			case Types.STRUCT: type = "STRUCT"; break;
			case Types.OTHER: type = "OTHER"; break;
			default: break;
		}
		return type;
	}
}
