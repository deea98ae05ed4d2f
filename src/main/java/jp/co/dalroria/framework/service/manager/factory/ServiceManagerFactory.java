/*
 * Builds a service manager by class name through reflection and runs its init with the given
 * properties. Only then does it store the manager in the shared volatile field, so a caller of
 * getManager sees either the old manager or a fully initialised new one. init is synchronized, so
 * two calls cannot interleave.
 */
package jp.co.dalroria.framework.service.manager.factory;

import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.XmlServiceManager;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * Holds one process-wide IServiceManager. getManager returns null until init has completed, and
 * each later init call replaces the current manager once the new one's init has completed.
 */
public final class ServiceManagerFactory {

    private static volatile IServiceManager _manager = null;

    private static final String DEFAULT = "DEFAULT";

    private ServiceManagerFactory() {
    }

    public static synchronized void init(String pClassName, Properties pProperties)
            throws BaseRuntimeException {
        String className = pClassName;
        try {
            // A null name, or "DEFAULT" in any letter case, selects XmlServiceManager.
            if (className == null || className.equalsIgnoreCase(DEFAULT)) {
                className = XmlServiceManager.class.getName();
            }
            IServiceManager manager = (IServiceManager) ReflectionUtil
                    .newDefaultInstance(className);
            manager.init(pProperties);
            // The field is assigned only after init returns, so an exception from init leaves the
            // previous manager in place.
            _manager = manager;
        } catch (ClassCastException ce) {
            // Reached when the created object is not an IServiceManager. Message 0004E from
            // AFY_SERVICE names the requested class and the interface.
            MessageManager comManager = MessageManagerFactory
                    .getManager("AFY_SERVICE");
            MessageInfo msgInfo = comManager.getMessageInfo(
                    "0004E", new String[] { className,
                            IServiceManager.class.getName() });
            throw new BaseRuntimeException(msgInfo);
        }
    }

    public static IServiceManager getManager() {
        return _manager;
    }
}
