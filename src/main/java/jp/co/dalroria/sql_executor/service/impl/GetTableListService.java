/*
 * Groups the table names in the user's schema by table type and stores the resulting Map of type
 * to List of names under OUT_TABLELIST. Two DatabaseMetaData passes are made: getTableTypes
 * creates one empty list per type, and then getTables files each table name under its TABLE_TYPE.
 * A SQLException becomes an ApplicationException with message key 0001E.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.IConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;

/**
 * テーブルリストを取得するサービス
 * 
 */
public class GetTableListService implements IService {
	/** 出力キー : テーブルリスト */
	public static final String OUT_TABLELIST = "o_tablelist";

	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	@Override
	public void execute(ServiceBean inbean, ServiceBean outbean) throws BaseRuntimeException, BaseException {
		Connection con = null;
		ResultSet rs = null;
		IConnectionManager manager = ConnectionManagerFactory.getManager();
		try {
			con = manager.getConnection();
			Map map = new HashMap();
			DatabaseMetaData dmd = con.getMetaData();
			rs = dmd.getTableTypes();
			while (rs.next()) {
				// The lists are created before any table is read, so a type with no tables still
				// appears as a key with an empty list, and the second pass can add to the list for
				// each type.
				map.put(rs.getString(1), new ArrayList());
			}
			// The first result set is closed before rs is reassigned, because the finally block
			// can close only the last one.
			rs.close();
			// A null types argument requests every table type; the user name serves as the schema
			// pattern and "%" matches every table.
			rs = dmd.getTables(con.getCatalog(), dmd.getUserName(), "%", null);
			while (rs.next()) {
				String type = rs.getString("TABLE_TYPE");
				String value = rs.getString("TABLE_NAME");
				((List)map.get(type)).add(value);
			}
			// The map is stored only when both passes succeed.
			outbean.setMap(OUT_TABLELIST, map);
		} catch (SQLException e) {
			MessageInfo mi = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0001E", null);
			throw new ApplicationException(mi, e);
		} finally {
			if (rs != null) {
				try {rs.close();} catch (SQLException e) {
					MessageInfo mi = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0001E", null);
					throw new ApplicationException(mi, e);
				}
			}
		}
	}
}
