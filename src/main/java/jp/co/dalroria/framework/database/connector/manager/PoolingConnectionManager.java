/*
 * Keeps a fixed-size pool of JDBC connections, configured from the afy_pooling_connection_settings
 * resource bundle rather than from the Properties argument. Three synchronized lists track the
 * connections: _freePool holds idle pooled ones, _inUsePool holds pooled ones handed out, and
 * _tempPool holds extra connections opened through DriverManager when the free list is empty,
 * which are closed on return. getConnection probes each borrowed connection with a query and
 * retries a few times on failure. If every retry fails, it schedules a full clear and re-init
 * after a wait, which the first getConnection past that time performs. Before init, getConnection
 * throws 0003E.
 */
package jp.co.dalroria.framework.database.connector.manager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.IMessageID;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.wrapper.ConnectionWrapper;

import org.apache.log4j.Logger;

/**
 * プーリングコネクタ.
 * リソースバンドルに定義されたプール数だけコネクションを取得して保持し、
 * プールが枯渇した場合は一時的なコネクションを取得する。
 */
public final class PoolingConnectionManager extends AbstractConnectionManager implements IConnectionManager{
	/** リソースバンドルで使用するキー */
	private static interface IPROPERTY_KEY{
		/** JDBCドライバ名 */
		public static final String P_DRIVER = "DRIVER";

		/** データベースコネクションURL */
		public final static String P_URL = "URL";

		/** コネクション取得に使用するユーザ名 */
		public final static String P_USER = "USER";

		/** コネクション取得に使用するパスワード */
		public final static String P_PASSWORD = "PASSWORD";

		/** コネクションプールのサイズ */
		public final static String P_POOL = "POOL";

		/**
		 * フェイルオーバー発生時にコネクションプールをリフレッシュするまでの待機時間(msec)
		 * 本オプションを設定しない場合、デフォルトである60秒が適用される.
		 */
		public final static String P_FO_REFRESH_POOL_WAIT =  "FO_REFRESH_POOL_WAIT";

		/**
		 * データベースとの接続断発生時、再接続試行を行う間隔(msec)
		 * 本オプションを設定しない場合、デフォルトである1秒が適用される.
		 */
		public final static String P_CON_RETRY_INTERVAL = "CON_RETRY_INTERVAL";

		/**
		 * データベースとの接続断発生時、再接続試行を繰り返す最大回数
		 * 本オプションを設定しない場合、デフォルトの2回が適用される.
		 */
		public final static String P_CON_RETRY_MAX_COUNT = "CON_RETRY_MAX_COUNT";
	}

	/** データベースコネクションURL */
	private String _url = null;

	/** ログインユーザ名 */
	private String _sqlLoginName = null;

	/** ログインユーザパスワード */
	private String _sqlPassword = null;

	/** JDBCドライバ名 */
	private String _driverName = null;

	/** コネクションプールの数 */
	private int _poolNum = 0;

	/** 未使用Connectionプール */
	private List _freePool = null;

	/** 使用中Connectionプール */
	private List _inUsePool = null;

	/** コネクションプールが枯渇した場合に、一時的にコネクションを保持するプール */
	private List _tempPool = null;

	/** 初期化処理を行っているならtrue */
	private boolean _initializing = false;

	/** コネクションプールの初期化処理が完了しているときには、これをtrueとする */
	private boolean _getConnectionReady = false;

	/**
	 * コネクションの再接続に失敗した後、コネクションプールをリフレッシュする予定時刻(msec).
	 * 0の場合はリフレッシュの予定がない.
	 */
	private long _scheduledTimeOfFailoverRefresh = 0;

	/**
	 * コネクションの再接続に失敗してから、コネクションプールをリフレッシュするまでの待機時間(msec).
	 */
	private long _failoverRefreshPoolWait = 1 * 60 * 1000;

	/**
	 * 無効なコネクションを検知して再接続を試行する際の、試行ごとの待機時間(msec).
	 */
	private long _connectRetryInterval = 1000;

	/**
	 * 無効なコネクションを検知して再接続を試行する際の最大試行回数.
	 */
	private int _connectRetryMaxCount = 2;

