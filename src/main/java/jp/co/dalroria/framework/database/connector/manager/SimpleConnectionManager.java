/*
 * Opens JDBC connections from one fixed configuration held in the resource bundle named by
 * RESOURCE_NAME. init passes its Properties to the superclass, then loads the driver class name,
 * URL, user and password from the bundle into instance fields; the passed Properties are not read
 * for these four settings. doGetConnection creates the driver by reflection on every call and
 * connects with the stored URL and credentials, so init must run before any connection is
 * requested. closeConnection closes a connection and turns SQL errors into DatabaseSystemException
 * with a message from the AFY_DATABASE message set.
 */
package jp.co.dalroria.framework.database.connector.manager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ResourceBundle;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * JDBC接続ユーティリティクラス(単一の設定のみ使用可能)
 */
public class SimpleConnectionManager
    extends FilteredConnectionManager
    implements IConnectionManager {

    /**
     * The connection settings are assigned only by init, so all four stay null until init has run.
     */
    private String _url = null;
    private String _sqlLoginName = null;
    private String _sqlPassword = null;
    private String _driverName = null;

    /**
     * These are the keys looked up in the bundle; the bundle must define all four, or getString
     * throws MissingResourceException and init stops partway.
     */
    private interface IPROPERTY_KEY {      
        public static final String P_DRIVER	  = "DRIVER";
        public static final String P_URL	  = "URL";
        public static final String P_USER	  = "USER";
        public static final String P_PASSWORD = "PASSWORD";
        
    }
    
    /** リソースファイル */
    private static final String RESOURCE_NAME = "afy_simple_connection_settings";

    /**
     * コンストラクタ
     */
    public SimpleConnectionManager() {
		super();
	}
    
    /**
     * プロパティファイルの内容をsetする。
     * @see IConnectionManager
     * @param prop
     * @throws DatabaseSystemException
     */
    @Override
    public synchronized void init(Properties prop)
    throws DatabaseSystemException {
        super.init(prop);
        // getBundle resolves the bundle for the default locale and throws MissingResourceException
        // when no bundle of that name can be found.
        ResourceBundle rb = ResourceBundle.getBundle(RESOURCE_NAME);
        _driverName    = rb.getString(IPROPERTY_KEY.P_DRIVER);
        _url           = rb.getString(IPROPERTY_KEY.P_URL);
        _sqlLoginName  = rb.getString(IPROPERTY_KEY.P_USER);
        _sqlPassword   = rb.getString(IPROPERTY_KEY.P_PASSWORD);
    }

    
    /**
     * 開いたConnectionをクローズする。
     * @see jp.co.dalroria.framework.database.connector.manager.IConnectionManager#closeConnection(java.sql.Connection)
     * @param con Connectionオブジェクト
     * @throws DatabaseSystemException
     */
    public synchronized void closeConnection(Connection con)
    throws DatabaseSystemException {
        // A null connection is ignored. A close failure is rethrown as DatabaseSystemException
        // with message 0013E, and the SQLException is kept as the cause.
        if (con != null) {
            try
            {
                con.close();
            } catch(SQLException ex) {
                MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
                MessageInfo mi = manager.getMessageInfo("0013E",null);
                throw new DatabaseSystemException(mi, ex);
            }
        }
    }

    /**
     * 実DB接続処理
     * @see jp.co.dalroria.framework.database.connector.manager.FilteredConnectionManager#doGetConnection()
     */
    @Override
    protected Connection doGetConnection() throws DatabaseSystemException {
        try
        
        {

            // A new driver instance is built on every call, so the driver class needs an
            // accessible no-argument constructor. Reflection failures become BaseRuntimeException
            // with message 0004E, which names the driver class.
            Driver d = (Driver)Class.forName(_driverName).newInstance();

            // JDBC drivers read the credentials from the standard user and password keys of this
            // Properties object.
            Properties properties = new Properties();

            //プロパティをパラメータに加える。
            properties.put("user", _sqlLoginName);
            properties.put("password", _sqlPassword);
                        
            // Under the JDBC Driver contract, connect returns null when the driver does not accept
            // the URL, and that null is returned as is. An SQLException becomes
            // DatabaseSystemException with message 0003E.
            Connection con = d.connect(_url,properties);
            return con;
        } catch(SQLException ex) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0003E",null);
            throw new DatabaseSystemException(mi, ex);
        } catch(InstantiationException ex) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0004E",new String[]{_driverName});
            throw new BaseRuntimeException(mi, ex);
        } catch (IllegalAccessException ex) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0004E",new String[]{_driverName});
            throw new BaseRuntimeException(mi, ex);
        } catch (ClassNotFoundException ex) {
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = manager.getMessageInfo("0004E",new String[]{_driverName});
            throw new BaseRuntimeException(mi, ex);
        }

    }
}
