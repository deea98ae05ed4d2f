package jp.co.dalroria.framework.database.connector.manager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.IMessageID;
import jp.co.dalroria.framework.database.connector.filter.IConnectionFilter;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * フィルタリングコネクタ.
 * コネクションにフィルタリング処理をしたい場合に継承するクラス.
 * フィルタ機能を持たないコネクタを実装する際に本コネクタを継承し、doGetConnectionメソッドを実装するだけでよい.
 */
public abstract class FilteredConnectionManager extends AbstractConnectionManager implements IConnectionManager {
	/** コネクタで使用するフィルタクラス名を定義したプロパティのキー */
	public static final String KEY_FILTER = "connection-filter";

	/** 本コネクションクラスで使用するコネクションフィルタクラス */
	private IConnectionFilter _filter = null;

	/**
	 * 初期化 .
	 * プロパティからフィルタクラス名を取得し、指定されていればインスタンスを生成してフィールドへセットする.
	 * @param p プロパティ
	 * @throws DatabaseSystemException コネクションの作成に失敗した場合に発生
	 */
	public void init(Properties p) throws DatabaseSystemException {
		// A missing or empty key leaves _filter as it was: null on first init, so getConnection
		// returns doGetConnection's result unchanged.
		String filterClass = p.getProperty(KEY_FILTER, null);

		if(filterClass != null && !filterClass.equals("")){
			// The named class needs a no-argument constructor and must implement
			// IConnectionFilter, or the cast throws ClassCastException.
			_filter = (IConnectionFilter)ReflectionUtil.newDefaultInstance(filterClass);
		}
	}

	/**
	 * フィルタ済コネクションの取得.
     * doGetConnectionで取得したコネクションに、フィルタが設定されていればフィルタ処理を施して返す.
	 * @return コネクション
	 * @throws DatabaseSystemException コネクションの作成に失敗した場合に発生
	 */
	public Connection getConnection() throws DatabaseSystemException{
		Connection con = doGetConnection();

	    if(_filter != null) {
	    	try {
				// The filter's return value replaces the raw connection. An SQLException here is
				// reported as 0003E, like a connection failure, after the raw connection is closed.
				con = _filter.filter(con);
			} catch (SQLException e) {
				closeConnection(con);
				MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
				MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
				throw new DatabaseSystemException(mi, e);
			}
	    }
		return con;
	}

	/**
     * フィルタ処理前のデータベースのコネクションを取得する.
     * 子コネクタで実装する.
	 * @return コネクション
	 * @throws DatabaseSystemException コネクションの作成に失敗した場合に発生
	 */
	protected abstract Connection doGetConnection() throws DatabaseSystemException;

	/**
	 * このコネクタでコネクションをクローズする.
	 * @param c コネクション
	 * @throws DatabaseSystemException コネクションのクローズに失敗した場合に発生
	 */
	public abstract void closeConnection(Connection c) throws DatabaseSystemException;
}
