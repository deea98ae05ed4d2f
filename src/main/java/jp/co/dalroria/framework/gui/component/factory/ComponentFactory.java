/*
 * Builds GUI containers from XML DOM nodes by reflection and records them for later lookup.
 * createComponent reads a node's id and pid and instantiates the class named in its "class" child,
 * using an optional "constructor" child. It then runs the node's "method" children, wires one
 * listener and its events, registers the object with ContainerManager, and stores the
 * child-to-parent id pair. Each "p" parameter tag resolves to a class and a value in one of four
 * ways: an already registered container by id, a primitive or String parsed from text, a nested
 * constructor, or a static method call. The three-argument getFactory must run first, because the
 * no-argument form returns the single shared instance, which starts as null; containers referenced
 * by id must be registered before the nodes that use them.
 */
package jp.co.dalroria.framework.gui.component.factory;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.IMessageID;
import jp.co.dalroria.framework.gui.UIException;
import jp.co.dalroria.framework.gui.component.event.EventProcessor;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.xml.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * コンポーネントファクトリ
 */
public class ComponentFactory {

  /**
   * Child container id to parent id, written at the end of each successful createComponent; the
   * parent id is an empty string when the node has no pid attribute.
   */
  private Map _pcRelationMap = null;
  /**
   * Listener instances keyed by class name, so every component naming the same listener class
   * receives the same instance.
   */
  private Map _listenerMap = null;
  /**
   * StoreInfo entries keyed by node id, filled by parseStore.
   */
  private Map _storeMap = null;
  /**
   * Shared instance, replaced on every call to the three-argument getFactory.
   */
  private static ComponentFactory _factory = null;
  
  /**
   * コンストラクタ
   * @param relMap   コンテナ間のキー　（key:子コンテナのID, value:親コンテナのID）
   */
  private ComponentFactory( Map relMap, Map listenerMap, Map storeMap )
  {
    // The maps are held by reference, so entries added here are visible through the maps the
    // caller passed in.
    _pcRelationMap = relMap;
    _listenerMap = listenerMap;
    _storeMap = storeMap;
  }
  
  /**
   * ファクトリの取得
   * @return
   */
  public static final ComponentFactory getFactory()
  {
    // Returns null until the three-argument overload has been called.
    return _factory;
  }
  
  /**
   * ファクトリの取得
   * @param relMap
   * @return
   */
  public static final ComponentFactory getFactory( Map relMap, Map listenerMap, Map storeMap )
  {
    // Each call discards the previous factory; state carried over lives only in the maps passed
    // in.
    _factory = new ComponentFactory( relMap, listenerMap, storeMap );
    
    return _factory;
  }
  
