package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a BigInteger source. A non-BigInteger source gives ClassCastException, and unsupported
 * targets fall through to the base error.
 */
public class BigIntegerConverter extends AbstractUnConverter{
	public String toString(final Object o) throws UnConvertionException{
		return ((BigInteger)o).toString();
	}
	public String[] toStringArray(final Object o) throws UnConvertionException{
		return new String[]{((BigInteger)o).toString()};
	}
	public short toShort(final Object o) throws UnConvertionException{
		return ((BigInteger)o).shortValue();
	}
	public short[] toShortArray(final Object o) throws UnConvertionException{
		return new short[]{((BigInteger)o).shortValue()};
	}
	public int toInt(final Object o) throws UnConvertionException{
		// Values outside the int range wrap silently. For example, 2^31 gives -2147483648.
		return ((BigInteger)o).intValue();
	}
	public int[] toIntArray(final Object o) throws UnConvertionException{
		return new int[]{((BigInteger)o).intValue()};
	}
	public long toLong(final Object o) throws UnConvertionException{
		return ((BigInteger)o).longValue();
	}
	public long[] toLongArray(final Object o) throws UnConvertionException{
		return new long[]{((BigInteger)o).longValue()};
	}
	public float toFloat(final Object o) throws UnConvertionException{
		// Magnitudes beyond the float range become Infinity.
		return ((BigInteger)o).floatValue();
	}
	public float[] toFloatArray(final Object o) throws UnConvertionException{
		return new float[]{((BigInteger)o).floatValue()};
	}
	public double toDouble(final Object o) throws UnConvertionException{
		return ((BigInteger)o).doubleValue();
	}
	public double[] toDoubleArray(final Object o) throws UnConvertionException{
		return new double[]{((BigInteger)o).doubleValue()};
	}
	public byte toByte(final Object o) throws UnConvertionException{
		// Only the low 8 bits are kept, so 300 gives 44 and 128 gives -128, with no error on
		// overflow.
		return ((BigInteger)o).byteValue();
	}
	public byte[] toByteArray(final Object o) throws UnConvertionException{
		return new byte[]{((BigInteger)o).byteValue()};
	}
	public Collection toCollection(final Object o){
		final Collection c = new ArrayList();
		c.add(o);
		return c;
	}
	public BigInteger toBigInteger(final Object o) throws UnConvertionException{
		return (BigInteger)o;
	}
	public BigDecimal toBigDecimal(final Object o) throws UnConvertionException{
		// The conversion is exact and the result has scale 0.
		return new BigDecimal((BigInteger)o);
	}
}
