package jp.co.dalroria.framework.common.message;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;

/** Message properties relating to control
 * IDとメッセージマネージャーのペアに係るマップを管理する．
 *
 * この辺が初期化できない場合はシステムエラー
 */
public final class MessageManagerFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    /** システム間でメッセージIDの重複を認めた実装方法ではない．<br>
     */
    private static Map _cacheMap = new HashMap();

    /** Message used when a message properties file cannot be found.
     */
    private static final String NOT_FOUND_MESSAGE = "メッセージファイルが見つかりません。";

    private static final String NOT_FOUND_MESSAGE_ID = "0000E";

    /**
     * Properties file listing each system ID and its message properties file.<br>
     * exiting in error if it doesn't exist.
     */
    private static final String PROPERTY_FILENAME = "afy_message_settings";

    private static final String SYSTEMID = "AFY_COMMON";


    /** true once init() has run.
     */
    private static boolean INITIALIZED = false;

    // load the properties files when the class is loaded
    static {
        // Runs at class load: if loading fails the exception surfaces as
        // ExceptionInInitializerError and the class stays unusable.
        init();
    }

    /**
     * Constructor for this class.
     */
    private MessageManagerFactory() {
        super();
    }

    /**
     * Initialization to load properties of PROPERTY
     *
     * @throws BaseRuntimeException
     */
    public static final synchronized void init() throws BaseRuntimeException {
        if (INITIALIZED) { return; }

        try {

            // Each key in this bundle is a system ID such as AFY_COMMON; its value is the base
            // name of that system's message bundle.
            ResourceBundle srb = ResourceBundle.getBundle(PROPERTY_FILENAME);

            // load properties one by one from all KEYs also using VALUEs.
            Enumeration e = srb.getKeys();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                String val = srb.getString(key);

                // One missing message bundle aborts the loop; managers registered before it
                // remain, the rest are never loaded.
                init(key, val);
            }

        } catch (MissingResourceException mre) {

            MessageInfo mi = new MessageInfo(SYSTEMID, NOT_FOUND_MESSAGE_ID, NOT_FOUND_MESSAGE);
            throw new BaseRuntimeException(mi, mre);

        } finally {
            // Set even on failure, so a later call returns at once without retrying.
            INITIALIZED = true;
        }
    }

    /**
     * Initialization using different files in the service ID
     *
     * @param id service ID arguments
     * @param propertyName property filename argument
     * @throws BaseRuntimeException
     */
    private static final void init(String id, String propertyName) throws BaseRuntimeException {

        try {

            ResourceBundle srb = ResourceBundle.getBundle(propertyName);
            MessageManager manager = new MessageManager(id, srb);
            // Written only from init, under the class lock; getManager reads the map without
            // locking.
            _cacheMap.put(id, manager);

        } catch (MissingResourceException mre) {

            // The failing system's ID goes into the message, so it shows whose bundle was missing.
            MessageInfo mi = new MessageInfo(id, NOT_FOUND_MESSAGE_ID, NOT_FOUND_MESSAGE);
            throw new BaseRuntimeException(mi, mre);

        }
    }

    /**指定のサービスIDのメッセージ情報を返す.<br>
     *
     * @param id service ID arguments
     * @return MessageManager object(to search the message by ID), or null if the ID is not registered
     */
    public static final MessageManager getManager(String id) {
    	
    	return (MessageManager)_cacheMap.get(id);
    }
}
