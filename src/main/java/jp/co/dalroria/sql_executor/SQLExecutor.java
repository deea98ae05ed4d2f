/*
 * Starts the SQL tool and builds its window. main reads and decodes a license resource, logs its
 * three slash-separated fields and then calls initialize. initialize sets up the managers and the
 * UI. It loads plugins only while the license flag is set, restores any saved layout and stores
 * shared settings in ObjectHolder under string keys. It then parses the keyword definition file
 * into type, colour, style and structure maps for the SQL text pane before the window is shown.
 * loadPlugin needs the PLUGIN_LIST entry to exist before it runs.
 */
package jp.co.dalroria.sql_executor;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import jp.co.dalroria.framework.gui.AbstractGuiBase;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.UIException;
import jp.co.dalroria.framework.gui.factory.UIFactory;
import jp.co.dalroria.framework.service.manager.XmlServiceManager;
import jp.co.dalroria.framework.service.manager.factory.ServiceManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.crypt.Crypter;
import jp.co.dalroria.framework.util.object.manager.XmlObjectManager;
import jp.co.dalroria.framework.util.object.manager.factory.ObjectManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.resource.ResourceUtil;
import jp.co.dalroria.framework.util.string.StringUtil;
import jp.co.dalroria.framework.util.validate.ValidateUtil;
import jp.co.dalroria.sql_executor.plugin.IPluginSupport;
import jp.co.dalroria.sql_executor.ui.EventUtil;
import jp.co.dalroria.sql_executor.ui.MainWindow;
import jp.co.dalroria.sql_executor.ui.text.SqlTextPane;
import jp.co.dalroria.sql_executor.util.ObjectHolder;
import jp.co.dalroria.sql_executor.util.SQLUtil;

import org.apache.log4j.Logger;

/**
 * SQLエグゼキューターのメインクラスです。
 *
 */
public class SQLExecutor extends AbstractGuiBase {

	private static final String WINDOW_DEFINITION_FILE_NAME = "main.xml";
	private static final String SETTING_PROPERTY_FILE_NAME = "setting";
	private static final String SQL_FILE_NAME = "sql.def";
	public static final String STORE_FILE_NAME = "state.store";
	public static final String LICENSE_FILE_NAME = "license.dat";

	public static final String CONNECTION_DIALOG_CLASS = "jp.co.dalroria.sql_executor.connection.impl.GeneralPurposeJDBCDialog";

	private static final String ENCRYPTION_KEY = "LICENSE_KEY_PLACEHOLDER";

	public static final String VERSION = "1.0.1";

	public static final String AUTHOR1 = "Sample Makers";
	public static final String AUTHOR2 = " - studio";

	/**
	 * Starts true and is cleared only when reading or decoding the license resource throws.
	 * initialize uses it to decide whether plugins load, and licensed() exposes it.
	 */
	private static boolean licensed = true;


	public static void main(String[] args) {

		String dec = "0/None/2010-12-31";
		InputStream is = null;
		try {
			is = ResourceUtil.findResource(LICENSE_FILE_NAME);
			BufferedInputStream bis = new BufferedInputStream(is);
			// The buffer is sized from available() and filled by one read call; the bytes are then
			// trimmed and decoded with the fixed key.
			byte[] b = new byte[bis.available()];
			bis.read(b);
			final String enc = new String(b).trim();
			dec = Crypter.decode(ENCRYPTION_KEY, enc);
		}catch(Exception e) {
			licensed = false;
		}finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// The decoded text needs at least three slash-separated fields. With fewer, the indexing
		// below throws before any window is built; the default value already has three fields.
		final String[] license = dec.split("/");
		Logger.getLogger(SQLExecutor.class).debug("製品種別　：" + license[0]);
		Logger.getLogger(SQLExecutor.class).debug("登録名義　：" + license[1]);
		Logger.getLogger(SQLExecutor.class).debug("使用期限　：" + license[2]);

		// A failure of either kind while building the window is logged and ends the JVM with
		// status -1.
		try {
			final SQLExecutor exe = new SQLExecutor();
			exe.initialize();
		} catch(UIException ue) {
			Logger.getLogger(SQLExecutor.class).error("ウィンドウの生成に失敗しました。", ue);
			System.exit(-1);
		} catch (Exception e) {
			Logger.getLogger(SQLExecutor.class).error("ウィンドウの生成に失敗しました。", e);
			System.exit(-1);
		}
	}

