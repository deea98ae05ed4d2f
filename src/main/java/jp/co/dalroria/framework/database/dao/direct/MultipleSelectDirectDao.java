package jp.co.dalroria.framework.database.dao.direct;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.dao.IMultipleSelectDao;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.MultipleEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * 直接ＤＢを検索するＤＡＯです。
 *
 */
public class MultipleSelectDirectDao extends AbstractDirectDao implements IMultipleSelectDao {

	/** 複数テーブル対応エンティティ */
	private MultipleEntity _rentity = null;

	/**
	 * コンストラクタです。
	 *
	 * @param sql SQL文
	 */
	public MultipleSelectDirectDao(String sql) {
		super(sql);
	}

	/**
	 * ＤＢを検索します。
	 *
	 * @return 検索結果
	 *
	 * @param dbcon コネクション
	 *
	 * @throws DatabaseException
	 * @throws DatabaseSystemException
	 *
	 */
	public MultipleEntity execute(Connection dbcon) throws DatabaseException, DatabaseSystemException {

		// 前回の検索結果を破棄
		_rentity = null;

		try {

			open(dbcon, _sql);

			_rs = executeQuery();

			// メタデータ取得
			ResultSetMetaData rsmd = _rs.getMetaData();

			// カラム数取得
			int count = rsmd.getColumnCount();

			// テーブル名リスト
			List list = new ArrayList();
			// The first pass builds one entity per distinct table name, in column order, and
			// registers each column on its table's entity. JDBC column indexes start at 1, hence i
			// + 1.
			for (int i = 0; i < count; i++) {

				// テーブル名を取得
				String tableName = rsmd.getTableName(i + 1);

				// リストになければ追加
				if (!list.contains(tableName)) {

					list.add(tableName);
				}

				// エンティティ生成（必要に応じて）
				BaseEntity entity = this.getEntity(tableName);

				// テーブル名セット
				entity.setTableName(tableName);

				// カラム情報セット
				entity.initColumn(rsmd.getColumnName(i + 1), rsmd.getColumnType(i + 1));

			}

			// レコード取得
			while (_rs.next()) {

				// テーブル名でレコードを管理
				Map map = new HashMap();

				// レコード生成
				for (int i = 0; i < list.size(); i++) {

					// エンティティ
					BaseEntity entity = _rentity.getEntity((String)list.get(i));

					// レコード追加とマップにadd
					Record r = entity.addRecord();
					// The record is stored under getUniqueKey, but the value pass looks it up by
					// table name. The two must match, or r is null there.
					map.put(entity.getUniqueKey(), r);
				}

				// 値セット
				for (int i = 0; i < count; i++) {

					// テーブル名
					String tableName = rsmd.getTableName(i + 1);

					// レコード
					Record r = (Record)map.get(tableName);

					// カラム名とオブジェクト
					String colName = rsmd.getColumnName(i + 1);
					// Values are read by column position, so tables sharing a column name each get
					// their own column's value.
					Object o = _rs.getObject(i + 1);

					// レコード更新
					r.set(colName, o);
				}
			}

		} catch (SQLException e) {

			// Any SQLException is wrapped as message 0022E, carrying the vendor error code.
			MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
			MessageInfo mi = manager.getMessageInfo("0022E", new String[] {Integer.toString(e.getErrorCode())});
			throw new DatabaseException(mi, e);

		} finally {

			// クローズ
			close();
		}

		// _rentity is cleared at the start of each execute, so a second execute on the same
		// instance returns only its own rows. With no columns it stays null.
		return _rentity;
	}

	/**
	 * 単一エンティティを取得します。
	 * 存在しない場合は生成してマルチエンティティに追加もします。
	 *
	 * @param tableName テーブル名
	 * @return 単一エンティティ
	 *
	 */
	private BaseEntity getEntity(String tableName) {

		BaseEntity entity = null;

		// The first table seen becomes the base entity of the MultipleEntity. Later tables are
		// added to it with null extra arguments.
		if (_rentity == null) {

			entity = new BaseEntity(tableName);
			_rentity = new MultipleEntity(entity);

		} else {

			entity = _rentity.getEntity(tableName);

			if (entity == null) {

				entity = new BaseEntity(tableName);
				_rentity.addEntity(entity, null, null);
			}
		}

		return entity;
	}
}
