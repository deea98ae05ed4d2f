/*
 * Holds a single process-wide transaction manager built by reflection from a class name. init
 * picks the class and instantiates it. It then hands the instance the connection manager that
 * ConnectionManagerFactory holds at that moment. getManager returns that same shared instance to
 * every caller, or null before init has run, and calling init again replaces it.
 */
package jp.co.dalroria.framework.database.transaction.manager.factory;

import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.transaction.manager.DefaultTransactionManager;
import jp.co.dalroria.framework.database.transaction.manager.ITransactionManager;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

public class TransactionManagerFactory {
	
    /** トランザクションマネージャ */
    private static ITransactionManager _manager = null;

    /** デフォルトマネージャ設定文字列 */
    private static final String DEFAULT = "DEFAULT";
    /**
     * コンストラクタ
     */
    private TransactionManagerFactory() {

    }

    /**
     * 初期化を行います。
     * @param className マネージャクラス名
     * @param properties 設定プロパティ
     */
    public static void init(String className, Properties properties) throws BaseRuntimeException {
        try {
            // A null class name, or "DEFAULT" in any letter case, selects
            // DefaultTransactionManager.
            if (className == null || className.equalsIgnoreCase(DEFAULT)) {
            	className = DefaultTransactionManager.class.getName();
            }
            // マネージャ生成
            _manager = (ITransactionManager)ReflectionUtil.newDefaultInstance(className);
            
            // コネクションマネージャ設定
            _manager.setConnectionManager(ConnectionManagerFactory.getManager());
        } catch (ClassCastException e) {
            // キャストエラー
            MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
            // A class that loads but does not implement ITransactionManager fails the cast. It is
            // reported as message 0011E, with the requested class name and the interface name as
            // arguments.
            MessageInfo mi = manager.getMessageInfo("0011E", new String[] {className, ITransactionManager.class.getName()});
            throw new BaseRuntimeException(mi);
        }
    }

    /**
     * トランザクションマネージャを取得します。
     * @return トランザクションマネージャ
     */
    public static ITransactionManager getManager() {
        return _manager;
    }

}
