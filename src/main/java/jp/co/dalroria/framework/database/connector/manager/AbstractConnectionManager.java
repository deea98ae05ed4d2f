/*
 * Gives each connection manager the same commit and rollback: each calls the connection directly
 * and turns an SQLException into DatabaseSystemException with 0014E or 0015E, keeping the original
 * exception as the cause.
 */
package jp.co.dalroria.framework.database.connector.manager;

import java.sql.Connection;
import java.sql.SQLException;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.IMessageID;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;

/**
 * init, getConnection and closeConnection are left to subclasses.
 */
public abstract class AbstractConnectionManager implements IConnectionManager{

	public void commit(Connection c) throws DatabaseSystemException {
		try {
	        //データベースコミット
	    	c.commit();
	    } catch (SQLException e) {
	    	MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			// No message arguments are passed, so the detail comes only from the kept cause.
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0014E, null);
			throw new DatabaseSystemException(mi, e);
	    }

	}

	public void rollback(Connection c) throws DatabaseSystemException {
		try {
	        //データベースロールバック
	    	c.rollback();
	    } catch (SQLException e) {
	    	MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0015E, null);
			throw new DatabaseSystemException(mi, e);
	    }		
	}
}
