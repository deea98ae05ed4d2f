/*
 * Builds a single-table SELECT from a SelectDaoObject: optional DISTINCT, the select columns
 * mapped through the entity with optional column aliases, FROM with the table alias, WHERE text
 * from getCriteriaSQL, then optional FOR UPDATE and WAIT or NOWAIT. CommonSQLBuilder.replaceBind
 * also uses this class to expand a nested SelectDaoObject into a subquery in parentheses.
 */
package jp.co.dalroria.framework.database.sql.builder;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.object.SelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;

public class SelectSQLBuilder extends CommonSQLBuilder {
    /*************************************************************************************************************
     * CLASS VARIABLE ********************************************************************************************
     *************************************************************************************************************/
    /**
     * SelectDaoObject格納変数
     */
    private SelectDaoObject _object = null;

    /*************************************************************************************************************
     * CONSTRUCTOR ***********************************************************************************************
     *************************************************************************************************************/
    /**
     * コンストラクタ
     * @param object SelectDaoObject
     */
    public SelectSQLBuilder(final SelectDaoObject object) {
        _object = object;
    }

    /*************************************************************************************************************
     * PUBLIC METHOD *********************************************************************************************
     *************************************************************************************************************/
    /**
     * SELECT文のSQL文生成。
     * @return SELECT文SQL
     */
    public final String getSQL() {
        // getSelectColumns runs only when the object exists, so the combined check below reports
        // either case with the same message 0012E.
        String[] sfields = _object != null ? _object.getSelectColumns() : null;

        if (_object == null || sfields == null) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0012E", null);
            throw new BaseRuntimeException(mi);
        }

        StringBuffer sql = new StringBuffer("");

        sql.append("SELECT").append(" ");

        // (1) カラム部生成
        // Distinct
        if (_object.isDistinct()) {
            sql.append("DISTINCT").append(" ");
        }


        // (各カラム名)
        BaseEntity entity = _object.getEntity();
        for (int i = 0; i < sfields.length; i++) {
            // Columns go through getSQLColumn, whereas the INSERT and UPDATE builders write names
            // as given. For example, two columns with the first aliased X give "<col1> AS
            // X,<col2>" once the trailing comma is cut.
            sql.append(entity.getSQLColumn(sfields[i]));

            String aliasName = entity.getColumnAliasName(sfields[i]);
            if (aliasName != null && !aliasName.equals("")) {
                sql.append(" ").append("AS").append(" ").append(aliasName);
            }

            sql.append(",");
        }

        if (sql.toString().endsWith(",")) {
            sql = new StringBuffer(sql.substring(0, sql.length() - 1));
        }


        // (2) FROM部生成
        sql.append(" ").append("FROM").append(" ").append(entity.getTableName());

        String aliasName = entity.getTableAliasName();
        // Any non-empty alias is written, and AS is inserted only when the definition flag is on.
        if (aliasName != null && !aliasName.equals("")) {
            sql.append(" ");

            if (isWithAsTableAlias()) {
                sql.append("AS").append(" ");
            }

            sql.append(aliasName);
        }

        // (3) WHERE句生成
        String whereSql = getCriteriaSQL(_object.getCriteriaObject());
        // Empty criteria text drops the WHERE keyword altogether.
        if (whereSql != null && !whereSql.equals("")) {
            sql.append(" ").append("WHERE").append(" ").append(whereSql);
        }

        // (4) For Update
        if (_object.isForUpdate()) {
            sql.append(" ").append("FOR UPDATE");
        }

        // (5) WAIT
        if (_object.isWait() != null) {
            if (_object.isWait()) {
                sql.append(" ").append("WAIT");
            } else {
                sql.append(" ").append("NOWAIT");
            }
        }

        return sql.toString();
    }
}
