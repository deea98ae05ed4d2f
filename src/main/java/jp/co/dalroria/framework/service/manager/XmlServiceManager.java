/*
 * Loads service definitions from an XML resource into a static id-to-ServiceInfo map, then uses
 * that map to create services and their input and output beans by class name and to run them.
 * Until init runs, the map is empty and lookups find nothing. getServiceObject builds the
 * ServiceObject that execute later runs. Services marked cache share one instance per id in a
 * second static map. Services typed THREAD run on a new thread, and a listener registered in
 * _threadMap under that thread's id receives the result; isAlive and destroyThread read and remove
 * that registration.
 */
package jp.co.dalroria.framework.service.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.service.IMessageID;
import jp.co.dalroria.framework.service.IService;
import jp.co.dalroria.framework.service.ServiceBean;
import jp.co.dalroria.framework.service.ServiceObject;
import jp.co.dalroria.framework.service.listner.IServiceResultListner;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.converte.UnConvertionException;
import jp.co.dalroria.framework.util.object.manager.IObjectManager;
import jp.co.dalroria.framework.util.object.manager.factory.ObjectManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.resource.ResourceUtil;
import jp.co.dalroria.framework.util.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <PRE>
 * XMLで定義されたサービス定義ファイルから情報を取得するサービスマネージャー
 * </PRE>
 */
public class XmlServiceManager implements IServiceManager {
	
	/**
	 * サービス定義ファイルの格納場所とファイル名を指定するキー名
	 * になるはずの情報を予め定数宣言する。
	 */
	public static final String FILE_NAME_KEY = "SERVICE_FILE_NAME";
	
	/**
	 * サービス定義ファイルのデフォルトのファイル名
	 */
	private static final String DEFAULT_FILE_NAME = "service.xml";
	
	/**
	 * サービス情報をキャッシュするマップ
	 * クラスが読み込まれた際、もしくは情報が更新された際には
	 * 一度すべてのI/Oが実行され情報が取得されるが、一度キャッシュされた情報は
	 * routingプロセスが終了するまたはキャッシュ情報の更新が行われるまで保持する。
	 * よって、同じサービスIDで情報を取得する場合でも「キャッシュフラグ」の指定
	 * によってインスタンス取得処理は異ならせる必要がある。なお、サービス情報は
	 * キャッシュフラグが指定されていない場合でも取得する。
	 */
	private static Map _serviceInfoMap = new HashMap();
	
	/**
	 * サービスをキャッシュするマップ
	 * 定義上キャッシュを行う指定がされているならこのキャッシュからサービスを
	 * 取得し、キャッシュが指定されていないあるいはこのマップに情報が存在しない
	 * 場合のみ新たにインスタンスを生成する。
	 */
	private static Map _serviceMap = new HashMap();

	/**
	 * スレッド型サービスを実行した場合のリスナー・クラスを登録しておくMap
	 */
	static final Map _threadMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * コンストラクタ
	 * 今のところ何もしない。
	 * @throws BaseRuntimeException オブジェクト生成に失敗した場合
	 */
	public XmlServiceManager() throws BaseRuntimeException {
	}

	/**
	 * サービスマネージャを初期化する。
	 * @param properties サービス定義ファイル取得のための情報
	 * @throws BaseRuntimeException ファイルアクセスに失敗した場合、XMLの読み込みに失敗した場合
	 */
	public void init(Properties properties) throws BaseRuntimeException {

		// The map starts non-null, so the first call takes the else branch, which empties and
		// nulls the map and recurses; every call therefore rebuilds the definitions from the file.
		if(_serviceInfoMap == null) {			
			// Falls back to service.xml when the properties do not name a file.
			String fileName = properties.getProperty(FILE_NAME_KEY, DEFAULT_FILE_NAME);
			InputStream is = ResourceUtil.findResource(fileName);
			// A fresh map is installed before parsing, so if a later check throws, the map keeps
			// only the services read before the failure.
			_serviceInfoMap = new HashMap();
			Document document = null;
			try {
				// The missing-resource check sits inside the try so the finally block still runs;
				// it then skips closing because the stream is null.
				if(is == null) {
					MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
					MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0001E, null);
					throw new BaseRuntimeException(mi);
				}
				document = XmlUtil.getDocument(is);
				// Searches the whole document for services elements; only the first one found is
				// read, and finding none is an error.
				NodeList nl = document.getElementsByTagName(IXmlTags.SERVICES);
				if(nl.getLength() == 0) {
					MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
					MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.SERVICES});
					throw new BaseRuntimeException(mi);
				}
				
