/*
 * Runs one UPDATE text once for each record of the entity and returns the summed counts. For each
 * record, the update columns are bound from that record and then the WHERE values from record 0 of
 * the criteria entity, so every run uses the same criteria. Digits for both come from the update
 * entity's table, and close runs in finally.
 */
package jp.co.dalroria.framework.database.dao.defaults;

import java.sql.Connection;
import java.util.Map;

import jp.co.dalroria.framework.database.dao.AbstractDao;
import jp.co.dalroria.framework.database.dao.IUpdateDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.CriteriaObjectParts;
import jp.co.dalroria.framework.database.dao.object.UpdateDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.sql.builder.CommonSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.UpdateSQLBuilder;
import jp.co.dalroria.framework.database.util.DatabaseUtil;

/**
 * UPDATE文を発行するデフォルトのDAOクラス
 *
 *
 * @see UpdateDaoObject
 */
public class UpdateDao extends AbstractDao implements IUpdateDao {

	/**オブジェクト*/
	private UpdateDaoObject _object = null;

	/**
	 * コンストラクタ
	 *
	 * @param object オブジェクト
	 */
	public UpdateDao(UpdateDaoObject object){
		_object = object;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public int execute(Connection c) throws DatabaseException, DatabaseSystemException {

		int result = 0;

		String[] ids = _object.getUpdateColumns();

		UpdateSQLBuilder builder = new UpdateSQLBuilder(_object);
		String sql = builder.getSQL();

		try{

			open(c, sql);

			BaseEntity entity = _object.getEntity();

			Map dgMap = DatabaseUtil.getDecimalDegits(c, entity.getTableName());

			//全レコードで実行
			for(int i = 0; i < entity.getRecordSize(); i++){

				// Positions and earlier values are reset before binding, so each record starts
				// from the first placeholder with no leftover parameters.
				initBindPos();
				clearBindParam();

				Record r = entity.getRecord(i);

				//実行対象のカラム
				for(int j = 0; j < ids.length; j++){
					bindParam(getNextBindPos(), entity, r, ids[j]
					        	, (Integer)dgMap.get(ids[j]));
				}

				//検索条件　WHERE〜
				CriteriaObject criterias = _object.getCriteriaObject();
				BaseEntity centity = criterias.getEntity();
				String[] bids = criterias.getCriteriaColumns();
				for(int k = 0; k < bids.length; k++){
					Map map = criterias.getCriteria();
					CriteriaObjectParts parts = (CriteriaObjectParts)map.get(bids[k]);
					int bi = builder.getBindLength(centity.getRecord(0), bids[k], CommonSQLBuilder.getDefine(parts.getCondition()));
					for(int l = 0; l < bi; l++){
						bindParam(getNextBindPos(), centity, centity.getRecord(0), bids[k]
								, (Integer)dgMap.get(bids[k]));
					}
				}

				// With two records that each match three rows, the result is 6; an entity with no
				// records runs nothing and returns 0.
				result += executeUpdate();

			}
		}finally{

			close();

		}

		return result;
	}
}