  /**
   * コンポーネントの作成
   * @param node
   * @throws UIException
   */
  public void createComponent( Node node ) throws UIException 
  {
    
    try {
      
      // idとpidの取得
      NamedNodeMap nnm = node.getAttributes();
      // A missing id leaves the empty string, so such a component is registered under "".
      Node nid = nnm.getNamedItem("id");
      String id = "";
      if ( nid != null ) {
        id =  nid.getNodeValue(); 
      }
      Node npid = nnm.getNamedItem("pid");   // 親のコンテナがない場合もある
      String pid = "";
      if ( npid != null ) {
        pid = npid.getNodeValue();
      }
      
      
      // componentの取得
      Element e = ( Element ) node;
      // The "class" child is required; without it ID_0002E is raised before anything is
      // instantiated.
      NodeList nl = XmlUtil.getChildNodeList( e, "class" );
      if ( nl == null ) {
      	MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
      	MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0002E, null );
      	throw new UIException( mi );
      }
      // Only the first "class" child is read, and its first child node must hold the fully
      // qualified class name as text.
      String className = nl.item( 0 ).getFirstChild().getNodeValue();
      ParameterInfo[] pi = null;
      // With no constructor tag pi stays null and the default constructor is used; a constructor
      // tag without "p" children gives an empty array instead.
      nl = XmlUtil.getChildNodeList( e, "constructor" );
      if ( nl != null ) {
        pi = parseConstructorTag( nl.item( 0 ) );
      }
      Object o = createObjectInstance( className, pi );

      
      // 各種メソッドの実行を行う
      nl = XmlUtil.getChildNodeList( e, "method" );
      if ( nl != null ) {
        for ( int i = 0; i < nl.getLength(); i++ ) {
          parseMethodTag( nl.item( i ), o );
        }
      }
      
      
      // リスナ処理
      nl = XmlUtil.getChildNodeList( e, "listener" );
      if ( nl != null ) {
        // リスナの追加を行う
        nnm = nl.item( 0 ).getAttributes();
        // Only the first listener tag is used, and its name attribute is required.
        Node n = nnm.getNamedItem( "name" );
        String listenerClassName = n.getNodeValue();
        EventListener el = null;
        // "this" makes the component its own listener, which requires its class to implement
        // EventListener.
        if ( listenerClassName.equals( "this" ) ) {
          el = ( EventListener ) o;
        } else {
          // A cache miss creates the listener with its default constructor and keeps it for later
          // components.
          el = ( EventListener ) _listenerMap.get( listenerClassName );
          if ( el == null ) {
            el = ( EventListener ) createObjectInstance( listenerClassName, null );
            _listenerMap.put( listenerClassName, el );
          }
        }
        
        // Every public add...Listener method taking one parameter is tried with the same listener;
        // where the listener does not fit the parameter type the call throws
        // IllegalArgumentException, which is caught so the loop goes on, e.g. an ActionListener is
        // accepted by addActionListener and skipped by addMouseListener.
        Method m[] = o.getClass().getMethods();
        if (m != null) {
          for ( int i = 0 ; i < m.length; i++ ) {
            String name = m[i].getName();
            Class[] paramTypes = m[i].getParameterTypes();
            if (( name.startsWith( "add" ) )&&( name.endsWith( "Listener" ) )) {
              if ( paramTypes.length == 1 ) {
                try {
                  m[i].invoke( o, el );
                } catch ( IllegalArgumentException ex ) {
                  // TODO 例外処理
                } catch ( IllegalAccessException ex ) {
                  // TODO 例外処理
                } catch ( InvocationTargetException ex ) {
                  // TODO 例外処理
                }
              }
            }
          }
        }
        
        // イベントタグの作成
        nl = XmlUtil.getChildNodeList( ( Element ) nl.item(0), "event" );
        // Event tags are children of the first listener tag; each needs name and dispatch
        // attributes and is registered with EventProcessor under this component's id.
        if ( nl != null ) {
          EventProcessor ec = EventProcessor.getInstance();
          for ( int i = 0; i < nl.getLength(); i++ ) {
            nnm = nl.item( i ).getAttributes();
            n = nnm.getNamedItem( "name" );
            String event = n.getNodeValue();
            n = nnm.getNamedItem( "dispatch" );
            String dispatch = n.getNodeValue();

            ec.addEvent( id, event, dispatch );
          }
        }
      }
      
      // コンテナマネージャーへ登録
      ContainerManager.addContainer( id, ( Container ) o );
      
      // コンテナ間のキー情報の作成
      _pcRelationMap.put( id, pid );
    } catch ( BaseException e ) {
      // BaseException from any step is rethrown as UIException with message ID_0001E.
      MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
      MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0001E, null );
      throw new UIException( mi, e );
    }
  }
  
  /**
   * コンポーネントオブジェクトに対して、メソッドのみの実行
   * @param node
   * @throws UIException
   */
  public void callComponent( Node node ) throws UIException {
  	
    NamedNodeMap nnm = node.getAttributes();
    Node nid = nnm.getNamedItem( "id" );
    String id = "";
    if ( nid != null ) {
      id = nid.getNodeValue(); 
    }
    //コンテナマネージャーからコンテナの取得
    Container c = ContainerManager.getContainer( id );
    
    //メソッドの実行
    Element e = ( Element ) node;
    NodeList nl = XmlUtil.getChildNodeList( e, "method" );
    if ( nl != null ) {
      for ( int i = 0; i < nl.getLength(); i++ ) {
        // Only the method tags are applied; no instance is created, no listener is wired and
        // nothing is registered.
        parseMethodTag( nl.item( i ), c );
      }
    }
  }

  /**
   * ノードリストの取り込み
   * @param nl
   * @throws UIException
   */
  public void createComponent( NodeList nl ) throws UIException {
  	
    // Nodes are created in list order, so a later node can reference an earlier one by id in its
    // "p" tags.
    for ( int i = 0; i < nl.getLength(); i ++ ) {
    	Node n = nl.item( i );
      createComponent( n );
    }
  }
  
  /**
   * ノードリストのメソッドのみの実行
   * @param nl
   * @throws UIException
   */
  public void callComponent( NodeList nl ) throws UIException {
  	
    for ( int i = 0; i < nl.getLength(); i ++ ) {
      Node n = nl.item( i );
      callComponent( n );
    }
  }
  
  /**
   * 特定のidのコンポーネントのみを登録する
   * @param nl
   * @param id
   * @throws UIException
   */
  public void createComponent( NodeList nl, String id ) throws UIException {
  	
    // Nodes without an id are skipped, only the first node whose id matches is created, and
    // nothing happens when none match.
    for ( int i = 0; i < nl.getLength(); i++ ) {
      Node n = nl.item( i );
      NamedNodeMap nnm = n.getAttributes();
      Node nid = nnm.getNamedItem( "id" );
      if ( nid != null ) {
        if ( nid.getNodeValue().equals( id ) ) {
          createComponent( n );
          break;
        }
      }
    }
  }

  /**
   * 画面のセーブ＆ロードユーティリティのパーサー
   * @param nl
   * @throws UIException
   */
  public void parseStore( NodeList nl ) throws UIException {
  	
    for ( int i = 0; i < nl.getLength(); i++ ) {
      Node n = nl.item( i );
      NamedNodeMap nnm = n.getAttributes();
      Node nid = nnm.getNamedItem( "id" );
      if ( nid != null ) {
        
        // Both "save" and "load" children are required; the text of the first of each is taken as
        // a method name.
        String saveMethod = XmlUtil.getChildNodeList( ( Element ) n, "save" ).item( 0 ).getFirstChild().getNodeValue();
        String loadMethod = XmlUtil.getChildNodeList( ( Element ) n, "load" ).item( 0 ).getFirstChild().getNodeValue();
        
        StoreInfo si = new StoreInfo();
        si._save = saveMethod;
        si._load = loadMethod;
        // A repeated id overwrites the earlier StoreInfo.
        _storeMap.put( nid.getNodeValue(), si );
      }
    }
  }
  
  /**
   * コンストラクタ用パーサ
   * <constructor>
   * 	<p>パラメータ1</p>
   * 	<p>パラメータ2</p>
   * 	<p>・・・</p>
   * </constructor>
   * @param n
   * @return
   * @throws UIException
   */
  private ParameterInfo[] parseConstructorTag( Node n ) throws UIException {
  	
    Element e = ( Element ) n;
    // The "p" children become parameters in document order, which must match the constructor's
    // parameter order.
    NodeList nl = XmlUtil.getChildNodeList( e, "p" );
    List list = new ArrayList();
    
    // Without <p> children nl is null and the array is empty.
    for ( int i = 0; nl != null && i < nl.getLength(); i++ ) {
    	Node pn = nl.item( i );
      // パラメータの取得
      list.add( parseParameterTag( pn ) );
    }
    
    // A tag with no "p" children yields an empty array rather than null.
    return ( ParameterInfo[] ) list.toArray( new ParameterInfo[list.size()] );
  }
  
  /**
   * パラメータ用パーサ
   * <p class="java.lang.String">TEST</p>
   * -- or --
   * <p id="ログイン一覧" cast="jp.co.dalroria.planner.book.BookCollectionList">
   * </p>
   * @param n
   * @return
   * @throws UIException
   */
  private ParameterInfo parseParameterTag( Node n ) throws UIException 
  {
    try {
      NamedNodeMap nnm = n.getAttributes();
      String className = null;
      String castName = null;
      Node tn = nnm.getNamedItem( "class" );
      if ( tn != null ) {
      	className = tn.getNodeValue(); 
      }
      
      tn = nnm.getNamedItem( "cast" );
      if ( tn != null ) {
      	castName = tn.getNodeValue(); 
      }
      
      String id = null;
      tn = nnm.getNamedItem( "id" );
      if ( tn != null ) {
        id = tn.getNodeValue();
      }
      
      // ここでパラメータ用オブジェクトを作成する
      ParameterInfo info = new ParameterInfo();
      
      // With an id, the value is the registered container, and its runtime class is used unless a
      // class attribute names another.
      if ( id != null && ! id.equals( "" ) ) {
        // 定義済みオブジェクトを取得
        Container c = ContainerManager.getContainer( id );
        if ( className == null || className.equals( "" ) ) {
          info._class = c.getClass();
        } else {
          info._class = getClass( className );
        }
        info._object = c;
      } else { 
        if ( className == null || className.equals( "" ) ) {
        	// Without an id, a class attribute is mandatory; otherwise ID_0003E is raised.
        	MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
        	MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0003E, null );
        	throw new UIException( mi );
        }
  
        info._class = getClass( className );
        
        // Primitive and String values come from the tag's text, e.g. <p class="int">1</p> gives
        // int.class with Integer 1; an empty tag gives a null value.
        if ( isPrimitive( className ) ) {
          Object o = null;
          if ( n.getFirstChild() != null ) {
          	o = n.getFirstChild().getNodeValue();
          }
          info._object = getValue( className, o );
          
        } else {
          // パラメータ用オブジェクト（クラス）のコンストラクタを有していれば実行
          NodeList nl = XmlUtil.getChildNodeList( ( Element ) n, "constructor" );
          if ( nl != null ) {
          	ParameterInfo[] cobj = parseConstructorTag( nl.item( 0 ) );
            info._object = createObjectInstance( className, cobj );
          } else {
            
          	// スタティックメソッド実行の確認
            nl = XmlUtil.getChildNodeList( ( Element ) n, "static" );
            if ( nl != null ) {
            	nnm = nl.item( 0 ).getAttributes();
              tn = nnm.getNamedItem( "class" );
              String name = null;
              if ( tn != null ) {
              	className = tn.getNodeValue();
              }
              
              tn = nnm.getNamedItem( "name" );
              if ( tn != null ) {
              	name = tn.getNodeValue(); 
              }
              ParameterInfo[] cobj = parseConstructorTag( nl.item( 0 ) );
              info._object = createStaticObjectInstance( className, name, cobj );
              
            } else {
              // Neither constructor nor static: the argument is null but still typed by the class
              // attribute, which lets overloaded methods be selected.
              info._object = null;
            }
          }
        }
      }
      
      // cast replaces only the declared class used for method lookup; the value is left as it is.
      if ( castName != null ) {
        info._class = getClass( castName );
      }
  
      return info;
    } catch ( BaseException e ) {
      // BaseException from any branch, including class lookup, becomes UIException ID_0001E.
      MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
      MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0001E, null );
      throw new UIException( mi, e );
    }
  }
  
  /**
   * staticメッソッド実行用
   * @param className
   * @param methodName
   * @param pinfo
   * @return
   * @throws BaseException
   */
  private Object createStaticObjectInstance( String className, String methodName, ParameterInfo[] pinfo ) throws BaseException 
  {
    Object o = null;
    try {
      Class cls = getClass( className );
      List clist = new ArrayList();
      List olist = new ArrayList();
      
      // pinfo comes from parseConstructorTag, which returns an array and never null, so a static
      // tag without parameters passes empty arrays.
      for ( int i = 0; i < pinfo.length; i++ ) {
        clist.add( pinfo[i]._class );
        olist.add( pinfo[i]._object );
      }
      
      o = ReflectionUtil.invokeStaticMethod( 
      		cls, methodName, 
      		( Class[] ) clist.toArray( new Class[clist.size()]), 
          olist.toArray( new Object[olist.size()]) );
    } catch ( Throwable e ) {
      MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
      MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0001E, null );
      throw new UIException( mi, e );
    }
    
    return o;
  }
  
  /**
   * メソッド実行タグのパーサ
   * 
   * <method name="method1">
   * 	<p class="int">1</p>
   * 	<p id="asdf" class="java.util.List"/>
   * </method>
   * getメッソッド（type="get"）の場合は、取得したオブジェクトをコンテナマネージャーへ登録するものとする
   * @param n
   * @param o
   * @throws UIException
   */
  private void parseMethodTag( Node n, Object o ) throws UIException {
  	
    try {
    	
      NamedNodeMap nnm = n.getAttributes();
      Node nn = nnm.getNamedItem( "type" );
      // type="get" registers the method's return value as a container under the tag's id
      // attribute; any other type, or none, ignores the return value.
      if 	( 
      					( nn != null )
      &&		( nn.getNodeValue() != null )
      &&		( nn.getNodeValue().equals( "get" ) ) ) 
      {
      	
      	// Both the id and name attributes are required in the get form.
      	String id = nnm.getNamedItem( "id" ).getNodeValue();
        String mName = nnm.getNamedItem( "name" ).getNodeValue();
        
        Element e = ( Element ) n;
        NodeList nl = XmlUtil.getChildNodeList( e, "p" );  // もしnull なら、パラメータなし
        List olist = new ArrayList();
        List clist = new ArrayList();
        
        // 戻り値オブジェクト
        Object ret = null;
        
        if ( nl != null ) {
          for ( int i = 0; i < nl.getLength(); i++ ) {
            Node pn = nl.item( i );
            
            ParameterInfo pi = parseParameterTag( pn );
            olist.add( pi._object );
            clist.add( pi._class );
          }
          
          ret = ReflectionUtil.invokeMethod( 
          		o, 
          		mName, 
      		  	( Class[] ) clist.toArray( new Class[clist.size()]), 
      		  	olist.toArray( new Object[olist.size()]) );
          
        } else {
          // With no "p" children, null parameter arrays are passed rather than empty ones.
          ret = ReflectionUtil.invokeMethod( o, mName, null, null );
        }
        
        // The return value must be a Container for this cast to succeed.
        ContainerManager.addContainer( id, ( Container ) ret );
      	
      } else {
        // The name attribute is required here as well.
        String mName = nnm.getNamedItem( "name" ).getNodeValue();
          
        Element e = ( Element ) n;
        NodeList nl = XmlUtil.getChildNodeList( e, "p" );  // もしnull なら、パラメータなし
        List olist = new ArrayList();
        List clist = new ArrayList();
        
        if ( nl != null ) {
          for ( int i = 0; i < nl.getLength(); i++ ) {
          	Node pn = nl.item( i );
            
            ParameterInfo pi = parseParameterTag( pn );
            olist.add( pi._object );
            clist.add( pi._class );
          }
          ReflectionUtil.invokeMethod( 
          		o, 
          		mName, 
      		  	( Class[] ) clist.toArray( new Class[clist.size()]), 
      		  	olist.toArray( new Object[olist.size()]) );
        } else {
          // No "p" children: the method is looked up with null parameter arrays, as in the get
          // branch.
          ReflectionUtil.invokeMethod( o, mName, null, null );
        }
      }
    } catch ( Throwable e ) {
      MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
      MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0001E, null );
      throw new UIException( mi, e );
    }
  }
  
  /**
   * プリミティブ型 or String クラスかどうかの判定
   * @param className
   * @return
   */
  private boolean isPrimitive( String className ) {
    // Exactly seven primitive names plus java.lang.String are accepted; "short" and wrapper names
    // such as java.lang.Integer return false and are treated as object classes.
    boolean b = false;
    
    if ( className.equals( "int" ) ) {
      b = true;
    } else if ( className.equals( "long" ) ) {
      b = true;
    } else if ( className.equals( "double" ) ) {
      b = true;
    } else if ( className.equals( "char" ) ) {
      b = true;
    } else if ( className.equals( "byte" ) ) {
      b = true;
    } else if ( className.equals( "float" ) ) {
      b = true;
    } else if ( className.equals( "boolean" ) ) {
      b = true;
    } else if ( className.equals( "java.lang.String" ) ) {
      b = true;
    } else {
      b = false;
    }
    
    return b;
  }
  
  /**
   * クラス情報の取得
   * @param className
   * @return
   * @throws UIException
   */
  private Class getClass( String className ) throws UIException {
  	
    Class c = null;
    // Primitive names are mapped by hand because Class.forName cannot resolve names such as "int".
    if ( className.equals( "int" ) ) {
      c = int.class;
    } else  if ( className.equals( "long" ) ) {
      c = long.class;
    } else  if ( className.equals( "double" ) ) {
      c = double.class;
    } else  if ( className.equals( "char" ) ) {
      c = char.class;
    } else  if ( className.equals( "byte" ) ) {
      c = byte.class;
    } else  if ( className.equals( "float" ) ) {
      c = float.class;
    } else  if ( className.equals( "boolean" ) ) {
      c = boolean.class;
    } else  if ( className.equals( "java.lang.String" ) ) {
      c = String.class;
    } else {
      try {
        // Any other name must be a fully qualified class name loadable by Class.forName; a failure
        // becomes UIException ID_0001E.
        c = Class.forName( className );
      } catch ( Exception e ){
      	MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
      	MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0001E, null );
      	throw new UIException( mi, e );
      }
    }
    
    return c;
  }
  
  /**
   * プリミティブ型 or String クラス型向けの値設定
   * @param className
   * @return
   */
  private Object getValue( String className, Object o ) {
  	
    Object value = null;
    // Null text yields null for every type, including primitives.
    if ( o == null ) {
      value = null;
    } else if ( className.equals( "int" ) ) {
      // Text is parsed by the wrapper constructor, e.g. "42" gives Integer 42, while "4.2" throws
      // NumberFormatException.
      value = new Integer( o.toString() );
    }  else if ( className.equals( "long" ) ) {
      value = new Long( o.toString() );
    } else if ( className.equals( "double" ) ) {
      value = new Double( o.toString() );
    } else if ( className.equals( "char" ) ) {
      // Only the first character is used, so "ab" gives 'a' and an empty string throws.
      value = new Character( o.toString().charAt( 0 ) );
    } else if ( className.equals( "byte" ) ) {
      value = new Byte(  o.toString() );
    } else if ( className.equals( "float" ) ) {
      value = new Float( o.toString() );
    } else if ( className.equals( "boolean" ) ) {
      // Which strings count as true is decided by ConvertionUtil.toBoolean.
      value = new Boolean( ConvertionUtil.toBoolean( o.toString() ) );
    } else if ( className.equals( "java.lang.String" ) ) {
      value = o.toString();
    } else {
      // Names outside the handled list return the input value as it is.
      value = o;
    }
    
    return value;
  }
  
  /**
   * オブジェクトの生成
   * @param className
   * @return
   * @throws BaseException
   */
  private Object createObjectInstance( String className, ParameterInfo[] pinfo ) throws BaseException {
  	
    try {
      Object o = null;
      // A null pinfo selects the no-argument constructor, while an empty array goes through
      // newInstance with zero-length arrays.
      if ( pinfo == null ) {
        o = ReflectionUtil.newDefaultInstance( className );
      } else {
        List clist = new ArrayList();
        List olist = new ArrayList();
        
        for ( int i = 0; i < pinfo.length; i++ ) {
          clist.add( pinfo[i]._class );
          olist.add( pinfo[i]._object );
        }
        
        o = ReflectionUtil.newInstance( 
        		className, 
            ( Class[] ) clist.toArray( new Class[clist.size()]), 
            olist.toArray( new Object[olist.size()]) );
      }
      
      return o;
    } catch ( Exception e ) {
    	// Reflection failures such as a missing class or constructor are wrapped as UIException
    	// ID_0001E.
    	MessageManager manager = MessageManagerFactory.getManager( IMessageID.SYSTEMID );
    	MessageInfo mi = manager.getMessageInfo( IMessageID.ID_0001E, null );
    	throw new UIException( mi, e );
    }
  }
  
  /**
   * パラメータ用インナークラス（共有のため）
   */
  protected class ParameterInfo
  {
    /**
     * _class drives constructor and method lookup by reflection; _object is the value passed in
     * that position.
     */
    Class _class = null;
    Object _object = null;
  }
  
  /**
   * save & load 情報クラス
   */
  public class StoreInfo
  {
    /**
     * Method names read from the "save" and "load" tag texts.
     */
    public String _save = null;
    public String _load = null;
  }
}
