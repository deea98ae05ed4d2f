/*
 * Pairs an event name with its dispatch string; EventProcessor keeps one per registered event and
 * reads the dispatch.
 */
package jp.co.dalroria.framework.gui.component.event;

/**
 * <h1>イベント情報クラス。</h1>
 * <pre>
 *  ・イベント情報クラス。
 * </pre>
 */
class EventInfo {
	private String _eventName = null;
	private String _dispatch = null;
	public EventInfo(String eventName, String dispatch) {
		_eventName = eventName; _dispatch = dispatch;
	}
	public String getDispatch(){
		return _dispatch;
	}
	public String getEventName(){
		return _eventName;
	}
}
