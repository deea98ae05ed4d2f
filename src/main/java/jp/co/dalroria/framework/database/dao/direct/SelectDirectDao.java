/*
 * Runs a query and builds one BaseEntity from it. The table name comes from the constructor if
 * given, else from the first column's result metadata, else from parsing the SQL text. That name
 * is used to look up primary keys, then every column is registered and BaseResultSetReader fills
 * the rows. Any SQLException is rethrown as a DatabaseException built from message 0022E with the
 * vendor error code, and close runs in every case.
 */
package jp.co.dalroria.framework.database.dao.direct;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.ISelectDao;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.reader.BaseResultSetReader;
import jp.co.dalroria.framework.database.util.DatabaseUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;

/**
 * 直接ＤＢを検索するＤＡＯです。
 *
 */
public class SelectDirectDao extends AbstractDirectDao implements ISelectDao {

	/** テーブル名 */
	private String _tableName = null;

	/**
	 * コンストラクタです。
	 *
	 * @param sql SQL文
	 */
	public SelectDirectDao(String sql) {
		super(sql);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param sql SQL文
	 * @param tableName メタデータ上のテーブル名
	 */
	public SelectDirectDao(String sql, String tableName) {

		super(sql);
		this._tableName = tableName;
	}

	/**
	 * ＤＢを検索します。
	 *
	 * @return 検索結果
	 *
	 * @param dbcon コネクション
	 *
	 * @throws DatabaseException
	 * @throws DatabaseSystemException
	 *
	 */
	public BaseEntity execute(Connection dbcon) throws DatabaseException, DatabaseSystemException {

		try {

			open(dbcon, _sql);
			BaseEntity entity = new BaseEntity();

			_rs = executeQuery();

			// メタデータ取得
			ResultSetMetaData rsmd = _rs.getMetaData();

			// テーブル名セット
			String tableName = null;
			if (this._tableName != null) {

				tableName = _tableName;

			} else {

				// Only the first column's table is consulted, so the other tables of a multi-table
				// query are ignored here.
				tableName = rsmd.getTableName(1);
			}
			entity.setTableName(tableName);
			// An empty name from the metadata falls back to parsing the SQL, which can still yield
			// null. That null is then passed to getPrimaryKeys.
			if(ValidateUtil.isEmpty(entity.getTableName())){
				entity.setTableName(parseTableName(_sql));
			}

			// 主キーセット
			String[] keys = DatabaseUtil.getPrimaryKeys(dbcon, entity.getTableName());
			entity.setPriKey(keys);

			// カラム数取得
			int count = rsmd.getColumnCount();
			// JDBC metadata columns are numbered from 1, hence i + 1.
			for (int i = 0; i < count; i++) {

				// カラム情報セット
				entity.initColumn(rsmd.getColumnName(i + 1), rsmd.getColumnType(i + 1));
			}

			// レコード取得
			BaseResultSetReader reader = new BaseResultSetReader(entity, _rs);
			reader.readEntity(entity.getAllIDs());

			return entity;

		} catch (SQLException e) {

			MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
			MessageInfo mi = manager.getMessageInfo("0022E", new String[] {Integer.toString(e.getErrorCode())});
			throw new DatabaseException(mi, e);

		} finally {

			close();
		}
	}

	/**
	 * テーブル名をＳＱＬ文より取得します。
	 *
	 * @param sql SQL文
	 * @return テーブル名
	 *
	 */
	private String parseTableName(String sql) {

		try {

			// 大文字にする
			sql = sql.toUpperCase();

			// FROM位置取得
			int pos = sql.indexOf("FROM");

			// WHERE位置取得
			int wpos = sql.indexOf("WHERE");
			// The table text ends at the first WHERE, else GROUP, else ORDER, else the end of the
			// string. Example: "select * from emp where id = 1" upper-cases with FROM at 9 and
			// WHERE at 18. substring(13, 18) is " EMP ", which trims to "EMP", so the name comes
			// back upper-cased.
			if (wpos == -1) {

				// GROUP位置取得
				wpos = sql.indexOf("GROUP");

				if (wpos == -1 ) {

					// ORDER位置取得
					wpos = sql.indexOf("ORDER");

					if (wpos == -1){

						// ＦＲＯＭ位置のみの場合
						wpos = sql.length();
					}
				}
			}

			// テーブル名取得
			String trg = sql.substring(pos + 4, wpos).trim();

			// 「(」or「)」が含まれる場合、２テーブル以上の参照と判定し抜ける
			if (trg.indexOf("(") != -1 || trg.indexOf(")") != -1) {

				return null;

				// 「,」が含まれる場合、２テーブル以上の参照と判定し抜ける
			} else if (trg.indexOf(",") != -1) {

				return null;

				// 「JOIN」が含まれる場合、２テーブル以上の参照と判定し抜ける
			} else if (trg.indexOf("JOIN") != -1) {

				return null;
			}

			return trg;

		} catch (Exception e) {

			// Any exception, such as substring getting an end before its start, yields null, just
			// as the multi-table cases do.
			return null;
		}
	}
}
