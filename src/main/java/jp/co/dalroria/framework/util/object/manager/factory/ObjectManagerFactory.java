package jp.co.dalroria.framework.util.object.manager.factory;

import java.io.Serializable;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.object.manager.IObjectManager;
import jp.co.dalroria.framework.util.object.manager.XmlObjectManager;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * Factory class for {@code IObjectManager}.<br>
 * <br>
 *
 */
public class ObjectManagerFactory implements Serializable {
	/** シリアライズ用のバージョンID */
	private static final long serialVersionUID = 1L;

	/* ======================================================================= */
	/* != Static フィールド（private）                                         != */
	/* ======================================================================= */
	/**
	 * {@code IObjectManager} object.<br>
	 */
	private static volatile IObjectManager _manager = null;

	/**
	 * Constant for default {@code IObjectManager}.<br>
	 */
	private static final String DEFAULT = "DEFAULT";

	/* ======================================================================= */
	/* != Constructor/Finalizer                                                != */
	/* ======================================================================= */
	/**
	 * private constructor for single implementation.<br>
	 */
	private ObjectManagerFactory() {
	}

	/* ======================================================================= */
	/* != Static Method （public）                                             != */
	/* ======================================================================= */
	/**
	 * Initialize this factory object.<br>
	 *
	 * @param pClassName     Target class to create object.<br>
	 * @param p              Properties for initialize next.<br>
	 * @throws BaseRuntimeException {@link BaseRuntimeException}
	 */
	public static synchronized void init(String pClassName, Properties p) throws BaseRuntimeException {
		String className = null;
		try {
			if (pClassName == null || pClassName.equalsIgnoreCase(ObjectManagerFactory.DEFAULT)) {
				// A null name or "DEFAULT" in any letter case selects XmlObjectManager.
				className = XmlObjectManager.class.getName();
			} else {
				className = pClassName;
			}
			// A class that does not implement IObjectManager fails at this cast and leaves the
			// previous manager in place; a ClassCastException from init(p) below ends in the same
			// 0011E message.
			IObjectManager manager = (IObjectManager)ReflectionUtil.newDefaultInstance(className);

			// --- 初期化処理を行う ---
			manager.init(p);
			_manager = manager;
		} catch (ClassCastException ce) {
			// --- IObjectManager 以外の reference を得たのでエラー ---
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			// className is always set before the cast, so the message names both the requested class and
			// the expected interface.
			MessageInfo mi = manager.getMessageInfo("0011E", new String[] {className, IObjectManager.class.getName() });
			throw new BaseRuntimeException(mi);
		}
	}

	/**
	 * Return ObjectManager object.<br>
	 *
	 * @return {@code IObjectManager} object.<br>
	 */
	public static IObjectManager getManager() {
		// Null until init has assigned a manager.
		return _manager;
	}
}
