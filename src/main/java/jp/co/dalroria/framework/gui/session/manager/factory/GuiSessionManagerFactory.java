package jp.co.dalroria.framework.gui.session.manager.factory;

import java.io.Serializable;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.gui.IMessageID;
import jp.co.dalroria.framework.gui.session.manager.IGuiSessionManager;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/**
 * <p>画面でセッションを保持する機能を有するメソッドを取得するsessionmanagerのファクトリ。</p>
 * 
 * @see jp.co.dalroria.framework.gui.session.manager.IGuiSessionManager
 * @see jp.co.dalroria.framework.gui.session.manager.DefaultGuiSessionManager
 */
public class GuiSessionManagerFactory implements Serializable {

	/**
	 * serialversionuid
	 */
	private static final long serialVersionUID = 1L;

	private static IGuiSessionManager _manager = null;

	private GuiSessionManagerFactory() {
	}

	private static final String DEFAULT = "DEFAULT";
	
	/**
	 * <p>マネージャ初期化。</p>
	 * @param className クラス名
	 * @param p 初期化パラメータ
	 * @throws BaseRuntimeException 設定されたクラスが{@link IGuiSessionManager}でない場合
	 */
	public static void init(String className, Properties p)
			throws BaseRuntimeException {

		MessageManager manager = null;
		MessageInfo mi = null;

		try {
			// A null name or "DEFAULT" in any case selects DefaultGuiSessionManager.
			if (className == null || className.equalsIgnoreCase(GuiSessionManagerFactory.DEFAULT)) {
				className = (defaultManagerClass == null? (defaultManagerClass = loadClass("jp.co.dalroria.framework.gui.session.manager.DefaultGuiSessionManager")) : defaultManagerClass).getName();
			}
			// A class that is not an IGuiSessionManager fails here and is reported below as
			// message 0004E. Other exceptions pass through unchanged.
			_manager = (IGuiSessionManager) ReflectionUtil.newDefaultInstance(className);
			
			// _manager is already set, so if init throws, getManager still returns this
			// uninitialized instance.
			_manager.init(p);
			
		} catch (ClassCastException e) {
			manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			mi = manager.getMessageInfo(IMessageID.ID_0004E
					, new String[]{className
							, (managerInterfaceClass == null? (managerInterfaceClass = loadClass("jp.co.dalroria.framework.gui.session.manager.IGuiSessionManager")) : managerInterfaceClass).getName()});
			throw new BaseRuntimeException(mi);
		}
	}

	/**
	 * <p>マネージャ取得。</p>
	 * @return 設定されているマネージャ
	 */
	public static IGuiSessionManager getManager() {
		// Returns null until init has created an instance.
		return _manager;
	}
	
	static Class defaultManagerClass;
	static Class managerInterfaceClass;
	
	/**
	 * The cast to T is erased, so the throwable is rethrown as it is. The RuntimeException return
	 * type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable throwable) throws T {
		throw (T) throwable;
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException as
			// its cause.
			throw sneakyThrow(new NoClassDefFoundError().initCause(e));
		}
	}
	
}
