/*
 * Holds the string keys that name Swing components. Listeners fetch a component by key through
 * ContainerManager.getContainer, and they compare the key that getID returns for an event source
 * against these constants with equals. Each value spells its own field name, and its prefix
 * matches the component kind in the type comment, so BTN_RUN is read as a button. Keys must stay
 * unique across the interface. A listener's if-else chain stops at its first match, so two equal
 * values would send both components to the same branch.
 */
package jp.co.dalroria.sql_executor.ui;

/**
 * コンポーネントのキー名を制御するIDクラス
 * <pre>
 * JComponent設定時のID
 * 
 * [JMenu]
 * MENU_ ← 接頭語
 * 
 * [JMenuItem/JCheckBoxMenuItem/JRadioButtonMenuItem]
 * MI_  ← 接頭語
 * 
 * [JButton/JCheckBox/JRadioButton]
 * BTN_ ← 接頭語
 * 
 * [JTableHeader]
 * TH_ ← 接頭語
 * 
 * [JTableなど]
 * TBL_　← 接頭語
 * 
 * [JPanel]
 * PNL_  ← 接頭語
 * 
 * [JScrollPane]
 * SCRPN_ ← 接頭語
 * 
 * [JSplitPane]
 * SPLPN_ ← 接頭語
 * 
 * [JTabbedPane]
 * TAB_ ← 接頭語
 * 
 * [JList/JCombobox]
 * LST_/CMB_　← 接頭語
 * 
 * [JDialog]
 * DLG_　← 接頭語
 * 
 * [JPopupMenu]
 * PM_　← 接頭語
 * 
 * [JTree]
 * TREE_　← 接頭語
 * 
 * [JPopupMenuItem]
 * PMI_ ← 接頭語
 * 
 * [JTextField/JFormattedTextField/JTextPane/JTextArea]
 * TF_/PF_/TP_/TA_　← 接頭語
 * 
 * [JLabel/JTextField/JFormattedTextField/JTextPane/JTextArea]
 * LBL_ ← 接頭語
 * 
 * </pre>
 */
public interface IComponentID {

	// window
	public static final String WINDOW = "WINDOW";
	
	// popupmenu
	public static final String PM_SQL = "PM_SQL";
	/**
	 * Popup menu keys use the PM_ prefix and the items inside those menus use PMI_, so a menu
	 * never shares a key with one of its items.
	 */
	public static final String PM_TABLE_TREE = "PM_TABLE_TREE";
	public static final String PM_EXE_LOG = "PM_EXE_LOG";
	public static final String PM_ERR_LOG = "PM_ERR_LOG";
	public static final String PM_RESULT_TABLE = "PM_RESULT_TABLE";
	
	// menu
	public static final String MENU_SQL_TEMPLETE = "MENU_SQL_TEMPLETE";
	
	// menu item
	public static final String MI_NEW = "MI_NEW";
	/**
	 * File commands have separate keys for save and save-as-name, so a listener must test each key
	 * to handle both kinds of save.
	 */
	public static final String MI_OPEN = "MI_OPEN";
	public static final String MI_SAVEASNAME = "MI_SAVEASNAME";
	public static final String MI_SAVE = "MI_SAVE";
	
	/**
	 * CommonEventListener tests each of these four keys together with the BTN_ key of the same
	 * suffix in one condition. Renaming either side of a pair breaks that shared routing.
	 */
	public static final String MI_CONNECT = "MI_CONNECT";
	public static final String MI_DISCONNECT = "MI_DISCONNECT";
	public static final String MI_COMMIT = "MI_COMMIT";
	public static final String MI_ROLLBACK = "MI_ROLLBACK";
	
	public static final String MI_RUN = "MI_RUN";
	
	public static final String MI_CLOSE = "MI_CLOSE";
	
	/**
	 * The editing keys are repeated under PMI_ names for the popup menu and under BTN_ names for
	 * the toolbar. Each copy is a distinct value, so each one must be matched on its own.
	 */
	public static final String MI_REDO = "MI_REDO";
	public static final String MI_UNDO = "MI_UNDO";
	public static final String MI_CUT = "MI_CUT";
	public static final String MI_COPY = "MI_COPY";
	public static final String MI_PASTE = "MI_PASTE";
	
	public static final String MI_FORMAT = "MI_FORMAT";
	
	/**
	 * These template keys are compared as whole strings. Their PMI_ prefix groups nothing at run
	 * time; only an exact equals match routes an event.
	 */
	public static final String PMI_TEMPL_INSERT = "PMI_TEMPL_INSERT";
	public static final String PMI_TEMPL_UPDATE = "PMI_TEMPL_UPDATE";
	public static final String PMI_TEMPL_SELECT = "PMI_TEMPL_SELECT";
	public static final String PMI_TEMPL_DELETE = "PMI_TEMPL_DELETE";
	
	public static final String MI_REPORT_DRIVER = "MI_REPORT_DRIVER";
	public static final String MI_REPORT_CONNECTION = "MI_REPORT_CONNECTION";
	
