/*
 * Holds a view's messages on top of BaseBean as a HashMap from component id to a list of
 * MessageInfo. addMessage appends to the list for an id, getMessages concatenates every list, and
 * clone copies the map but not the lists.
 */
package jp.co.dalroria.framework.common.view.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.common.message.MessageInfo;

/**
 * VIEWコンポーネントのデータを入れ込むためのクラス.
 */
public class ViewBean extends BaseBean implements Cloneable{
	/** ViewBeanのバージョンID */
	private static final long serialVersionUID = 1L;

	/** メッセージ情報を格納する */
	private Map _messages = new HashMap();

	/**
	 * メッセージを追加する.
	 * @param id メッセージを関連づけるキー
	 * @param mi エラーメッセージ
	 */
	public void addMessage(String id, MessageInfo mi){
		List ilist = null;
		if(_messages.get(id) == null){
			ilist = new ArrayList();
		}else{
			ilist = (List)_messages.get(id);
		}
		// The same list object stays in the map, so after clone an addMessage for an id present in
		// both beans shows up in both.
		ilist.add(mi);
		_messages.remove(id);
		_messages.put(id, ilist);
	}

	/**
	 * キーに対応するメッセージを取り出す.
	 * @param id メッセージを取り出したいキー
	 * @return キーに対応するメッセージのリスト
	 */
	public List getMessage(String id){
		// Returns null for an id that has no messages.
		return (List)_messages.get(id);
	}

	/**
	 * 定義されたメッセージをすべて取得する.
	 * @return メッセージ
	 */
	public List getMessages(){
		List alist = new ArrayList();
		Set kset = _messages.keySet();
		Iterator i = kset.iterator();
		while(i.hasNext()){
			String id = (String)i.next();
			List il = getMessage(id);
			// The order follows HashMap key iteration, not the order in which messages were added.
			alist.addAll(il);
		}
		return alist;
	}

	/**
	 * クローンを生成する.
	 * 本メソッドはメンバがオブジェクトの場合flatコピーを行う.
	 * メッセージ格納マップは複製されるが、格納されたメッセージのリストはクローン元と共有される.
	 * @return クローン
	 */
	public Object clone(){
		ViewBean bean = null;
		bean = (ViewBean)super.clone();
		bean._messages = (HashMap)((HashMap)_messages).clone();
		return bean;
	}
}
