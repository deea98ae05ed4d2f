/*
 * Keeps one shared registry of component events and runs a registered event as a three-step
 * pipeline. doEvent looks up the event's dispatch string and fetches a session object and a
 * service object from their factories when a manager exists. It then calls the listener's before
 * method, the service, and the listener's after method, with both listener methods found by
 * reflection from the dispatch. The before result can skip the service, and an
 * ApplicationException from the service is handed to the after step. Every failure is logged, not
 * rethrown, and doEvent is synchronized on the single instance, so events run one at a time.
 */
package jp.co.dalroria.framework.gui.component.event;

import java.util.HashMap;
import java.util.Map;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.exception.SystemException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;
import jp.co.dalroria.framework.gui.session.manager.IGuiSessionManager;
import jp.co.dalroria.framework.gui.session.manager.factory.GuiSessionManagerFactory;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.string.StringUtil;

import org.apache.log4j.Logger;

/**
 * <h1>イベント管理クラス。</h1>
 * <pre>
 *  ・イベントを一元管理する（アクションクラス、機能IDを持つ）
 *  ・イベントを処理する（アクション処理）。
 * </pre>
 */
public final class EventProcessor {
	/**
	 * Created eagerly and returned by getInstance, so all callers share one event map.
	 */
	private static final EventProcessor _ec = new EventProcessor();
	/**
	 * Keys are the component ID joined directly to the event name with no separator, so "ab"+"c"
	 * and "a"+"bc" both map to "abc" and the later addEvent replaces the earlier one.
	 */
	private Map _eventMap = new HashMap();
	/** beforeアクションがサービス処理のスキップを指示する戻り値。 */
	public static final String RTN_SKIPSERVICE = "skip_service";

	/**
	 * <h1>　禁止メソッド。</h1>
	 * <pre>
	 *  　禁止メソッド。
	 * </pre>
	 */
	private EventProcessor() {
		super();
	}

	/**
	 * <h1>イベントコントローラ取得。</h1>
	 * <pre>
	 *  イベントコントローラ取得。
	 * </pre>
	 */
	public static EventProcessor getInstance() {
		return _ec;
	}

	/**
	 * <h1>イベント追加。</h1>
	 * <pre>
	 *  イベント追加。
	 * </pre>
	 * @param cid java.lang.String(ComponentID)
	 * @param eventName java.lang.String
	 * @param dispatch java.lang.String
	 */
	public void addEvent(String cid, String eventName, String dispatch) {
		// Registering the same component ID and event name again overwrites the previous dispatch.
		_eventMap.put(cid + eventName, new EventInfo(eventName, dispatch));
	}