	/** 設定を読み込むリソースバンドル名 */
	private static final String RESOURCE_NAME = "afy_pooling_connection_settings";
	/** ログオブジェクト */
	private static Logger _logger = Logger.getLogger(PoolingConnectionManager.class);

	/** コネクションの生死を判定するために実行するSQL文 */
	private static final String ALIVE_CHECK_SQL = "SELECT 0 FROM DUAL";

	/**
	 * 本コネクタの初期化処理を行う.
	 * 本コネクタにプールを実装し、コネクタの初期化が完了する際にプールのサイズ分だけ
	 * コネクションを取得する実装とした。
	 * 設定は引数のプロパティではなくリソースバンドルから取得する。
	 * @param p プロパティ
	 * @throws DatabaseSystemException データベース資源の取得に失敗した場合に発生
	 */
	public void init(Properties p) throws DatabaseSystemException{

		//接続情報をリソースバンドルから取得
		ResourceBundle rb = ResourceBundle.getBundle(RESOURCE_NAME);
		// getString throws MissingResourceException for any absent key, so these four settings are
		// required and init ends with that exception if one is missing.
		String driver = rb.getString(IPROPERTY_KEY.P_DRIVER);
		String url = rb.getString(IPROPERTY_KEY.P_URL);
		String user = rb.getString(IPROPERTY_KEY.P_USER);
		String password = rb.getString(IPROPERTY_KEY.P_PASSWORD);

		//いずれかが未定義の場合はすべてデフォルト値とする
		try{
			// The three tuning values share one try, so one missing key resets all three to
			// defaults, even those already read.
			_failoverRefreshPoolWait = Long.parseLong(
					rb.getString(IPROPERTY_KEY.P_FO_REFRESH_POOL_WAIT));
			_connectRetryInterval = Long.parseLong(
					rb.getString(IPROPERTY_KEY.P_CON_RETRY_INTERVAL));
			_connectRetryMaxCount = Integer.parseInt(
					rb.getString(IPROPERTY_KEY.P_CON_RETRY_MAX_COUNT));
		}catch (MissingResourceException mrex){
			// The defaults are a 60000 ms wait before a pool refresh, 1000 ms between reconnect
			// attempts, and 2 attempts.
			_failoverRefreshPoolWait = 1 * 60 * 1000;
			_connectRetryInterval = 1000;
			_connectRetryMaxCount = 2;
		}

		int pool = 1;
		try{
			// A non-integer POOL becomes 0002E with the raw text as the argument; POOL=0 opens no
			// pooled connections, so every getConnection opens a temporary one.
			pool = Integer.parseInt(rb.getString(IPROPERTY_KEY.P_POOL));
		}catch (NumberFormatException nfe){
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E
					, new String[]{rb.getString(IPROPERTY_KEY.P_POOL)});
			throw new BaseRuntimeException(mi, nfe);
		}

