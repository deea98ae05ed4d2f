/*
 * Builds a SELECT over the several entities of a MultipleEntity. The DAO object supplies each
 * entity's select columns, keyed by that entity's unique key. The FROM part is a comma list when
 * every entry in the join map has null criteria, and otherwise a chain of joins nested in
 * parentheses. The WHERE text is built for each entity by getCriteriaSQL and joined by AND, and
 * FOR UPDATE is added on request.
 */
package jp.co.dalroria.framework.database.sql.builder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.object.JoinCriteriaObject;
import jp.co.dalroria.framework.database.dao.object.MultipleSelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.MultipleEntity;

public class MultipleSelectSQLBuilder extends CommonSQLBuilder {
    /*************************************************************************************************************
     * CLASS VARIABLE ********************************************************************************************
     *************************************************************************************************************/
    /**
     * MultipleSelectDaoObject格納変数
     */
    private MultipleSelectDaoObject _object = null;

    /*************************************************************************************************************
     * CONSTRUCTOR ***********************************************************************************************
     *************************************************************************************************************/
    /**
     * コンストラクタ
     * @param object MultipleSelectDaoObject
     */
    public MultipleSelectSQLBuilder(final MultipleSelectDaoObject object) {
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
        // A missing DAO object raises BaseRuntimeException carrying message 0012E from
        // AFY_DATABASE.
        if (_object == null) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0012E", null);
            throw new BaseRuntimeException(mi);
        }

        MultipleEntity mentity = _object.getEntity();
        BaseEntity[] entities = mentity.getEntities();

        List list = new ArrayList();
        for (int i = 0; i < entities.length; i++) {
            // An entity whose select columns are null contributes nothing. Each column is written
            // as getSQLColumn gives it, followed by " AS alias" when the entity defines a
            // non-empty alias for that column.
            String[] ids = _object.getSelectColumns(entities[i].getUniqueKey());

            for (int j = 0; ids != null && j < ids.length; j++) {
                String col = entities[i].getSQLColumn(ids[j]);

                String aliasName = entities[i].getColumnAliasName(ids[j]);
                if (aliasName != null && !aliasName.equals("")) {
                    col = new StringBuffer().append(col).append(" AS ").append(aliasName).toString();
                }

                list.add(col);
            }
        }

        String[] sfields = (String[])list.toArray(new String[list.size()]);

        if (sfields == null) {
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
        for (int i = 0; i < sfields.length; i++) {
            sql.append(sfields[i]).append(",");
        }

        if (sql.toString().endsWith(",")) {
            sql = new StringBuffer(sql.substring(0, sql.length() - 1));
        }

        sql.append(" ");

        // (2) FROM・JOIN部生成
        boolean isMulti = true;
        Map cmap = mentity.getJoinCriteriaMap();
        Set kset = cmap.keySet();
        Iterator ki = kset.iterator();
        while (ki.hasNext()) {
            String key = (String)ki.next();
            JoinCriteriaObject co = (JoinCriteriaObject)cmap.get(key);

            if (co != null) {
                isMulti = false;
                break;
            }
        }

        if (isMulti) {
            // The base entity has no entry in the join map, so it is written first.
            sql.append("FROM").append(" ").append(mentity.getBaseEntity().getTableName()).append(",");

            ki = kset.iterator();
            while (ki.hasNext()) {
                String key = (String)ki.next();
                JoinCriteriaObject co = (JoinCriteriaObject)cmap.get(key);

                if (co == null) {
                    sql.append(mentity.getEntity(key).getTableName());
                    // In this branch a table alias is written only together with AS, so with the
                    // flag off the listed tables carry no alias, and the base entity never gets
                    // one.
                    if (isWithAsTableAlias()) {
                        sql.append(" ").append("AS").append(" ").append(mentity.getEntity(key).getTableAliasName());
                    }
                    sql.append(",");
                }
            }

            if (sql.toString().endsWith(",")) {
                sql = new StringBuffer(sql.substring(0, sql.length() - 1));
            }
        } else {
            // Entries with null join criteria are skipped in this branch. The base entity, which
            // has no entry in the join map, follows FROM and the opening parentheses.
            sql.append("FROM").append(" ");

            // One opening parenthesis is written per map entry except the last, and one is closed
            // after each join while the counter is above zero. For example, two joined entries
            // give "FROM (BASE J1 T1 ON c1)J2 T2 ON c2".
            int size = cmap.size();
            int i = 0;

            // The counter is reused below; after this loop it equals size - 1, the number of
            // parentheses left to close.
            for (i = 0; i < size - 1; i++) {
                sql.append("(");
            }
            sql.append(mentity.getBaseEntity().getTableName()).append(" ");

            ki = kset.iterator();
            while (ki.hasNext()) {
                String key = (String)ki.next();
                JoinCriteriaObject co = (JoinCriteriaObject)cmap.get(key);

                if (co != null) {
                    sql.append(co.getJoinType()).append(" ");
                    sql.append(mentity.getEntity(key).getTableName());
                    // The ON text comes from getCriteriaSQL, so join conditions use the same
                    // define templates and marker filling as WHERE text.
                    sql.append(" ").append("ON").append(" ").append(getCriteriaSQL(co.getJoinCriteriaObject()));

                    if (i != 0) {
                        sql.append(")");
                        i--;
                    }
                }
            }
        }

        // (3) WHERE句生成
        Map map = _object.getCriteriaObjects();
        // Each entity's criteria text is appended after a space, in entity array order, joined to
        // the previous entity's by AND.
        if (!map.isEmpty()) {
            sql.append(" ").append("WHERE");

            // Once the map is non-empty, the loop calls getCriteriaSQL for every entity in the
            // array, not only for those that have a map entry.
            for (int i = 0; i < entities.length; i++) {
                if (i != 0) {
                    sql.append(" ").append("AND");
                }
                sql.append(" ").append(getCriteriaSQL(_object.getCriteriaObject(entities[i].getUniqueKey())));
            }
        }

        // For Update
        if (_object.isForUpdate()) {
            sql.append(" ").append("FOR UPDATE");
        }

        return sql.toString();
    }
}
