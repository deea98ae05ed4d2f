/*
 * Handles the action events shared by the menu and the toolbar: connect, disconnect, commit,
 * rollback, and the version dialog with its close button. The source key, read through the
 * inherited getID, selects one branch of an if-else chain, and a command's menu key and toolbar
 * key run the same branch. Database work goes through the manager returned by
 * ConnectionManagerFactory. Results and exceptions are written to EventUtil's logs instead of
 * being thrown to the caller.
 */
package jp.co.dalroria.sql_executor.ui.listener;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;
import jp.co.dalroria.sql_executor.SQLExecutor;
import jp.co.dalroria.sql_executor.connection.IConnectionDialog;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.IComponentID;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

/**
 * Other listeners in this package, such as InputListEventListener, extend this class to inherit
 * the shared command handling.
 */
public class CommonEventListener extends BaseEventListener {
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent event) {
		
		super.actionPerformed(event);
		
		//自画面ID（IDは必須）
		Container c = (Container) event.getSource();
		// The source must have a registered key, because a null key would make the first equals
		// call throw. A key that matches no branch leaves the event ignored.
		String id = getID(c);
		
		if(id.equals(IComponentID.MI_CONNECT)||id.equals(IComponentID.BTN_CONNECT)){
			
			//
			//JDBC接続
			//
			
			IConnectionDialog dlg = (IConnectionDialog)ObjectHolder.getObject("CONNECTION_DIALOG");
			// The connection dialog comes from ObjectHolder under CONNECTION_DIALOG and must be
			// stored there before the first connect. Opening it is all this branch does.
			dlg.open();
			
		}else if(id.equals(IComponentID.MI_DISCONNECT)||id.equals(IComponentID.BTN_DISCONNECT)){
			
			//
			//切断
			//
			
			try{
				
				Connection con = ConnectionManagerFactory.getManager().getConnection();
				
				ConnectionManagerFactory.getManager().closeConnection(con);
				
				EventUtil.executeLog("切断しました。", true);
				
				// If fetching or closing the connection throws, the catch skips both
				// disableOperation and the clearing of the error log, so the error just logged
				// stays visible.
				EventUtil.disableOperation();
				
				//切断後はエラーメッセージをクリア
				EventUtil.clearErrorLog();
				
			}catch(Exception e){
				EventUtil.errorLog("切断処理で例外が発生しました。", e);
			}
			
		}else if(id.equals(IComponentID.MI_COMMIT)||id.equals(IComponentID.BTN_COMMIT)){
			
			//
			//コミット
			//
			
			try{
				
				// Commit and rollback each ask the manager for its current connection again
				// instead of keeping one. A failure in either step is caught and only logged.
				Connection con = ConnectionManagerFactory.getManager().getConnection();
				
				ConnectionManagerFactory.getManager().commit(con);
				
				EventUtil.executeLog("コミットしました。", true);
				
			}catch(Exception e){
				EventUtil.errorLog("コミット処理で例外が発生しました。", e);
			}
			
		}else if(id.equals(IComponentID.MI_ROLLBACK)||id.equals(IComponentID.BTN_ROLLBACK)){
			
			//
			//ロールバック
			//
			
			try{
				
				Connection con = ConnectionManagerFactory.getManager().getConnection();
				
				ConnectionManagerFactory.getManager().rollback(con);
				
				EventUtil.executeLog("ロールバックしました。", true);
				
			}catch(Exception e){
				EventUtil.errorLog("ロールバック処理で例外が発生しました。", e);
			}
			
		}else if(id.equals(IComponentID.MI_VERSION)){
			
			// JDBC環境について
			
			JDialog dlg = (JDialog)ContainerManager.getContainer(IComponentID.DLG_VERSION);
			dlg.setLocationRelativeTo(ContainerManager.getContainer(IComponentID.WINDOW));
			
			// A new icon, close button and set of labels are created on every opening. The close
			// button is registered again under BTN_CLOSE_VER with this listener attached, so its
			// click returns to the last branch below.
			JButton icon = new JButton(new ImageIcon("./icon/main-48.png"));
			JButton closeBtn = new JButton("閉じる");
			ContainerManager.addContainer(IComponentID.BTN_CLOSE_VER, closeBtn);
			closeBtn.addActionListener(this);
			
			//アイコンのみ設定
			icon.setSize(48, 48);
			icon.setBounds(new Rectangle(10, 10, 48, 48));
			icon.setBorder(new EmptyBorder(0,0,0,0));
			icon.setBorderPainted(false);
			icon.setDisabledIcon(new ImageIcon("./icon/main-48.png"));
			// A disabled button paints its disabled icon, so giving it the same image keeps the
			// icon from being drawn greyed while it cannot be clicked.
			icon.setEnabled(false);
			
			JLabel title = new JLabel("JDBC Environment");
			JLabel version = new JLabel(SQLExecutor.VERSION);
			JLabel versionTitle = new JLabel("version ："); 
			JLabel vender1 = new JLabel("Example Co.");
			JLabel vender2 = new JLabel(" - dev");
			
			//配置
			title.setBounds(new Rectangle(70, 20, 120, 20));
			versionTitle.setBounds(new Rectangle(100, 40, 70, 20));
			version.setBounds(new Rectangle(170, 40, 100, 20));
			
			vender1.setBounds(new Rectangle(100, 80, 70, 15));
			vender2.setBounds(new Rectangle(120, 95, 70, 15));
			
			// Example: the close button spans x 200 to 280 and y 80 to 110, to the right of the
			// vendor labels, which reach x 170 and x 190.
			closeBtn.setBounds(new Rectangle(200, 80, 80, 30));
			
			// With a null layout, only the setBounds rectangles place the components. Example: the
			// icon spans x 10 to 58 and the title starts at x 70. The components of an earlier
			// opening are removed first.
			dlg.getContentPane().removeAll();
			dlg.getContentPane().setLayout(null);
			
			dlg.getContentPane().add(icon);
			dlg.getContentPane().add(title);
			dlg.getContentPane().add(versionTitle);
			dlg.getContentPane().add(version);
			dlg.getContentPane().add(vender1);
			dlg.getContentPane().add(vender2);
			dlg.getContentPane().add(closeBtn);
			
			//デフォルトボタン設定
			dlg.getRootPane().setDefaultButton(closeBtn);
			
			//ダイアログ表示
			dlg.setVisible(true);
			
		}else if(id.equals(IComponentID.BTN_CLOSE_VER)){
			
			// ダイアログを閉じる
			
			JDialog dlg = (JDialog)ContainerManager.getContainer(IComponentID.DLG_VERSION);
			// Hiding keeps the dialog object for reuse; the next MI_VERSION event clears and
			// refills its content.
			dlg.setVisible(false);
		}
	}
	
}
