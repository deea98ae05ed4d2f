/*
 * Builds a parameterised INSERT for an InsertDaoObject: the insert column names are listed in
 * order and matched by the same number of "?" markers. It writes no WHERE clause and reads no
 * definition flags.
 */
package jp.co.dalroria.framework.database.sql.builder;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.object.InsertDaoObject;

public final class InsertSQLBuilder extends CommonSQLBuilder {
    /*************************************************************************************************************
     * CLASS VARIABLE ********************************************************************************************
     *************************************************************************************************************/
    /**
     * InsertDaoObject格納変数
     */
    private InsertDaoObject _object = null;

    /*************************************************************************************************************
     * CONSTRUCTOR ***********************************************************************************************
     *************************************************************************************************************/
    /**
     * コンストラクタ
     * @param object InsertDaoObject
     */
    public InsertSQLBuilder(final InsertDaoObject object) {
        _object = object;
    }

    /*************************************************************************************************************
     * PUBLIC METHOD *********************************************************************************************
     *************************************************************************************************************/
    /**
     * INSERT文のSQL文生成。
     * @return INSERT文SQL
     */
    public final String getSQL() {
        // Either a null object or a null column array raises BaseRuntimeException carrying message
        // 0012E from AFY_DATABASE.
        if (_object == null || _object.getInsertColumns() == null) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0012E", null);
            throw new BaseRuntimeException(mi);
        }

        StringBuffer sql = new StringBuffer("");

        sql.append("INSERT").append(" ").append("INTO").append(" ").append(_object.getEntity().getTableName()).append(" ");

        // (1) カラム部生成
        StringBuffer sqlb = new StringBuffer("");
        StringBuffer sqlv = new StringBuffer("");
        // Names and markers are built side by side so their counts match, and names are written as
        // given rather than through getSQLColumn; e.g. columns A and B give "INSERT INTO T (A,B)
        // VALUES (?,?)".
        String[] ifields = _object.getInsertColumns();
        for (int i = 0; i < ifields.length; i++) {
            sqlb.append(ifields[i]).append(",");
            sqlv.append("?,");
        }

        // The trailing comma is cut from each list; an empty column array leaves both lists empty,
        // so "()" appears in both places.
        if (sqlb.toString().endsWith(",")) {
            sqlb = new StringBuffer(sqlb.substring(0, sqlb.length() - 1));
        }
        if (sqlv.toString().endsWith(",")) {
            sqlv = new StringBuffer(sqlv.substring(0, sqlv.length() - 1));
        }

        sql.append("(").append(sqlb).append(")").append(" ").append("VALUES").append(" ").append("(").append(sqlv).append(")");

        return sql.toString();
    }
}
