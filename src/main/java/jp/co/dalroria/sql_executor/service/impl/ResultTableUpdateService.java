/*
 * Writes edited rows of a result entity back to the database one record at a time. For each record
 * index it builds a one-record copy of the entity. The update columns are the column names listed
 * in the diff map under that index, and the record itself supplies the default criteria. The row
 * counts returned by each update are summed into the int stored under OUT_RESULT.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.IUpdateDao;
import jp.co.dalroria.framework.database.dao.defaults.UpdateDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.UpdateDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;

/**
 * 取得結果更新サービス
 * 
 */
public class ResultTableUpdateService implements IService {
	
	/** 引数：Entity */
	public static final String IN_ENTITY = "in_entity";
	
	/** 引数：差分情報 */
	public static final String IN_DIFF_MAP = "in_diff_map";
	
	/** 返り値：処理結果 */
	public static final String OUT_RESULT = "out_result";
	
	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	public void execute(ServiceBean inbean, ServiceBean outbean)
		throws BaseRuntimeException, BaseException {

		// 引数の取得
		BaseEntity entity = (BaseEntity) inbean.get(IN_ENTITY);
		// Keys are record indexes as decimal strings such as "0" and "1", and each value is a List
		// of column names to update for that record, so every record index needs an entry.
		Map diffMap = inbean.getMap(IN_DIFF_MAP);
		
		// 更新データの構築
		int ret = 0;
		for (int i = 0; i < entity.getRecordSize(); i++) {
			// The clone is emptied and then given only a copy of record i, so each update covers
			// exactly one row.
			BaseEntity updateEntity = (BaseEntity) entity.clone();
			updateEntity.deleteAllRecord();
			entity.getRecord(i).copyTo(updateEntity.addRecord());
			UpdateDaoObject obj = new UpdateDaoObject();
			List list = (List) diffMap.get(Integer.toString(i));
			obj.setUpdateColumns(
					updateEntity,
					(String[]) list.toArray(new String[list.size()]));
			Record r = updateEntity.getRecord(0);
			// The criteria are built from a further clone of the one-record entity together with
			// its single record.
			obj.setCriteriaObject(
					CriteriaObject.getDefaultCriteria(
							(BaseEntity) updateEntity.clone(), r));
			
			// 更新処理
			IUpdateDao dao = new UpdateDao(obj);
			// Each update fetches a connection from the shared manager, and its count is added, so
			// two records updating one row each give 2.
			ret += dao.execute(
					ConnectionManagerFactory.getManager().getConnection());
		}
		
		// 結果返却
		outbean.setInt(OUT_RESULT, ret);
	}
}
