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
		String os = null;
		// Reads the JVM's os.name property; the result is null only if that property was removed.
		os = System.getProperty("os.name");
		
		return os;
	}

	/**
	 * オペレーティングシステムのバージョンを取得する。
	 * @return オペレーティングシステムのバージョン
	 */
	public static String getOSVersion()
	{
		String version = null;
		version = System.getProperty("os.version");
		return version;
	}
	

}
