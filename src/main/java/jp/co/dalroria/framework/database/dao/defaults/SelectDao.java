/*
 * Runs a SELECT on one entity's table and returns a new entity of the same class filled with the
 * result. Criteria values are bound in criteria-column order from record 0 of the criteria entity,
 * with digits from the main entity's table. The result entity is created by reflection and given
 * the input entity's columns, primary key, table name and table alias before BaseResultSetReader
 * reads the select columns into it. close runs in finally.
 */
package jp.co.dalroria.framework.database.dao.defaults;

import java.sql.Connection;
import java.util.Map;

import jp.co.dalroria.framework.database.dao.AbstractDao;
import jp.co.dalroria.framework.database.dao.ISelectDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.CriteriaObjectParts;
import jp.co.dalroria.framework.database.dao.object.SelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.reader.BaseResultSetReader;
import jp.co.dalroria.framework.database.sql.builder.CommonSQLBuilder;
import jp.co.dalroria.framework.database.sql.builder.SelectSQLBuilder;
import jp.co.dalroria.framework.database.util.DatabaseUtil;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * SELECT文を発行する基本DAOクラス(1つのエンティティ、テーブルを対象とする）
 *
 *
 * @see SelectDaoObject
 */
public class SelectDao extends AbstractDao implements ISelectDao {

	/**オブジェクト*/
	private SelectDaoObject _object = null;

	/**
	 * コンストラクタ
	 *
	 * @param object オブジェクト
	 */
	public SelectDao(SelectDaoObject object){
		_object = object;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public BaseEntity execute(Connection c)
				throws DatabaseException, DatabaseSystemException {

		String[] ids = _object.getSelectColumns();

		SelectSQLBuilder builder = new SelectSQLBuilder(_object);
		String sql = builder.getSQL();

		try{

			open(c, sql);

			CriteriaObject cobject = _object.getCriteriaObject();
			BaseEntity entity = _object.getEntity();
			Map dgMap = DatabaseUtil.getDecimalDegits(c, entity.getTableName());

			//検索条件 WHERE 〜
			String[] cids = cobject.getCriteriaColumns();
			for(int i = 0; i < cids.length; i++){
				Map map = cobject.getCriteria();
				CriteriaObjectParts parts = (CriteriaObjectParts)map.get(cids[i]);
				// getBindLength counts the placeholders this condition needs, for example 2, and
				// the loop binds the same arguments that many times at consecutive positions.
				int bi = builder.getBindLength(cobject.getEntity().getRecord(0), cids[i], CommonSQLBuilder.getDefine(parts.getCondition()));
				for(int j = 0; j < bi; j++){
					bindParam(getNextBindPos(), cobject.getEntity(), cobject.getEntity().getRecord(0), cids[i]
							, (Integer)dgMap.get(cids[i]));
				}
			}

			_rs = executeQuery();

			// A separate instance receives the rows, so the input entity, which holds the criteria
			// and definitions, is not the one read into.
			BaseEntity rentity = (BaseEntity)ReflectionUtil.newDefaultInstance(entity.getClass().getName());
			String[] aids = entity.getAllIDs();
			for(int i = 0; i < aids.length; i++){
				// Every id from getAllIDs is registered on the new entity with the same type and
				// alias, so it has the input entity's column layout before reading.
				rentity.initColumn(aids[i], entity.getType(aids[i]), entity.getColumnAliasName(aids[i]));
			}
			rentity.setPriKey(entity.getPriKey());
			rentity.setTableName(entity.getTableName());
			rentity.setTableAliasName(entity.getTableAliasName());

			BaseResultSetReader reader = new BaseResultSetReader(rentity, _rs);

			// Only the select column ids are read, which may be fewer than the columns registered
			// above.
			reader.readEntity(ids);

			return rentity;

		}finally{

			close();

		}
	}
}
