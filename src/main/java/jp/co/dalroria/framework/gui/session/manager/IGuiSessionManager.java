package jp.co.dalroria.framework.gui.session.manager;

import java.io.Serializable;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.session.SessionObject;

/**
 * <p>画面ごとのセッションを取得するsessionmanagerのインターフェース。</p>
 * 
 * @see jp.co.dalroria.framework.gui.session.manager.DefaultGuiSessionManager
 * @see jp.co.dalroria.framework.gui.session.manager.factory.GuiSessionManagerFactory
 */
public interface IGuiSessionManager extends Serializable {

	/**
	 * <p>
	 * session managerを初期化する
	 * </p>
	 * 
	 * @param p {@link java.util.Properties} 初期化パラメータ
	 * @throws BaseRuntimeException 初期化に失敗した場合
	 * @see jp.co.dalroria.framework.gui.session.manager.factory.GuiSessionManagerFactory#init
	 */
	public void init(Properties p) throws BaseRuntimeException;

	/**
	 * <p>セッション情報を開始する。</p>
	 * @throws BaseRuntimeException セッション情報開始に失敗した場合
	 */
	public void start() throws BaseRuntimeException;
	
	/**
	 * <p>セッション情報を終了する。</p>
	 * @throws BaseRuntimeException セッション情報終了に失敗した場合
	 */
	public void end() throws BaseRuntimeException;

	/**
	 * <p>セッションを取得する</p>
	 * @return 取得したセッション。セッションを持たない場合はnull。
	 * @throws BaseRuntimeException セッションが取得できない場合
	 */
	public SessionObject get() throws BaseRuntimeException;
}
