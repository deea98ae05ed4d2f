/*
 * Holds one process-wide IGuiSessionManager chosen by class name. init maps a null name, or
 * DEFAULT in any letter case, to DefaultGuiSessionManager. It builds that class through its
 * default constructor, calls the instance's init with the properties and keeps it for getManager,
 * which returns null until init has run.
 */
package jp.co.dalroria.framework.gui.session.manager.factory;

import java.io.Serializable;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.gui.IMessageID;
import jp.co.dalroria.framework.gui.session.manager.DefaultGuiSessionManager;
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

	/**
	 * Replaced on every init call; it is assigned before the manager's own init runs, so an
	 * exception from that call leaves the new instance in place.
	 */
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
			if (className == null || className.equalsIgnoreCase(GuiSessionManagerFactory.DEFAULT)) {
				className = DefaultGuiSessionManager.class.getName();
			}
			_manager = (IGuiSessionManager) ReflectionUtil.newDefaultInstance(className);
			
			_manager.init(p);
			
		} catch (ClassCastException e) {
			// A class that is not an IGuiSessionManager fails the cast before assignment, so
			// _manager keeps its earlier value, and the failure is reported as message ID_0004E
			// with the class name and the interface name.
			manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			mi = manager.getMessageInfo(IMessageID.ID_0004E
					, new String[]{className
							, IGuiSessionManager.class.getName()});
			throw new BaseRuntimeException(mi);
		}
	}

	/**
	 * <p>マネージャ取得。</p>
	 * @return 設定されているマネージャ
	 */
	public static IGuiSessionManager getManager() {
		return _manager;
	}
}