	/**
	 * <h1>イベント妥当性チェック。</h1>
	 * <pre>
	 *  イベント妥当性チェック。
	 * </pre>
	 * @param cid java.lang.String
	 * @param eventName java.lang.String
	 */
	public boolean isTargetEvent(String cid, String eventName) {
		// Uses the same concatenated key as addEvent, so only the joined string has to match.
		if (_eventMap.containsKey(cid + eventName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <h1>イベント実行。</h1>
	 * <pre>
	 *  イベント実行。
	 * </pre>
	 * @param event Object
	 * @param cid java.lang.String
	 * @param eventName java.lang.String
	 * @param listener jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener
	 */
	public synchronized void doEvent(	Object event,
										String cid,
										String eventName,
										BaseEventListener listener) {
		try {
			// The END log sits in finally, so it is written even after the early returns below.
			Logger.getLogger(getClass()).info("【START】"+getClass().getName());
			// This is null for an unregistered event. ei.getDispatch() below then throws, and the outer
			// Throwable catch only logs it. Callers should check isTargetEvent first.
			EventInfo ei = (EventInfo) _eventMap.get(cid + eventName);
			IServiceManager serviceManager = null;
			IGuiSessionManager sessionManager = null;
			// The listener turns the dispatch into a service ID; a null ID means no service object
			// is looked up.
			String serviceID = listener.getServiceID(ei.getDispatch());

			Logger.getLogger(getClass()).debug("【INFO 】セッション管理クラスを取得します。");
			SessionObject sessionObject = null;
			// With no session manager, sessionObject stays null and both listener methods receive
			// null.
			sessionManager = GuiSessionManagerFactory.getManager();
			if (sessionManager != null) {
				Logger.getLogger(getClass()).debug("【INFO 】セッション管理クラス："+sessionManager.getClass().getName());
				try {
					sessionObject = sessionManager.get();
				} catch (BaseRuntimeException e) {
					Logger.getLogger(getClass()).fatal("【INFO 】セッションオブジェクト取得時にランタイム例外が発生しました。", e);
					// Returning here skips before, service and after entirely; finally still logs
					// END.
					return;
				}
			} else {
				Logger.getLogger(getClass()).debug("【INFO 】セッション管理クラスがnullの為、セッション管理を行いません。");
			}

			Logger.getLogger(getClass()).debug("【INFO 】サービス管理クラスを取得します。");
			serviceManager = ServiceManagerFactory.getManager();
			ServiceObject so = null;
			if (serviceManager != null) {
				Logger.getLogger(getClass()).debug("【INFO 】サービス管理クラス："+serviceManager.getClass().getName());
				if (serviceID != null) {
					Logger.getLogger(getClass()).debug("【INFO 】サービスID："+serviceID);
					try {
						// Leaving so null makes the before step receive a null input bean and the
						// service step do nothing.
						so = serviceManager.getServiceObject(serviceID);
					} catch (BaseRuntimeException e) {
						Logger.getLogger(getClass()).fatal("【INFO 】ビジネスロジックI/O取得時にランタイム例外が発生しました。", e);
						return;
					}
				} else {
					Logger.getLogger(getClass()).debug("【INFO 】サービスIDがnullの為、サービス処理を行いません。");
				}
			} else {
				Logger.getLogger(getClass()).debug("【INFO 】サービス管理クラスがnullの為、サービス管理を行いません。");
			}

			// Only an ApplicationException from the service is kept here and passed on to the
			// after method.
			ApplicationException ex = null;

			// ***** beforeアクション処理 *****************************************************************************
			String before = null;
			try {
				// The input bean comes from the service object, or is null when no service object
				// was obtained.
				before = callBeforeAction(listener, ei.getDispatch(), sessionObject, event, so == null ? null : so.getInbean());
			} catch (SystemException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】before処理時にシステム例外が発生しました。", e);
				// A failing before step aborts the event, so neither the service nor the after
				// method runs.
				return;
			} catch (BaseException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】before処理時に基底例外が発生しました。", e);
				return;
			}

			// ***** メインアクション(サービス)処理 *******************************************************************
			try {
				// The service step needs both a manager and a service object; otherwise it falls
				// straight through to after.
				if (serviceManager != null && so != null) {
					IService service = so.getService();
					// The skip check wins over a null service: if before returned "skip_service",
					// only a debug line is logged even when no service class exists.
					if (service == null && !RTN_SKIPSERVICE.equals(before)) {
						Logger.getLogger(getClass()).error("【ERROR】サービスクラスがnullの為、サービス処理を行いません。");
					} else if (RTN_SKIPSERVICE.equals(before)) {
						Logger.getLogger(getClass()).debug("【INFO 】サービススキップが指示された為、サービス処理を行いません。");
					} else {
						Logger.getLogger(getClass()).info("【CALL 】" + service.getClass().getName()+".execute");
						// Runs through the manager with the whole service object, not by calling
						// the service directly.
						serviceManager.execute(so);
					}
				}
			} catch (SystemException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】サービス処理時にシステム例外が発生しました。", e);
			} catch (BaseRuntimeException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】サービス処理時にランタイム例外が発生しました。", e);
			} catch (ApplicationException e) {
				Logger.getLogger(getClass()).error("【ERROR】サービス処理時に業務例外が発生しました。", e);
				// System, runtime and base failures are only logged, so the after method still
				// runs with a null exception.
				ex = e;
			} catch (BaseException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】サービス処理時に基底例外が発生しました。", e);
			}

			// ***** afterアクション処理 ******************************************************************************
			try {
				// The skip flag is true only when before returned exactly "skip_service".
				callAfterAction(listener, ei.getDispatch(), sessionObject, event, so == null ? null : so.getOutbean(), RTN_SKIPSERVICE.equals(before), ex);
			} catch (SystemException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】after処理時にシステム例外が発生しました。", e);
			} catch (BaseRuntimeException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】after処理時にランタイム例外が発生しました。", e);
			} catch (BaseException e) {
				Logger.getLogger(getClass()).fatal("【FATAL】after処理時に基底例外が発生しました。", e);
			}

		} catch (Throwable t) {
			// The first matching branch picks the log message, so SystemException is tested before
			// BaseException.
			if (t instanceof SystemException) {
				Logger.getLogger(getClass()).fatal("【FATAL】Action処理時に未処理のシステム例外が発生しました。", t);
			} else if (t instanceof BaseException) {
				Logger.getLogger(getClass()).fatal("【FATAL】Action処理時に未処理の基底例外が発生しました。", t);
			} else if (t instanceof Exception) {
				Logger.getLogger(getClass()).fatal("【FATAL】Action処理時に未処理の例外が発生しました。", t);
			} else if (t instanceof OutOfMemoryError) {
				Logger.getLogger(getClass()).fatal("【FATAL】Action処理時にメモリ不足例外が発生しました。", t);
			} else {
				// Reached for any other Throwable, such as an Error other than OutOfMemoryError.
				Logger.getLogger(getClass()).fatal("【FATAL】Action処理時にランタイム例外が発生しました。", t);
			}
		} finally {
			Logger.getLogger(getClass()).info("【END  】"+getClass().getName());
		}
	}

	/**
	 * Invokes "before" plus the capitalized dispatch, for example dispatch "search" calls
	 * beforeSearch(SessionObject, event's runtime class, ServiceBean); the returned value is cast
	 * to String for the skip check.
	 */
	private String callBeforeAction(
		BaseEventListener listener,
		String dispatch,
		SessionObject sessionobject,
		Object event,
		ServiceBean inputbean) throws Throwable {
			// A null or empty dispatch gives the bare method name "before".
			String mname = "before"+StringUtil.null2Empty(getDispatchKeyName(dispatch));

		try {
			Logger.getLogger(getClass()).info("【CALL 】" + listener.getClass().getName()+"."+mname);
			return (String) ReflectionUtil.invokeMethod(	listener,
															mname,
															new Class[]{
															SessionObject.class,
															event.getClass(),
															ServiceBean.class
															},
															new Object[]{
															sessionobject,
															event,
															inputbean
															});
		} catch (BaseRuntimeException e) {
			// nonOP
		}
		// Reached only when the reflective call threw a BaseRuntimeException, which is swallowed
		// so the service still runs as if no skip was requested.
		return null;
	}

	/**
	 * Invokes "after" plus the capitalized dispatch with a primitive boolean skip flag and the
	 * kept ApplicationException; doEvent ignores the returned value.
	 */
	private String callAfterAction(
		BaseEventListener listener,
		String dispatch,
		SessionObject sessionobject,
		Object event,
		ServiceBean outputbean,
		boolean isSkip,
		ApplicationException ex) throws BaseRuntimeException, Throwable{
			String mname = "after"+StringUtil.null2Empty(getDispatchKeyName(dispatch));

			Logger.getLogger(getClass()).info("【CALL 】" + listener.getClass().getName()+"."+mname);
			// Nothing is caught here, so every failure reaches doEvent's after-step handlers.
			return (String) ReflectionUtil.invokeMethod(	listener,
															mname,
															new Class[]{
															SessionObject.class,
															event.getClass(),
															ServiceBean.class,
															boolean.class,
															ApplicationException.class
															},
															new Object[]{
															sessionobject,
															event,
															outputbean,
															new Boolean(isSkip),
															ex
															});
	}

	/**
	 * Uppercases only the first character, so "search" becomes "Search" and "x" becomes "X"; null
	 * or "" yields "".
	 */
	private final String getDispatchKeyName(String dispatch) {
		if (dispatch != null && !dispatch.equals("")) {
			return dispatch.substring(0, 1).toUpperCase()+dispatch.substring(1);
		}
		return "";
	}

} // end class
