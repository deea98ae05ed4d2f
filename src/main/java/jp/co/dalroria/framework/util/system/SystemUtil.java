/*
 * Reads the operating system name and version from JVM system properties.
 */
package jp.co.dalroria.framework.util.system;

/**
 * システムに関する処理を提供するユーティリティクラス。
 */
public final class SystemUtil {
	
	/**
	 * オペレーティングシステムの名称を取得する。
	 * @return オペレーティングシステムの名称
	 */
	public static String getOSName()
	{
		// The value is what the running JVM reports.
		return System.getProperty("os.name");
	}

	/**
	 * オペレーティングシステムのバージョンを取得する。
	 * @return オペレーティングシステムのバージョン
	 */
	public static String getOSVersion()
	{
		return System.getProperty("os.version");
	}
	

}
