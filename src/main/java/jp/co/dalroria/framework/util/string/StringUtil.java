/*
 * Independent string helpers; replaceAll passes to through null2Empty before a literal
 * String.replace.
 */
package jp.co.dalroria.framework.util.string;

/**
 * 文字列操作のユーティリティです。
 */
public class StringUtil {

	/**
	 * nullを空文字に置き換えます。
	 */
	public static String null2Empty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 文字列中のfromをすべてtoに置き換えます。正規表現ではなく文字どおりに置き換え、toがnullの場合は空文字とします。
	 */
	public static String replaceAll(String src, String from, String to) {
		return src.replace(from, null2Empty(to));
	}

	/**
	 * 文字列の右側を文字cで埋め、len文字にします。len文字以上の場合はそのまま返します。
	 */
	public static String toRightPadding(String s, int len, char c) {
		// A len at or below the length returns s unchanged; ("ab", 4, '0') gives "ab00".
		final StringBuffer sb = new StringBuffer(s);
		while(sb.length() < len) {
			sb.append(c);
		}
		return sb.toString();
	}
}
