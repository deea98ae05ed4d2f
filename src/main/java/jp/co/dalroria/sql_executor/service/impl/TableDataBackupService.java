/*
 * Dumps every row of each named table into one Excel file at the given path. All tables are read
 * first through a single connection, and each result entity is held in memory. The file is then
 * opened, ExcelWriter is given each entity in table-list order, and the workbook is written once.
 * A file that cannot be opened becomes a BaseException with message 0009E, and the stream is
 * closed whether or not writing succeeds.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.dao.ISelectDao;
import jp.co.dalroria.framework.database.dao.direct.SelectDirectDao;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.util.excel.ExcelWriter;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;

/**
 * テーブル情報出力サービス
 */
public class TableDataBackupService implements IService {
	
	/** 引数：テーブルリスト */
	public static final String IN_TABLE_LIST = "in_table_list";

	/** 引数：出力ファイル名 */
	public static final String IN_FILE_NAME = "in_file_name";

	/** 返り値：出力ファイル名 */
	public static final String OUT_FILE_NAME = "out_file_name";

	/**
	 * @see jp.co.dalroria.framework.service.IService
	 *    #execute(jp.co.dalroria.framework.service.ServiceBean, jp.co.dalroria.framework.service.ServiceBean)
	 */
	public void execute(ServiceBean inbean, ServiceBean outbean)
		throws BaseRuntimeException, BaseException {
		
		// 引数の取得
		String fileName = inbean.getString(IN_FILE_NAME);
		// One connection is fetched up front and shared by every table read.
		Connection connection = ConnectionManagerFactory.getManager()
			.getConnection();
		List tableList = (List) inbean.getCollection(IN_TABLE_LIST);
		
		// エンティティ情報の構築
		List entityList = new ArrayList();
		
		// Every table is read before the file is opened, so a failing query throws before any file
		// is created or truncated.
		Iterator ite = tableList.iterator();
		while (ite.hasNext()) {
			String tableName = (String) ite.next();
			entityList.add(getAllData(tableName, connection));
		}
		
		// ファイル出力
		OutputStream os = null;
		try {
			os = new FileOutputStream(fileName);
			ExcelWriter writer = new ExcelWriter(os, false);
			ite = entityList.iterator();
			while (ite.hasNext()) {
				writer.addEntities((BaseEntity) ite.next());
			}
			writer.write();
			
		} catch (FileNotFoundException e) {
			// 開けないファイルは書き込みの失敗として返す
			throw new BaseException(MessageManagerFactory.getManager("AFY_DATABASE").getMessageInfo("0009E", null), e);
			
		} finally {
			// os stays null when the FileOutputStream constructor fails, so close is attempted
			// only on a stream that was opened.
			if (os != null) {
				try {
					os.close();
					
				} catch (IOException e) {
					// 無視
				}
			}
		}
		
		// Reached only when the file was written; the file name is returned exactly as it was
		// passed in.
		outbean.setString(OUT_FILE_NAME, fileName);
	}
	
	/**
	 * テーブルデータの取得
	 * 
	 * @param tableName テーブル名
	 * @param connection コネクション 
	 * @return {@link BaseEntity}
	 * @throws BaseException DBアクセスエラー
	 */
	private BaseEntity getAllData(String tableName, Connection connection)
		throws BaseException {
		// The table name goes into the SQL text as given, for example "EMP" gives "SELECT * FROM
		// EMP".
		String sql = new StringBuffer()
			.append("SELECT * FROM ")
			.append(tableName)
			.toString();
		
		// 実行
		ISelectDao dao = new SelectDirectDao(sql, tableName);
		// A database failure surfaces as BaseException from this call and ends the whole backup.
		return dao.execute(connection);
	}
}
