package jp.co.dalroria.framework.gui.component.property;

/**
 * <p>WindowsGuiのコンポーネント定義XMLタグ</p>
 * 
 */
public interface IComponentProperty {
	
	/**
	 * id
	 */
	static final String CP_ID = "id";
	
	/**
	 * class
	 */
	static final String CP_CLASS = "class";	
	
	/**
	 * cast
	 */
	static final String CP_CAST = "cast";		
	
	/**
	 * listener
	 */
	static final String CP_LISTENER = "listener";		
	
	/**
	 * pid
	 */
	static final String CP_PID = "pid";		
	
	/**
	 * constructor
	 */
	static final String CP_CONSTRUCTOR = "constructor";		
	
	/**
	 * static
	 */
	static final String CP_STATIC = "static";		
	
	/**
	 * method
	 */
	static final String CP_METHOD = "method";		
	
	/**
	 * p
	 */
	static final String CP_P = "p";	
	
	/**
	 * component
	 */
	static final String CP_COMPONENT = "component";		
	
	/**
	 * name
	 */
	static final String CP_NAME = "name";		
	
	/**
	 * type
	 */
	static final String CP_TYPE = "type";		
	
	/**
	 * get
	 */
	static final String CP_TYPE_GET = "get";		
	
	/**
	 * call
	 */
	static final String CP_CALL = "call";		
	
	/**
	 * lf
	 */
	static final String CP_LF = "lf";	
	
	/**
	 * external-file
	 */
	static final String CP_EXTERNAL_FILE = "external-file";	
	
	/**
	 * dispatch
	 */
	static final String CP_DISPATCH = "dispatch";	
	
	/**
	 * event
	 */
	static final String CP_EVENT = "event";	
	
	/**
	 * stores
	 */
	static final String CP_STORES = "stores";	
	
	/**
	 * store
	 */
	static final String CP_STORE = "store";		
	
	/**
	 * save
	 */
	static final String CP_SAVE = "save";	
	
	/**
	 * load
	 */
	static final String CP_LOAD = "load";	
	
}
