/*
 * Holds one static check for null or zero-length strings.
 */
package jp.co.dalroria.framework.util.validate;

/**
 * 値の検証を行うユーティリティです。
 */
public class ValidateUtil {

	/**
	 * nullまたは空文字の場合にtrueを返します。空白のみの文字列は空とみなしません。
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
