/*
 * Writes an Excel workbook describing several tables. For each name in the input list it runs the
 * column-info service, then builds a BaseEntity with one column per table column, typed by its
 * JDBC type code, and sets the entity's primary key. Each entity is added to one ExcelWriter, and
 * everything is written at the end. Only FileNotFoundException is turned into
 * ApplicationException, and the stream is closed in finally.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.util.excel.ExcelWriter;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;

/**
 * テーブルテンプレートエンティティを出力するサービスクラスです。
 * 
 *
 */
public class CreateTempleteService implements IService {

    /**
     * テーブル名入力リスト操作用ビーン キー。
     */
    public static final String IN_TABLENAME = "i_tablename";
    
    /**
     * ファイル名入力操作用ビーン キー。
     */
    public static final String IN_FILENAME = "i_filename";
    
    /**
     * ファイル名出力操作用ビーン キー。
     */
    public static final String OUT_FILENAME = "out_filename";

    /**
     * メインビジネスでの実行テーブル列選択サービス
     */
    private static final String SID_MAIN_BUISINESS_SELECT_TABLE = "TableTreeSelectForEntityCreate";
    
    /**
     * コンストラクタ。
     */
    public CreateTempleteService() {
    }

    /**
     * 処理実行を行います。
     */
    public void execute(ServiceBean inbean, ServiceBean outbean)
            throws BaseRuntimeException, BaseException {
        
        // List of table names; each element is cast to String.
        List tableNameList = (List) inbean.getCollection(IN_TABLENAME);
        String fileName = inbean.getString(IN_FILENAME);
        
        IServiceManager smanager = ServiceManagerFactory.getManager();
        
        ServiceObject so = null;
        FileOutputStream fos = null;
        try {
            // The output file is opened before any table is read, so an existing file is truncated
            // even if a later step fails.
            fos = new FileOutputStream(fileName);
            ExcelWriter writer = new ExcelWriter(fos, false);
            
            BaseEntity entity = null;
            for (int i = 0; i < tableNameList.size(); i++) {
                String tableName = (String) tableNameList.get(i);
                entity = new BaseEntity(tableName);
                
                // The service object is fetched again on every pass, and its in-bean is given the
                // current table's name.
                so = smanager.getServiceObject(SID_MAIN_BUISINESS_SELECT_TABLE);
                ServiceBean tableInfoInbean = so.getInbean();
                ServiceBean tableInfoOutbean = so.getOutbean();
            
                tableInfoInbean.setString("i_tablename", tableName);
                smanager.execute(so);
                List columnList = (List) tableInfoOutbean.get("o_tableinfo");
                
                List pklist = new ArrayList();
                
                Iterator ite = columnList.iterator();
                while (ite.hasNext()) {
                    TableInfoBean bean = (TableInfoBean)ite.next();
                    // DATA_TYPE is taken as a field name of java.sql.Types and read through
                    // reflection; for example, "INTEGER" gives Types.INTEGER, which is 4.
                    entity.initColumn( bean.getString("COLUMN_NAME"), ((Integer)ReflectionUtil.getStaticFieldValue("java.sql.Types", bean.getString("DATA_TYPE"))).intValue());
                    if (bean.getBoolean("PK")) {
                        pklist.add(bean.getString("COLUMN_NAME"));
                    }
                }
                // A table without key columns gets an empty key array.
                String[] pks = (String[]) pklist.toArray(new String[pklist.size()]);
                entity.setPriKey(pks);

                writer.addEntities(entity);
            }
            // The workbook is written once, after every table has been added.
            writer.write();
            
        } catch (FileNotFoundException e) {
            // The message receives the file name as its argument.
            MessageInfo info = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0004E", new String[]{ fileName });
            throw new ApplicationException(info, e);
        } finally {
            if (fos != null) {
                try {
                    // An IOException on close is dropped, so it cannot replace a result or an
                    // exception that is already on its way out.
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        
        // Reached only when the file was written without an exception.
        outbean.setString( OUT_FILENAME, fileName);
        
    }
}
