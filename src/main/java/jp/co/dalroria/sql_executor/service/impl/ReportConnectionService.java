/*
 * Builds a plain-text report of the current JDBC connection by calling, through reflection, each
 * of its public methods that start with get or is and have no arguments. The same is then done for
 * every public method of its DatabaseMetaData. Each method's name and value go into a list of
 * MethodInfo pairs, while the widest name and widest value are tracked so that the section can be
 * printed as an ASCII table. That table has borders built from dashes, cells separated by "|", and
 * both columns right-padded to those widths. Metadata methods that return a ResultSet are expanded
 * row by row by getResultReport. The whole text is stored under OUT_REPORT.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.util.string.StringUtil;

/**
 * Report connection information.
 * 
 */
public class ReportConnectionService implements IService {
	/** 出力キー : レポート */
	public static final String OUT_REPORT = "o_report";
	/**
	 * This dash is the corner piece of every border line; HOR_SEP separates the cells of a row.
	 */
	private static final String VER_SEP = "-";
	private static final String HOR_SEP = "|";
	/**
	 * 
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	public void execute(ServiceBean inbean, ServiceBean outbean)
			throws BaseRuntimeException, BaseException {
		Connection c = ConnectionManagerFactory.getManager().getConnection();
		int maxNameLength = 0;
		int maxValueLength = 0;
		StringBuffer sb = new StringBuffer();
		List list = new ArrayList();

		DatabaseMetaData metaData = null;
		// Connection
		Method m[] = c.getClass().getMethods();
		for (int i = 0; i < m.length; i++) {
			// Methods that need arguments are still invoked with none; they throw
			// IllegalArgumentException and are skipped silently, so in practice only no-argument
			// getters get reported.
			if (m[i].getName().startsWith("get") || m[i].getName().startsWith("is")) {
				try {
					Object o = m[i].invoke(c, (Object[])null);
					// The metadata object is kept for the second section instead of being printed
					// as a value.
					if (o instanceof DatabaseMetaData) {
						metaData = (DatabaseMetaData)o;
					} else {
						list.add(new MethodInfo(m[i].getName(), toEmpty(o)));
						maxNameLength = getLarger(maxNameLength, m[i].getName().length());
						maxValueLength = getLarger(maxValueLength, toEmpty(o).length());
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		}
		// For example, with a name width of 7 and a value width of 4, each border is "-" plus 7
		// dashes plus "-" plus 4 dashes plus "-", which is 14 characters, the same length as a
		// padded row "|name   |val |".
		sb.append("Connection").append(System.getProperty("line.separator"));
		sb.append(VER_SEP).append(separator(maxNameLength))
		.append(VER_SEP).append(separator(maxValueLength))
		.append(VER_SEP)
		.append(System.getProperty("line.separator"));
		
		for (Iterator ite = list.iterator(); ite.hasNext();) {
			MethodInfo mi = (MethodInfo)ite.next();
			sb.append(HOR_SEP).append(StringUtil.toRightPadding(mi._name, maxNameLength, ' '))
			.append(HOR_SEP).append(StringUtil.toRightPadding(mi._value, maxValueLength, ' '))
			.append(HOR_SEP).append(System.getProperty("line.separator"));
		}

		sb.append(VER_SEP).append(separator(maxNameLength))
		.append(VER_SEP).append(separator(maxValueLength))
		.append(VER_SEP).append(System.getProperty("line.separator"));
		
		// The widths and the list are reset because each section is padded to its own widest
		// entries.
		maxNameLength = 0;
		maxValueLength = 0;
		list = new ArrayList();
		// No name filter is applied here, so every public method is tried, including those
		// inherited from Object; any that need arguments fail and are skipped.
		m = metaData.getClass().getMethods();
		for (int i = 0; i < m.length; i++) {
			try {
				Object o = m[i].invoke(metaData, (Object[])null);
				if (o instanceof ResultSet) {
					// ResultSet reports are appended to sb during this loop, so they appear in the
					// output before the "getMetaData" table of plain values.
					sb.append(getResultReport(m[i].getName(), (ResultSet)o));
				} else {
					list.add(new MethodInfo(m[i].getName(), toEmpty(o)));
					maxNameLength = getLarger(maxNameLength, m[i].getName().length());
					maxValueLength = getLarger(maxValueLength, toEmpty(o).length());
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		sb.append("getMetaData").append(System.getProperty("line.separator"));
		sb.append(VER_SEP).append(separator(maxNameLength))
		.append(VER_SEP).append(separator(maxValueLength)).append(VER_SEP)
		.append(System.getProperty("line.separator"));
		for (Iterator i = list.iterator(); i.hasNext();) {
			MethodInfo mi = (MethodInfo)i.next();
			sb.append(HOR_SEP).append(StringUtil.toRightPadding(mi._name, maxNameLength, ' '))
			.append(HOR_SEP).append(StringUtil.toRightPadding(mi._value, maxValueLength, ' '))
			.append(HOR_SEP).append(System.getProperty("line.separator"));
		}
		sb.append(VER_SEP).append(separator(maxNameLength)).append(VER_SEP).append(separator(maxValueLength)).append(VER_SEP)
		.append(System.getProperty("line.separator"));
		outbean.setString(OUT_REPORT, sb.toString());
	}
	/**
	 * Renders every row of rs as a block of name/value lines, then closes the result set. A read
	 * error stops the report at the rows read so far.
	 */
	private String getResultReport(String title, ResultSet rs) {
		// Widths are measured across all rows of the result set, so every row block lines up.
		int maxNameLength = 0;
		int maxValueLength = 0;
		StringBuffer sb = new StringBuffer();
		List list = new ArrayList();
		// count stays 0 only if reading the metadata fails, and then the list is empty, so the
		// modulo below is never reached with a zero divisor.
		int count = 0;
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			count = rsmd.getColumnCount();
			while (rs.next()) {
				for (int i = 1; i <= count; i++) {
					String cname = rsmd.getColumnName(i);
					// The list holds count entries per row, in column order, which the block
					// breaks below rely on.
					Object o = rs.getObject(cname);
					list.add(new MethodInfo(cname, toEmpty(o)));
					maxNameLength = getLarger(maxNameLength, cname.length());
					maxValueLength = getLarger(maxValueLength, toEmpty(o).length());
				}
			}
		} catch (Exception e) {}
		// The result set is closed even after a read error, and any error from closing is ignored.
		try { rs.close(); } catch (Exception e) {}
		sb.append(title).append(System.getProperty("line.separator"));
		int sep = 0;
		for (Iterator i = list.iterator(); i.hasNext();) {
			// A border line opens each row: with 3 columns, entries 0, 3 and 6 each get a border
			// above them.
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
		// With no rows, the section is just the title and a border of zero widths, "---".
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
	 * Holds one name/value row of a report section, used both for method results and for
	 * result-set columns.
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
