package jp.co.dalroria.sql_executor.plugin;

/**
 * プラグイン対応クラスを実装する際のインターフェースです。
 * 
 *
 */
public interface IPluginSupport {
    
    /**
     * 接続時に通知を行います。
     */
    void notifyConnect();
    
    /**
     * 切断時に通知を行います。
     */
    void notifyDisconnect();
    
    /**
     * プラグイン名取得
     * 
     * @return プラグイン名
     */
    String getName();
    
    /**
     * バージョン取得
     * 
     * @return バージョン
     */
    String getVersion();
}
