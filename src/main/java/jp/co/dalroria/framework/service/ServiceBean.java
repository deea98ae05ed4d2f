package jp.co.dalroria.framework.service;

import jp.co.dalroria.framework.common.bean.BaseBean;

/**
 * <PRE>
 * 当たり前だけどBeanにクラスを自分のを使うときはこれを継承しなきゃいけない。
 * 唯単に空のBaseBeanを継承してるだけ。
 * レイヤーを分離する意味でこうしているだけ。
 * </PRE>
 */
public class ServiceBean extends BaseBean {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;
	
}
