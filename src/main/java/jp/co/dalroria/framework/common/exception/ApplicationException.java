package jp.co.dalroria.framework.common.exception;

import jp.co.dalroria.framework.common.message.MessageInfo;

/** Application level Exception<br>
 * this object is hierarchical subject than BaseException Class. <br>
 * メッセージIDと可変引数は，コンポーネントとして必要.<br>
 * MessageInfoにて，表示文字列は対応可能となっているため，<br>
 * MessageIdは必要.<br>
 * これが無い場合，障害が発生した場合に対応するメッセージを見つけられない.
 */
public class ApplicationException extends BaseException {

    private static final long serialVersionUID = 1L;

    /**
     * Extends BaseException, not BaseRuntimeException like SystemException, so the two form
     * separate hierarchies.
     */
    public ApplicationException(MessageInfo mi) {
        super(mi);
    }

    /**
     * Keeps the underlying cause alongside the message information.
     */
    public ApplicationException(MessageInfo mi, Throwable t) {
        super(mi, t);
    }

}