	/**
	 * ウィンドウの構築、初期構成処理を行います。
	 * @throws UIException
	 */
	private void initialize() throws UIException, Exception {

		// マネージャーの初期化
		ObjectManagerFactory.init(XmlObjectManager.class.getName(), new Properties());
		ServiceManagerFactory.init(XmlServiceManager.class.getName(), new Properties());

		// ウィンドウ定義ファイルを読み込む
		InputStream is = ResourceUtil.findResource(WINDOW_DEFINITION_FILE_NAME);
		UIFactory.createUI(is);
		is.close();
		is = null;

		// バージョンを表示
		EventUtil.executeLog("JDBC Environment(" + VERSION + ")", true);

		// プラグインすベきJDBCサポートクラスのリストを保持するリストを生成
		ObjectHolder.setObject("PLUGIN_LIST", new ArrayList());

		// PLUGIN_LIST is stored just above because loadPlugin appends each plugin support instance
		// to it.
		if(licensed) {
			EventUtil.executeLog("ライセンスを確認しました。\n正式版として動作します。", true);
			this.loadPlugin();
		}else {
			EventUtil.executeLog("ライセンスが確認できませんでした。\n試用版として動作します。", true);
		}

		// 前回レイアウト写像を読み込む
		FileInputStream fis = null;
		// A missing or unreadable state.store is ignored, so the layout built from main.xml stays
		// as created.
		try {
			fis = new FileInputStream(STORE_FILE_NAME);
			UIFactory.loadUI(fis);
		}catch(Exception e) {
		}finally {
			if(fis != null)
				fis.close();
		}
		// Runs only after the definition is created and the optional saved layout has been
		// applied.
		UIFactory.doRelation();

		// ウィンドウの表示
		final MainWindow mw = (MainWindow)ContainerManager.getContainer("WINDOW");
		mw.setIconImage(Toolkit.getDefaultToolkit().createImage("./icon/main-16.png"));

		final ResourceBundle rb = ResourceBundle.getBundle(SETTING_PROPERTY_FILE_NAME);

		Object connectionDialog = ReflectionUtil.newDefaultInstance(CONNECTION_DIALOG_CLASS);
		ObjectHolder.setObject("CONNECTION_DIALOG", connectionDialog);

		final String stopOnError = rb.getString("STOP_ON_ERROR");
		ObjectHolder.setObject("STOP_ON_ERROR", stopOnError);

		// Every regular file in the working directory's lib folder whose name ends in .jar, in any
		// case (so DRIVER.JAR counts), goes into one loader whose parent is the system loader. A
		// missing folder gives a loader with no URLs.
		final String libdir = System.getProperty("user.dir") + File.separator + "lib";
		final File libfile = new File(libdir);
		File[] libfiles = libfile.listFiles();
		if(libfiles == null) {
			libfiles = new File[0];
		}
		final List list = new ArrayList();
		for(int i = 0; i < libfiles.length; i++) {
			if(libfiles[i].isFile() && libfiles[i].getName().toLowerCase().endsWith(".jar")) {
				list.add(libfiles[i].toURL());
			}
		}
		final URLClassLoader loader = new URLClassLoader((URL[])list.toArray(new URL[list.size()]), ClassLoader.getSystemClassLoader());
		ObjectHolder.setObject("CLASS_LOADER", loader);

		// The setting must parse as an integer, or the NumberFormatException aborts startup.
		ObjectHolder.setObject("RESULT_LIST_NUM", new Integer(rb.getString("RESULT_LIST_NUM")));

		final Map colorMap = new LinkedHashMap();
		final Map structMap = new LinkedHashMap();
		final Map styleMap = new LinkedHashMap();

		final boolean drawColor = ConvertionUtil.toBoolean(rb.getString("DRAW_COLOR"));

		final SqlTextPane sqlta = (SqlTextPane)ContainerManager.getContainer("TP_SQL");

		// 「キー=色,スタイル,構造,型」形式の定義を読み込む
		final BufferedReader reader = new BufferedReader(new InputStreamReader(ResourceUtil.findResource(SQL_FILE_NAME)));
		String line = "";
		final Map typeMap = new LinkedHashMap();
		while((line = reader.readLine()) != null) {
			// lastIndexOf lets a key contain '='. For example, "a=b=#FF0000,BOLD,1,KEYWORD" gives
			// the key "a=b". Lines without '=', and keys that are empty or start with '#', are
			// skipped.
			int pos = line.lastIndexOf("=");
			if(pos == -1)
				continue;
			final String key = line.substring(0, pos);
			if(ValidateUtil.isEmpty(key) || key.startsWith("#"))
				continue;
			final String s = line.substring(pos + 1);
			// The value needs four comma-separated tokens; with fewer, nextToken throws
			// NoSuchElementException and startup fails.
			final StringTokenizer t = new StringTokenizer(s, ",");
			final String color = t.nextToken();
			final String style = t.nextToken();
			final String struct = t.nextToken();
			final String type = t.nextToken();

			// For example, "SELECT=#0000FF,BOLD,1,KEYWORD" adds SELECT to the KEYWORD list and
			// puts SELECT→#0000FF, SELECT→BOLD and SELECT→1 into the colour, style and structure
			// maps.
			if(!type.equals("IGNORE")) {
				getTargetList(typeMap, type).add(trimForList(key));
			}
			// A colour is recorded only when the colour differs from #000000 or the style differs
			// from NORMAL, so plain black normal words get no colour entry.
			if(!color.equals("#000000") || !style.equals("NORMAL")) {
				colorMap.put(key, color);
			}
			styleMap.put(key, style);
			// COLUMNTYPE entries skip the structure map, so their third token need not be numeric;
			// all other entries must parse as an Integer.
			if(!type.equals("COLUMNTYPE")) {
				structMap.put(key, new Integer(struct));
			}
		}
		reader.close();
		ObjectHolder.setObject("DATA_TYPE_MAP", typeMap);
		SQLUtil.setStructMap(structMap);
		// These characters split the pane's text into words.
		sqlta.addDelimitList(' ');
		sqlta.addDelimitList('\r');
		sqlta.addDelimitList('\n');
		sqlta.addDelimitList('\t');
		sqlta.addDelimitList('(');
		sqlta.addDelimitList(')');
		sqlta.addDelimitList(',');
		sqlta.addDelimitList(';');
		// Both maps are always built, but they reach the pane only when DRAW_COLOR converts to
		// true.
		if(drawColor) {
			sqlta.setColorAndStyleMap(colorMap, styleMap);
		}
		// Cleared after all configuration so that the pane starts out unmodified.
		sqlta.setDirty(false);
		mw.setVisible(true);
	}

