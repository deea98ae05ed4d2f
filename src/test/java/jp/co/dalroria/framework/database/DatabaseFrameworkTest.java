package jp.co.dalroria.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.dalroria.framework.database.connector.filter.SimpleConnectionFilter;
import jp.co.dalroria.framework.database.connector.manager.FilteredConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.PoolingConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.SimpleConnectionManager;
import jp.co.dalroria.framework.database.dao.direct.InsertDirectDao;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.transaction.manager.DefaultTransactionManager;

/**
 * The database framework against in-memory Derby databases; the connection managers read their
 * settings from the afy_*_connection_settings bundles of the test resources.
 */
public class DatabaseFrameworkTest {

	private static final String URL = "jdbc:derby:memory:framework;create=true";

	private static final String POOL_URL = "jdbc:derby:memory:pool";

	@BeforeClass
	public static void tables() throws Exception {
		sql(URL, "CREATE TABLE TX (ID INT)");
	}

	private static void sql(String url, String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(url, "SCOTT", "x");
				Statement st = con.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	private static String rows(Connection con, String query) throws Exception {
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(query)) {
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(rs.getObject(i)).append(',');
				}
				sb.append(';');
			}
			return sb.toString();
		}
	}

	@Test
	public void poolingManagerGivesATransactionalConnectionBeyondThePoolAndRecoversAfterAFailedRefresh()
			throws Exception {
		sql(POOL_URL + ";create=true", "CREATE TABLE DUAL (X INT)", "CREATE TABLE POOLED (ID INT)");
		PoolingConnectionManager m = new PoolingConnectionManager();
		m.init(new Properties());
		Connection pooled = m.getConnection();
		Connection temporary = m.getConnection();
		temporary.createStatement().executeUpdate("INSERT INTO POOLED VALUES (1)");
		temporary.rollback();
		assertEquals("", rows(pooled, "SELECT * FROM POOLED"));
		pooled.rollback();
		m.closeConnection(temporary);
		m.closeConnection(pooled);

		// The database goes down: the dead connection schedules a refresh, and the refresh fails.
		try {
			DriverManager.getConnection(POOL_URL + ";drop=true");
		} catch (SQLException dropped) {
		}
		for (int i = 0; i < 2; i++) {
			Thread.sleep(5);
			try {
				m.getConnection();
				fail("the database is down");
			} catch (DatabaseSystemException down) {
			}
		}
		// Back again: the next scheduled refresh reconnects.
		sql(POOL_URL + ";create=true", "CREATE TABLE DUAL (X INT)");
		Thread.sleep(5);
		assertTrue(m.isAliveConnection(m.getConnection()));
		m.clear();
	}

	@Test
	public void aTransactionWhoseDaosMatchCommitsAndReturns() throws Exception {
		SimpleConnectionManager cm = new SimpleConnectionManager();
		Properties p = new Properties();
		p.setProperty(FilteredConnectionManager.KEY_FILTER, SimpleConnectionFilter.class.getName());
		cm.init(p);
		DefaultTransactionManager tm = new DefaultTransactionManager();
		tm.setConnectionManager(cm);
		tm.addInsertDao(new InsertDirectDao("INSERT INTO TX VALUES (1)"), 1);
		tm.execute();
		try (Connection con = DriverManager.getConnection(URL, "SCOTT", "x")) {
			assertEquals("1,;", rows(con, "SELECT * FROM TX"));
		}
	}
}
