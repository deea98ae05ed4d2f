/*
 * Loads the contents of an Excel file into the database through the framework's InsertExcelDao and
 * stores the int that the DAO returns under OUT_RESULT.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.io.File;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.excel.InsertExcelDao;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;

/**
 * Excelのデータを挿入するサービス
 *
 */
public class ImportExcelService implements IService {
	/** 入力キー：ファイル名 */
	public static final String IN_FILENAME = "in_filename";
	/** 出力キー：結果 */
	public static final String OUT_RESULT  = "out_result";

	/**
	 * @see jp.co.dalroria.framework.service.IService#execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	@Override
	public void execute(ServiceBean inbean, ServiceBean outbean) throws BaseRuntimeException, BaseException {
		String fileName = inbean.getString(IN_FILENAME);
		// A relative file name is resolved against the process's working directory when
		// getAbsolutePath is called below.
		File f = new File(fileName);
		IInsertDao dao = new InsertExcelDao(f.getAbsolutePath(), false);
		// The connection comes from the same connection manager that the other services use.
		int ret = dao.execute(ConnectionManagerFactory.getManager().getConnection());
		outbean.setInt(OUT_RESULT, ret);
	}
}