	public static final String MI_EXECUTE_DIRECT = "MI_EXECUTE_DIRECT";
	public static final String MI_EXCEL_IMPORT = "MI_EXCEL_IMPORT";
	
	public static final String MI_CREATE_TEMPLETE_ALL = "MI_CREATE_TEMPLETE_ALL";
	public static final String MI_BACKUP_DATA_ALL = "MI_BACKUP_DATA_ALL";
	
	/**
	 * MI_VERSION makes CommonEventListener clear, rebuild and show the DLG_VERSION dialog.
	 */
	public static final String MI_VERSION = "MI_VERSION";
	
	// popupmenu item
	public static final String PMI_REDO = "PMI_REDO";
	public static final String PMI_UNDO = "PMI_UNDO";
	public static final String PMI_CUT = "PMI_CUT";
	public static final String PMI_COPY = "PMI_COPY";
	public static final String PMI_PASTE = "PMI_PASTE";
	public static final String PMI_FORMAT = "PMI_FORMAT";
	public static final String PMI_SELECT_ON_TABLE_TREE = "PMI_SELECT_ON_TABLE_TREE";
	public static final String PMI_COPY_AS_JAVA = "PMI_COPY_AS_JAVA";
	
	public static final String PMI_RECORD_INSERT = "PMI_RECORD_INSERT";
	public static final String PMI_GET_QUERY = "PMI_GET_QUERY";
	
	public static final String PMI_GET_ALL = "PMI_GET_ALL";
	public static final String PMI_GET_ALL_COUNT = "PMI_GET_ALL_COUNT";
	
	/**
	 * PMI_CREATEENTITY makes CreateEntityDialogEventListener fill TF_TABLE_NAME from the
	 * TREE_TABLELIST selection and then show DLG_CREATE_ENTITY.
	 */
	public static final String PMI_CREATEENTITY = "PMI_CREATEENTITY";
	public static final String PMI_CREATE_DATA_TEMPLETE = "PMI_CREATE_DATA_TEMPLETE";
	public static final String PMI_BACKUP_DATA = "PMI_BACKUP_DATA";
	
	public static final String PMI_EXE_LOG_CLEAR = "PMI_EXE_LOG_CLEAR";
	public static final String PMI_ERR_LOG_CLEAR = "PMI_ERR_LOG_CLEAR";
	
	public static final String PMI_INSERT_WITH_COPY = "PMI_INSERT_WITH_COPY";
	public static final String PMI_DELETE_RECORD = "PMI_DELETE_RECORD";
	public static final String PMI_UNDO_EDIT = "PMI_UNDO_EDIT";
	public static final String PMI_COPY_ROW = "PMI_COPY_ROW";
	public static final String PMI_PASTE_ROW = "PMI_PASTE_ROW";
	public static final String PMI_COPY_WITH_HEADER = "PMI_COPY_WITH_HEADER";
	
	public static final String PMI_REPORT_TABLE = "PMI_REPORT_TABLE";
	
	// dialog
	public static final String DLG_LIST = "DLG_LIST";
	/**
	 * DLG_LIST holds LST_INPUT_LIST. InputListEventListener inserts the chosen entry into TP_SQL
	 * and then hides this dialog.
	 */
	public static final String DLG_CONNECT = "DLG_CONNECT";
	public static final String DLG_CREATE_ENTITY = "DLG_CREATE_ENTITY";
	public static final String DLG_WAIT = "DLG_WAIT";
	public static final String DLG_EXCEL_EXPORT = "DLG_EXCEL_EXPORT";
	public static final String DLG_SELECT_QUERY = "DLG_SELECT_QUERY";
	/**
	 * DLG_INSERT is emptied, retitled and hidden by InsertDialogListener, both on cancel and on
	 * window close.
	 */
	public static final String DLG_INSERT = "DLG_INSERT";
	
	/**
	 * DLG_VERSION is positioned relative to the WINDOW component each time it is shown, and its
	 * content pane is rebuilt on every opening.
	 */
	public static final String DLG_VERSION = "DLG_VERSION";
	
	// textarea
	public static final String TA_EXELOG = "TA_EXELOG";
	public static final String TA_ERRORLOG = "TA_ERRORLOG";
	
	// textpane
	public static final String TP_SQL = "TP_SQL";
	
	// tree
	public static final String TREE_TABLELIST = "TREE_TABLELIST";
	
	// tabbedpane
	public static final String TAB_EXEINFO = "TAB_EXEINFO";
	
	// label
	public static final String LBL_MASK1 = "LBL_MASK1";
	public static final String LBL_MASK2 = "LBL_MASK2";
	
	public static final String LBL_RECORD_ALL = "LBL_RECORD_ALL";
	public static final String LBL_RECORD_ALL_TITLE = "LBL_RECORD_ALL_TITLE";
	public static final String LBL_PAGE_NOW = "LBL_PAGE_NOW";
	public static final String LBL_PAGE_NOW_TITLE = "LBL_PAGE_NOW_TITLE";
	public static final String LBL_PAGE_ALL = "LBL_PAGE_ALL";
	public static final String LBL_PAGE_ALL_TITLE = "LBL_PAGE_ALL_TITLE";
	
