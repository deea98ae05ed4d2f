/*
 * Keeps a session's objects in a HashMap keyed by string, and the class is itself Serializable, so
 * put admits only values that serialize. put drops null values, then writes the value to a
 * throwaway byte stream, then refuses a key that is already taken; get and remove pass straight to
 * the map.
 */
package jp.co.dalroria.framework.common.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;

/**
 * セッションにオブジェクトを設定するクラス.
 * こいつはSerializableでなければならない.
 */
public class SessionObject implements Serializable {
	/** 本クラスのシリアルID */
	private static final long serialVersionUID = 1L;

	/**
	 * セッションオブジェクト管理用マップ.
	 * Serializableが設定されていないオブジェクトは設定できない.
	 */
	private Map _map = new HashMap();

	/**
	 * セッションにオブジェクトを設定する.
	 * @param key オブジェクトをセッションに設定するときのキー
	 * @param value セッションに設定するオブジェクト
	 * @throws BaseRuntimeException セッションにオブジェクトを設定できなかったときに送出される
	 */
	public void put(String key, Object value) throws BaseRuntimeException{
		// A null value is ignored without error, so nothing is stored and get for that key keeps
		// returning null.
		if(value == null) {
			return ;
		}

		//valueにSerializableが設定されているかチェック
		//オブジェクトを一時的にストリームに書き込み、設定できなければ異常終了する
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new ByteArrayOutputStream());
			// writeObject walks the whole object graph, so a non-serializable field anywhere
			// inside the value fails here; the written bytes are discarded.
			oos.writeObject(value);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			// Any failure is reported as 0012E from AFY_COMMON, with the value's class name as the
			// argument.
			MessageInfo mi = manager.getMessageInfo("0012E", new String[]{value.getClass().getName()});
			throw new BaseRuntimeException(mi, e);
		} finally {
			if(oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				}
			}
		}

		//すでにキーに対応するオブジェクトが存在する場合は強制的に異常終了
		if(_map.get(key) != null) {
			// Replacing a value is refused, so callers must remove the key first.
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0013E", new String[]{key});
			throw new BaseRuntimeException(mi);
		}

		_map.put(key, value);
	}

	/**
	 * キーに対応するオブジェクトを取得する.
	 * @param key キー
	 * @return オブジェクト
	 */
	public Object get(String key){
		return  _map.get(key);
	}

	/**
	 * マップから指定されたオブジェクトを削除する.
	 * @param key キー
	 */
	public void remove(String key){
		_map.remove(key);
	}
}
