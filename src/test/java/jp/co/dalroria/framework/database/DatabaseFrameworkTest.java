/*
 * Creates the fixture tables once in the shared memory database, then checks connection pooling
 * and recovery, a commit through DefaultTransactionManager, deletes by default criteria, SQL built
 * for joined and locking selects, and a direct multi-table select. The helpers sql, count and
 * entity either open their own JDBC connections or build entity descriptions, so each test reads
 * the framework's effect back through plain JDBC. The CRIT and TX tests depend on those tables
 * starting empty, which holds because only @BeforeClass creates them and the CRIT test deletes
 * what it inserts.
 */
package jp.co.dalroria.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.dalroria.framework.database.connector.filter.SimpleConnectionFilter;
import jp.co.dalroria.framework.database.connector.manager.FilteredConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.PoolingConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.SimpleConnectionManager;
import jp.co.dalroria.framework.database.dao.defaults.DeleteDao;
import jp.co.dalroria.framework.database.dao.direct.InsertDirectDao;
import jp.co.dalroria.framework.database.dao.direct.MultipleSelectDirectDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.DeleteDaoObject;
import jp.co.dalroria.framework.database.dao.object.MultipleSelectDaoObject;
import jp.co.dalroria.framework.database.dao.object.SelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.MultipleEntity;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.sql.builder.MultipleSelectSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.SelectSQLBuilder;
import jp.co.dalroria.framework.database.transaction.manager.DefaultTransactionManager;

/**
 * The database framework against in-memory Derby databases; the connection managers read their
 * settings from the afy_*_connection_settings bundles of the test resources.
 */
public class DatabaseFrameworkTest {

	/**
	 * create=true makes Derby create the memory database on the first connect and reuse it
	 * afterwards, so every test and helper sees the same tables.
	 */
	private static final String URL = "jdbc:derby:memory:framework;create=true";

	/**
	 * Kept without create=true so the pooling test can append create=true or drop=true to the same
	 * name and remove and rebuild this database without touching the other one.
	 */
	private static final String POOL_URL = "jdbc:derby:memory:pool";

	@BeforeClass
	public static void tables() throws Exception {
		sql(URL, "CREATE TABLE CRIT (ID INT PRIMARY KEY, NAME VARCHAR(9))",
				"CREATE TABLE MA (ID INT, NAME VARCHAR(9))", "INSERT INTO MA VALUES (1, 'a'), (2, 'b')",
				"CREATE TABLE MB (BID INT, VAL VARCHAR(9))", "INSERT INTO MB VALUES (1, 'x'), (2, 'y')",
				"CREATE TABLE MC (ID INT, AID INT)", "INSERT INTO MC VALUES (10, 2)",
				"CREATE TABLE TX (ID INT)");
	}

