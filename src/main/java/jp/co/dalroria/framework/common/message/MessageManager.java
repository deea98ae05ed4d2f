package jp.co.dalroria.framework.common.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Specific properties file for each system class <br>
 * return back the message information, taking into account the input.
 */
public class MessageManager implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Resource information
     */
    private ResourceBundle _rb = null;

    /** Identifies
     */
    private String _id = null;

    /** all properties
     */
    private Map _messageMap = null;

    /** Message returned when the requested message ID is not defined.
     */
    private static final String NOT_FOUND_MESSAGE = "メッセージが見つかりません。({0})";

    /** Message ID used when the requested message ID is not defined.
     */
    private static final String NOT_FOUND_MESSAGE_ID = "0000E";


    /**
     * The default constructor
     * @param id
     * @param rb
     */
    MessageManager(String id, ResourceBundle rb) {
        _rb = rb;
        _id = id;
        _messageMap = new HashMap();

        // Every key is copied once at construction, so later lookups read the map and never the
        // bundle.
        Enumeration e = _rb.getKeys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();

            String value = _rb.getString(key.toString());
            _messageMap.put(key, value);
        }
    }

    /** Get the message for the message ID, with the arguments bound to its placeholders.
     * If the message ID is not defined, a "not found" message is returned instead.
     * @param id message ID
     * @param values message arguments
     * @return
     */
    public MessageInfo getMessageInfo(String id, String[] values) {

        String content = (String)_messageMap.get(id);
        // An unknown ID yields ID 0000E with the requested ID bound into the text; the caller's
        // values are dropped.
        if (content == null) {

            String message = fillValues(NOT_FOUND_MESSAGE, new String[] { id } );
            return new MessageInfo(_id, NOT_FOUND_MESSAGE_ID, message);

        } else {

            String message = fillValues(content, values);
            // The result carries the system ID this manager was registered under.
            return new MessageInfo(_id, id, message);
        }

    }

    /** Assign arguments.
     * @param content
     * @param values
     * @return
     */
    private String fillValues(String content, String[] values) {
        // MessageFormat replaces {0}, {1} and so on; a single quote starts quoting, so a literal
        // apostrophe needs two, and a placeholder without an argument stays as "{1}".
        return MessageFormat.format(content , values);
    }
}
