package jp.co.dalroria.framework.database.connector.manager;

import java.sql.Connection;
import java.util.Properties;

import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * データベースコネクター.
 * フレームワークの提供するデータベースアクセス機能を実現するための最小特性を定義したインターフェース
 */
public interface IConnectionManager{

	/**
	 * コネクタの初期化.
	 * @param p プロパティ
	 * @throws DatabaseSystemException コネクタ生成時に例外が発生した場合に送出される
	 */
	public void init(Properties p) throws DatabaseSystemException;

	/**
	 * コネクションの取得.
	 * @return コネクション
	 * @throws DatabaseSystemException getConnection時に例外が発生した場合にスローされる
	 */
	public Connection getConnection() throws DatabaseSystemException;

	/**
	 * コネクションの解放.
	 * getConnnectionによって取得したコネクションを返却（コネクションプール管理をしている場合）するメソッド.
	 * 本インターフェースはフレームワークの保証特性を明確にするためのインターフェースであって
	 * コネクションプールを実装することを前提としていない。
	 * よって、コネクションプールを実装しない場合はコネクションをcloseするくらいでよい。
	 * @param c コネクション
	 * @throws DatabaseSystemException closeConnection時に例外が発生した場合にスローされる
	 */
	public void closeConnection(Connection c) throws DatabaseSystemException;

	/**
	 * コミット.
	 * @param c コネクション
	 * @throws DatabaseSystemException commit時に例外が発生した場合にスローされる
	 */
	public void commit(Connection c) throws DatabaseSystemException;

	/**
	 * ロールバック.
	 * @param c コネクション
	 * @throws DatabaseSystemException rollback時に例外が発生した場合にスローされる
	 */
	public void rollback(Connection c) throws DatabaseSystemException;
}
