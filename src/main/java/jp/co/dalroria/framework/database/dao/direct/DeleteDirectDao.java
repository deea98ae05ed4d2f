package jp.co.dalroria.framework.database.dao.direct;

import java.sql.Connection;

import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 直接ＤＢを削除するＤＡＯです。
 *
 */
public class DeleteDirectDao extends AbstractDirectDao implements IDeleteDao {

	/**
	 * コンストラクタです。
	 *
	 * @param sql SQL文
	 */
	public DeleteDirectDao(String sql) {
		super(sql);
	}

	/**
	 * ＤＢを削除します。
	 *
	 * @return 削除件数
	 *
	 * @param dbcon コネクション
	 *
	 * @throws DatabaseException
	 * @throws DatabaseSystemException
	 *
	 */
	public int execute(Connection dbcon) throws DatabaseException, DatabaseSystemException {

		int result = 0;

		// close() sits in finally so resources are released even when open or executeUpdate
		// throws. Exceptions pass through unchanged.
		try {

			open(dbcon, _sql);
			result = executeUpdate();

		} finally {

			// クローズ
			close();
		}

		return result;
	}
}
