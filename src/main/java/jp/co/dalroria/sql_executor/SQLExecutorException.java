/*
 * Checked exception that only wraps a cause; its message is the cause's toString.
 */
package jp.co.dalroria.sql_executor;

/**
 * SQLエグゼキューターの処理で発生した例外を包む例外です。
 */
public class SQLExecutorException extends Exception {

	private static final long serialVersionUID = 1L;

	public SQLExecutorException(Throwable cause) {
		super(cause);
	}
}
