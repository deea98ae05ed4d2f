/*
 * Prepares the service input for the main window's actions: running SQL from the editor or from a
 * file, importing an Excel file, and backing up or templating all tables to an Excel file. Each
 * before hook either fills the input bean and returns null or returns "skip_service" when the user
 * cancels, input is empty or a lookup fails; every after hook returns null. SQL text is split on
 * ";" into a list of statements, and the stop-on-error flag is read from ObjectHolder. The two
 * file choosers and the chosen encoding are fields, so they persist between calls on one instance.
 */
package jp.co.dalroria.sql_executor.ui.listener.command;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.co.dalroria.framework.common.exception.ApplicationException;
import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.session.SessionObject;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.listener.MainEventListener;
import jp.co.dalroria.sql_executor.ui.listener.ResultTableEventListener;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;
import jp.co.dalroria.sql_executor.util.ObjectHolder;

public class MainBusinessCommand extends MainEventListener {
	/**
	 * Chooser for SQL files; it is reused, so it keeps its directory between calls.
	 */
	private JFileChooser _fc = new JFileChooser();
	/**
	 * Chooser for Excel files, shared by the import, backup and template actions; each sets the
	 * Excel filter before showing it.
	 */
	private JFileChooser _efc = new JFileChooser();
	/**
	 * Created once so that the row holding it from an earlier call can be found through its parent
	 * and removed.
	 */
	private JLabel _label = new JLabel("文字コード:");
	/**
	 * Encoding used to decode the chosen SQL file; it keeps the last value entered. JISAutoDetect
	 * is a Java charset that detects among Japanese encodings.
	 */
	private String _enc = "JISAutoDetect";

	public String beforeReportConnection(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		return null;
	}