				Node n = nl.item(0);
				// A null list is treated as the services element having no service children.
				NodeList slist = XmlUtil.getChildNodeList((Element)n, IXmlTags.SERVICE);
				if(slist == null) {
					MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
					MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.SERVICE});
					throw new BaseRuntimeException(mi);
				}
				
				int len = slist.getLength();
				// Each service element must carry id and cache attributes; type is optional.
				for(int i = 0; i < len; i++) {
					Node snode = slist.item(i);
					NamedNodeMap nnmap = snode.getAttributes();
					Node node = nnmap.getNamedItem(IXmlTags.ID);
					if(node == null) {
						MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
						MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.ID});
						throw new BaseRuntimeException(mi);
					}
					String id = node.getNodeValue();
					
					node = nnmap.getNamedItem(IXmlTags.CACHE);
					if(node == null) {
						MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
						MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.CACHE});
						throw new BaseRuntimeException(mi);
					}
					
					boolean cache = false;
					try {
						// The cache value goes through ConvertionUtil.toBoolean, and a conversion
						// failure propagates unchanged rather than being wrapped in a message.
						cache = ConvertionUtil.toBoolean(node.getNodeValue());
					} catch(UnConvertionException e) {
						throw e;
					}

					// スレッド指定確認
					node = nnmap.getNamedItem(IXmlTags.TYPE);
					boolean thread = false;
					if (node != null) {
						try {
							String s = node.getNodeValue();
							// Compared after upper-casing, so thread, Thread and THREAD all select
							// a threaded service; any other value or a missing attribute leaves it
							// synchronous.
							if (s.toUpperCase().equals("THREAD")) {
								thread = true;
							}
						} catch(UnConvertionException e) {
							throw e;
						}
					}
					
					// service-class, ibean-class and obean-class are required; listener-class may
					// be absent, which leaves the listener name null.
					NodeList scl = XmlUtil.getChildNodeList(
							(Element)snode, IXmlTags.SERVICE_CLASS);
					NodeList icl = XmlUtil.getChildNodeList(
							(Element)snode, IXmlTags.IBEAN_CLASS);
					NodeList ocl = XmlUtil.getChildNodeList(
							(Element)snode, IXmlTags.OBEAN_CLASS);
					NodeList lcl = XmlUtil.getChildNodeList(
							(Element)snode, IXmlTags.LISTENER_CLASS);
					
					if(scl == null) {
						MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
						MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.SERVICE_CLASS});
						throw new BaseRuntimeException(mi);
					}
					if(icl == null) {
						MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
						MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.IBEAN_CLASS});
						throw new BaseRuntimeException(mi);
					}
					if(ocl == null) {
						MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
						MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0002E, new String[]{IXmlTags.OBEAN_CLASS});
						throw new BaseRuntimeException(mi);
					}

					ServiceInfo si = new ServiceInfo();
					Node sc = scl.item(0);
					Node ic = icl.item(0);
					Node oc = ocl.item(0);
					// Only the first matching element is used, and its class name is the value of
					// that element's first child node.
					String scname = sc.getFirstChild().getNodeValue();
					String icname = ic.getFirstChild().getNodeValue();
					String ocname = oc.getFirstChild().getNodeValue();
					String lcname = null;
					if (lcl != null) {
						Node lc = lcl.item(0);
						lcname = lc.getFirstChild().getNodeValue();
					}
					NamedNodeMap nnm;
					nnm = ic.getAttributes();
					// When use-objectfactory is true on ibean-class, the configured name is passed
					// to the object manager and its result becomes the class to instantiate; false
					// or absent keeps the name as written.
					if(nnm != null) {
						Node in = nnm.getNamedItem(IXmlTags.USE_OBJECTFACTORY);
						if(in != null) {
							boolean useFactory = ConvertionUtil.toBoolean(in.getNodeValue());
							if(useFactory) {
								IObjectManager manager = ObjectManagerFactory.getManager();
								icname = manager.getObjectClassName(icname);
							}
						}
					}
					
					// The output bean gets the same lookup, decided by its own attribute alone.
					nnm = oc.getAttributes();
					if(nnm != null) {
						Node on = nnm.getNamedItem(IXmlTags.USE_OBJECTFACTORY);
						if(on != null) {
							boolean useFactory = ConvertionUtil.toBoolean(on.getNodeValue());
							if(useFactory) {
								IObjectManager manager = ObjectManagerFactory.getManager();
								ocname = manager.getObjectClassName(ocname);
							}
						}
					}
					
					si.setServiceId(id);
					si.setCache(cache);
					si.setThread(thread);
					si.setInputBeanClassName(icname);
					si.setOutputBeanClassName(ocname);
					si.setServiceClassName(scname);
					si.setListnerClassName(lcname);
					// A repeated id overwrites the earlier entry, so the last definition in the
					// file wins.
					_serviceInfoMap.put(id, si);
				}
			} finally {
				// A close failure is reported as 0003E; because it is thrown from finally, it
				// replaces any exception already leaving the try block.
				try {
					if (is != null) {
						is.close();
					}
				} catch(IOException e) {
					MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
					MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0003E, null);
					throw new BaseRuntimeException(mi, e);
				}
			}
		} else {
			// 再初期化処理なので一旦情報をクリアして新たに情報を登録する。
			_serviceInfoMap.clear();
			// Nulling the map routes the recursive call into the loading branch.
			_serviceInfoMap = null;
			init(properties);
		}		
	}	

	/**
	 * サービスを実行するために必要な情報を取得する。
	 * @param id サービスID
	 * @return サービス実行情報オブジェクト
	 * @throws BaseRuntimeException サービスの実行に失敗した場合
	 */
	public ServiceObject getServiceObject(String id)
	throws BaseRuntimeException {
		// Each call returns a new ServiceObject with freshly created beans; only the service
		// itself may be shared, when cache is set. An unknown id yields a null service and null
		// beans.
		ServiceObject so = new ServiceObject();
		so.setServiceid(id);
		so.setService(getService(id));
		so.setInbean(getInputBean(id));
		so.setOutbean(getOutputBean(id));
		return so;
	}
	
	/**
	 * サービスを実行する。
	 * @param so サービスオブジェクト
	 * @throws BaseRuntimeException サービスの実行に失敗した場合
	 * @throws BaseException サービス上で例外が発生した場合
	 */
	public void execute(final ServiceObject so)
	throws BaseRuntimeException, BaseException {
		// The definition is looked up again by the id stored in the ServiceObject, so the object
		// is expected to come from getServiceObject after init.
		ServiceInfo si = getServiceInfo(so.getServiceid());
		if (si.isThread() == true) {
			// Inside run, getId() is this thread's own id, the same value as t.getId() used below
			// for registration, so the finally block finds the listener registered for it.
			Thread t = new Thread() {
				public void run() {
					Exception ex = null;
					// Any Exception from the service is caught and handed to the listener instead
					// of propagating, since no caller waits on this thread.
					try {
						so.getService().execute(so.getInbean(), so.getOutbean());
					} catch(Exception e) {
						ex = e;
					} finally {
						// The listener is called only if its entry is still present, so a prior
						// destroyThread suppresses the callback; removing the entry afterwards
						// makes isAlive false for this id.
						IServiceResultListner listener = (IServiceResultListner)_threadMap.get(Long.toString(getId()));
						if (listener != null) {
							listener.listen(so.getInbean(), so.getOutbean(), ex);
						}
						_threadMap.remove(Long.toString(getId()));
					}
				}
			};
			IServiceResultListner listener = null;
			String tid = Long.toString(t.getId());
			if (si.getListnerClassName() != null) {
				// A new listener instance is created for each threaded execution and registered
				// under the thread id as a string, e.g. id 42 becomes key "42"; every lookup uses
				// the same Long.toString form.
				listener = (IServiceResultListner)ReflectionUtil.newDefaultInstance(si.getListnerClassName());
				_threadMap.put(tid, listener);
			}
			// The listener learns the id before the thread starts, so a service that ends at once
			// cannot finish before the listener has reacted to its start.
			if (listener != null) {
				listener.setThreadId(Long.parseLong(tid));
			}
			// Returns at once; the result reaches the caller only through the listener, and the
			// outbean may still be in progress when this returns.
			t.start();
		} else {
			// On the synchronous path the service fills the outbean in place and its exceptions
			// propagate to the caller.
			so.getService().execute(so.getInbean(), so.getOutbean());
		}
	}
	
	/**
	 * スレッドの実行結果通知の登録を解除する。
	 * @param tid スレッドID
	 */
	public void destroyThread(long tid) {
		// Removing the entry before the thread finishes means its listener is not called and
		// isAlive turns false.
		_threadMap.remove(Long.toString(tid));
	}
	
	/**
	 * スレッドが実行されているかどうかを調べる。
	 * @param tid スレッドID
	 * @return 実行中の場合はtrue
	 */
	public boolean isAlive(long tid) {
		// Entries exist only for threaded services with a listener class, so a threaded service
		// without one reports false even while it runs.
		return _threadMap.containsKey(Long.toString(tid));
	}
	
	/**
	 * サービス情報からServiceInterfaceを実装したオブジェクトを取得する。
	 * @param serviceid サービスID
	 * @return サービスが設定されていなかった場合はnull
	 * @throws BaseRuntimeException サービス情報からオブジェクトを取得するのに失敗した場合
	 */
	private IService getService(String serviceid)
	throws BaseRuntimeException {
		ServiceInfo si = getServiceInfo(serviceid);
		if (si == null) return null;
		IService service = null;
		// With cache set, the first call creates the instance and stores it in the static
		// _serviceMap, and later calls for the same id return that object; init does not clear
		// this map.
		if(si.isCache()) {
			service = (IService)_serviceMap.get(serviceid);
			if(service == null) {
				service = (IService)ReflectionUtil.newDefaultInstance(si.getServiceClassName());
				_serviceMap.put(serviceid, service);
			}
		} else {
			// Without cache, each call makes a new instance.
			service = (IService)ReflectionUtil.newDefaultInstance(si.getServiceClassName());
		}
		return service;
	}

	/**
	 * サービス情報から実行結果を格納するためのDTOを生成する。
	 * @param serviceid サービスID
	 * @return 実行結果格納DTO オブジェクト
	 * @throws BaseRuntimeException 設定されたクラスの生成に失敗した場合
	 */
	private ServiceBean getOutputBean(String serviceid)
	throws BaseRuntimeException {
		ServiceInfo si = getServiceInfo(serviceid);
		if(si == null) return null;
		// Beans are never cached; each call instantiates the configured class by name.
		return (ServiceBean)ReflectionUtil.newDefaultInstance(si.getOutputBeanClassName());
	}
	
	/**
	 * サービス情報からサービスの引数を受け取るためのDTOを生成する。
	 * @param serviceid サービスID
	 * @return 実行引数受け取りDTO
	 * @throws BaseRuntimeException 設定されたクラスの生成に失敗した場合
	 */
	private ServiceBean getInputBean(String serviceid)
	throws BaseRuntimeException {
		ServiceInfo si = getServiceInfo(serviceid);
		if(si == null) return null;
		return (ServiceBean)ReflectionUtil.newDefaultInstance(si.getInputBeanClassName());
	}
	
	/**
	 * 読み込み済みのサービス定義からサービス情報を取得する。
	 * @param serviceid サービスID
	 * @return サービス定義が行われている場合はサービス情報、行われていない場合はnull
	 */
	private ServiceInfo getServiceInfo(String serviceid) {
		// Returns null for ids missing from the loaded definitions; getService and the bean
		// helpers turn that into null results.
		return (ServiceInfo)_serviceInfoMap.get(serviceid);
	}
	
	////////////////////////////////////
	// 以下内部クラス
	////////////////////////////////////
	/**
	 * XMLパーサを利用するために必要となるXMLの要素をIFとして定義したもの
	 */
	private interface IXmlTags {
		
		/** servicesを表す名前 */
		public static final String SERVICES = "services";
		
		/** serviceを表す名前 */
		public static final String SERVICE = "service";
		
		/** IDを表す名前 */
		public static final String ID = "id";
		
		/** キャッシュ情報を表す名前 */
		public static final String CACHE = "cache";

		/** スレッド情報を表す名前 */
		public static final String TYPE = "type";
		
		/** サービスクラスを表す名前 */
		public static final String SERVICE_CLASS = "service-class";

		/** サービス引数情報を表す名前 */
		public static final String IBEAN_CLASS = "ibean-class";

		/** サービス実行結果情報を格納するためのDTOを表す名前 */
		public static final String OBEAN_CLASS = "obean-class";

		/** サービス実行結果情報通知リスナを表す名前 */
		public static final String LISTENER_CLASS = "listener-class";

		/** オブジェクトをファクトリを使って取得するかどうかの指定の名前 */
		public static final String USE_OBJECTFACTORY = "use-objectfactory";
	}
}
