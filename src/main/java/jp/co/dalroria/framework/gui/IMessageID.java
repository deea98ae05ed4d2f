/*
 * Holds the GUI layer's system identifier and four error message codes as shared string constants.
 */
package jp.co.dalroria.framework.gui;

/**
 * <h1>フレームワークエラーID。</h1>
 * <pre>
 *  ・フレームワークエラーID。
 * </pre>
 */
public interface IMessageID {

	public static final String SYSTEMID = "AFY_GUI";
	
	
	public static final String ID_0001E = "0001E";
	public static final String ID_0002E = "0002E";
	public static final String ID_0003E = "0003E";
	public static final String ID_0004E = "0004E";
	
}
