package jp.co.dalroria.framework.util.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;

/**
 * Utility class for Reflection operation. <br>
 * <br>
 *
 */
public class ReflectionUtil {
	/* ======================================================================= */
	/* != Static フィールド（private）                                         != */
	/* ======================================================================= */
	/**
	 * Prepare own ClassLoader.<br>
	 */
	private static ClassLoader _loader = null;

	/* ======================================================================= */
	/* != Constructor/Finalizer                                                != */
	/* ======================================================================= */
	/**
	 * private constructor for single implementation.<br>
	 */
	private ReflectionUtil() {
	}

	/* ======================================================================= */
	/* != Method (public)                                                      != */
	/* ======================================================================= */
	/**
	 * Add ClassLoader for loading some classes.<br>
	 *
	 * @param classLoader Object of implementation of ClassLoader interface.<br>
	 */
	public static void addClassLoader(ClassLoader classLoader) {
		// This replaces rather than adds: only the last loader given is used by getClassFromName,
		// and null returns to the default lookup.
		_loader = classLoader;
	}

	/**
	 * Create instance with default constructor.<br>
	 *
	 * @param className      Name of target class.<br>
	 * @return               New instance.<br>
	 * @throws BaseRuntimeException {@link BaseRuntimeException}
	 */
	public static Object newDefaultInstance(String className) throws BaseRuntimeException {
		Object bean = null;

		try {
			Class cls = getClassFromName(className);

			// Needs an accessible no-argument constructor. Because "int" maps to Integer, which
			// has none, newDefaultInstance("int") ends in 0005E; an exception thrown by the
			// constructor itself passes through unwrapped.
			bean = cls.newInstance();
		} catch (IllegalAccessException iae) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, iae);
		} catch (InstantiationException ie) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, ie);
		}

		return bean;
	}


	/**
	 * Create instance with assigned constructor.<br>
	 * <br>
	 *
	 * @param className    Name of target class to invoke.<br>
	 * @param paramList    Array of parameter class.<br>
	 * @param paramValue   Array of each parameter value.<br>
	 * @return             Object of new instance.<br>
	 * @throws BaseRuntimeException {@link BaseRuntimeException}
	 */
	public static Object newInstance(String className, Class[] paramList, Object[] paramValue) throws BaseRuntimeException {
		Object obj = null;

		try {
			Class cls = getClassFromName(className);
			// Only public constructors whose parameter types match paramList exactly are found.
			Constructor con = cls.getConstructor(paramList);

			obj = con.newInstance(paramValue);
		} catch (IllegalAccessException iae) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, iae);
		} catch (InstantiationException ie) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, ie);
		} catch (SecurityException se) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, se);
		} catch (NoSuchMethodException nme) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, nme);
		} catch (IllegalArgumentException iae) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			throw new BaseRuntimeException(mi, iae);
		} catch (InvocationTargetException ite) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0005E", new String[] {className});
			// An exception thrown inside the constructor is reported as 0005E and kept as the
			// cause.
			throw new BaseRuntimeException(mi, ite);
		}

		return obj;
	}


	/**
	 * Invoke method from object with argument.<br>
	 * <br>
	 *
	 * @param obj          Object to invoke method.<br>
	 * @param methodName   Name of method to invoke.<br>
	 * @param paramList    Array of parameter class.<br>
	 * @param paramValue   Array of each parameter value.<br>
	 * @return             Return value of invoked object.<br>
	 * @throws BaseRuntimeException {@link BaseRuntimeException}
	 */
	public static Object invokeMethod(Object obj, String methodName, Class[] paramList, Object[] paramValue) throws BaseRuntimeException, Throwable {
		Method m = null;

		try {
			// Public methods only, inherited ones included; a null obj throws
			// NullPointerException, which is not caught here.
			m = obj.getClass().getMethod(methodName, paramList);

			return m.invoke(obj, paramValue);
		} catch (NoSuchMethodException nme) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0014E", new String[] {methodName});
			throw new BaseRuntimeException(mi, nme);
		} catch (SecurityException se) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0015E", new String[] {methodName});
			throw new BaseRuntimeException(mi, se);
		} catch (IllegalArgumentException iae) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0015E", new String[] {methodName});
			throw new BaseRuntimeException(mi, iae);
		} catch (IllegalAccessException ila) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0015E", new String[] {methodName});
			throw new BaseRuntimeException(mi, ila);
		} catch (InvocationTargetException ite) {
			// The invoked method's own exception is rethrown as is, so callers see it without the
			// reflection wrapper; only lookup and access failures become 0014E or 0015E.
			throw ite.getTargetException();
		}
	}


	/**
	 * Invoke static method from object with argument.<br>
	 * <br>
	 *
	 * @param cls          The Class to invoke method.<br>
	 * @param methodName   Name of method to invoke.<br>
	 * @param paramList    Array of parameter class.<br>
	 * @param paramValue   Array of each parameter value.<br>
	 * @return             Return value of invoked object.<br>
	 * @throws BaseRuntimeException {@link BaseRuntimeException}
	 */
	public static Object invokeStaticMethod(Class cls, String methodName, Class[] paramList, Object[] paramValue) throws BaseRuntimeException, Throwable {
		Method m = null;

		try {
			m = cls.getMethod(methodName, paramList);

			// The null receiver only works for static methods; an instance method makes
			// Method.invoke throw NullPointerException, which is not caught here.
			return m.invoke(null, paramValue);
		} catch (NoSuchMethodException nme) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0014E", new String[] {methodName});
			throw new BaseRuntimeException(mi, nme);
		} catch (SecurityException se) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0015E", new String[] {methodName});
			throw new BaseRuntimeException(mi, se);
		} catch (IllegalArgumentException iae) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0015E", new String[] {methodName});
			throw new BaseRuntimeException(mi, iae);
		} catch (IllegalAccessException ila) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0015E", new String[] {methodName});
			throw new BaseRuntimeException(mi, ila);
		} catch (InvocationTargetException ite) {
			throw ite.getTargetException();
		}
	}


	/**
	 * Get Field value.<br>
	 * <br>
	 *
	 * @param typeName   Name of target type name of object.<br>
	 * @param fieldName  Name of target field to get.<br>
	 * @return           Value of target static field.<br>
	 * @throws BaseRuntimeException {@link BaseRuntimeException}
	 */
	public static Object getStaticFieldValue(String typeName, String fieldName) throws BaseRuntimeException {
		Object value = null;

		try {
			Class cls = getClassFromName(typeName);
			// Only public fields are found; a non-static field makes get(null) throw
			// NullPointerException, and a primitive value comes back boxed.
			Field field = cls.getField(fieldName);

			value = field.get(null);
		} catch (NoSuchFieldException ex) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0038E", new String[] {fieldName});
			throw new BaseRuntimeException(mi, ex);
		} catch (IllegalArgumentException ex1) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0039E", new String[] {fieldName});
			throw new BaseRuntimeException(mi, ex1);
		} catch (IllegalAccessException ex2) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0039E", new String[] {fieldName});
			throw new BaseRuntimeException(mi, ex2);
		}

		return value;
	}

	/**
	 * Return wrapped name of Object type of primitive type.<br>
	 * <br>
	 *
	 * @param className     Transit target name of class of primitive type to Object type.<br>
	 * @return                 Name of changed class name.<br>
	 */
	public static String getPrimitiveWrappedClassName(String className) {
		String newName = null;

		// Matching is exact and case-sensitive; "string" and "class" are lowercase aliases, and
		// any other name, including a full name such as "java.lang.String", comes back unchanged.
		// A null name throws NullPointerException.
		if (className.equals("int")) {
			// Example: "int" gives "java.lang.Integer".
			newName = Integer.class.getName();
		} else if (className.equals("short")) {
			newName = Short.class.getName();
		} else if (className.equals("long")) {
			newName = Long.class.getName();
		} else if (className.equals("double")) {
			newName = Double.class.getName();
		} else if (className.equals("char")) {
			newName = Character.class.getName();
		} else if (className.equals("byte")) {
			newName = Byte.class.getName();
		} else if (className.equals("float")) {
			newName = Float.class.getName();
		} else if (className.equals("boolean")) {
			newName = Boolean.class.getName();
		} else if (className.equals("string")) {
			newName = String.class.getName();
		} else if (className.equals("class")) {
			newName = Class.class.getName();
		} else {
			newName = className;
		}

		return newName;
	}

	/**
	 * Return wrapped Object of value of primitive type.<br>
	 *
	 * @param className     Transit target name of class of primitive type to Object type.<br>
	 * @param value         Target value of the changed class value.<br>
	 * @return                 Wrapped value.<br>
	 */
	public static Object getPrimitiveWrappedValue(String className, Object value) {
		Object changedObject = null;

		// A null value stays null whatever the type name.
		if (value == null) {
			changedObject = null;
		} else if (className.equals("int")) {
			// Values are parsed from toString(): ("int", 42L) gives Integer 42, while ("int",
			// "4.2") throws NumberFormatException.
			changedObject = (new Integer(value.toString()));
		} else if (className.equals("short")) {
			changedObject = (new Short(value.toString()));
		} else if (className.equals("long")) {
			changedObject = (new Long(value.toString()));
		} else if (className.equals("double")) {
			changedObject = (new Double(value.toString()));
		} else if (className.equals("char")) {
			// Takes the first character only; an empty string throws
			// StringIndexOutOfBoundsException.
			changedObject = (new Character(value.toString().charAt(0)));
		} else if (className.equals("byte")) {
			changedObject = (new Byte(value.toString()));
		} else if (className.equals("float")) {
			changedObject = (new Float(value.toString()));
		} else if (className.equals("boolean")) {
			changedObject = (new Boolean(ConvertionUtil.toBoolean(value.toString())));
		} else if (className.equals("string")) {
			changedObject = value.toString();
		} else {
			// "class" has no branch here, so the value passes through as given.
			changedObject = value;
		}

		return changedObject;
	}

	/**
	 * Return Class of target name.<br>
	 *
	 * @param className     Name of target class.<br>
	 * @return              Class of target name.<br>
	 */
	public static Class getClassFromName(String className) throws BaseRuntimeException {
		try {
			// --- クラス名をマッピングする ---
			if (_loader != null) {
				// Every name first passes through getPrimitiveWrappedClassName, so "int" loads
				// java.lang.Integer and "string" loads java.lang.String; a set loader is asked
				// with initialize=true, so static initializers run here.
				return Class.forName(getPrimitiveWrappedClassName(className), true, _loader);
			} else{
				// Without a set loader, the class is resolved through the loader that defined
				// ReflectionUtil.
				return Class.forName(getPrimitiveWrappedClassName(className));
			}
		} catch (ClassNotFoundException cne) {
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0004E", new String[] {className});
			throw new BaseRuntimeException(mi, cne);
		}
	}
}
