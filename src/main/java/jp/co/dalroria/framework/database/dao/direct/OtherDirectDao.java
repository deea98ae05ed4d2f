/*
 * Runs its fixed SQL through the inherited open and execute calls, closing afterwards, and returns
 * the boolean that execute gives.
 */
package jp.co.dalroria.framework.database.dao.direct;

import java.sql.Connection;

import jp.co.dalroria.framework.database.dao.IOtherDao;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 直接ＤＢを更新・検索するＤＡＯです。
 *
 */
public class OtherDirectDao extends AbstractDirectDao implements IOtherDao {

	/**
	 * コンストラクタです。
	 *
	 * @param sql SQL文
	 */
	public OtherDirectDao(String sql) {
		super(sql);
	}

	/**
	 * ＤＢを更新・検索します。
	 *
	 * @return 実行結果
	 *
	 * @param dbcon コネクション
	 *
	 * @throws DatabaseException
	 * @throws DatabaseSystemException
	 *
	 */
	public boolean execute(Connection dbcon) throws DatabaseException, DatabaseSystemException {

		boolean result = false;

		try {

			open(dbcon, _sql);
			// A throw from open or execute propagates without being wrapped, and close still runs
			// in the finally block before it leaves.
			result = execute();

		} finally {

			// クローズ
			close();
		}

		return result;
	}
}
