package jp.co.dalroria.framework.database.exception;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;

/**
 * ライブラリをデータベースからの例外を表します。
 */
public class DatabaseException extends BaseException{

	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * メッセージ付き例外を構築します。
	 * @param mi メッセージ付き例外を構築します。
	 */
	public DatabaseException(MessageInfo mi){
		// Message text comes from the MessageInfo. This class holds no state of its own and passes
		// everything to BaseException.
		super(mi);
	}

	/**
	 * 内部で発生した例外を渡し、メッセージ付き例外を構築します。
	 * @param mi メッセージ付き例外を構築します。
	 * @param t 内部例外
	 */
	public DatabaseException(MessageInfo mi,Throwable t){
		super(mi,t);
	}
}
