package jp.co.dalroria.sql_executor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * オブジェクト保持ユーティリティ。
 */
public class ObjectHolder {

    /**
     * マップ。
     */
    private static Map _map = new HashMap();

    /**
     * オブジェクト設定。
     *
     * @param key キー。
     * @param val 値。
     */
    public static void setObject(String key, Object val) {
        // The map is static, so values are shared by every caller until removed. Removing first
        // ends the same as a plain put.
        _map.remove(key);
        _map.put(key, val);
    }

    /**
     * オブジェクト取得。
     *
     * @param key キー。
     *
     * @return 値。
     */
    public static Object getObject(String key) {
        return _map.get(key);
    }

    /**
     * オブジェクト削除。
     *
     * @param key キー。
     */
    public static void removeObject(String key) {
        _map.remove(key);
    }

}
