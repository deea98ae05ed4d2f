/*
 * Loads a spreadsheet resource into one BaseEntity per sheet. For each entity it empties the table
 * named by that entity, inserts all its rows and adds the inserted count to the total. Every
 * delete and insert runs on the same connection c, in sheet order, and no commit or rollback is
 * issued here. DatabaseException and DatabaseSystemException pass through unchanged, while any
 * other BaseException, such as one from reading the resource, is rethrown as a DatabaseException
 * carrying its message info.
 */
package jp.co.dalroria.framework.database.dao.excel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.database.dao.AbstractDao;
import jp.co.dalroria.framework.database.dao.IDeleteDao;
import jp.co.dalroria.framework.database.dao.IInsertDao;
import jp.co.dalroria.framework.database.dao.defaults.InsertDao;
import jp.co.dalroria.framework.database.dao.direct.DeleteDirectDao;
import jp.co.dalroria.framework.database.dao.object.InsertDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.util.excel.ExcelReader;
import jp.co.dalroria.framework.util.resource.ResourceUtil;

/**
 * ＥＸＣＥＬからＤＢへの挿入を行うＤＡＯです。
 *
 */
public class InsertExcelDao extends AbstractDao implements IInsertDao {

    /** リソース名 */
    protected String _resourceName = null;

    /** タイプフラグ */
    private boolean _typesFlag = true;

    /**
     * コンストラクタです。
     *
     * @param resourceName リソース名
     * @param typesFlag タイプフラグ
     */
    public InsertExcelDao(String resourceName, boolean typesFlag) {

        // リソース名保持
        _resourceName = resourceName;
        // Passed unchanged to ExcelReader, which decides what it means.
        _typesFlag = typesFlag;
    }

    /**
     * ＥＸＣＥＬ読み込み、ＤＢ挿入を行います。
     *
     * @param c コネクション
     * @return 挿入件数
     *
     * @throws DatabaseException
     * @throws DatabaseSystemException
     *
     */
    public int execute(Connection c) throws DatabaseException, DatabaseSystemException {

        int result = 0;

        // Database exceptions are rethrown as they are; only other BaseException types are
        // rewrapped.
        try {

            // ＥＸＣＥＬ読み込み
            List list = this.readExcel();

            // 各シートからエンティティを取り出し、その件数をデータベースに挿入
            Iterator i = list.iterator();
            // Sheets are handled one by one, so a failure partway leaves the earlier sheets'
            // deletes and inserts already executed on c.
            while (i.hasNext()) {

                // エンティティを一つ取り出す
                BaseEntity entity = (BaseEntity) i.next();

                // テーブル内容を全て削除する
                IDeleteDao deleteDao = new DeleteDirectDao("DELETE FROM " + entity.getTableName());
                // The delete runs first, so the sheet's rows replace the table's whole content
                // rather than being added to it.
                deleteDao.execute(c);

                // エンティティからインサートオブジェクトを生成
                InsertDaoObject object = new InsertDaoObject();
                object.addInsertColumns(entity, entity.getAllIDs());

                // データベースにインサート
                IInsertDao dao = new InsertDao(object);
                // Only insert counts are summed, and deleted rows are not counted. Example: sheets
                // of 3 and 5 rows return 8.
                result = result + dao.execute(c);
            }

        } catch (DatabaseException e) {

            // 例外スロー
            throw e;

        } catch (DatabaseSystemException e) {

            // 例外スロー
            throw e;

        } catch (BaseException e) {

            // フレームワーク例外をＤＢ例外に詰めなおしてスロー
            throw new DatabaseException(e.getMessageInfo(), e);
        }

        return result;
    }

    /**
     * ＥＸＣＥＬをエンティティリストとして読み込みます。
     *
     * @return エンティティリスト
     * @throws BaseException
     *
     */
    private List readExcel() throws BaseException {

        // ＥＸＣＥＬリーダー
        ExcelReader reader = new ExcelReader(ResourceUtil.findResource(_resourceName), _typesFlag);

        // ＥＸＣＥＬ読み込み
        reader.read();

        // エンティティリスト
        List list = null;

        // シート数取得
        int count = reader.getSheetNum();

        // エンティティリストを生成
        list = new ArrayList(count);

        // シートごとに取得したエンティティリストに追加していく
        for (int i = 0; i < count; i++) {

            // シート名
            String sheetName = reader.getSheetName(i);

            // エンティティ取得
            BaseEntity entity = reader.getEntity(sheetName);

            // リストに追加（項目名のない空のシートは除く）
            if (entity != null) {
                list.add(entity);
            }
        }

        // The list holds one entity per sheet with a header, in sheet order. With no such sheets
        // it is empty, and execute returns 0 without touching the database.
        return list;
    }
}
