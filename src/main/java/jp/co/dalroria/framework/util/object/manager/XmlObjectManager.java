/*
 * Reads object definitions from an XML resource and builds objects from them by reflection. init
 * picks the resource name from the properties, and parseObjects walks the objects root: includes
 * first (recursively), then define aliases, then object entries, all stored in static maps shared
 * by every instance. getObject looks up the parsed ObjectInfo, and getInstance constructs it,
 * applies the configured method calls, and caches it when its id is marked singleton. Parameter
 * values are resolved once at parse time, so every construction of an object reuses the same
 * argument values, and id references must name objects parsed earlier.
 */
package jp.co.dalroria.framework.util.object.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.object.DefineInfo;
import jp.co.dalroria.framework.util.object.MethodInfo;
import jp.co.dalroria.framework.util.object.ObjectInfo;
import jp.co.dalroria.framework.util.object.ParameterInfo;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.resource.ResourceUtil;
import jp.co.dalroria.framework.util.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlObjectManager implements IObjectManager {
	private static final long serialVersionUID = 1L;
	/**
	 * Parameter class used when a p element has no class attribute, so untyped values are passed
	 * and matched as strings.
	 */
	private static final String DEFAULT_CLASS_NAME = "java.lang.String";
	private static final String DEFAULT_FILE_NAME = "object.xml";
	/**
	 * Properties key naming the XML resource; init falls back to DEFAULT_FILE_NAME when the key is
	 * absent.
	 */
	private static final String FILE_NAME_KEY = "OBJECT_FILE_NAME";

	/**
	 * These collections are static, so all instances share the same definitions and singleton
	 * cache; repeated init calls add entries or overwrite them by id rather than clearing them.
	 */
	private static final Map _defineMap = new HashMap();
	/**
	 * Singleton instances keyed by object id, filled lazily on the first getInstance for that id.
	 */
	private static final Map _cacheValueMap = new HashMap();
	private static final Map _objectInfoMap = new HashMap();
	/**
	 * Ids whose singleton attribute converted to true; getInstance checks this list both before
	 * and after construction.
	 */
	private static final List _singletonList = new ArrayList();

	/**
	 * props must not be null; the key's value is used as a resource name for
	 * ResourceUtil.findResource.
	 */
	public void init(Properties properties) throws BaseRuntimeException {
		String fileName = properties.getProperty(
				FILE_NAME_KEY,
				DEFAULT_FILE_NAME
		);
		parseObjects(fileName);
	}

	/**
	 * Loads one resource and registers its contents in order: includes first so their defines and
	 * objects are visible to later entries, then defines so this file's class aliases resolve,
	 * then objects. Only the first objects element is read.
	 */
	private void parseObjects(String resourceName) throws BaseRuntimeException {
		InputStream is = ResourceUtil.findResource(resourceName);
		try{
			if(is == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0016E",
						new String[]{resourceName}
				);
				throw new BaseRuntimeException(mi);
			}
			Document document = XmlUtil.getDocument(is);
			NodeList rootNodeList = document.getElementsByTagName(IXmlTags.OBJECTS);
			if(rootNodeList == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0002E",
						new String[]{IXmlTags.OBJECTS}
				);
				throw new BaseRuntimeException(mi);
			}
			NodeList includeNodeList = XmlUtil.getChildNodeList((Element)rootNodeList.item(0), IXmlTags.INCLUDE);
			if(includeNodeList != null){
				int length = includeNodeList.getLength();
				for(int i = 0; i < length; i++){
					Node n = includeNodeList.item(i);
					// The include's first child text is taken as another resource name and parsed
					// with the same rules before this file continues.
					parseObjects(n.getFirstChild().getNodeValue());
				}
			}
			NodeList defineNodeList = XmlUtil.getChildNodeList((Element)rootNodeList.item(0), IXmlTags.DEFINE);
			if(defineNodeList != null){
				int length = defineNodeList.getLength();
				for(int i = 0; i < length; i++){
					Node n = defineNodeList.item(i);
					DefineInfo di = parseDefine(n);
					// A later define with the same id replaces the earlier one.
					_defineMap.put(di.getId(), di);
				}
			}
			NodeList objectNodeList = XmlUtil.getChildNodeList((Element)rootNodeList.item(0), IXmlTags.OBJECT);
			if(objectNodeList != null){
				int length = objectNodeList.getLength();
				for(int i = 0; i < length; i++){
					Node n = objectNodeList.item(i);
					ObjectInfo oi = parseObject(n);
					// Duplicate object ids overwrite, so the last parsed definition wins.
					_objectInfoMap.put(oi.getId(), oi);
				}
			}
		}
		catch(Throwable e){
			// Closes the stream before rethrowing; if closing fails, a 0003E exception wrapping
			// the close error is thrown in place of the original one.
			try {
				if(is != null){
					is.close();
				}
			}
			catch (IOException e1) {
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0003E",
						null
				);
				throw new BaseRuntimeException(
						mi, e1
				);
			}
			throw e;
		}
		// Close on the normal path; a close failure is reported as 0003E.
		try {
			if(is != null){
				is.close();
			}
		}
		catch (IOException e) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo(
					"0003E",
					null
			);
			throw new BaseRuntimeException(
					mi, e
			);
		}
	}

	/**
	 * Unknown ids give null rather than an exception; each call for an id not marked singleton
	 * builds a new instance.
	 */
	public Object getObject(String id) throws BaseRuntimeException {
		ObjectInfo oi = (ObjectInfo)_objectInfoMap.get(id);
		if(oi == null)
			return null;
		return getInstance(oi);
	}

	/**
	 * Returns the class name after define alias substitution, without instantiating anything.
	 */
	public String getObjectClassName(String id) {
		ObjectInfo oi = (ObjectInfo)_objectInfoMap.get(id);
		if(oi == null)
			return null;
		return oi.getClassName();
	}

	private Object getInstance(ObjectInfo oi) throws BaseRuntimeException {
		String id = oi.getId();
		Object o = null;
		// singletons are served from the cache once created
		if((id != null) && _singletonList.contains(id))
			o = _cacheValueMap.get(id);
		// A cache miss, including a singleton's first request, falls through to construction.
		if(o == null){
			List paramList = oi.getParameterInfoList();
			String className = oi.getClassName();
			// Constructor argument classes come from each ParameterInfo's declared class name, so
			// the constructor is matched on declared types; for example, a p with no class
			// attribute contributes String.class whatever its value.
			if(paramList != null){
				Iterator i = paramList.iterator();
				List clsList = new ArrayList();
				List objList = new ArrayList();
				while(i.hasNext()){
					ParameterInfo pi = (ParameterInfo)i.next();
					clsList.add(ReflectionUtil.getClassFromName(pi.getClassName()));
					objList.add(pi.getValue());
				}
				o = ReflectionUtil.newInstance(
						className,
						(Class[])clsList.toArray(new Class[clsList.size()]),
						objList.toArray(new Object[objList.size()])
				);
			}
			else{
				// No constructor element: the no-argument constructor is used.
				o = ReflectionUtil.newDefaultInstance(className);
			}
			// Configured methods run in document order on the new object; their return values are
			// discarded.
			List methodList = oi.getMethodInfoList();
			if(methodList != null){
				Iterator i = methodList.iterator();
				while(i.hasNext()){
					Iterator mite;
					List mClsList;
					List mObjList;
					MethodInfo mi = (MethodInfo)i.next();
					String methodName = mi.getMethodName();
					paramList = mi.getParamList();
					mite = methodList.iterator();
					mClsList = new ArrayList();
					mObjList = new ArrayList();
					// A method with no parameter list is invoked with empty class and argument
					// arrays, i.e. as a no-argument method.
					if(paramList != null){
						mite = paramList.iterator();
						mClsList = new ArrayList();
						mObjList = new ArrayList();
						while(mite.hasNext()){
							ParameterInfo pi = (ParameterInfo)mite.next();
							mClsList.add(ReflectionUtil.getClassFromName(pi.getClassName()));
							mObjList.add(pi.getValue());
						}
					}
					// Framework exceptions pass through unchanged; any other failure is wrapped as
					// 0018E naming the class and method.
					try {
						ReflectionUtil.invokeMethod(
								o,
								methodName,
								(Class[])mClsList.toArray(new Class[mClsList.size()]),
								mObjList.toArray(new Object[mObjList.size()])
						);
					}
					catch (BaseRuntimeException e) {
						throw e;
					}
					catch (Throwable t) {
						MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo mmi = manager.getMessageInfo(
								"0018E",
								new String[]{className, methodName}
						);
						throw new BaseRuntimeException(
								mmi, t
						);
					}
				}
			}
			// The instance is cached only after every method call succeeded, so a failed setup is
			// never stored.
			if((id != null) && _singletonList.contains(id))
				_cacheValueMap.put(id, o);
		}
		return o;
	}

	/**
	 * Both id and class attributes are required; a missing one raises 0017E naming the attribute
	 * and the define tag.
	 */
	private DefineInfo parseDefine(Node n) {
		if(n != null){
			NamedNodeMap nnm = n.getAttributes();
			Node nn = nnm.getNamedItem(IXmlTags.IAttribute.ID);
			if(nn == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0017E",
						new String[]{IXmlTags.IAttribute.ID, IXmlTags.DEFINE}
				);
				throw new BaseRuntimeException(mi);
			}
			String id = nn.getNodeValue();
			nn = nnm.getNamedItem(IXmlTags.IAttribute.CLASS);
			if(nn == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0017E",
						new String[]{IXmlTags.IAttribute.CLASS, IXmlTags.DEFINE}
				);
				throw new BaseRuntimeException(mi);
			}
			String cls = nn.getNodeValue();
			return new DefineInfo(id, cls);
		}
		return null;
	}

	/**
	 * id and class are required as in parseDefine; the returned ObjectInfo holds arguments whose
	 * values are already resolved.
	 */
	private ObjectInfo parseObject(Node n) {
		if(n != null){
			NamedNodeMap nnm = n.getAttributes();
			Node nn = nnm.getNamedItem(IXmlTags.IAttribute.ID);
			if(nn == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0017E",
						new String[]{IXmlTags.IAttribute.ID, IXmlTags.OBJECT}
				);
				throw new BaseRuntimeException(mi);
			}
			String id = nn.getNodeValue();
			nn = nnm.getNamedItem(IXmlTags.IAttribute.CLASS);
			if(nn == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0017E",
						new String[]{IXmlTags.IAttribute.CLASS, IXmlTags.OBJECT}
				);
				throw new BaseRuntimeException(mi);
			}
			String cls = nn.getNodeValue();
			// a class name without a package refers to a <define> alias
			if(cls.indexOf(".") == -1){
				// The alias must already be in _defineMap, from this file's define section or an
				// earlier parse.
				DefineInfo di = (DefineInfo)_defineMap.get(cls);
				cls = di.getClassName();
			}
			// The singleton attribute is optional and defaults to false; its text is converted by
			// ConvertionUtil.toBoolean.
			nn = nnm.getNamedItem(IXmlTags.IAttribute.SINGLETON);
			boolean isSingleton = false;
			if((nn != null) && (nn.getNodeValue() != null))
				isSingleton = ConvertionUtil.toBoolean(nn.getNodeValue());
			// Registered at parse time, so the cache applies from the first getInstance call.
			if(isSingleton)
				_singletonList.add(id);

			// Only the first constructor element is read; its p children are resolved now, with
			// cls as the parent class for field lookups.
			NodeList constNodeList = XmlUtil.getChildNodeList((Element)n, IXmlTags.CONSTRUCTOR);
			nn = null;
			List paramList = null;
			if(constNodeList != null){
				nn = constNodeList.item(0);
				NodeList paramNodeList = XmlUtil.getChildNodeList((Element)nn, IXmlTags.P);
				paramList = new ArrayList();
				for(int i = 0; i < paramNodeList.getLength(); i++){
					paramList.add(parseP(paramNodeList.item(i), cls));
				}
			}
			// Every method element is kept in document order, resolved with the same parent class.
			NodeList methodNodeList = XmlUtil.getChildNodeList((Element)n, IXmlTags.METHOD);
			nn = null;
			List methodList = null;
			if(methodNodeList != null){
				methodList = new ArrayList();
				for(int i = 0; i < methodNodeList.getLength(); i++){
					Node mn = methodNodeList.item(i);
					methodList.add(parseMethod(mn, cls));
				}
			}
			return new ObjectInfo(id, cls, paramList, methodList);
		}
		return null;
	}

	/**
	 * The name attribute is required; p children are resolved immediately like constructor
	 * arguments, and the list stays null when XmlUtil returns no node list.
	 */
	private MethodInfo parseMethod(Node n, String parentClassName) {
		if(n != null){
			NamedNodeMap nnm = n.getAttributes();
			Node nn = nnm.getNamedItem(IXmlTags.IAttribute.NAME);
			if(nn == null){
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo(
						"0017E",
						new String[]{IXmlTags.IAttribute.NAME, IXmlTags.METHOD}
				);
				throw new BaseRuntimeException(mi);
			}
			String methodName = nn.getNodeValue();
			NodeList paramNodeList = XmlUtil.getChildNodeList((Element)n, IXmlTags.P);
			List paramList = null;
			if(paramNodeList != null){
				paramList = new ArrayList();
				for(int i = 0; i < paramNodeList.getLength(); i++){
					paramList.add(parseP(paramNodeList.item(i), parentClassName));
				}
			}
			return new MethodInfo(methodName, paramList);
		}
		return null;
	}

	/**
	 * Builds one argument from a p element: class defaults to DEFAULT_CLASS_NAME and type to
	 * class, and the value is computed now according to the type.
	 */
	private ParameterInfo parseP(Node n, String parentClassName) {
		NamedNodeMap nnm = n.getAttributes();
		Node cn = nnm.getNamedItem(IXmlTags.IAttribute.CLASS);
		String className = null;
		if(cn == null)
			className = DEFAULT_CLASS_NAME;
		else
			className = cn.getNodeValue();
		Object o = null;
		Node tn = nnm.getNamedItem(IXmlTags.IAttribute.TYPE);
		String type = null;
		if(tn == null)
			type = ITypes.CLASS;
		else
			type = tn.getNodeValue();
		// The first child's text is used as the literal value for the class, field, id and
		// primitive types; an empty element gives the empty string.
		String nvalue = n.getFirstChild() == null ? "" : n.getFirstChild().getNodeValue();
		// Nested object elements are parsed, registered by id and instantiated right away; with
		// several, the last one becomes the value. When XmlUtil returns no list, the text itself
		// is the value.
		if(type.equals(ITypes.CLASS)){
			NodeList objNodeList = XmlUtil.getChildNodeList((Element)n, IXmlTags.OBJECT);
			if(objNodeList != null){
				for(int i = 0; i < objNodeList.getLength(); i++){
					Node on = objNodeList.item(i);
					ObjectInfo oi = parseObject(on);
					if(oi.getId() != null)
						_objectInfoMap.put(oi.getId(), oi);
					o = getInstance(oi);
				}
			}
			else{
				o = nvalue;
			}
			// A dotless class name is taken as a define alias; for example class Foo becomes the
			// class name recorded under define id Foo.
			if(className.indexOf(".") == -1){
				className = ((DefineInfo)_defineMap.get(className)).getClassName();
			}
		}
		else if(type.equals(ITypes.FIELD)){
			// "Class.FIELD", or just "FIELD" of the enclosing object's class
			int index = nvalue.lastIndexOf(".");
			String cls = null;
			String field = null;
			if(index == -1){
				cls = parentClassName;
				field = nvalue;
			}
			else{
				cls = nvalue.substring(0, index);
				field = nvalue.substring(index + 1);
			}
			o = ReflectionUtil.getStaticFieldValue(cls, field);
		}
		else if(type.equals(ITypes.ID)){
			// The referenced object is instantiated now, so a singleton target is created and
			// cached during parsing.
			ObjectInfo oi = (ObjectInfo)_objectInfoMap.get(nvalue);
			o = getInstance(oi);
		}
		else if(type.equals(ITypes.PRIMITIVE)){
			// The class attribute names the primitive type and the text is its literal value, for
			// example class int with text 3.
			o = ReflectionUtil.getPrimitiveWrappedValue(
						className,
						nvalue
			);
		}
		else{
			// Any other type value is rejected with 0017E naming the type attribute and the given
			// value.
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo(
					"0017E",
					new String[]{IXmlTags.IAttribute.TYPE, type}
			);
			throw new BaseRuntimeException(mi);
		}
		// The recorded class name, not the value's runtime class, is what later picks the
		// signature.
		return new ParameterInfo(className, o);
	}

	/**
	 * Values accepted in a p element's type attribute.
	 */
	private interface ITypes {
		String PRIMITIVE = "primitive";
		String ID = "id";
		String FIELD = "field";
		String CLASS = "class";
	}

	/**
	 * Element names of the XML format, with attribute names in IAttribute.
	 */
	private interface IXmlTags {
		String OBJECTS = "objects";
		String OBJECT = "object";
		String DEFINE = "define";
		String CONSTRUCTOR = "constructor";
		String METHOD = "method";
		String P = "p";
		String INCLUDE = "include";

		interface IAttribute {
			String ID = "id";
			String CLASS = "class";
			String TYPE = "type";
			String SINGLETON = "singleton";
			String NAME = "name";
		}
	}
}
