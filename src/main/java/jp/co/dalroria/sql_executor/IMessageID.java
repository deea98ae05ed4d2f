/*
 * Holds a system identifier string and four message ID strings as shared constants.
 */
package jp.co.dalroria.sql_executor;

/**
 * 各メッセージID用定数のインターフェース
 */
public interface IMessageID {
	
	/**
	 * システムID
	 */
	public static final String SYSTEMID = "SQLEXE";
	
	public static final String ID_0001E = "0001E";

	public static final String ID_0002E = "0002E";
	
	public static final String ID_0003E = "0003E";
	
	public static final String ID_0004E = "0004E";
	
}
