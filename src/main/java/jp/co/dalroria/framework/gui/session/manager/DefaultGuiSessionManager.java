package jp.co.dalroria.framework.gui.session.manager;

import java.util.HashMap;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.session.SessionObject;

/**
 * <p>画面ごとのセッションを取得するsessionmanagerの標準実装。</p>
 * 
 * @see jp.co.dalroria.framework.gui.session.manager.IGuiSessionManager
 * @see jp.co.dalroria.framework.gui.session.manager.factory.GuiSessionManagerFactory
 */
public class DefaultGuiSessionManager implements IGuiSessionManager {

	/**
	 * serialversionuid
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This map is static, so every instance shares one session under SESSION_KEY.
	 */
	private static HashMap _session = new HashMap();
	
	private static final String SESSION_KEY = "gui_session";

	/**
	 * <p>session managerを初期化する。</p>
	 * @param p {@link java.util.Properties} 初期化パラメータ
	 * @throws BaseRuntimeException 初期化に失敗した場合
	 * @see jp.co.dalroria.framework.gui.session.manager.factory.GuiSessionManagerFactory#init
	 */
	public void init(Properties p) throws BaseRuntimeException {
	}

	/**
	 * <p>セッション情報を開始する。</p>
	 * @throws BaseRuntimeException セッション情報開始に失敗した場合
	 */
	public void start() throws BaseRuntimeException {
		SessionObject so = new SessionObject();
		// Calling start again replaces the current session with a new, empty one.
		_session.put(SESSION_KEY, so);
	}
	
	/**
	 * <p>セッション情報を終了する。</p>
	 * @throws BaseRuntimeException セッション情報終了に失敗した場合
	 */
	public void end() throws BaseRuntimeException {
		_session.remove(SESSION_KEY);
	}

	/**
	 * <p>セッションを取得する</p>
	 * @return 取得したセッション。セッションを持たない場合はnull。
	 * @throws BaseRuntimeException セッションが取得できない場合
	 */
	public SessionObject get() throws BaseRuntimeException {
		// Returns null before start and after end.
		return (SessionObject)_session.get(SESSION_KEY);
	}
}
