/*
 * Sets display labels for five column keys at construction and otherwise relies on inherited
 * ServiceBean behaviour.
 */
package jp.co.dalroria.sql_executor.service.bean;

import jp.co.dalroria.framework.service.ServiceBean;

/**
 * テーブルのカラム一つの情報を保持するBeanです。
 */
public class TableInfoBean extends ServiceBean {

	private static final long serialVersionUID = 1L;

	public TableInfoBean() {
		setLabel("COLUMN_NAME", "カラム名");
		setLabel("DATA_TYPE", "型");
		setLabel("COLUMN_SIZE", "サイズ");
		setLabel("PK", "主キー");
		setLabel("NULLABLE", "NULL可");
	}
}
