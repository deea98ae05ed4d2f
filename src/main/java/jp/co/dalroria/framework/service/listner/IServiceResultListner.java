package jp.co.dalroria.framework.service.listner;

import jp.co.dalroria.framework.common.bean.BaseBean;

/**
 * <PRE>
 * スレッドで実行されたサービスの実行結果を知らせるリスナ
 * </PRE>
 */
public interface IServiceResultListner {
	
	/**
	 * Called by the manager after the service thread has started, with that thread's id.
	 */
	public void setThreadId(long id);
	
	/**
	 * サービスが終了した際、実行結果をListnerに知らせる。
	 * @param inputbean サービス実行に使用したServiceBean
	 * @param outputbean サービス実行結果を格納したServiceBean
	 * @param ex サービス実行の際のException。正常終了の場合はnull
	 */
	public void listen(BaseBean inputbean, BaseBean outputbean, Exception ex);

}
