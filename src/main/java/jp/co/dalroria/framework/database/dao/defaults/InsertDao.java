/*
 * Inserts every record of the entity using one INSERT text, binding each record's insert columns
 * in turn and summing the counts from executeUpdate. close runs in finally even if a record fails.
 */
package jp.co.dalroria.framework.database.dao.defaults;

import java.sql.Connection;
import java.util.Map;

import jp.co.dalroria.framework.database.dao.AbstractDao;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.object.InsertDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.sql.builder.InsertSQLBuilder;
import jp.co.dalroria.framework.database.util.DatabaseUtil;

/**
 * INSERT文を発行するデフォルトのDAOクラス
 *
 *
 * @see InsertDaoObject
 */
public class InsertDao extends AbstractDao implements IInsertDao {

	/**オブジェクト*/
	private InsertDaoObject _object = null;

	/**
	 * コンストラクタ
	 *
	 * @param object オブジェクト
	 */
	public InsertDao(InsertDaoObject object){
		_object = object;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public int execute(Connection c)
				throws DatabaseException, DatabaseSystemException {

		int result = 0;

		String[] ids = _object.getInsertColumns();

		String sql = new InsertSQLBuilder(_object).getSQL();

		try{

			open(c, sql);

			Map dgMap = DatabaseUtil.getDecimalDegits(c, _object.getEntity().getTableName());

			BaseEntity entity = _object.getEntity();

			//全レコード実行
			for(int r = 0; r < entity.getRecordSize(); r++){

				// Positions restart for each record, so every execution binds from the first
				// placeholder again, and clearBindParam after the run drops the previous record's
				// values.
				initBindPos();

				for(int i = 0; i < ids.length; i++){
					bindParam(getNextBindPos(), entity, entity.getRecord(r), ids[i]
							, (Integer)dgMap.get(ids[i]));
				}
				// With three records that each insert one row, the sum is 3; an entity with no
				// records runs nothing and returns 0.
				result += executeUpdate();

				clearBindParam();
			}
		}finally{

			close();

		}

		return result;
	}
}
