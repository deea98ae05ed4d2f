package jp.co.dalroria.framework.gui;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;

/**
 * <h1>GUI例外クラス。</h1>
 * <pre>
 *  ・GUI例外クラス。
 * </pre>
 */
public class UIException extends BaseException {

	/** シリアルバージョンＩＤ */
	private static final long serialVersionUID = 1L;

	/**
	 * <h1>コンストラクタ。</h1>
	 * <pre>
	 *  コンストラクタ。
	 * </pre>
	 */
	public UIException(MessageInfo mi) {
		// This form has no cause. Use it when no underlying throwable exists.
		super(mi);
	}

	/**
	 * <h1>コンストラクタ。</h1>
	 * <pre>
	 *  コンストラクタ。
	 * </pre>
	 */
	public UIException(MessageInfo mi, Throwable t) {
		// Passes t to BaseException as the cause, together with the message info.
		super(mi, t);
	}
}
