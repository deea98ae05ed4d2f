/*
 * Main application frame that carries its title text as a constant.
 */
package jp.co.dalroria.sql_executor.ui;

import javax.swing.JFrame;

/**
 * メインウィンドウ
 */
public class MainWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	
	public static final String TITLE = "JDBC Environment";

}
