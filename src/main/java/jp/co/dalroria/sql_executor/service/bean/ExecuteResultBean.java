/*
 * Adds no members of its own, so every result value lives in the inherited ServiceBean storage.
 */
package jp.co.dalroria.sql_executor.service.bean;

import jp.co.dalroria.framework.service.ServiceBean;

/**
 * SQL一文の実行結果を保持するBeanです。
 * SQL、SQL_TYPE、CRUD_RESULT、R_RESULT、OTHER_RESULT、EXCEPTION、TIMEのキーで値を保持します。
 */
public class ExecuteResultBean extends ServiceBean {

	private static final long serialVersionUID = 1L;

}
