/*
 * Unchecked exception, built from a MessageInfo and optionally a cause, that the conversion
 * classes throw when no converter matches a value or a string is not a recognised boolean word.
 */
package jp.co.dalroria.framework.util.converte;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;

/**
 * <pre>
 * オブジェクト間の変換が失敗した場合に発生する例外。
 * </pre>
 */

public class UnConvertionException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public UnConvertionException(MessageInfo pMessageInfo, Throwable pCause) {
        super(pMessageInfo, pCause);
    }

    public UnConvertionException(MessageInfo pMessageInfo) {
        super(pMessageInfo);
    }
}
