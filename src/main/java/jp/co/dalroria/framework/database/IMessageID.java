/*
 * Message IDs of the database layer, looked up under SYSTEMID through MessageManagerFactory; the
 * connection managers use 0003E for connection failures, 0006E for a failed JNDI lookup, and 0014E
 * and 0015E for commit and rollback failures.
 */
package jp.co.dalroria.framework.database;

/**
 * メッセージIDインターフェース.
 * 本メッセージIDインターフェースは枠組みにより定義されるエラーメッセージIDを定義する
 */
public interface IMessageID {
	/** 本システムID */
	public static final String SYSTEMID = "AFY_DATABASE";

	public static final String ID_0001E = "0001E";

	/**
	 * Used by PoolingConnectionManager when the POOL setting is not an integer.
	 */
	public static final String ID_0002E = "0002E";

	/**
	 *コネクションの取得に失敗したとき
	 */
	public static final String ID_0003E = "0003E";

	/**
	 * Used when the JDBC driver class cannot be found or instantiated, with the driver name as the
	 * argument.
	 */
	public static final String ID_0004E = "0004E";

	/**
	 * Logged with the vendor error code when a reconnect attempt throws.
	 */
	public static final String ID_0005E = "0005E";

	/**
	 *jndiコネクションでlookupに失敗したとき
	 */
	public static final String ID_0006E = "0006E";

	public static final String ID_0007E = "0007E";

	public static final String ID_0008E = "0008E";

	public static final String ID_0009E = "0009E";

	public static final String ID_0010E = "0010E";

	public static final String ID_0011E = "0011E";

	public static final String ID_0012E = "0012E";

	/**
	 * Thrown by JndiConnectionManager when closing a connection fails.
	 */
	public static final String ID_0013E = "0013E";

	/**
	 *データベースコミットでエラーが発生したとき
	 */
	public static final String ID_0014E = "0014E";

	/**
	 *データベースロールバックでエラーが発生したとき
	 */
	public static final String ID_0015E = "0015E";

	public static final String ID_0016E = "0016E";

	public static final String ID_0017E = "0017E";

	public static final String ID_0018E = "0018E";

	public static final String ID_0019E = "0019E";

	public static final String ID_0020E = "0020E";

	public static final String ID_0021E = "0021E";

	public static final String ID_0022E = "0022E";

	public static final String ID_0023E = "0023E";

}
