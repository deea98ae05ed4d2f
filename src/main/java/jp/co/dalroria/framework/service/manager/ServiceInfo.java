package jp.co.dalroria.framework.service.manager;

import java.io.Serializable;

/**
 * <PRE>
 * サービスの情報を管理する。
 * </PRE>
 */
final class ServiceInfo implements Serializable {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * サービスIDを入れるための変数
	 */
	private String _sid = null;

	/**
	 * サービスクラスのクラス名を入れるための変数
	 */
	private String _service = null;

	/**
	 * サービスの引数として渡すサービスBeanのクラス名を入れるための変数
	 */
	private String _ibean = null;

	/**
	 * サービスの結果を格納するBeanのクラス名を入れるための変数
	 */
	private String _obean = null;

	/**
	 * サービスがスレッド型の場合に実行結果通知リスナを受け取るためのクラス名を入れるための変数
	 */
	private String _lclass = null;
	
	/**
	 * サービスの情報をキャッシュさせるかどうかの情報を入れるための変数
	 */
	private boolean _cache = false;

	/**
	 * サービスがスレッド型サービスか通常サービスかの情報を入れるための変数
	 */
	private boolean _thread = false;


	
	/**
	 * サービスの引数として渡すサービスBeanのクラス名を取得する。
	 * @return サービスの引数のBeanクラス
	 */
	public String getInputBeanClassName() {
		// When use-objectfactory is true, this holds the class name resolved by the object manager
		// rather than the name written in the file.
		return _ibean;
	}

	/**
	 * サービスの引数として渡すサービスBeanのクラス名を追加する。
	 * @param ibean サービスの引数のBeanクラス
	 */
	public void setInputBeanClassName(String ibean) {
		_ibean = ibean;
	}

	/**
	 * サービスの結果を格納するBeanのクラス名を取得する。
	 * @return サービスの実行結果を格納するBeanクラス
	 */
	public String getOutputBeanClassName() {
		return _obean;
	}

	/**
	 * サービスの結果を格納するBeanのクラス名を追加する。
	 * @param obean サービスの実行結果を格納するBeanクラス
	 */
	public void setOutputBeanClassName(String obean) {
		_obean = obean;
	}

	/**
	 * サービスIDを取得する。
	 * @return サービスID
	 */
	public String getServiceId() {
		return _sid;
	}

	/**
	 * サービスIDを追加する。
	 * @param sid サービスID
	 */
	public void setServiceId(String sid) {
		_sid = sid;
	}

	/**
	 * キャッシュする指定がされているかどうかの値を取得する。
	 * @return キャッシュする指定がされていたらtrue
	 */
	public boolean isCache() {
		// When true, getService creates one instance per service id and returns it on every later
		// call.
		return _cache;
	}

	/**
	 * キャッシュする指定がされているかどうかの値を追加する。
	 * @param cache キャッシュする指定がされていたtrue
	 */
	public void setCache(boolean cache) {
		_cache = cache;
	}

	/**
	 * サービスクラスのクラス名を取得する。
	 * @return サービスクラスのクラス名
	 */
	public String getServiceClassName() {
		return _service;
	}

	/**
	 * サービスクラスのクラス名を追加する。
	 * @param service サービスクラスのクラス名
	 */
	public void setServiceClassName(String service) {
		_service = service;
	}

	/**
	 * 実行結果を受け取るListenerクラスのクラス名を取得する。
	 * @return 実行結果を受け取るListenerクラス
	 */
	public String getListnerClassName() {
		// Null when listener-class is absent; a threaded service then gets no listener and no
		// thread map entry.
		return _lclass;
	}

	/**
	 * 実行結果を受け取るListenerクラスのクラス名を追加する。
	 * @param listner 実行結果を受け取るListenerクラス
	 */
	public void setListnerClassName(String listner) {
		_lclass = listner;
	}

	/**
	 * スレッド型サービスの設定値を取得する。
	 * @return スレッド型サービス指定されていたらtrue
	 */
	public boolean isThread() {
		// True only when the type attribute equals THREAD, ignoring case; execute then runs the
		// service on a new thread.
		return _thread;
	}

	/**
	 * スレッド型サービスの設定値を追加する。
	 * @param thread スレッド型サービス指定されていたtrue
	 */
	public void setThread(boolean thread) {
		_thread = thread;
	}

}
