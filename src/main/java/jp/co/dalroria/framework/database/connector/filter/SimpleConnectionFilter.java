/*
 * Wraps a raw connection in ConnectionWrapper and sets auto-commit off and READ_COMMITTED
 * isolation, the same settings PoolingConnectionManager gives its own connections.
 */
package jp.co.dalroria.framework.database.connector.filter;

import java.sql.Connection;
import java.sql.SQLException;

import jp.co.dalroria.framework.database.wrapper.ConnectionWrapper;

/**
 * シンプルコネクションフィルタ.
 * コネクションフィルタのシンプルな実装.
 * 本実装ではコネクションをConnectionWrapperクラスにラップし、setAutCommit(false)、setTransactionIsolationをかけて返す。
 */
public class SimpleConnectionFilter implements IConnectionFilter {
	/**
	 * コネクションフィルタ.
	 * 本実装ではコネクションをConnectionWrapperクラスにラップし、setAutCommit(false)、setTransactionIsolationをかけて返す。
	 * @param c Connectionクラス
	 * @return Connectionクラス
	 * @throws SQLException コネクションセット中に例外が置きた場合に発生
	 */
	public Connection filter(Connection c) throws SQLException {
		Connection con = new ConnectionWrapper(c);
		// With auto-commit off, work is kept only when commit or rollback is called explicitly, as
		// the connection managers do.
		con.setAutoCommit(false);
		con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		return con;
	}
}
