/*
 * Builds a parameterised UPDATE for an UpdateDaoObject: each update column becomes "name=?" in the
 * SET list, and a WHERE clause from getCriteriaSQL is appended when the criteria produce text. The
 * SET markers therefore come before any criteria markers in the statement.
 */
package jp.co.dalroria.framework.database.sql.builder;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.object.UpdateDaoObject;

public class UpdateSQLBuilder extends CommonSQLBuilder {
    /*************************************************************************************************************
     * CLASS VARIABLE ********************************************************************************************
     *************************************************************************************************************/
    /**
     * UpdateDaoObject格納変数
     */
    private UpdateDaoObject _object = null;

    /*************************************************************************************************************
     * CONSTRUCTOR ***********************************************************************************************
     *************************************************************************************************************/
    /**
     * コンストラクタ
     * @param object UpdateDaoObject
     */
    public UpdateSQLBuilder(final UpdateDaoObject object) {
        _object = object;
    }

    /*************************************************************************************************************
     * PUBLIC METHOD *********************************************************************************************
     *************************************************************************************************************/
    /**
     * UPDATE文のSQL文生成。
     * @return UPDATE文SQL
     */
    public final String getSQL() {
        // A null object or a null column array raises BaseRuntimeException carrying message 0012E
        // from AFY_DATABASE.
        if (_object == null || _object.getUpdateColumns() == null) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0012E", null);
            throw new BaseRuntimeException(mi);
        }

        StringBuffer sql = new StringBuffer("");

        sql.append("UPDATE").append(" ").append(_object.getEntity().getTableName()).append(" ").append("SET").append(" ");

        // (1) パラメータ部生成
        StringBuffer sqlb = new StringBuffer("");
        String[] ufields = _object.getUpdateColumns();
        for (int i = 0; i < ufields.length; i++) {
            // Columns A and B give "SET A=?,B=?" once the last comma is cut, with the names
            // written as given; an empty array leaves "SET " with nothing after it.
            sqlb.append(ufields[i]).append("=").append("?").append(",");
        }

        if (sqlb.toString().endsWith(",")) {
            sqlb = new StringBuffer(sqlb.substring(0, sqlb.length() - 1));
        }

        sql.append(sqlb.toString());

        // (2) WHERE部生成
        String whereSql = getCriteriaSQL(_object.getCriteriaObject());
        // Without criteria text the statement has no WHERE clause and updates every row of the
        // table.
        if (whereSql != null && !whereSql.equals("")) {
            sql.append(" ").append("WHERE").append(" ").append(whereSql);
        }

        return sql.toString();
    }
}
