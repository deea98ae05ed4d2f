/*
 * Wraps another JDBC Driver and forwards every Driver method to it unchanged, returning its
 * results and letting its exceptions pass through untouched. Registering this wrapper with
 * DriverManager therefore makes DriverManager send connect and acceptsURL calls on to the wrapped
 * driver.
 */
package jp.co.dalroria.framework.database.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * 別のクラスローダーで読み込んだJDBCドライバーをラップし、すべての呼び出しを委譲します。
 * DriverManagerは呼び出し元から見えないクラスのドライバーを使わないため、このクラスで包んで登録します。
 */
public class GeneralPurposeJDBCDriver implements Driver {

	/**
	 * The wrapped driver, set once in the constructor and read by every method; the wrapper keeps
	 * no other state.
	 */
	private final Driver _driver;

	public GeneralPurposeJDBCDriver(Driver driver) {
		_driver = driver;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		return _driver.connect(url, info);
	}

	public boolean acceptsURL(String url) throws SQLException {
		return _driver.acceptsURL(url);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return _driver.getPropertyInfo(url, info);
	}

	public int getMajorVersion() {
		return _driver.getMajorVersion();
	}

	public int getMinorVersion() {
		return _driver.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return _driver.jdbcCompliant();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return _driver.getParentLogger();
	}
}
