/*
 * Controls the Swing connect dialog, looking up the dialog and its input fields by name through
 * ContainerManager. On decide it gathers the driver class, URL, user and password into Properties
 * under GeneralPurposeJDBCConnection's keys. It then initialises ConnectionManagerFactory with
 * that class and a SimpleConnectionFilter, and asks for a connection straight away. cancel and
 * close only hide the dialog.
 */
package jp.co.dalroria.sql_executor.connection.impl;

import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jp.co.dalroria.framework.database.connector.filter.SimpleConnectionFilter;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.sql_executor.SQLExecutorException;
import jp.co.dalroria.sql_executor.connection.IConnectionDialog;

/**
 * 一般JDBC用接続ダイアログ実装です。
 */
public class GeneralPurposeJDBCDialog implements IConnectionDialog {
    
    /**
     * コンストラクタ。
     */
    public GeneralPurposeJDBCDialog() {
    }
    
    /**
     * Centres the dialog on the container registered as "WINDOW" before showing it.
     */
    public void open() {
        JDialog dlg = (JDialog) ContainerManager.getContainer("DLG_CONNECT");
        dlg.setLocationRelativeTo( ContainerManager.getContainer("WINDOW") );
        dlg.setVisible(true);
    }

    /**
     * Only hides the dialog; no connection or manager state is touched.
     */
    public void cancel() {
        JDialog dlg = (JDialog) ContainerManager.getContainer("DLG_CONNECT");
        dlg.setVisible(false);
    }
    
    /**
     * Same as cancel: the dialog is hidden and nothing else is released here.
     */
    public void close() {
        JDialog dlg = (JDialog) ContainerManager.getContainer("DLG_CONNECT");
        dlg.setVisible(false);
    }
    
    public void decide() throws SQLExecutorException {
        JTextField dntf = (JTextField) ContainerManager.getContainer("TF_DRIVER_NAME");
        JTextField urltf = (JTextField) ContainerManager.getContainer("TF_URL");
        JTextField uitf = (JTextField) ContainerManager.getContainer("TF_USERID");
        JPasswordField pwpf = (JPasswordField) ContainerManager.getContainer("PF_PASSWORD");

        Properties p = new Properties();
        p.setProperty(GeneralPurposeJDBCConnection.IPROPERTY_KEY.P_DRIVER, dntf.getText());
        p.setProperty(GeneralPurposeJDBCConnection.IPROPERTY_KEY.P_URL, urltf.getText());
        p.setProperty(GeneralPurposeJDBCConnection.IPROPERTY_KEY.P_USER, uitf.getText());
        // getPassword returns a char array, which is turned into a String because Properties holds
        // only strings.
        p.setProperty(GeneralPurposeJDBCConnection.IPROPERTY_KEY.P_PASSWORD, new String(pwpf.getPassword()));
        // Passes the filter class name to the factory under the "connection-filter" key, next to
        // the connection settings.
        p.setProperty("connection-filter", SimpleConnectionFilter.class.getName());
        try {
            ConnectionManagerFactory.init( GeneralPurposeJDBCConnection.class.getName(), p);
            // Asking for a connection at once makes a wrong driver, URL or credential fail inside
            // decide. The DatabaseSystemException is rethrown as SQLExecutorException, and the
            // returned connection is not kept here.
            ConnectionManagerFactory.getManager().getConnection();
        } catch (DatabaseSystemException e) {
            throw new SQLExecutorException(e);
        }
    
    }

}
