/*
 * Builds a plain-text report on one table by running eight DatabaseMetaData queries in a fixed
 * order: columns, column privileges, exported keys, imported keys, indexes, primary keys, table
 * privileges and version columns. Each query uses the connection's catalog, with the user name as
 * the schema. Each result set is rendered by getResultReport as a titled table, with a border line
 * dividing the rows and name and value columns padded to their widest entries, and the sections
 * are joined into OUT_REPORT. Any exception raised by a query or a close becomes an
 * ApplicationException with message key 0002E, so no partial report is stored.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.util.string.StringUtil;

/**
 * テーブルの詳細情報を報告するサービス
 * 
 */
public class ReportTableService implements IService {
	/** 入力キー：テーブル名 */
	public static final String IN_TABLENAME = "in_tablename";
	/** 出力キー：レポート */
	public static final String OUT_REPORT = "o_report";
	/**
	 * This dash is the corner piece of every border line; HOR_SEP separates the cells of a row.
	 */
	private static final String VER_SEP = "-";
	private static final String HOR_SEP = "|";
	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	public void execute(ServiceBean inbean, ServiceBean outbean) throws BaseRuntimeException, BaseException {
		Connection c = ConnectionManagerFactory.getManager().getConnection();
		ResultSet rs = null;
		String tableName = inbean.getString(IN_TABLENAME);
		StringBuffer sb = new StringBuffer();
		
		try {
			DatabaseMetaData dmd = c.getMetaData();
			rs = dmd.getColumns(c.getCatalog(), dmd.getUserName(), tableName, null);
			sb.append(getResultReport("getColumns", rs));
			// The caller closes each result set, because getResultReport here leaves it open; rs
			// is then reused for the next query.
			rs.close();

			rs = dmd.getColumnPrivileges(c.getCatalog(), dmd.getUserName(), tableName, null);
			sb.append(getResultReport("getColumnPrivileges", rs));
			rs.close();

			rs = dmd.getExportedKeys(c.getCatalog(), dmd.getUserName(), tableName);
			sb.append(getResultReport("getExportedKeys", rs));
			rs.close();

			rs = dmd.getImportedKeys(c.getCatalog(), dmd.getUserName(), tableName);
			sb.append(getResultReport("getImportedKeys", rs));
			rs.close();

			// unique=false includes non-unique indexes, and approximate=false asks the driver for
			// accurate statistics.
			rs = dmd.getIndexInfo(c.getCatalog(), dmd.getUserName(), tableName, false, false);
			sb.append(getResultReport("getIndexInfo", rs));
			rs.close();

			rs = dmd.getPrimaryKeys(c.getCatalog(), dmd.getUserName(), tableName);
			sb.append(getResultReport("getPrimaryKeys", rs));
			rs.close();

			rs = dmd.getTablePrivileges(c.getCatalog(), dmd.getUserName(), tableName);
			sb.append(getResultReport("getTablePrivileges", rs));
			rs.close();

			rs = dmd.getVersionColumns(c.getCatalog(), dmd.getUserName(), tableName);
			sb.append(getResultReport("getVersionColumns", rs));
			rs.close();

		} catch (Exception e) {
			// Runtime exceptions are also caught here, so every failure reaches the caller in the
			// same wrapped form.
			MessageInfo mi = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0002E", null);
			throw new ApplicationException(mi, e);
		}
		// The report is stored only when all eight sections have been built.
		outbean.setString(OUT_REPORT, sb.toString());
	}
	private String getResultReport(String title, ResultSet rs) {
		int maxNameLength = 0;
		int maxValueLength = 0;
		StringBuffer sb = new StringBuffer();
		List list = new ArrayList();
		int count = 0;
		// A read error is swallowed, and the section then shows only the rows read before it.
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			count = rsmd.getColumnCount();
			while (rs.next()) {
				// Each row adds count entries, one per column in order, which the block breaks
				// below rely on.
				for (int i = 1; i <= count; i++) {
					String cname = rsmd.getColumnName(i);
					Object o = rs.getObject(cname);
					list.add(new MethodInfo(cname, toEmpty(o)));
					maxNameLength = getLarger(maxNameLength, cname.length());
					maxValueLength = getLarger(maxValueLength, toEmpty(o).length());
				}
			}
		} catch (Exception e) {}
		sb.append(title).append(System.getProperty("line.separator"));
		int sep = 0;
		for (Iterator i = list.iterator(); i.hasNext();) {
			// count is non-zero whenever the list is non-empty, so a border line opens each row
			// block: with 4 columns, entries 0, 4 and 8 each get one.
			if ((sep % count) == 0) {
				sb.append(VER_SEP).append(separator(maxNameLength))
				.append(VER_SEP).append(separator(maxValueLength)).append(VER_SEP)
				.append(System.getProperty("line.separator"));
			}
			MethodInfo mi = (MethodInfo)i.next();
			sb.append(HOR_SEP).append(StringUtil.toRightPadding(mi._name, maxNameLength, ' '))
			.append(HOR_SEP).append(StringUtil.toRightPadding(mi._value, maxValueLength, ' '))
			.append(HOR_SEP).append(System.getProperty("line.separator"));
			sep++;
		}
		// With no rows, the section is just the title and the border "---".
		sb.append(VER_SEP).append(separator(maxNameLength)).append(VER_SEP).append(separator(maxValueLength)).append(VER_SEP)
		.append(System.getProperty("line.separator"));
		return sb.toString();
	}
	private int getLarger(int a, int b) {
		return ((a > b) ? a : b);
	}
	/**
	 * A null value is rendered as "<null>", so padding and length checks always receive a string.
	 */
	private String toEmpty(Object o) {
		if (o == null) {
			return "<null>";
		} else {
			return o.toString();
		}
	}
	/**
	 * Returns size dashes, or an empty string when size is 0.
	 */
	private String separator(int size) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			sb.append("-");
		}
		return sb.toString();
	}
	/**
	 * Holds one column-name/value row of a report section.
	 */
	private class MethodInfo {
		String _name = null;
		String _value = null;
		MethodInfo(String n, String v) {
			_name = n;
			_value = v;
		}
	}
}
