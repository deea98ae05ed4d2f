/*
 * Converts a single Short to other types. Each method casts the argument to Short and reads the
 * matching primitive value. Array targets get a one-element array holding that value. The
 * big-number forms are built from the decimal text of the value.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class ShortConverter extends AbstractUnConverter {
	public String toString(Object obj) throws UnConvertionException {
		// A non-Short argument throws ClassCastException at the cast, and a null argument throws
		// NullPointerException.
		return ((Short) obj).toString();
	}
	public String[] toStringArray(Object obj) throws UnConvertionException {
		return new String[] {((Short) obj).toString()};
	}
	public short toShort(Object obj) throws UnConvertionException {
		
		return ((Short)obj).shortValue();
	}
	public short[] toShortArray(Object obj) throws UnConvertionException {
		
		return new short[] {((Short)obj).shortValue()};
	}
	public int toInt(Object obj) throws UnConvertionException {
		return ((Short) obj).intValue();
	}
	public int[] toIntArray(Object obj) throws UnConvertionException {
		return new int[] {((Short) obj).intValue()};
	}
	public long toLong(Object obj) throws UnConvertionException {
		return ((Short) obj).longValue();
	}
	public long[] toLongArray(Object obj) throws UnConvertionException {
		return new long[] {((Short) obj).longValue()};
	}
	public float toFloat(Object obj) throws UnConvertionException {
		return ((Short) obj).floatValue();
	}
	public float[] toFloatArray(Object obj) throws UnConvertionException {
		return new float[] {((Short) obj).floatValue()};
	}
	public double toDouble(Object obj) throws UnConvertionException {
		return ((Short) obj).doubleValue();
	}
	public double[] toDoubleArray(Object obj) throws UnConvertionException {
		return new double[] {((Short) obj).doubleValue()};
	}
	public byte toByte(Object obj) throws UnConvertionException {
		// Narrowing keeps the low 8 bits, so 200 becomes -56.
		return ((Short)obj).byteValue();
	}
	public byte[] toByteArray(Object obj) throws UnConvertionException {
		
		return new byte[] {((Short)obj).byteValue()};
	}

	/**
	 * No cast is made here, so any object, including null, is wrapped in a one-element list.
	 */
	public Collection toCollection(Object obj) {
		Collection collection = new ArrayList();
		
		collection.add(obj);
		
		return collection;
	}

	public BigInteger toBigInteger(Object obj) throws UnConvertionException {
		
		
		// The decimal text is parsed back, e.g. -12 becomes "-12" and then BigInteger -12.
		return new BigInteger(((Short)obj).toString());
	}

	public BigDecimal toBigDecimal(Object obj) throws UnConvertionException {
		
		
		return new BigDecimal(((Short)obj).toString());
	}
	
}