		doInit(driver, url, user, password, pool);
	}

	/**
	 * コネクションプールを初期化し、プールのサイズ分だけコネクションを取得する.
	 * 他のスレッドで初期化中の場合は何もしない.
	 */
	private synchronized void doInit(String driverName, String url, String loginName, String password, int poolNum)
		throws BaseRuntimeException, DatabaseSystemException{
		
		// The flag stays true after a successful init until the first borrow in
		// doGetFreeConnection or a clear resets it, so another init in that window is skipped with
		// only a debug log.
		if(_initializing){
			_logger.debug("PoolingDatabaseConnector.init() skipped. other thread already called init().");
			return ;
		}
		_initializing = true;
		// Stays false until every pooled connection is open, so a failed init leaves getConnection
		// refusing with 0003E.
		_getConnectionReady = false;

		_driverName = driverName;
		_url = url;
		_sqlLoginName = loginName;
		_sqlPassword = password;
		_poolNum = poolNum;
	
		// New lists replace any earlier ones; the refresh in getConnection calls clear first, so
		// the old connections are closed before this point.
		_freePool = Collections.synchronizedList(new LinkedList());
		_inUsePool = Collections.synchronizedList(new LinkedList());
		_tempPool = Collections.synchronizedList(new LinkedList());
	
		try{
			//JDBCドライバをロード
			Driver d = (Driver)Class.forName(_driverName).newInstance();
	
			//コネクションの取得
			for (int i=0; i<_poolNum; i++){
				// Credentials go to Driver.connect as the user and password properties; this path
				// does not use DriverManager.
				Properties p = new Properties();
				p.put("user", _sqlLoginName);
				p.put("password", _sqlPassword);
				Connection con = new ConnectionWrapper(d.connect(_url, p));
				// Each pooled connection gets auto-commit off and READ_COMMITTED, like
				// SimpleConnectionFilter.
				con.setAutoCommit(false);
				con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				_freePool.add(con);
			}
			// Reached only when every connection has opened; a failure part way goes to a catch
			// whose clear closes the connections already in the free list.
			_getConnectionReady = true;
			_logger.info("connection pool initialized. poolsize=" + _poolNum);
		}catch (java.sql.SQLException e){
			_initializing = false;
			// clear also resets _initializing and wipes the settings; SQL errors surface as a
			// checked DatabaseSystemException with 0003E, and driver loading errors below surface
			// as an unchecked BaseRuntimeException with 0004E and the driver name.
			clear();
		    //データベース接続エラー
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
			throw new DatabaseSystemException(mi, e);
		}catch (InstantiationException e){
			_initializing = false;
			clear();
		    //JDBCドライバのインスタンスが生成できない
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0004E
				, new String[]{_driverName});
			throw new BaseRuntimeException(mi, e);
		}catch (IllegalAccessException e){
			_initializing = false;
			clear();
		    //JDBCドライバのインスタンスが生成できない
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0004E
				, new String[]{_driverName});
			throw new BaseRuntimeException(mi, e);
		}catch (ClassNotFoundException e){
			_initializing = false;
			clear();
		    //JDBCドライバが見つからない
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0004E
				, new String[]{_driverName});
			throw new BaseRuntimeException(mi, e);
		}
	}

	/**
	 * フリーなコネクションプールからコネクションを取得.
	 * @return コネクション
	 * @throws DatabaseSystemException データベース資源の取得に失敗した場合に発生
	 */
	public synchronized Connection getConnection() throws DatabaseSystemException{

		// For example, with the default wait, a failed reconnect at time t schedules t+60000, and
		// the first call after that rebuilds the pool before doing anything else.
		if(_scheduledTimeOfFailoverRefresh > 0L && _scheduledTimeOfFailoverRefresh < System.currentTimeMillis()){
			_logger.info("start scheduled refresh of connection pool.");
			//clearで接続情報が消去されるため退避しておく
			String driverName = _driverName;
			String url = _url;
			String sqlLoginName = _sqlLoginName;
			String sqlPassword = _sqlPassword;
			int poolNum = _poolNum;
			// clear closes every connection in all three lists, including ones callers still hold,
			// and nulls the settings, which is why they are copied above.
			clear();
			try{
				// If doInit throws, the exception leaves getConnection with the schedule still set
				// and already past, so the next call tries the refresh again at once.
				doInit(driverName, url, sqlLoginName, sqlPassword, poolNum);
			}finally{
				//doInitが失敗時にclearで消去した接続情報を戻し、次回のリフレッシュで再試行できるようにする
				_url = url;
				// _driverName is not restored because clear never clears it.
				_sqlLoginName = sqlLoginName;
				_sqlPassword = sqlPassword;
				_poolNum = poolNum;
			}
			// Reached only after a successful refresh.
			_scheduledTimeOfFailoverRefresh = 0;
		}

		// This is false before init, after a failed init or refresh, and after clear; the lists
		// may then be null, so this check has to come before any borrowing.
		if(!_getConnectionReady){
			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
			DatabaseSystemException ex = new DatabaseSystemException(mi);
			_logger.error("PoolingConnectionManager.getConnection() failed. "
						+ "PoolingConnectionManager is not initialized.", ex);
			throw ex;
		}

		//フェイルオーバーエラーを無視してコネクションを取得
		Connection con = getConnectionIgnoreFailover();

		// This is null only when the borrowed connection failed its probe and every reconnect
		// attempt also failed.
		if(con == null){
			//再接続に失敗したので、コネクションプールのリフレッシュを予定する
			if(_scheduledTimeOfFailoverRefresh == 0L){
				// Only the first failure sets the time; later failures keep it, so repeated
				// requests do not push the refresh back.
				_scheduledTimeOfFailoverRefresh = System.currentTimeMillis() + _failoverRefreshPoolWait;
			}

			MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
			DatabaseSystemException ex = new DatabaseSystemException(mi);
			_logger.fatal("PoolingConnectionManager.getConnection() failed. "
				+ "Can't connect to database. "
				+ "Connection pool will be refreshed after "
				+ (_scheduledTimeOfFailoverRefresh - System.currentTimeMillis())
				+ "msec.", ex);
			throw ex;
		}
		return con;
	}

	/**
	 * フェイルオーバーによるエラーが発生しているときに、コネクションの取得を試みる.
	 * 取得したコネクションが無効な場合は再接続を試行し、すべて失敗した場合はnullを返す.
	 * @return コネクション
	 * @throws DatabaseSystemException データベース資源の取得に失敗した場合に発生
	 */
	private synchronized Connection getConnectionIgnoreFailover() throws DatabaseSystemException{
		// A temporary connection that cannot be opened throws 0003E from here, without any
		// retries.
		Connection con = doGetFreeConnection();

		// Every borrow runs the probe query, which costs one round trip per call.
		if(isAliveConnection(con)){
			return con;
		}
		
		//コネクションが無効だったので、コネクション再取得後、成功すればそれを返す
		boolean atTempPool = true;

		//無効と判断されたこのコネクションを解放し、プールから取り除く
		freeConnection(con);
		// For a pooled connection, closeConnection moves it from the in-use list to the free list
		// and the check below then drops it, so it ends up in no list; for a temporary one,
		// closeConnection removes it from the temp list and atTempPool stays true.
		closeConnection(con);
		if(_freePool.contains(con)){
			_freePool.remove(con);
			atTempPool = false;
		}

		MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
		MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
		// The exception is built only to give the log entry a stack trace; it is not thrown.
		DatabaseSystemException ex = new DatabaseSystemException(mi);
		_logger.fatal("found invalid connection in connection pool. "
			+ "Try to re-connect to database."
			, ex);

		//再接続の試行
		for(int i=0; i<_connectRetryMaxCount; i++){
			try{
				// Each attempt waits first; with the defaults that is 2 attempts of 1000 ms, while
				// this caller holds the monitor. An interrupt ends the retries and keeps the flag set.
				Thread.sleep(_connectRetryInterval);
			}catch(InterruptedException ie){
				Thread.currentThread().interrupt();
				break;
			}
			try {
				// This path opens through DriverManager, unlike doInit, so the driver has to be
				// registered with DriverManager.
				con = new ConnectionWrapper(DriverManager.getConnection(
							_url, _sqlLoginName, _sqlPassword));
				if(isAliveConnection(con)){
					con.setAutoCommit(false);
					con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
					// The new connection joins the list of the one it replaces, so a pooled slot
					// goes back to the free list on close and the pool keeps its size.
					if(atTempPool){
						_tempPool.add(con);
					}else{
						_inUsePool.add(con);
					}
					_logger.info("successfully re-connected. connection recovered.");
					return con;
				}else{
					// A new connection that fails the probe is closed, and the next attempt
					// follows.
					freeConnection(con);
				}
			} catch (SQLException e) {
				// A connection error is logged as 0005E with the vendor error code, and it does
				// not end the loop.
				manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
		        mi = manager.getMessageInfo(IMessageID.ID_0005E
		        	, new String[]{String.valueOf(e.getErrorCode())});
		        _logger.fatal(mi, e);
			}
		}
		// For a pooled connection, the pool is now one smaller until the scheduled refresh
		// rebuilds it.
		return null;
	}

	/**
	 * フリーなプールからコネクションを取得する.
	 * また、フリーなコネクションが存在しない場合は動的にコネクションを追加する。
	 * （一時コネクションはcloseConnectionで返却された段階でcloseする）
	 * @return コネクション
	 * @throws DatabaseSystemException データベース資源の取得に失敗した場合に発生
	 */
	private Connection doGetFreeConnection() throws DatabaseSystemException{
		Connection con = null;

		// For example, with POOL=2 and both connections borrowed, a third caller gets a temporary
		// connection, which closeConnection closes instead of pooling.
		if(_freePool.size() == 0){
			//静的プールに空きが無いので一時コネクションを取得する
			try {
				// Goes through DriverManager; the connection is wrapped and configured like a pooled
				// one, and tracked in _tempPool.
				con = new ConnectionWrapper(DriverManager.getConnection(_url, _sqlLoginName, _sqlPassword));
				con.setAutoCommit(false);
				con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				_tempPool.add(con);
			} catch (SQLException e) {
				// The flag is cleared on failure too, so a failed temporary open also ends the
				// init window.
				_initializing = false;
		        //データベース接続エラー
		    	MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
				MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
				throw new DatabaseSystemException(mi, e);
			}
		}else{
			// Takes the head of the list while closeConnection appends to the tail, so idle
			// connections are handed out oldest-returned first.
			con = (Connection)_freePool.get(0);
			_inUsePool.add(con);
			_freePool.remove(0);
		}

		// The first borrow ends the window in which doInit skips calls.
		_initializing = false;
		return con;
	}

	/**
	 * コネクションがvalidかinvalidか確認する.
	 * @param c コネクション
	 * @return  valid:true / invalid:false
	 */
	public boolean isAliveConnection(Connection c){
		PreparedStatement ps = null;
		try{
			// On a database without a DUAL table every probe fails, so every connection would be
			// treated as dead.
			ps = c.prepareStatement(ALIVE_CHECK_SQL);
			ps.executeQuery();
			ps.close();
			ps = null;
		}catch(SQLException e){
			return false;
		}finally{
			if(ps != null){
				// A failure while closing the statement also counts as a dead connection.
				try{ps.close();}catch(SQLException ex){return false;}
			}
		}
		return true;
	}

	/**
	 * 使用中のコネクションをフリープールに戻す.
	 * 一時コネクションの場合はクローズする.
	 * @param c コネクション
	 * @throws DatabaseSystemException データベース資源の解放に失敗した場合に発生
	 */
	public synchronized void closeConnection(Connection c) throws DatabaseSystemException{
		// Only membership in _tempPool decides; any other connection goes back to the free list
		// only if it is in use, so a connection returned twice or after a refresh is not added.
		if(_tempPool.contains(c)){
			//一時的にプールから取り出されたコネクション
			_tempPool.remove(c);
			// Temporary connections are closed on return and never pooled.
			freeConnection(c);
		}else{
			//プールオリジナル
			if(_inUsePool.remove(c)){
				_freePool.add(c);
			}
		}
	}

	/**
	 * コネクションオブジェクトの解放
	 * @param con コネクション
	 */
	private void freeConnection(Connection con){
		try{
			if(con != null){
				// Close errors are swallowed, so releasing a connection never throws.
				con.close();
				con = null;
			}
		}catch(SQLException e){}
	}

	/**
	 * コネクションプールのクリア.
	 * 接続情報を消去し、すべてのプールのコネクションを解放する.
	 */
	public synchronized void clear(){
		// _driverName survives clear, but the other settings and all lists do not, so
		// getConnection fails with 0003E until the next init.
		_url = null;
		_sqlLoginName = null;
		_sqlPassword = null;
		_poolNum = 0;
		_getConnectionReady = false;
		_initializing = false;
		// Each connection is closed before its list is dropped.
		if(_freePool != null){
			for(int i=0; i<_freePool.size(); i++){
				freeConnection((Connection)_freePool.get(i));
			}
			_freePool.clear();
			_freePool = null;
		}
		if(_inUsePool != null){
			for(int i=0; i<_inUsePool.size(); i++){
				freeConnection((Connection)_inUsePool.get(i));
			}
			_inUsePool.clear();
			_inUsePool = null;
		}
		if(_tempPool != null){
			for(int i=0; i<_tempPool.size(); i++){
				freeConnection((Connection)_tempPool.get(i));
			}
			_tempPool.clear();
			_tempPool = null;
		}
		_logger.debug("connection pool cleared.");
	}

	/**
	 * 初期化処理中ならtrueを返す.
	 * @return 初期化処理中ならtrue
	 */
	public boolean isInitializing(){
		return _initializing;
	}
}
