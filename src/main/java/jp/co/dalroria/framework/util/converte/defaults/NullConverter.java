/*
 * Answers every conversion without reading its argument. Each method that returns a reference type
 * (strings, arrays, dates, SQL time types, big numbers, collection, map) returns null. Each method
 * that returns a primitive (boolean, short, int, long, float, double, byte, char) cannot return
 * null, so it throws UnConvertionException instead. That exception wraps message "0001E" from the
 * "AFY_COMMON" message manager, with the arguments "null" and the name of the target primitive
 * type.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.IConverter;
import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class NullConverter implements IConverter {
	public String toString(Object obj) throws UnConvertionException {
		return null;
	}
	public String[] toStringArray(Object obj) throws UnConvertionException {
		return null;
	}
	/**
	 * A primitive result has no null value, so this throws. The message arguments here are
	 * {"null", "boolean"}, because boolean.class.getName() yields "boolean".
	 */
	public boolean toBoolean(Object obj) throws UnConvertionException {
		
		// The message manager is looked up again on every call; nothing is cached in this class.
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, boolean.class.getName()});
		
		throw new UnConvertionException(info);
	}
	/**
	 * Array results are references, so null is returned instead of an exception; callers must
	 * check for null before reading the array.
	 */
	public boolean[] toBooleanArray(Object obj) throws UnConvertionException {
		return null;
	}
	/**
	 * Same error path as toBoolean; the second message argument is "short".
	 */
	public short toShort(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, short.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public short[] toShortArray(Object obj) throws UnConvertionException {
		return null;
	}
	public int toInt(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, int.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public int[] toIntArray(Object obj) throws UnConvertionException {
		return null;
	}
	/**
	 * Same error path as toBoolean; the second message argument is "long".
	 */
	public long toLong(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, long.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public long[] toLongArray(Object obj) throws UnConvertionException {
		return null;
	}
	public float toFloat(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, float.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public float[] toFloatArray(Object obj) throws UnConvertionException {
		return null;
	}
	public double toDouble(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, double.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public double[] toDoubleArray(Object obj) throws UnConvertionException {
		return null;
	}
	public byte toByte(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, byte.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public byte[] toByteArray(Object obj) throws UnConvertionException {
		return null;
	}
	/**
	 * Same error path as toBoolean; the second message argument is "char".
	 */
	public char toChar(Object obj) throws UnConvertionException {
		
		MessageManager mm = MessageManagerFactory.getManager(
				"AFY_COMMON");
		
		MessageInfo info = mm.getMessageInfo("0001E", new String[] {"null"
				, char.class.getName()});
		
		throw new UnConvertionException(info);
	}
	public char[] toCharArray(Object obj) throws UnConvertionException {
		return null;
	}
	/**
	 * Date, SQL date, time, timestamp and big-number results all return null in the same way as
	 * the arrays.
	 */
	public java.util.Date toDate(Object obj) throws UnConvertionException {
		return null;
	}

	/**
	 * Unlike most methods here, this one and toMap declare no UnConvertionException, and both
	 * simply return null.
	 */
	public Collection toCollection(Object obj) {
		return null;
	}

	public java.sql.Date toSqlDate(Object obj) throws UnConvertionException {
		return null;
	}
	public Time toSqlTime(Object obj) throws UnConvertionException {
		return null;
	}
	public Timestamp toSqlTimestamp(Object obj) throws UnConvertionException {
		return null;
	}
	public BigInteger toBigInteger(Object obj) throws UnConvertionException {
		return null;
	}
	public BigDecimal toBigDecimal(Object obj) throws UnConvertionException {
		return null;
	}
	public Map toMap(Object obj) {
		return null;
	}
}
