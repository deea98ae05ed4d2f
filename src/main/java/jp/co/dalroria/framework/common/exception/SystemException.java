/*
 * Unchecked exception for system-level failures. It passes a MessageInfo, and optionally the
 * causing Throwable, up to BaseRuntimeException.
 */
package jp.co.dalroria.framework.common.exception;

import jp.co.dalroria.framework.common.message.MessageInfo;

/** system level Exception
 * Subject to BaseRuntimeException. <br>
 */
public class SystemException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public SystemException(MessageInfo mi) {
        super(mi);
    }

    public SystemException(MessageInfo mi, Throwable t) {
        super(mi, t);
    }

}
