package jp.co.dalroria.framework.service.manager;

import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.service.ServiceObject;

/**
 * <PRE>
 * サービスを管理するマネージャーのIF
 * </PRE>
 */
public interface IServiceManager {

	/**
	 * サービスマネージャーを初期化する。
	 * @param properties　初期情報。すなわちサービス定義ファイルが存在するパスやファイル名を知らせる。
	 * @throws BaseRuntimeException 下位処理で例外が発生した場合。
	 */
	public void init(Properties properties) throws BaseRuntimeException;
	
	/**
	 * サービスを実行するために必要なオブジェクトを取得する。
	 * @param id サービスID
	 * @return サービス実行に必要な情報を格納したオブジェクト
	 * @throws BaseRuntimeException サービスに関する情報が設定されていない場合。
	 */
	public ServiceObject getServiceObject(String id) throws BaseRuntimeException;
	
	/**
	 * サービスを実行する。
	 * @param so サービス実行に必要な情報を格納したオブジェクト
	 * @throws BaseRuntimeException サービスに関する情報が設定されていない場合。
	 * @throws BaseException サービスの実行が失敗した場合。
	 */
	public void execute(ServiceObject so) throws BaseRuntimeException, BaseException;
	
	/**
	 * スレッドの実行結果通知の登録を解除する。
	 * @param tid スレッドID
	 */
	public void destroyThread(long tid);
	
	/**
	 * スレッドが実行されているかどうかを調べる。
	 * @param tid スレッドID
	 * @return 実行中の場合はtrue
	 */
	public boolean isAlive(long tid);

}