	/**
	 * Runs the statements in order on a fresh connection under Derby's default autocommit, so each
	 * one is committed on its own and a failing statement stops the rest.
	 */
	private static void sql(String url, String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(url, "SCOTT", "x");
				Statement st = con.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	/**
	 * COUNT(*) always yields exactly one row, so next is called without checking its result.
	 */
	private static int count(Connection con, String table) throws Exception {
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Describes a table with one INTEGER and one VARCHAR column, the shape of CRIT, MA and MB,
	 * which are the tables used with entities here.
	 */
	private static BaseEntity entity(String table, String intColumn, String varcharColumn) {
		BaseEntity e = new BaseEntity(table);
		e.initColumn(intColumn, Types.INTEGER);
		e.initColumn(varcharColumn, Types.VARCHAR);
		return e;
	}

	@Test
	public void poolingManagerGivesATransactionalConnectionBeyondThePoolAndRecoversAfterAFailedRefresh()
			throws Exception {
		sql(POOL_URL + ";create=true", "CREATE TABLE DUAL (X INT)", "CREATE TABLE POOLED (ID INT)");
		PoolingConnectionManager m = new PoolingConnectionManager();
		m.init(new Properties());
		// The second connection is requested while the first is still held.
		Connection pooled = m.getConnection();
		Connection temporary = m.getConnection();
		temporary.createStatement().executeUpdate("INSERT INTO POOLED VALUES (1)");
		// The rollback comes before pooled counts, so a count of 0 shows temporary is not in
		// autocommit; an autocommitted insert would give 1.
		temporary.rollback();
		assertEquals(0, count(pooled, "POOLED"));
		pooled.rollback();
		m.closeConnection(temporary);
		m.closeConnection(pooled);

		// The database goes down: the dead connection schedules a refresh, and the refresh fails.
		try {
			// Derby reports a successful drop by throwing an SQLException, so that exception is
			// expected and ignored.
			DriverManager.getConnection(POOL_URL + ";drop=true");
		} catch (SQLException dropped) {
		}
		// Both tries come after a short sleep and must fail while the database is gone, so one
		// failed refresh does not leave the manager permanently broken or falsely healthy.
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
		// The second argument, 1, is the row count this DAO is expected to affect, which the
		// single-row insert matches.
		tm.addInsertDao(new InsertDirectDao("INSERT INTO TX VALUES (1)"), 1);
		tm.execute();
		// A separate connection sees the row only once it is committed, so a count of 1 shows
		// execute committed the transaction.
		try (Connection con = DriverManager.getConnection(URL, "SCOTT", "x")) {
			assertEquals(1, count(con, "TX"));
		}
	}

	@Test
	public void defaultCriteriaOfEachRecordDeleteThatRecordInAnyOrder() throws Exception {
		// CRIT has a primary key, so this insert fails if IDs 1 or 2 remain; the test deletes
		// both, leaving CRIT empty again.
		sql(URL, "INSERT INTO CRIT VALUES (1, 'a'), (2, 'b')");
		BaseEntity e = entity("CRIT", "ID", "NAME");
		e.setPriKey(new String[] {"ID"});
		e.addRecord().setInt("ID", 1);
		e.addRecord().setInt("ID", 2);
		int deleted = 0;
		try (Connection con = DriverManager.getConnection(URL, "SCOTT", "x")) {
			// Walks the records from last to first, the reverse of how they were added, so each
			// delete must find its row by that record's own key: ID 2, then ID 1, one row each, 2
			// in total.
			for (int i = e.getRecordSize() - 1; i >= 0; i--) {
				DeleteDaoObject o = new DeleteDaoObject(e, false);
				o.setCriteriaObject(CriteriaObject.getDefaultCriteria(e, e.getRecord(i)));
				deleted += new DeleteDao(o).execute(con);
			}
			assertEquals(2, deleted);
			assertEquals(0, count(con, "CRIT"));
		}
	}

	@Test
	public void multipleSelectWithAJoinAndCriteriaOnBothTablesRuns() throws Exception {
		BaseEntity a = entity("MA", "ID", "NAME");
		BaseEntity b = entity("MB", "BID", "VAL");
		// The join condition is built on a clone of b, so its criterion BID = 1 sits on a
		// different entity object than cb, which is built on b for the WHERE clause.
		CriteriaObject on = new CriteriaObject((BaseEntity) b.clone());
		on.addCriteria("BID", "AND", "EQUAL", 1);
		MultipleEntity m = new MultipleEntity(a);
		m.addEntity(b, "INNER JOIN", on);
		MultipleSelectDaoObject o = new MultipleSelectDaoObject(m);
		o.addSelectColumns("MA", new String[] {"ID", "NAME"});
		o.addSelectColumns("MB", new String[] {"BID", "VAL"});
		CriteriaObject ca = new CriteriaObject(a);
		ca.addCriteria("ID", "AND", "EQUAL", 2);
		o.addCriteriaObject("MA", ca);
		CriteriaObject cb = new CriteriaObject(b);
		cb.addCriteria("VAL", "AND", "EQUAL", "x");
		o.addCriteriaObject("MB", cb);
		try (Connection con = DriverManager.getConnection(URL, "SCOTT", "x");
				PreparedStatement ps = con.prepareStatement(new MultipleSelectSQLBuilder(o).getSQL())) {
			// The join's value comes first, then each entity's criteria in the order of getEntities.
			ps.setInt(1, 1);
			// Binding by getEntities order follows whatever order the builder writes the entities
			// in; with MA first, the parameters are 1, 2, "x".
			BaseEntity[] es = m.getEntities();
			for (int i = 0; i < es.length; i++) {
				ps.setObject(i + 2, es[i] == a ? (Object) 2 : "x");
			}
			try (ResultSet rs = ps.executeQuery()) {
				// Only MA row (2, 'b') passes ID = 2, and only MB row (1, 'x') passes both BID = 1
				// and VAL = 'x', so exactly one joined row comes back.
				assertTrue(rs.next());
				assertEquals("2,b,1,x", rs.getInt("ID") + "," + rs.getString("NAME") + "," + rs.getInt("BID") + ","
						+ rs.getString("VAL"));
				assertFalse(rs.next());
			}
		}
	}

	@Test
	public void multipleSelectDirectGivesEachTableItsOwnValueOfASharedColumnName() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "SCOTT", "x")) {
			MultipleEntity m = new MultipleSelectDirectDao(
					"SELECT MA.ID, MA.NAME, MC.ID, MC.AID FROM MA JOIN MC ON MC.AID = MA.ID").execute(con);
			// MC's only row (10, 2) joins MA's row with ID 2, so one result row holds ID 2 for MA
			// and ID 10 for MC, and each entity must keep its own value.
			assertEquals(2, m.getEntity("MA").getRecord(0).get("ID"));
			assertEquals(10, m.getEntity("MC").getRecord(0).get("ID"));
		}
	}

	@Test
	public void selectForUpdateWithoutWaitingWritesNowait() {
		BaseEntity e = entity("CRIT", "ID", "NAME");
		SelectDaoObject o = new SelectDaoObject(e);
		o.setSelectColumns(new String[] {"ID"});
		o.setCriteriaObject(new CriteriaObject(e));
		o.setForUpdate();
		o.setWait(false);
		// No WHERE clause appears because the CriteriaObject has no conditions, and setWait(false)
		// adds NOWAIT after FOR UPDATE.
		assertEquals("SELECT ID FROM CRIT FOR UPDATE NOWAIT", new SelectSQLBuilder(o).getSQL());
	}
}
