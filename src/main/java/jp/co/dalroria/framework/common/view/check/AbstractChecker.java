package jp.co.dalroria.framework.common.view.check;

import java.io.Serializable;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.view.bean.ViewBean;

/**
 * リクエストチェックを行う抽象クラス.
 * 規約データチェッカーを作成するときにはこいつを継承しろ
 */
public abstract class AbstractChecker implements Serializable {
	/**
	 * リクエストチェックを実行する.
	 * @param viewBean リクエストチェック対象のViewBean
	 * @param componentID エラーメッセージを紐づけるコンポーネントID
	 * @throws BaseException メッセージ
	 */
	public abstract void execute(ViewBean viewBean, String componentID) throws BaseException;
}
