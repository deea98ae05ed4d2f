/*
 * Builds either a TRUNCATE or a DELETE statement for the table of a DeleteDaoObject's entity. The
 * TRUNCATE form ignores the criteria and adds the TABLE keyword only when the truncate-with-table
 * flag from the shared definitions is set. The DELETE form appends a WHERE clause built by
 * getCriteriaSQL when that text is non-empty.
 */
package jp.co.dalroria.framework.database.sql.builder;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.object.DeleteDaoObject;

public class DeleteSQLBuilder extends CommonSQLBuilder {
    /*************************************************************************************************************
     * CLASS VARIABLE ********************************************************************************************
     *************************************************************************************************************/
    /**
     * DeleteDaoObject格納変数
     */
    private DeleteDaoObject _object = null;

    /*************************************************************************************************************
     * CONSTRUCTOR ***********************************************************************************************
     *************************************************************************************************************/
    /**
     * コンストラクタ
     * @param object DeleteDaoObject
     */
    public DeleteSQLBuilder(final DeleteDaoObject object) {
        // The object is stored as given, and the null check waits until getSQL runs.
        _object = object;
    }

    /*************************************************************************************************************
     * PUBLIC METHOD *********************************************************************************************
     *************************************************************************************************************/
    /**
     * DELETE文のSQL文生成。
     * @return DELETE文SQL
     */
    public final String getSQL() {
        // A missing DAO object raises BaseRuntimeException carrying message 0012E from the
        // AFY_DATABASE manager.
        if (_object == null) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0012E", null);
            throw new BaseRuntimeException(mi);
        }

        StringBuffer sql = new StringBuffer("");

        if (_object.isUseTruncate()) {
            // (1) TRUNCATEを使用時
            sql.append("TRUNCATE").append(" ");

            // This branch makes no definition lookup itself, so the flag reflects the define file
            // only if some earlier lookup or an initDefine call has loaded it.
            if(isTruncateWithTable()) {
                sql.append("TABLE").append(" ");
            }

            // TABLE
            sql.append(_object.getEntity().getTableName());
        } else {
            // (2') 普通にDELETE
            sql.append("DELETE").append(" ").append("FROM").append(" ").append(_object.getEntity().getTableName());

            String whereSql = getCriteriaSQL(_object.getCriteriaObject());
            // Empty criteria text leaves "DELETE FROM table" with no WHERE clause, which removes
            // every row.
            if (whereSql != null && !whereSql.equals("")) {
                sql.append(" ").append("WHERE").append(" ").append(whereSql);
            }
        }

        return sql.toString();
    }
}
