/*
 * Constants the service manager passes to MessageManager: the message set name and the codes for a
 * missing definition file, a missing element and a failed close.
 */
package jp.co.dalroria.framework.service;

public interface IMessageID {
	
	public static final String SYSTEMID = "AFY_SERVICE";
	
	/* 
	 * 前に付けるシステムIDは指定しない。 MessageManagerによりシステムIDは付けられる。
	*/

	// 0001E=指定されたサービス定義ファイルが存在しません。 ファイルを確認してくだい。
	public static final String ID_0001E = "0001E";
	// 0002E=指定されたサービス情報ファイルに「{0}」要素がありません。。
	public static final String ID_0002E = "0002E";
	// 0003E=ファイルのクローズ中にエラーが発生しました。
	public static final String ID_0003E = "0003E";
	public static final String ID_0004E = "0004E";
}
