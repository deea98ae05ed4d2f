/*
 * Static helpers: a two-level copy of table row data, and building an empty entity whose columns
 * and primary key come from database metadata.
 */
package jp.co.dalroria.sql_executor.util;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.util.DatabaseUtil;

public final class CommonUtil {

    /**
     * コンストラクタ。
     */
    private CommonUtil() {
    }

    /**
     * ベクターのクローン生成。
     *
     * @param v ベクター。
     *
     * @return ベクター。
     */
    public static Vector cloneVector(Vector v) {

        Vector nv = new Vector(v.size());

        for (int i = 0; i < v.size(); i++) {

            // Each element must be a Vector of Strings; other types fail the casts, and a null
            // string fails the copy with a NullPointerException.
            Vector cv = (Vector) v.elementAt(i);

            Vector ncv = new Vector(cv.size());

            for (int j = 0; j < cv.size(); j++) {

                String s = new String((String) cv.elementAt(j));

                ncv.add(s);
            }

            nv.add(ncv);
        }

        return nv;
    }

    /**
     * データベースエンティティ構築。<br>
     * プライマリキーがある場合、その情報も含めてセットする。<br>
     * 無いときは無いままの状態だが特に無視してもよい。<br>
     * なお、テーブル名はそのまま{@link BaseEntity}のテーブル名に設定される。
     *
     * @param c データベース接続。
     * @param tableName テーブル名。
     *
     * @return データベースエンティティ。
     *
     * @throws DatabaseSystemException データベースシステム例外。
     */
    public static BaseEntity createEntityFromTableName(Connection c, String tableName) throws DatabaseSystemException {

        Map map = null;
        String[] pks = null;
        try {
            // Column types are read through a connection from the connection manager, while
            // primary keys are read through the connection passed in.
            map = DatabaseUtil.getColumnType(ConnectionManagerFactory.getManager().getConnection(), tableName);
            pks = DatabaseUtil.getPrimaryKeys(c, tableName);
        } catch (DatabaseSystemException e) {
            throw e;
        }

        BaseEntity entity = new BaseEntity(tableName);

        // Each column is registered with the integer type code the map holds for it.
        Set set = map.keySet();
        Iterator ite = set.iterator();
        while (ite.hasNext()) {
            String col = (String) ite.next();
            Integer i = (Integer) map.get(col);
            entity.initColumn(col, i.intValue());
        }

        // A table without primary keys yields an entity with none set.
        if (pks != null) {
            entity.setPriKey(pks);
        }

        return entity;
    }

}
