/*
 * String codes naming the kind of system: web, batch or GUI.
 */
package jp.co.dalroria.framework;

public interface ISystemConstants {

    public interface ISystemType {
        public static final String SYS_WEB= "WEB";
        public static final String SYS_BATCH= "BATCH";
        public static final String SYS_GUI= "GUI";
    }
}
