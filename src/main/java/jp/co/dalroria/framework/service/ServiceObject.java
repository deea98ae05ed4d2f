package jp.co.dalroria.framework.service;

import java.io.Serializable;

/**
 * <PRE>
 * サービスに実行に必要な情報を管理する。
 * </PRE>
 */
public class ServiceObject implements Serializable {

	/**
	 * サービスID
	 */
	private String _serviceid = null;
	
	/**
	 * サービス
	 */
	private IService _service = null;

	/**
	 * サービスに引数を渡すためのBean
	 */
	private ServiceBean _inbean = null;
	
	/**
	 * サービスから値を持ち帰るためのBean
	 */
	private ServiceBean _outbean = null;

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;

	/**
	 * サービスに引数を渡すためのBeanを取得する。
	 * @return サービスに引数を渡すためのBean
	 */
	public ServiceBean getInbean() {
		return _inbean;
	}

	/**
	 * サービスに引数を渡すためのBeanを追加する。
	 * @param inbean サービスに引数を渡すためのBean
	 */
	public void setInbean(ServiceBean inbean) {
		_inbean = inbean;
	}

	/**
	 * サービスから結果を受け取るためのBeanを取得する。
	 * @return サービスから結果を受け取るためのBean
	 */
	public ServiceBean getOutbean() {
		return _outbean;
	}

	/**
	 *  サービスから結果を受け取るためのBeanを追加する。
	 * @param outbean サービスから結果を受け取るためのBean
	 */
	public void setOutbean(ServiceBean outbean) {
		_outbean = outbean;
	}

	/**
	 * サービスを取得する。
	 * @return サービス
	 */
	public IService getService() {
		return _service;
	}

	/**
	 * サービスを追加する。
	 * @param service サービス
	 */
	public void setService(IService service) {
		// For services defined with cache=true, every ServiceObject with the same id holds the
		// same service instance.
		_service = service;
	}

	/**
	 * サービスIDを取得する。
	 * @return サービスID
	 */
	public String getServiceid() {
		return _serviceid;
	}

	/**
	 * サービスIDを追加する。
	 * @param serviceid サービスID
	 */
	public void setServiceid(String serviceid) {
		// execute looks this id up again to decide whether to run on a new thread, so it must be a
		// defined service id.
		_serviceid = serviceid;
	}
}
