/*
 * Inherits all table-property event handling from TablePropertyEventListener unchanged and
 * declares no members of its own.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import jp.co.dalroria.sql_executor.ui.listener.TablePropertyEventListener;

public class TablePropertyCommand extends TablePropertyEventListener {
    
}
