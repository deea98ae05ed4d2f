/*
 * Inserts the first record of an entity taken from the input bean and stores the DAO's int result
 * under OUT_RESULT. getIDsNotNullValue chooses the column IDs whose values are non-null in that
 * record. execute passes these IDs to an InsertDaoObject, wraps it in an InsertDao, and runs it on
 * a connection from the connection manager.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.defaults.InsertDao;
import jp.co.dalroria.framework.database.dao.object.InsertDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;

/**
 * 新たにエンティティ挿入を行う
 *
 */
public class InsertDialogInsertService implements IService {
	/** 入力キー：エンティティ */
	public static final String IN_ENTITY = "in_entity";
	/** 出力キー：結果 */
	public static final String OUT_RESULT = "out_result";

	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	public void execute(ServiceBean inbean, ServiceBean outbean) throws BaseRuntimeException, BaseException {
		BaseEntity entity = (BaseEntity)inbean.get(IN_ENTITY);
		InsertDaoObject daoObject = new InsertDaoObject();
		// Only record 0 is checked and registered, and any column that is null in that record is
		// left out of the insert column list.
		daoObject.addInsertColumns(entity, getIDsNotNullValue(entity, entity.getRecord(0)));
		IInsertDao dao = new InsertDao(daoObject);
		int ret = dao.execute(ConnectionManagerFactory.getManager().getConnection());
		outbean.setInt(OUT_RESULT, ret);
	}
	/**
	 * NULLでない値を持つIDを取得します。
	 * @param entity 操作対象エンティティ
	 * @param r 操作対象レコード
	 * @return カラムID
	 */
	public final String[] getIDsNotNullValue(BaseEntity entity, Record r) {
		// The IDs keep the order of getAllIDs; for example, IDs A, B, C with B null give A, C.
		String allIDs[] = entity.getAllIDs();
		List list = new ArrayList();
		for (int i = 0; i < allIDs.length; i++) {
			if (r.get(allIDs[i]) != null) {
				list.add(allIDs[i]);
			}
		}
		// If every value is null, the result is an empty array.
		return (String[])list.toArray(new String[list.size()]);
	}
}
