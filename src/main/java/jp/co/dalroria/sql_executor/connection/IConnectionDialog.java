package jp.co.dalroria.sql_executor.connection;

import jp.co.dalroria.sql_executor.SQLExecutorException;

/**
 * データベース接続ダイアログインターフェース。
 * 
 *
 */
public interface IConnectionDialog {
	
	/**
	 * ダイアログオープン時の処理です。
	 */
	void open();
	
	/**
	 * キャンセル処理時の処理。
	 */
	void cancel();
	
	/**
	 * 処理決定時の処理。
	 * @throws SQLExecutorException
	 */
	void decide() throws SQLExecutorException;
	
	/**
	 * Connectionのクローズや終了処理を行います。
	 */
	void close();
}
