/*
 * Takes the file name off the end of a path.
 */
package jp.co.dalroria.framework.util.file;

/**
 * ファイル名を扱うユーティリティです。
 */
public class FileUtil {

	/**
	 * パスから最後の区切り文字（/または\）より後ろのファイル名を取り出します。nullの場合はnullを返します。
	 */
	public static String getFileName(String path) {
		if(path == null) {
			return null;
		}
		// With no separator, -1 + 1 keeps the whole string.
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
}
