package jp.co.dalroria.framework.database.connector.manager.factory;

import java.io.Serializable;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.IConnectionManager;
import jp.co.dalroria.framework.database.connector.manager.SimpleConnectionManager;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * コネクションマネージャファクトリ
 * @see IConnectionManager
 * @see SimpleConnectionManager
 */
public class ConnectionManagerFactory
implements Serializable {

	/**
	 * Holds static state only and is never instantiated.
	 */
	private ConnectionManagerFactory() {
		super();
	}

	/** シリアルバージョンID */  
    private static final long serialVersionUID = 1L;    
    /**
     * One manager is shared across the class loader and each successful init call replaces it.
     * getManager returns null until the first successful init.
     */
    private static IConnectionManager _manager = null;
    
    /** デフォルト設定 */
    private static final String DEFAULT = "DEFAULT";
    
    /**
     * コネクションマネージャの初期化
     * @param managerClassName コネクションマネージャの実装クラス、IConnectionManagerを実装(実装クラス指定がnullの場合はデフォルト)
     * @param prop プロパティ
     * @see IConnectionManager
     * @throws BaseRuntimeException
     * @throws DatabaseSystemException 
     */
    public static void init(String managerClassName, Properties prop)
    throws BaseRuntimeException, DatabaseSystemException {
	
        try {
        	// ①managerClassNameがnull又はDEFAULTの場合、SimpleConnectionManagerを指定
        	if ((managerClassName == null) || (managerClassName.equalsIgnoreCase(DEFAULT))) {
        		// The match ignores case, so "default" or "Default" also select
        		// SimpleConnectionManager.
        		managerClassName = SimpleConnectionManager.class.getName();
        	}
        	// ②managerClassNameをクラス名とするインプリメントクラスのインスタンスを生成
        	IConnectionManager newManager = (IConnectionManager)ReflectionUtil.newDefaultInstance(managerClassName);
        	// ③初期化（初期化に成功したマネージャだけを共有する）
        	newManager.init(prop);
        	_manager = newManager;
        } catch (ClassCastException ex) {
        	// Reached when the named class does not implement IConnectionManager. Other failures
        	// from ReflectionUtil or from init propagate unchanged.
        	MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
        	MessageInfo mi = manager.getMessageInfo("0011E",new String[]{managerClassName, IConnectionManager.class.getName()});
        	throw new BaseRuntimeException(mi);
        }
    }
    
    /**
     * コネクションマネージャインスタンスの取得
     * @return コネクションマネージャ
     */
    public static IConnectionManager getManager()
    {
    	// Null if init has not been called yet.
    	return _manager;
    }
}
