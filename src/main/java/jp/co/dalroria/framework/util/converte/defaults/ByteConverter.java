package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a Byte source. Every numeric widening below is exact because all targets can hold -128
 * to 127.
 */
public class ByteConverter extends AbstractUnConverter{
	public String toString(final Object o) throws UnConvertionException{
		return ((Byte)o).toString();
	}
	public String[] toStringArray(final Object o) throws UnConvertionException{
		return new String[]{((Byte)o).toString()};
	}
	public short toShort(final Object o) throws UnConvertionException{
		return ((Byte)o).shortValue();
	}
	public short[] toShortArray(final Object o) throws UnConvertionException{
		return new short[]{((Byte)o).shortValue()};
	}
	public int toInt(final Object o) throws UnConvertionException{
		return ((Byte)o).intValue();
	}
	public int[] toIntArray(final Object o) throws UnConvertionException{
		return new int[]{((Byte)o).intValue()};
	}
	public long toLong(final Object o) throws UnConvertionException{
		return ((Byte)o).longValue();
	}
	public long[] toLongArray(final Object o) throws UnConvertionException{
		return new long[]{((Byte)o).longValue()};
	}
	public float toFloat(final Object o) throws UnConvertionException{
		return ((Byte)o).floatValue();
	}
	public float[] toFloatArray(final Object o) throws UnConvertionException{
		return new float[]{((Byte)o).floatValue()};
	}
	public double toDouble(final Object o) throws UnConvertionException{
		return ((Byte)o).doubleValue();
	}
	public double[] toDoubleArray(final Object o) throws UnConvertionException{
		return new double[]{((Byte)o).doubleValue()};
	}
	public byte toByte(final Object o) throws UnConvertionException{
		return ((Byte)o).byteValue();
	}
	public byte[] toByteArray(final Object o) throws UnConvertionException{
		return new byte[]{((Byte)o).byteValue()};
	}
	public Collection toCollection(final Object o){
		// The list holds the original Byte instance.
		final Collection c = new ArrayList();
		c.add(o);
		return c;
	}
	public BigInteger toBigInteger(final Object o) throws UnConvertionException{
		// The value goes through decimal text, so the sign survives: -5 becomes "-5" and then
		// BigInteger -5.
		return new BigInteger(((Byte)o).toString());
	}
	public BigDecimal toBigDecimal(final Object o) throws UnConvertionException{
		// This uses the same route as toBigInteger, so the result has scale 0.
		return new BigDecimal(((Byte)o).toString());
	}
}