	public static final String LBL_WAIT_ID = "LBL_WAIT_ID";
	
	// scrollpane
	public static final String SCRPN_EXELOG = "SCRPN_EXELOG";
	public static final String SCRPN_ERRORLOG = "SCRPN_ERRORLOG";
	public static final String SCRPN_SELECT = "SCRPN_SELECT";
	public static final String SCRPN_SQL = "SCRPN_SQL";
	public static final String SCRPN_TABLE_TREE = "SCRPN_TABLE_TREE";
	public static final String SCRPN_PROPERTY = "SCRPN_PROPERTY";
	
	// splitpane
	public static final String SPLPN_VIEW = "SPLPN_VIEW";
	
	// table
	public static final String TBL_SELECT = "TBL_SELECT";
	public static final String TBL_PROPERTY = "TBL_PROPERTY";
	
	// button
	public static final String BTN_CONNECT_OK = "BTN_CONNECT_OK";
	/**
	 * BTN_CONNECT_CANCEL is handled by JDBCDialogEventListener and BTN_CREATE_CANCEL by
	 * CreateEntityDialogEventListener.
	 */
	public static final String BTN_CONNECT_CANCEL = "BTN_CONNECT_CANCEL";
	public static final String BTN_CREATE_OK = "BTN_CREATE_OK";
	public static final String BTN_CREATE_CANCEL = "BTN_CREATE_CANCEL";
	public static final String BTN_NEW = "BTN_NEW";
	public static final String BTN_OPEN = "BTN_OPEN";
	public static final String BTN_SAVE = "BTN_SAVE";
	public static final String BTN_SAVEASNAME = "BTN_SAVEASNAME";
	public static final String BTN_UNDO = "BTN_UNDO";
	public static final String BTN_REDO = "BTN_REDO";
	public static final String BTN_CUT = "BTN_CUT";
	public static final String BTN_COPY = "BTN_COPY";
	public static final String BTN_PASTE = "BTN_PASTE";
	public static final String BTN_CONNECT = "BTN_CONNECT";
	public static final String BTN_DISCONNECT = "BTN_DISCONNECT";
	public static final String BTN_RUN = "BTN_RUN";
	public static final String BTN_COMMIT = "BTN_COMMIT";
	public static final String BTN_ROLLBACK = "BTN_ROLLBACK";
	public static final String BTN_SAVE_TO_EXCEL = "BTN_SAVE_TO_EXCEL";
	public static final String BTN_SAVE_TO_CSV = "BTN_SAVE_TO_CSV";
	public static final String BTN_UPDATE = "BTN_UPDATE";
	public static final String BTN_FIRST = "BTN_FIRST";
	public static final String BTN_PREV = "BTN_PREV";
	public static final String BTN_NEXT = "BTN_NEXT";
	public static final String BTN_LAST = "BTN_LAST";
	public static final String BTN_WAIT_STOP = "BTN_WAIT_STOP";
	public static final String BTN_QUERY_OK = "BTN_QUERY_OK";
	public static final String BTN_QUERY_CANCEL = "BTN_QUERY_CANCEL";
	
	/**
	 * BTN_INSERT_CANCEL is the one key that InsertDialogListener's actionPerformed acts on.
	 */
	public static final String BTN_INSERT_OK = "BTN_INSERT_OK";
	public static final String BTN_INSERT_CANCEL = "BTN_INSERT_CANCEL";
	
	/**
	 * BTN_CLOSE_VER is not bound once. CommonEventListener registers it again each time the
	 * version dialog is built, so the key always points at the newest close button.
	 */
	public static final String BTN_CLOSE_VER = "BTN_CLOSE_VER";
	
	// textfield
	public static final String TF_DRIVER_NAME = "TF_DRIVER_NAME";
	public static final String TF_URL = "TF_URL";
	public static final String TF_USERID = "TF_USERID";
	public static final String TF_PACKAGE_NAME = "TF_PACKAGE_NAME";
	public static final String TF_CLASS_NAME = "TF_CLASS_NAME";
	public static final String TF_OUTPUT = "TF_OUTPUT";
	public static final String TF_TABLE_NAME = "TF_TABLE_NAME";
	public static final String TF_SELECT_TABLE_NAME = "TF_SELECT_TABLE_NAME";
	public static final String TF_ENC_NAME = "TF_ENC_NAME";
	
	// formated textfield
	public static final String PF_PASSWORD = "PF_PASSWORD";
	
	// toolbar
	public static final String TB_TOP = "TB_TOP";
	public static final String TB_SELECT_OPE = "TB_SELECT_OPE";
	public static final String TB_SELECT = "TB_SELECT";
	
	// panel
	public static final String PNL_SELECT = "PNL_SELECT";
	
	// list
	public static final String LST_INPUT_LIST = "LST_INPUT_LIST";
	
}
