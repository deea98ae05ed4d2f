/*
 * Holds a message's system ID, message ID and formatted text, with no setters. MessageManager and
 * MessageManagerFactory build it, and getMessage reads it back as one string.
 */
package jp.co.dalroria.framework.common.message;

import java.io.Serializable;

/** information message to an object
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _systemId = null;
    private String _messageId = null;
    private String _content = null;

    private static final String DELIM = ":";

    /**
     * Protected, so only this package's classes and subclasses create instances.
     */
    protected MessageInfo(String sid, String messageId, String content) {
        _systemId = sid;
        _content = content;
        _messageId =messageId;
    }

    public String getSystemId() { return _systemId; }
    public String getMessageId() { return _messageId; }

    public String getContent() { return _content; }

    /** return the message content prefixed with system ID and message ID
     *
     * @return errmessage
     */
    public String getMessage() {
        // For example, AFY_COMMON, 0022E and a text give "AFY_COMMON:0022E:" followed by the text.
        // A null part prints as "null".
        return new StringBuffer()
                .append(getSystemId())
                .append(DELIM)
                .append(getMessageId())
                .append(DELIM)
                .append(getContent())
                .toString();
    }
}
