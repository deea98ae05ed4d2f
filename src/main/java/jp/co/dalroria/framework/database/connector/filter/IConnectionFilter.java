package jp.co.dalroria.framework.database.connector.filter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * コネクションフィルタ.
 * コネクションにフィルタリング処理を施すクラス.
 * 例えば「ConnectionWrapper」クラスにラップしたコネクションを返す場合など.
 */
public interface IConnectionFilter {
	/**
	 * 継承先でのコネクションフィルタリング処理.
	 * @param c Connectionクラス
	 * @return Connectionクラス
	 * @throws SQLException コネクションセット中に例外が置きた場合に発生
	 */
	public Connection filter(Connection c) throws SQLException;
}
