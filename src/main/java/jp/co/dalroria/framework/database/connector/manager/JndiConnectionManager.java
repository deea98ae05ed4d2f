/*
 * Gets connections from a DataSource found through JNDI under the name in the LOOKWORD property.
 * init first lets FilteredConnectionManager load any configured filter and then does the lookup.
 * The DataSource and the ready flag are static, so all instances share the result of the last
 * init. The inherited getConnection calls doGetConnection and then applies the filter.
 */
package jp.co.dalroria.framework.database.connector.manager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.IMessageID;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.wrapper.ConnectionWrapper;

/**
 * JNDIコネクタ.
 * データベースコネクタをJNDI対応させたもの.
 */
public class JndiConnectionManager 	extends FilteredConnectionManager implements IConnectionManager {
	/** 本コンポーネントで使用するプロパティのキー */
	private static interface IPROPERTY_KEY{
		/** データソースをルックアップするためのJNDI名 */
		public static final String LOOKWORD = "LOOKWORD";
	}

	/** 本コネクタの初期化が完了したかどうかフラグ.初期化前にコネクションを取得されないようにする */
	private static boolean _isInit = false;

	/** データソース */
	private static DataSource _ds = null;

	/**
	 * コンストラクタ.
	 */
	private JndiConnectionManager(){
	}

	/**
	 * コネクタの初期化.
	 * JndiコネクタではPropertiesから「LOOKWORD」のキーで取得した文字列を使用してJNDIのLookupを行う。
	 * こうして得られたDataSourceクラスはフィールドにセットされ、getConnectionメソッドにより取得可能となる
	 * ※子コネクタでのinitの処理は、必ず親コネクタのinitを先に呼び出すこと。
	 * @param p プロパティ
	 * @throws DatabaseSystemException DataSourceの取得に失敗した場合に発生
	 */
	public void init(Properties p) throws DatabaseSystemException{
		//親の初期処理呼び出し
		super.init(p);

		//データソースのルックアップ
		InitialContext ic = null;
		// The flag is cleared before the lookup, so if the lookup fails, doGetConnection stops
		// using a DataSource from an earlier init.
		_isInit = false;
		try{
			ic = new InitialContext();
			_ds = (DataSource)ic.lookup(p.getProperty(IPROPERTY_KEY.LOOKWORD));
		}catch(NamingException ne){
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			// The JNDI name itself is the message argument.
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0006E
						, new String[]{p.getProperty(IPROPERTY_KEY.LOOKWORD)});
			throw new DatabaseSystemException(mi,ne);
		}finally{
			//ネーミングコンテキストのクローズ
			if(ic != null){
				// A failure while closing the context is ignored, so it neither hides the lookup
				// error nor undoes a successful lookup.
				try{ic.close();}catch(NamingException ne){}
			}
		}
		_isInit = true;
	}

	/**
	 * コネクションの取得.
	 * 初期化が完了していない場合はnullをラップしたコネクションを返す.
	 * @return コネクション.
	 * @throws DatabaseSystemException データベースアクセスに失敗した場合に発生
	 */
	protected synchronized Connection doGetConnection() throws DatabaseSystemException{
		Connection con= null;
		try {

			//DataSourceからコネクションの取得
			if(_ds != null && _isInit){
				con = _ds.getConnection();
			}else{
				// Before a successful init, no SQLException can occur here, and the return below
				// wraps null instead of throwing.
				con = null;
			}
		} catch (SQLException e) {
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			// An SQLException from the DataSource becomes 0003E, with the cause kept.
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
			throw new DatabaseSystemException(mi, e);
		}
		return new ConnectionWrapper(con);
	}

	/**
	 * このコネクタでコネクションをクローズする.
	 * @param c コネクション
	 * @throws DatabaseSystemException コネクションのクローズに失敗した場合に発生
	 */
	public synchronized void closeConnection(Connection c) throws DatabaseSystemException {
		//コネクションクローズ
		if(c != null){
			try {
				// A null connection is skipped; a close failure becomes 0013E.
				c.close();
			} catch (SQLException e) {
				MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
				MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0013E, null);
				throw new DatabaseSystemException(mi,e);
			}
		}
	}
}
