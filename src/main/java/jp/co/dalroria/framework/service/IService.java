/*
 * Single-method contract for every configured service; the manager builds both beans, so execute
 * fills the outbean in place.
 */
package jp.co.dalroria.framework.service;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;

/**
 * <PRE>
 * 全てのサービスが実装するIF
 * </PRE>
 */
public interface IService {
    
    public void execute(ServiceBean inbean,
            ServiceBean outbean)
    throws BaseRuntimeException, BaseException;

}
