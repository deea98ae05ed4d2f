package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a BigDecimal source. Every method casts first, so any other source type gives
 * ClassCastException rather than UnConvertionException. Boolean, char, date and map targets fall
 * through to the base error.
 */
public class BigDecimalConverter extends AbstractUnConverter{
	public String toString(final Object o) throws UnConvertionException{
		return ((BigDecimal)o).toString();
	}
	public String[] toStringArray(final Object o) throws UnConvertionException{
		return new String[]{((BigDecimal)o).toString()};
	}
	public short toShort(final Object o) throws UnConvertionException{
		return ((BigDecimal)o).shortValue();
	}
	public short[] toShortArray(final Object o) throws UnConvertionException{
		return new short[]{((BigDecimal)o).shortValue()};
	}
	public int toInt(final Object o) throws UnConvertionException{
		// The fraction is dropped, and values outside the int range wrap silently without an
		// error.
		return ((BigDecimal)o).intValue();
	}
	public int[] toIntArray(final Object o) throws UnConvertionException{
		return new int[]{((BigDecimal)o).intValue()};
	}
	public long toLong(final Object o) throws UnConvertionException{
		return ((BigDecimal)o).longValue();
	}
	public long[] toLongArray(final Object o) throws UnConvertionException{
		return new long[]{((BigDecimal)o).longValue()};
	}
	/**
	 * Very large magnitudes become Infinity, and other values are rounded to float precision.
	 */
	public float toFloat(final Object o) throws UnConvertionException{
		return ((BigDecimal)o).floatValue();
	}
	public float[] toFloatArray(final Object o) throws UnConvertionException{
		return new float[]{((BigDecimal)o).floatValue()};
	}
	public double toDouble(final Object o) throws UnConvertionException{
		return ((BigDecimal)o).doubleValue();
	}
	public double[] toDoubleArray(final Object o) throws UnConvertionException{
		return new double[]{((BigDecimal)o).doubleValue()};
	}
	public byte toByte(final Object o) throws UnConvertionException{
		// Only the low 8 bits of the integer part are kept, with no range check. For example,
		// 300.7 becomes byte 44 (300 - 256).
		return ((BigDecimal)o).byteValue();
	}
	public byte[] toByteArray(final Object o) throws UnConvertionException{
		return new byte[]{((BigDecimal)o).byteValue()};
	}
	public Collection toCollection(final Object o){
		final Collection c = new ArrayList();
		// The list holds the original instance, not a copy.
		c.add(o);
		return c;
	}
	public BigInteger toBigInteger(final Object o) throws UnConvertionException{
		// Truncates toward zero: 1.9 gives 1 and -1.9 gives -1.
		return ((BigDecimal)o).toBigInteger();
	}
	public BigDecimal toBigDecimal(final Object o) throws UnConvertionException{
		return (BigDecimal)o;
	}
}
