package jp.co.dalroria.framework.common.exception;

import jp.co.dalroria.framework.common.message.MessageInfo;

/** unchecked Exception holding message information
 * SystemException and UnConvertionException are subject to this class. <br>
 */
public class BaseRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final MessageInfo _mi;

    public BaseRuntimeException(MessageInfo mi) {
        super(mi.getMessage());
        _mi = mi;
    }

    public BaseRuntimeException(MessageInfo mi, Throwable t) {
        super(mi.getMessage(), t);
        _mi = mi;
    }

    public MessageInfo getMessageInfo() { return _mi; }
}
