/*
 * Copies the package, class, output-file and table names typed into the entity-creation dialog's
 * text fields into the service input bean; the after hook does nothing.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.sql_executor.ui.listener.CreateEntityDialogEventListener;

public class CreateEntityDialogCommand extends CreateEntityDialogEventListener {

	public String beforeCreate(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		// Each field is looked up by its registered container name and cast to JTextField, so
		// every one of these names must be registered as a text field before this runs.
		String packageName = ((JTextField)ContainerManager.getContainer("TF_PACKAGE_NAME")).getText();
		String className = ((JTextField)ContainerManager.getContainer("TF_CLASS_NAME")).getText();
		String outputName = ((JTextField)ContainerManager.getContainer("TF_OUTPUT")).getText();
		String tableName = ((JTextField)ContainerManager.getContainer("TF_TABLE_NAME")).getText();

		inbean.setString("in_package_name", packageName);
		inbean.setString("in_class_name", className);
		inbean.setString("in_outfile_name", outputName);
		inbean.setString("in_table_name", tableName);

		// Returns null on every path; no input is checked here, so blank fields are passed on as
		// they are.
		return null;
	}

	public String afterCreate(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

}