	public String afterReportConnection(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	public String beforeExecuteSQL(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		SqlTextPane stp = (SqlTextPane)ContainerManager
				.getContainer("TP_SQL");
		// Selected text wins over the whole editor text, so a selection runs only that part.
		String selected = stp.getSelectedText();
		String sql = "";
		if(selected != null && !selected.equals(""))
		{
			sql = selected;
		}
		else
		{
			sql = stp.getText();
		}


		// Blank SQL skips the service without clearing the error log.
		if(ValidateUtil.isEmpty(sql))
		{
			return "skip_service";
		}

		EventUtil.clearErrorLog();


		List sqlList = splitSQL(sql);
		String stopOnError = (String)ObjectHolder.getObject("STOP_ON_ERROR");
		// The holder stores the flag as a string, which ConvertionUtil turns into a boolean.
		inbean.setBoolean("in_stop_on_error", ConvertionUtil.toBoolean(stopOnError));
		inbean.setCollection("in_sql", sqlList);

		return null;
	}

	public String afterExecuteSQL(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	public String beforeExecuteDirect(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		String sql = "";

		File openFile = null;

		JTextField tf = (JTextField) ContainerManager.getContainer("TF_ENC_NAME");

		// Clears any file filter before the chooser is shown.
		_fc.setFileFilter(null);
		Component[] cs = _fc.getComponents();
		// add the encoding input to the chooser's BoxLayout panel, in place of the one added before
		for (int i = 0; i < cs.length; i++) {
			if(cs[i] instanceof JPanel)
			{
				if(((JPanel)cs[i]).getLayout().getClass().getName().equals("javax.swing.BoxLayout"))
				{
					// The label has a parent only after an earlier call; removing that wrapper
					// panel keeps a single encoding row.
					if(_label.getParent() != null)
					{
						((JPanel)cs[i]).remove(_label.getParent());
					}
					JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
					p.add(_label);
					// Adding the text field to the new panel takes it out of any earlier parent,
					// since a Swing component has one parent.
					p.add(tf);
					((JPanel)cs[i]).add(p);
				}
			}
		}
		int ret = _fc.showOpenDialog(ContainerManager.getContainer("WINDOW"));
		if(ret == JFileChooser.APPROVE_OPTION)
		{
			openFile = _fc.getSelectedFile();
			// The encoding is read only on approval; on cancel openFile stays null, sql stays
			// empty and the service is skipped below.
			_enc = tf.getText();
		}

		if(openFile != null)
		{
			InputStreamReader reader = null;
			OutputStreamWriter writer = null;
			ByteArrayOutputStream baos = null;
			FileInputStream fis = null;
			try
			{
				baos = new ByteArrayOutputStream();
				// The decoded text is written out and read back as UTF-8, which holds every
				// character, so sql is the same text in memory.
				writer = new OutputStreamWriter(baos, "UTF-8");

				// A blank entry falls back to JISAutoDetect, and the fallback stays stored in
				// _enc.
				if(_enc.trim().equals(""))
				{
					_enc = "JISAutoDetect";
				}
				fis = new FileInputStream(openFile);
				// An unknown encoding name throws UnsupportedEncodingException, an IOException, so
				// it is logged below and the service skipped.
				reader = new InputStreamReader(fis, _enc);
				char[] c = new char[10240];
				int read = 0;
				// read returns how many chars it filled, so only that many of the 10240 are
				// appended.
				while((read = reader.read(c)) != -1)
				{
					writer.append(new String(c, 0, read));
				}
				writer.flush();
				sql = baos.toString("UTF-8");

			}
			catch(IOException e)
			{
				EventUtil.errorLog("ファイル読み取り処理でエラーが発生しました。", e);
				return "skip_service";
			}
			finally
			{
				// Close errors are ignored; closing a ByteArrayOutputStream has no effect.
				try
				{
					if(reader != null)
					{
						reader.close();
					}
					if(fis != null)
					{
						fis.close();
					}
					if(baos != null)
					{
						baos.close();
					}
					if(writer != null)
					{
						writer.close();
					}
				}
				catch(Exception e)
				{
					;
				}
			}
		}

		// A cancelled chooser or an empty file leaves sql empty and skips here.
		if(ValidateUtil.isEmpty(sql))
		{
			return "skip_service";
		}

		EventUtil.clearErrorLog();
		List sqlList = splitSQL(sql);
		String stopOnError = (String)ObjectHolder.getObject("STOP_ON_ERROR");
		inbean.setBoolean("in_stop_on_error", ConvertionUtil.toBoolean(stopOnError));
		inbean.setCollection("in_sql", sqlList);

		return null;

	}

	public String afterExecuteDirect(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	public String beforeImportExcel(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		File openFile = null;

		_efc.setFileFilter(new ResultTableEventListener.ExcelFileFilter());
		int ret = _efc.showOpenDialog(ContainerManager.getContainer("WINDOW"));
		if(ret == JFileChooser.APPROVE_OPTION)
		{
			openFile = _efc.getSelectedFile();
			// Only the absolute path is passed on; the file is not opened here.
			inbean.setString("in_filename", openFile.getAbsolutePath());
			return null;
		}

		return "skip_service";
	}

	public String afterImportExcel(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	public String beforeBackupDataAll(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		File saveFile = null;

		_efc.setFileFilter(new ResultTableEventListener.ExcelFileFilter());
		int ret = _efc.showSaveDialog(ContainerManager.getContainer("WINDOW"));
		if(ret == JFileChooser.APPROVE_OPTION)
		{
			saveFile = _efc.getSelectedFile();
			// Adds ".xls" unless the path already ends with it in any case: "data" becomes
			// "data.xls", while "Data.XLS" stays.
			if(!saveFile.getAbsolutePath().toUpperCase().endsWith(".XLS"))
			{
				saveFile = new File(saveFile.getAbsolutePath() + ".xls");
			}
			if(saveFile.exists())
			{
				// The two-argument confirm dialog offers yes, no and cancel; only yes, or any
				// other value through default, goes on to the table lookup.
				ret = JOptionPane.showConfirmDialog(ContainerManager.getContainer("WINDOW")
						, "ファイルが存在します。\r\n上書きしてよろしいですか？");
				switch(ret)
				{
				case JOptionPane.CANCEL_OPTION:
					return "skip_service";
				case JOptionPane.NO_OPTION:
					return "skip_service";
				case JOptionPane.CLOSED_OPTION:
					return "skip_service";
				case JOptionPane.YES_OPTION:
				default:
				}
			}

			inbean.setString("in_file_name", saveFile.getAbsolutePath());

			// The table list comes from a separate "GetTableList" service run here; on failure the
			// error is logged and the service skipped.
			String tableListService = "GetTableList";
			ServiceObject so = ServiceManagerFactory.getManager().getServiceObject(tableListService);
			try
			{
				ServiceManagerFactory.getManager().execute(so);
			}
			catch(BaseRuntimeException e)
			{
				EventUtil.errorLog("テーブル一覧取得でエラーが発生しました。", e);
				return "skip_service";
			}
			catch(BaseException e)
			{
				EventUtil.errorLog("テーブル一覧取得でエラーが発生しました。", e);
				return "skip_service";
			}
			ServiceBean gtloutbean = so.getOutbean();
			Map tableMap = gtloutbean.getMap("o_tablelist");
			// Only the "TABLE" entry of the returned map is used, a list put into the input bean.
			List tableList = (List)tableMap.get("TABLE");
			inbean.setCollection("in_table_list", tableList);

			return null;
		}

		return "skip_service";
	}

	public String afterBackupDataAll(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	public String beforeCreateTempleteAll(SessionObject session, ActionEvent event, ServiceBean inbean)
	{
		File saveFile = null;

		_efc.setFileFilter(new ResultTableEventListener.ExcelFileFilter());
		int ret = _efc.showSaveDialog(ContainerManager.getContainer("WINDOW"));
		if(ret == JFileChooser.APPROVE_OPTION)
		{
			saveFile = _efc.getSelectedFile();
			if(!saveFile.getAbsolutePath().toUpperCase().endsWith(".XLS"))
			{
				saveFile = new File(saveFile.getAbsolutePath() + ".xls");
			}
			if(saveFile.exists())
			{
				ret = JOptionPane.showConfirmDialog(ContainerManager.getContainer("WINDOW")
						, "ファイルが存在します。\r\n上書きしてよろしいですか？");
				switch(ret)
				{
				case JOptionPane.CANCEL_OPTION:
					return "skip_service";
				case JOptionPane.NO_OPTION:
					return "skip_service";
				case JOptionPane.CLOSED_OPTION:
					return "skip_service";
				case JOptionPane.YES_OPTION:
				default:
				}
			}

			// Same steps as the backup hook, but the keys are "i_filename" and "i_tablename", and
			// the whole table list goes under "i_tablename".
			inbean.setString("i_filename", saveFile.getAbsolutePath());

			String tableListService = "GetTableList";
			ServiceObject so = ServiceManagerFactory.getManager().getServiceObject(tableListService);
			try
			{
				ServiceManagerFactory.getManager().execute(so);
			}
			catch(BaseRuntimeException e)
			{
				EventUtil.errorLog("テーブル一覧取得でエラーが発生しました。", e);
				return "skip_service";
			}
			catch(BaseException e)
			{
				EventUtil.errorLog("テーブル一覧取得でエラーが発生しました。", e);
				return "skip_service";
			}
			ServiceBean gtloutbean = so.getOutbean();
			Map tableMap = gtloutbean.getMap("o_tablelist");
			List tableList = (List)tableMap.get("TABLE");
			inbean.setCollection("i_tablename", tableList);

			return null;
		}

		return "skip_service";

	}

	public String afterCreateTempleteAll(SessionObject session, ActionEvent event, ServiceBean outbean, boolean isSkip, ApplicationException ex)
	{
		return null;
	}

	/**
	 * Splits on every ";" and drops blank pieces: "select 1; ;select 2;" gives ["select 1",
	 * "select 2"].
	 */
	private static List splitSQL(String sql)
	{
		StringTokenizer st = new StringTokenizer(sql, ";");
		List list = new ArrayList();
		while(st.hasMoreTokens())
		{
			String t = st.nextToken().trim();
			// StringTokenizer already skips empty tokens between adjacent ";", so this drops the
			// pieces made only of whitespace.
			if(t.equals(""))
			{
				continue;
			}
			list.add(t);
		}
		return list;
	}
}
