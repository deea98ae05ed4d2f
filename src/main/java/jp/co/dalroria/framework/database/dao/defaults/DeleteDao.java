/*
 * Runs one DELETE built by DeleteSQLBuilder from the held DeleteDaoObject and returns its update
 * count. The WHERE values are bound in criteria-column order from the first record of the criteria
 * entity, with the decimal digits for each column taken from the entity's table. The statement
 * then runs once, and close is called whether or not it fails.
 */
package jp.co.dalroria.framework.database.dao.defaults;

import java.sql.Connection;
import java.util.Map;

import jp.co.dalroria.framework.database.dao.AbstractDao;
import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.CriteriaObjectParts;
import jp.co.dalroria.framework.database.dao.object.DeleteDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.sql.builder.CommonSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.DeleteSQLBuilder;
import jp.co.dalroria.framework.database.util.DatabaseUtil;

/**
 * DELETE文を発行するデフォルトのDAOクラス
 *
 *
 * @see DeleteDaoObject
 */
public class DeleteDao extends AbstractDao implements IDeleteDao {

	/**オブジェクト*/
	private DeleteDaoObject _object = null;

	/**
	 * コンストラクタ
	 *
	 * @param object オブジェクト
	 */
	public DeleteDao(DeleteDaoObject object){
		_object = object;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public int execute(Connection c) throws DatabaseException, DatabaseSystemException {

		int result = 0;

		DeleteSQLBuilder builder = new DeleteSQLBuilder(_object);
		String sql = builder.getSQL();

		try{

			open(c, sql);

			// Keyed by column id; a column with no entry gives null, which is passed on as the
			// digit count.
			Map dgMap = DatabaseUtil.getDecimalDegits(c, _object.getEntity().getTableName());

			//検索条件　WHERE〜
			CriteriaObject criterias = _object.getCriteriaObject();
			BaseEntity entity = criterias.getEntity();
			String[] bids = criterias.getCriteriaColumns();
			for(int j = 0; j < bids.length; j++){
				Map map = criterias.getCriteria();
				CriteriaObjectParts parts = (CriteriaObjectParts)map.get(bids[j]);
				// A condition may need several placeholders, so the builder reports how many this
				// column uses and the same arguments are bound that many times; a length of 2
				// takes two consecutive positions.
				int bi = builder.getBindLength(entity.getRecord(0), bids[j], CommonSQLBuilder.getDefine(parts.getCondition()));
				for(int k = 0; k < bi; k++){
					bindParam(getNextBindPos(), entity, entity.getRecord(0), bids[j]
								, (Integer)dgMap.get(bids[j]));
				}
			}

			// Only one statement runs, so the result is that statement's row count.
			result = executeUpdate();

		}finally{

			close();

		}

		return result;
	}
}
