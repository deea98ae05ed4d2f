/*
 * Generates the Java source of an entity class for one table. It runs the
 * "TableTreeSelectForEntityCreate" service to get the table's columns, builds text lines for
 * column-name constants, column type setup and the primary key, and puts them in a
 * VelocityContext. It then merges the context into resources/EntityTemplete.vm and writes the
 * result to the requested file. Every exception, including one from the nested service, is
 * rethrown as ApplicationException.
 */
package jp.co.dalroria.sql_executor.service.impl;

import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.sql_executor.service.bean.TableInfoBean;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class CreateEntityService implements IService {

    /**
     * Input keys read from inbean; OUT_OUTFILE_NAME gives back the path that was written.
     */
    public static final String IN_PACKAGE_NAME = "in_package_name";
    public static final String IN_CLASS_NAME = "in_class_name";
    public static final String IN_OUTFILE_NAME = "in_outfile_name";
    public static final String IN_TABLE_NAME = "in_table_name";
    public static final String OUT_OUTFILE_NAME = "out_outfile_name";

    /**
     * メインビジネスでの実行テーブル列選択サービス
     */
    private static final String SID_MAIN_BUISINESS_SELECT_TABLE = "TableTreeSelectForEntityCreate";

    /**
     * コンストラクタ。
     */
    public CreateEntityService() {
    }

    public void execute(ServiceBean inbean, ServiceBean outbean)
            throws BaseRuntimeException, BaseException {
        try {
            String packageName = inbean.getString(IN_PACKAGE_NAME);
            String className = inbean.getString(IN_CLASS_NAME);
            String outfileName = inbean.getString(IN_OUTFILE_NAME);
            String tableName = inbean.getString(IN_TABLE_NAME);

            VelocityContext vc = new VelocityContext();
            
            IServiceManager smanager = ServiceManagerFactory.getManager();

            ServiceObject so = null;
            // The nested service's in-bean is filled before smanager.execute, and its out-bean is
            // read afterwards.
            so = smanager.getServiceObject(SID_MAIN_BUISINESS_SELECT_TABLE);
            ServiceBean tableInfoInbean = so.getInbean();
            ServiceBean tableInfoOutbean = so.getOutbean();

            tableInfoInbean.setString("i_tablename", tableName);
            smanager.execute(so);
            // One TableInfoBean per column, read for COLUMN_NAME, DATA_TYPE and PK.
            List columnList = (List) tableInfoOutbean.get("o_tableinfo");

            List imports = new ArrayList();
            imports.add("import jp.co.dalroria.framework.database.entity.BaseEntity;");

            List idlist = new ArrayList();
            List pklist = new ArrayList();
            List typelist = new ArrayList();

            Iterator ite = columnList.iterator();
            while (ite.hasNext()) {
                TableInfoBean bean = (TableInfoBean) ite.next();
                idlist.add("/** " + bean.getString("COLUMN_NAME") + " */\r\n\tpublic static final String COLUMN_"
                        + bean.getString("COLUMN_NAME") + " = \"" + bean.getString("COLUMN_NAME") + "\";");
                // For column ID with DATA_TYPE "VARCHAR" this yields initColumn( COLUMN_ID ,
                // java.sql.Types.VARCHAR );.
                typelist.add("initColumn( COLUMN_" + bean.getString("COLUMN_NAME") + " , "
                        + getSqlTypeString(bean.getString("DATA_TYPE")) + " );");
                if (bean.getBoolean("PK")) {
                    pklist.add(bean.getString("COLUMN_NAME"));
                }
            }
            String[] pks = (String[]) pklist.toArray(new String[pklist.size()]);

            String pk = "";
            // toArray returns an empty array when no column is a key, so pk stays "" and the
            // template receives an empty string.
            if (pks != null && pks.length != 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("setPriKey( new String[]{ ");
                // For key columns ID and SEQ the loop builds setPriKey( new String[]{ COLUMN_ID ,
                // COLUMN_SEQ } ); with separators only between names.
                for (int i = 0; i < pks.length; i++) {
                    sb.append("COLUMN_").append(pks[i]);
                    if (i != (pks.length - 1)) {
                        sb.append(" , ");
                    }
                }
                sb.append(" } );");
                pk = sb.toString();
            }

            String tableDec = "private static final String TABLE = \"" + tableName + "\";";

            // Each key here is a variable name that the Velocity template reads.
            vc.put("serializeJavadoc", "/** シリアライズバージョン */");
            vc.put("serialize", "private static final long serialVersionUID = 1L;");
            vc.put("package", "package " + packageName + ";");
            vc.put("imports", imports);
            vc.put("ids", idlist);
            vc.put("constJavadoc", "/** コンストラクタ */");
            vc.put("className", className);
            vc.put("tableDeclarationJavadoc", "/** テーブル名 */");
            vc.put("tableDeclaration", tableDec);
            // The value is the constant name TABLE rather than the table name, so the generated
            // code refers to the constant declared by tableDeclaration.
            vc.put("tableInit", "TABLE");
            vc.put("typelist", typelist);
            vc.put("pks", pk);

            StringWriter sw = new StringWriter();

            // Both the properties path and the template path are relative to the working
            // directory, and Velocity is initialised on every call.
            Velocity.init("resources/velocity.properties");
            Template template = Velocity.getTemplate("resources/EntityTemplete.vm");
            template.merge(vc, sw);

            FileOutputStream fos = new FileOutputStream(outfileName);
            try {
                // getBytes() without an argument encodes the text in the platform default charset.
                fos.write(sw.getBuffer().toString().getBytes());
                fos.flush();
            } finally {
                fos.close();
            }

            outbean.setString(OUT_OUTFILE_NAME, outfileName);
        } catch (Exception e) {
            MessageInfo info = MessageManagerFactory.getManager("SQLEXE").getMessageInfo("0003E", null);
            throw new ApplicationException(info, e);
        }
    }

    /**
     * Prefixes the type name, so "INTEGER" becomes "java.sql.Types.INTEGER"; the generated code
     * compiles only if DATA_TYPE names a field of java.sql.Types.
     */
    private String getSqlTypeString(String sqlType) {
        return "java.sql.Types." + sqlType;
    }
}
