/*
 * Opens a named resource as an InputStream by trying this class's class loader, then the system
 * class loader, then a file-system path. The first lookup that yields a stream is returned, null
 * otherwise, and the caller must close it.
 */
package jp.co.dalroria.framework.util.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;

import org.apache.log4j.Logger;

/**
 * リソースファイル操作ユーティリティクラス
 * 
 *  リソースファイルを操作する際に
 *  必要とされる基本的な処理を提供します。 
 */
public final class ResourceUtil {

	/**
	 * 不要なインスタンス生成を抑止
	 */
	private ResourceUtil(){
	}
	
	/**
	 * ストリーム形式のリソースファイルを取得する。
	 * <pre>
	 *  リソースファイルの取得は次の流れで検索し
	 *  InputStreamとして取得します。
	 *  本クラスのクラスローダの格納先を探す
	 *  　↓　なければ
	 *  システムクラスローダの格納先を探す
	 *  　↓　それでもなければ
	 *  ファイルシステム上のパスとして探す
	 *  　↓　ファイルを開けなかった場合
	 *  例外をログ出力
	 * </pre>
	 * @param name リソースファイルのパス
	 * @return ストリーム形式のリソースファイル（見つからなければ
	 *      nullを返す）
	 */
	public static InputStream findResource(String name){
		InputStream is = null;

		is = new ResourceUtil().getClass().getClassLoader().getResourceAsStream(name);
		if (is != null)
		{
		}
		else{
			is = ClassLoader.getSystemClassLoader().getResourceAsStream(name);
			if (is != null)
			{
			}
			else{
				// Relative names resolve against the process working directory, and absolute paths
				// also work here.
				File f = new File(name);
				if (f.exists()){
					// exists() is also true for a directory or an unreadable file, so opening can
					// still fail; that failure is logged with the name as message argument and
					// null is returned.
					try {
						is = new FileInputStream(f);
					} catch (FileNotFoundException e) {
						MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo mi = manager.getMessageInfo("0016E", 
								new String[]{name});
						Logger.getLogger(ResourceUtil.class).error(mi,e);
					}
				}
			}
		}
		return is;
	}
}
