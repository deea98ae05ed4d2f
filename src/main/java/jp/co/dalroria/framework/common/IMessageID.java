/*
 * Message IDs for the common system's message file. Code passes SYSTEMID to
 * MessageManagerFactory.getManager to get the manager registered under that key. It then passes
 * one of these IDs to getMessageInfo, which finds the text by ID and fills its placeholders.
 */
package jp.co.dalroria.framework.common;

public interface IMessageID {

    /** Message IDs can use them in application
     */
    public static final String SYSTEMID = "AFY_COMMON";

    /**
     * If an ID has no entry in the loaded properties, getMessageInfo returns ID 0000E with a
     * not-found text naming it.
     */
    public static final String ID_0001E = "0001E";
    public static final String ID_0002E = "0002E";
    public static final String ID_0003E = "0003E";
    public static final String ID_0004E = "0004E";
    public static final String ID_0005E = "0005E";
    public static final String ID_0006E = "0006E";
    public static final String ID_0007E = "0007E";
    public static final String ID_0008E = "0008E";
    public static final String ID_0009E = "0009E";
    public static final String ID_0010E = "0010E";
    public static final String ID_0011E = "0011E";
    public static final String ID_0012E = "0012E";
    public static final String ID_0013E = "0013E";
    public static final String ID_0014E = "0014E";
    public static final String ID_0015E = "0015E";
    public static final String ID_0016E = "0016E";
    public static final String ID_0017E = "0017E";
    public static final String ID_0018E = "0018E";
    public static final String ID_0019E = "0019E";
    public static final String ID_0038E = "0038E";
    public static final String ID_0039E = "0039E";
    /**
     * BaseBean.set uses this ID with two arguments, the restricted class name and the rejected
     * value's class name.
     */
    public static final String ID_0022E = "0022E";
    public static final String ID_0023E = "0023E";
}
