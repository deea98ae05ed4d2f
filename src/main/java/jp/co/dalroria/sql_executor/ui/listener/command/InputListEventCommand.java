/*
 * Subclasses the input-list listener without adding or overriding anything.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import jp.co.dalroria.sql_executor.ui.listener.InputListEventListener;

public class InputListEventCommand extends InputListEventListener {

}
