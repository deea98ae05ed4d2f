/*
 * Holds the four marker strings that condition templates in the define file use; each one is
 * filled by its own CommonSQLBuilder replace step.
 */
package jp.co.dalroria.framework.database.sql.builder;

public interface IDefineConstants {
    public interface REPLACE_PARAM {
        /** カラム */public static final String COLUMN = "$COLUMN$";
        /** 複数バインド */public static final String BINDS = "$BINDS$";
        /** バインド */public static final String BIND = "$BIND$";
        /** SQL */public static final String SQL = "$SQL$";
    }
}
