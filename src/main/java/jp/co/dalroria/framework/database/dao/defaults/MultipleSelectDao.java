/*
 * Runs one SELECT over several entities, built by MultipleSelectSQLBuilder, and returns a clone of
 * the input MultipleEntity holding the results. When criteria exist, the WHERE values are bound
 * entity by entity, each from record 0 of its criteria object's entity, with digits from that
 * entity's table. After the query, each cloned entity gets one new record, filled from the shared
 * result set with that entity's select columns.
 */
package jp.co.dalroria.framework.database.dao.defaults;

import java.sql.Connection;
import java.util.Map;

import jp.co.dalroria.framework.database.dao.AbstractDao;
import jp.co.dalroria.framework.database.dao.IMultipleSelectDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.CriteriaObjectParts;
import jp.co.dalroria.framework.database.dao.object.MultipleSelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.MultipleEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.reader.BaseResultSetReader;
import jp.co.dalroria.framework.database.sql.builder.CommonSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.MultipleSelectSQLBuilder;
import jp.co.dalroria.framework.database.util.DatabaseUtil;

/**
 * SELECT文を発行する基本DAOクラス(複数のエンティティ、テーブルを対象とする）
 *
 *
 * @see MultipleSelectDaoObject
 */
public class MultipleSelectDao extends AbstractDao implements IMultipleSelectDao {

	/**オブジェクト*/
	private MultipleSelectDaoObject _object = null;

	/**
	 * コンストラクタ
	 *
	 * @param object オブジェクト
	 */
	public MultipleSelectDao(MultipleSelectDaoObject object){
		_object = object;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public MultipleEntity execute(Connection c)
			throws DatabaseException, DatabaseSystemException {

		MultipleSelectSQLBuilder builder = new MultipleSelectSQLBuilder(_object);
		String sql = builder.getSQL();

		try{

			open(c, sql);

			MultipleEntity mentity = _object.getEntity();
			BaseEntity[] bentity = mentity.getEntities();

			Map map = _object.getCriteriaObjects();
			// An empty criteria map skips all binding, so the query runs with no bound parameters.
			if(!map.isEmpty()){
				for(int i = 0; i < bentity.length; i++){

					// Criteria are looked up by each entity's unique key, so the order of
					// getEntities sets the bind order, and that order has to match the placeholder
					// order the builder wrote.
					CriteriaObject cobject = _object.getCriteriaObject(bentity[i].getUniqueKey());
					Map dgMap = DatabaseUtil.getDecimalDegits(c, cobject.getEntity().getTableName());

					//検索条件WHERE〜
					String[] cids = cobject.getCriteriaColumns();
					for(int j = 0; j < cids.length; j++){
						Map m = cobject.getCriteria();
						CriteriaObjectParts parts = (CriteriaObjectParts)m.get(cids[j]);
						int bi = builder.getBindLength(cobject.getEntity().getRecord(0), cids[j], CommonSQLBuilder.getDefine(parts.getCondition()));
						// getBindLength gives the number of placeholders this condition uses, and
						// the same arguments are bound that many times at consecutive positions.
						for(int k = 0; k < bi; k++){
							bindParam(getNextBindPos(), cobject.getEntity(), cobject.getEntity().getRecord(0), cids[j]
									, (Integer)dgMap.get(cids[j]));
						}
					}
				}
			}

			_rs = executeQuery();

			// Results are added to this clone rather than to the input entity.
			MultipleEntity rentity = (MultipleEntity)mentity.clone();
			BaseEntity[] rbentity = rentity.getEntities();

			//テーブルごとにレコードを作成し取得
			for(int i = 0; i < rbentity.length; i++){

				BaseResultSetReader reader = new BaseResultSetReader(rbentity[i], _rs);
				// One record is added per entity, and every reader reads from the same _rs.
				Record r = rbentity[i].addRecord();
				reader.readRecord(r, _object.getSelectColumns(rbentity[i].getUniqueKey()));
			}

			// The close in finally still runs after this value is returned.
			return rentity;

		}finally{

			close();

		}
	}
}
