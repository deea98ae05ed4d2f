/*
 * Runs a SELECT over all of an entity's column IDs with criteria supplied by the caller. It
 * reports the outcome as a single ExecuteResultBean inside a list. On success the bean carries
 * SQL_TYPE and the result entity, and on an Exception it carries the exception. TIME and the list
 * under OUT_RESULT are set in the finally block, so the caller receives the bean whether or not
 * the query failed.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.ISelectDao;
import jp.co.dalroria.framework.database.dao.defaults.SelectDao;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.SelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.sql_executor.service.bean.ExecuteResultBean;

/**
 * 検索条件を指定したSELECT実行サービス
 * 
 * 
 */
public class SelectQueryDialogSelectService implements IService {
	
	/** 引数：エンティティ */
	public static final String IN_ENTITY = "in_entity";
	
	/** 引数：検索条件 */
	public static final String IN_CRITERIA = "in_criteria";
	
	/** リターン：実行結果 */
	public static final String OUT_RESULT = "out_result";
	
	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	public void execute(ServiceBean inbean, ServiceBean outbean)
		throws BaseRuntimeException, BaseException {
		List resultList = new ArrayList();
		ExecuteResultBean bean = new ExecuteResultBean();
		
		// 引数の取得
		BaseEntity inEntity = (BaseEntity)
			inbean.get(IN_ENTITY);
		CriteriaObject criteria = (CriteriaObject)
			inbean.get(IN_CRITERIA);
		
		// 処理
		SelectDaoObject obj = new SelectDaoObject(inEntity);
		obj.setSelectColumns(inEntity.getAllIDs());
		obj.setCriteriaObject(criteria);
		
		// Timing starts before the DAO is built, so TIME also covers building the DAO and
		// obtaining the connection.
		long before = System.currentTimeMillis();
		try {
			// 実行
			ISelectDao dao = new SelectDao(obj);
			BaseEntity resultEntity = dao.execute(
					ConnectionManagerFactory.getManager().getConnection());
			
			// 取得結果の設定
			bean.setString("SQL_TYPE", "SELECT");
			// SQL_TYPE and R_RESULT are set only on success, so a failed bean holds EXCEPTION
			// without SQL_TYPE.
			bean.set("R_RESULT", resultEntity);
			
		} catch (Exception e) {
			// 例外情報の設定
			bean.set("EXCEPTION", e);
			
		} finally {
			// 処理時間の設定
			long after = System.currentTimeMillis();
			// Elapsed milliseconds, for example 1000 before and 1250 after gives 250.
			bean.setLong("TIME", after - before);
			resultList.add(bean);
			// 取得結果の設定
			outbean.setCollection(OUT_RESULT, resultList);
		}
	}
}
