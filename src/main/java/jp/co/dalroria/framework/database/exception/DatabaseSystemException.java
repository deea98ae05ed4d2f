package jp.co.dalroria.framework.database.exception;

import jp.co.dalroria.framework.common.exception.SystemException;
import jp.co.dalroria.framework.common.message.MessageInfo;

/**
 * ライブラリをデータベースからの例外を表します。
 */
public class DatabaseSystemException extends SystemException{

	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * メッセージ付き例外を構築します。
	 * @param mi メッセージ付き例外を構築します。
	 */
	public DatabaseSystemException(MessageInfo mi){
		// Same constructors as DatabaseException, but built on SystemException. This class holds
		// no state of its own.
		super(mi);
	}

	/**
	 * 内部で発生した例外を渡し、メッセージ付き例外を構築します。
	 * @param mi メッセージ付き例外を構築します。
	 * @param t 内部例外
	 */
	public DatabaseSystemException(MessageInfo mi,Throwable t){
		super(mi,t);
	}
}
