package jp.co.dalroria.framework.common.exception;

import jp.co.dalroria.framework.common.message.MessageInfo;

/** checked Exception holding message information
 * ApplicationException and UIException are subject to this class. <br>
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final MessageInfo _mi;

    public BaseException(MessageInfo mi) {
        super(mi.getMessage());
        _mi = mi;
    }

    public BaseException(MessageInfo mi, Throwable t) {
        super(mi.getMessage(), t);
        _mi = mi;
    }

    public MessageInfo getMessageInfo() { return _mi; }
}