	/**
	 * Returns the list stored under the type name, creating and storing an empty one on first use.
	 * Keys of one type therefore collect in file order, and the LinkedHashMap keeps types in order
	 * of first appearance.
	 */
	private List getTargetList(Map map, String typeDef) {
		List list = (List)map.get(typeDef);
		if(list == null) {
			list = new ArrayList();
			map.put(typeDef, list);
		}
		return list;
	}

	/**
	 * Removes one leading and one trailing '$'; if the result ends in "(*)", its asterisks are
	 * replaced with empty text. For example, "$COUNT(*)$" becomes "COUNT(*)" and then "COUNT()".
	 */
	private String trimForList(String s) {
		String ret = s;
		if(ret.startsWith("$")) {
			ret = ret.substring(1);
		}
		if(ret.endsWith("$")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		if(ret.endsWith("(*)")) {
			ret = StringUtil.replaceAll(ret, "*", "");
		}
		return ret;
	}

	/**
	 * Does nothing if the working directory has no plugin folder. Each .jar file gets its own
	 * loader, and its ui.xml is added to the UI. Each SUPPORT_CLASS line in its plugin.def names a
	 * class that is instantiated, appended to PLUGIN_LIST and cast to IPluginSupport.
	 */
	private void loadPlugin() throws UIException {

		final String libdir = System.getProperty("user.dir") + File.separator + "plugin";
		final File libfile = new File(libdir);
		File[] libfiles = libfile.listFiles();
		if(libfiles == null) {
			return;
		}
		for(int i = 0; i < libfiles.length; i++) {
			if(libfiles[i].isFile() && libfiles[i].getName().toLowerCase().endsWith(".jar")) {
				InputStream is = null;
				try {
					final URLClassLoader loader = new URLClassLoader(new URL[]{libfiles[i].toURL()}, ClassLoader.getSystemClassLoader());
					// The loader is registered before any class named in plugin.def is
					// instantiated by name.
					ReflectionUtil.addClassLoader(loader);
					is = loader.getResourceAsStream("ui.xml");
					UIFactory.addUI(is);
					is.close();
					is = loader.getResourceAsStream("plugin.def");
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = "";
					while((line = reader.readLine()) != null) {
						if(line.startsWith("SUPPORT_CLASS")) {
							// Takes the text between the first and second '=';
							// "SUPPORT_CLASS=a.b.C" gives "a.b.C". A line with no '=' throws an
							// exception that is not caught here and propagates out of initialize.
							final String cls = line.split("=")[1];
							Object o = ReflectionUtil.newDefaultInstance(cls);
							((List)ObjectHolder.getObject("PLUGIN_LIST")).add(o);
							final IPluginSupport support = (IPluginSupport)o;
							EventUtil.executeLog(support.getName() + "(" + support.getVersion() + ") loaded.", true);
						}
					}
				} catch (MalformedURLException e) {
					// URL and I/O failures are printed for that jar only, and the loop moves on to
					// the next file.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					if(is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Reports the flag set in main, so other classes can check the license state.
	 */
	public static final boolean licensed() {
		return licensed;
	}
}
