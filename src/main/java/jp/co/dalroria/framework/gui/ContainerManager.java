package jp.co.dalroria.framework.gui;

import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <h1>コンテナ管理クラス。</h1>
 * <pre>
 *  ・コンテナ管理クラス。
 * </pre>
 */
public final class ContainerManager {
	/**
	 * A shared static registry from ID to container, with no synchronization. HashMap accepts a
	 * null key and null containers.
	 */
	private static Map _containerMap = new HashMap();
	private static String _activeID = null;

	/**
	 * <h1>禁止メソッド。</h1>
	 * <pre>
	 *  禁止メソッド。
	 * </pre>
	 */
	private ContainerManager() {
		super();
	}
	
	/**
	 * <h1>コンテナセット。</h1>
	 * <pre>
	 *  コンテナセット。
	 * </pre>
	 * @param id Java.lang.String
	 * @param c コンテナオブジェクト。java.awt.Container
	 */
	public static void addContainer(String id, Container c) {
		_containerMap.put( id, c );
	}
	
	/**
	 * <h1>コンテナ取得。</h1>
	 * <pre>
	 *  コンテナ取得。
	 * </pre>
	 * @param id Java.lang.String
	 * @return コンテナオブジェクト。java.awt.Container
	 */
	public static Container getContainer(String id) {
		return (Container)_containerMap.get( id );
	}
	
	/**
	 * <h1>コンテナマップ初期化。</h1>
	 * <pre>
	 *  コンテナマップ初期化。
	 * </pre>
	 */
	public static void deleteAllContainer() {
		Set set = _containerMap.keySet();
		Iterator i = set.iterator();
		while ( i.hasNext() ) {
			i.next();
			i.remove();
		}
		// The map object is replaced after being emptied, so key sets or iterators taken earlier
		// still point at the old map.
		_containerMap = null;
		_containerMap = new HashMap();
	}
	
	/**
	 * <h1>コンテナイレース。</h1>
	 * <pre>
	 *  コンテナイレース。
	 * </pre>
	 * @param id Java.lang.String
	 */
	public static void deleteContainer(String id) {
		 _containerMap.remove( id );
	}
	
	/**
	 * <h1>コンテナオブジェクトＩＤ取得。</h1>
	 * <pre>
	 *  コンテナオブジェクトＩＤ取得。
	 * </pre>
	 * @param c コンテナオブジェクト。java.awt.Container
	 * @return java.lang.String
	 */
	public static String getID(Container c) {
		// containsValue matches by equals, but the loop below matches by identity. An equal but
		// different container passes the check and still yields null.
		if( _containerMap.containsValue( c ) ){
			Set set = _containerMap.keySet();
			Iterator i = set.iterator();
			String id = null;
			Object o = null;
			// If one container is stored under several IDs, the first in HashMap iteration order
			// is returned, and that order is unspecified.
			while ( i.hasNext() ) {
				id = (String)i.next();
				o = _containerMap.get( id );
				if( o == c ) return id;
			}
		}
		return null;
	}
	
	/**
	 * <h1>アクティブＩＤをセットする。</h1>
	 * <pre>
	 *  アクティブＩＤをセットする。
	 * </pre>
	 */
	public static void setActiveID(String id) {
		// The active ID is not checked against the map, and deleteAllContainer does not clear it.
		_activeID = id;
	}
	
	/**
	 * <h1>アクティブＩＤを取得する。</h1>
	 * <pre>
	 *  アクティブＩＤを取得する。
	 * </pre>
	 */
	public static String getActiveID() {
		return _activeID;
	}
}
