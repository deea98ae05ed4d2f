/*
 * Loads a JDBC driver class named in the connection properties through the class loader stored in
 * ObjectHolder under "CLASS_LOADER", wraps it and registers the wrapper with DriverManager, then
 * opens one connection on first request and hands that same connection out afterwards. init must
 * run before getConnection, because getConnection uses the URL, user and password that init
 * stores. The registered wrapper is held in a static field shared by every instance, so each init
 * deregisters the previous wrapper before registering its own. Driver, connect, rollback and close
 * failures are turned into DatabaseSystemException with a message from the "AFY_DATABASE" manager.
 */
package jp.co.dalroria.sql_executor.connection.impl;

import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.AbstractConnectionManager;
import jp.co.dalroria.framework.database.driver.GeneralPurposeJDBCDriver;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.wrapper.ConnectionWrapper;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * 一般JDBC接続Connectionクラスです。
 */
public class GeneralPurposeJDBCConnection extends AbstractConnectionManager {

	/**
	 * プロパティキーです。
	 * 
	 * 
	 */
	public static interface IPROPERTY_KEY {
		/**
		 * Keys that init reads from its Properties; GeneralPurposeJDBCDialog fills its Properties
		 * with these same constants.
		 */
		String P_DRIVER = "DRIVER";
		String P_URL = "URL";
		String P_USER = "USER";
		String P_PASSWORD = "PASSWORD";
	}

	/**
	 * ドライバ名
	 */
	private String _driverName;
	/**
	 * URL
	 */
	private String _url;
	/**
	 * ユーザID
	 */
	private String _userid;
	/**
	 * パスワード
	 */
	private String _password;

	/**
	 * Connection cached by getConnection; it stays null until a connect, auto-commit change and
	 * isolation change have all succeeded.
	 */
	private Connection _con;

	/**
	 * 前回の接続で登録したドライバーのラッパー。次の登録の前に登録を解除します。
	 */
	private static Driver _registered = null;

	/**
	 * コンストラクタ。
	 */
	public GeneralPurposeJDBCConnection() {
		// Placeholders until init replaces them with the property values.
		_driverName = "";
		_url = "";
		_userid = "";
		_password = "";
		_con = null;
	}

	/**
	 * 
	 * @see jp.co.dalroria.framework.database.connector.manager.AbstractConnectionManager#init(java.util.Properties)
	 */
	public void init(Properties p) throws DatabaseSystemException {
		URLClassLoader classLoader = (URLClassLoader) ObjectHolder.getObject("CLASS_LOADER");
		// getProperty gives null for a missing key; a null driver name makes Class.forName throw,
		// which the catch below wraps.
		_driverName = p.getProperty(IPROPERTY_KEY.P_DRIVER);
		_url = p.getProperty(IPROPERTY_KEY.P_URL);
		_userid = p.getProperty(IPROPERTY_KEY.P_USER);
		_password = p.getProperty(IPROPERTY_KEY.P_PASSWORD);
		try {
			// The driver is loaded and initialised through the separate class loader and
			// instantiated directly. DriverManager only hands out drivers whose class is visible
			// to the calling code's loader, so a wrapper is registered instead of the driver
			// itself.
			Driver driver = (Driver) Class.forName(_driverName, true,
					classLoader).newInstance();
			// 読み込んだドライバーをラップして登録します。前回のラッパーは登録を解除します。
			if (_registered != null) {
				// Without this step every repeated init would leave another wrapper registered in
				// DriverManager.
				DriverManager.deregisterDriver(_registered);
			}
			_registered = new GeneralPurposeJDBCDriver(driver);
			DriverManager.registerDriver(_registered);
		} catch (Exception e) {
			MessageInfo info = MessageManagerFactory.getManager("AFY_DATABASE").getMessageInfo("0003E", null);
			// Any failure while loading, instantiating, deregistering or registering becomes a
			// DatabaseSystemException, with the original exception kept as its cause.
			throw new DatabaseSystemException(info, e);
		}
	}

	/**
	 * 
	 * @see jp.co.dalroria.framework.database.connector.manager.AbstractConnectionManager#closeConnection(java.sql.Connection)
	 */
	public void closeConnection(Connection con) throws DatabaseSystemException {

		try {
			// A null connection is ignored, so closing with nothing open does nothing.
			if (con != null) {
				// Auto-commit is off, and some drivers refuse to close a connection while a
				// transaction is active: work not committed is rolled back first.
				con.rollback();
				con.close();
			}
		} catch (SQLException e) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
			MessageInfo info = manager.getMessageInfo("0013E", null);
			// If rollback throws, close is not reached, and the SQLException is wrapped the same
			// way as a close failure.
			throw new DatabaseSystemException(info, e);
		}
	}

	public Connection getConnection() throws DatabaseSystemException {
		// When a connection is already cached, it is returned as is and no new connection is
		// opened.
		Connection con = _con;
		try {
			if (_con == null) {
				// The raw driver connection is wrapped in ConnectionWrapper, and the wrapper is
				// what callers receive.
				con = new ConnectionWrapper(DriverManager.getConnection(
						_url, _userid, _password));
				// Auto-commit is off, so every caller of this connection must commit or roll back
				// itself. The connection is kept only once both settings are made.
				con.setAutoCommit(false);
				con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				_con = con;
			}
		} catch (Exception e) {
			// Connect failures and settings failures share the same message as driver loading
			// failures in init.
			MessageInfo info = MessageManagerFactory.getManager("AFY_DATABASE").getMessageInfo("0003E", null);
			throw new DatabaseSystemException(info, e);
		}
		return con;
	}
}
