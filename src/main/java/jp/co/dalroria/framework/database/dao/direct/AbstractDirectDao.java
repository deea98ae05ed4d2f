/*
 * Base for DAOs that run one SQL string fixed at construction; each shown subclass passes it to
 * open.
 */
package jp.co.dalroria.framework.database.dao.direct;

import jp.co.dalroria.framework.database.dao.AbstractDao;

/**
 * 直接ＤＢを更新・検索するＤＡＯの抽象クラスです。
 *
 */
public abstract class AbstractDirectDao extends AbstractDao {

	/** SQL文 */
	protected String _sql = null;

	/**
	 * コンストラクタです。
	 *
	 * @param sql SQL文
	 */
	protected AbstractDirectDao(String sql) {

		_sql = sql;
	}
}
