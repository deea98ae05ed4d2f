package jp.co.dalroria.framework.gui.component.event.listener;

import jp.co.dalroria.framework.gui.UIException;

/**
 * コンポーネントのイベントで発生するイベントリスナーのルートです。<br>
 * <br>
 */
public interface IUIEventListener {

    /**
     * Viewのイベントを初期化します。<br>
     * サービスとして定義されないメッセージとデータを実装します。<br>
     * @param message メッセージ
     * @throws UIException UIの初期化時に発生する例外<br>
     */
    void init(Object message) throws UIException;

    /**
     * Viewのコンポーネントのデータを更新します。<br>
     * サービスかされないメッセージとデータを実装します。<br>
     * @param message メッセージ
     * @throws UIException UIの更新時に発生する例外<br>
     */
    void update(Object message) throws UIException;

    /**
     * Viewのコンポーネントを破棄します。<br>
     * サービスとして定義されないメッセージとデータを実装します。<br>
     * @param message メッセージ
     * @throws UIException UIの破棄時に発生する例外<br>
     */
    void destroy(Object message) throws UIException;

    /**
     * Viewのコンポーネントイベントを作成します。<br>
     * サービスとして定義されないメッセージとデータを実装します。<br>
     * @param message メッセージ
     * @throws UIException UIイベントの作成時に発生する例外<br>
     */
    void draw(Object message) throws UIException;
}
