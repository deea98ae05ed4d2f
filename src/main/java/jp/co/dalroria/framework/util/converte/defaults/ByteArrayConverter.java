package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a byte[] source. Single numeric targets are not overridden, so even a one-element array
 * is refused by the base.
 */
public class ByteArrayConverter extends AbstractUnConverter{
	public String toString(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		// Decodes the bytes with the platform default charset, so the text for non-ASCII bytes
		// depends on the runtime.
		return new String(ba);
	}
	public String[] toStringArray(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		final String[] sa = new String[ba.length];
		for(int i=0;i<sa.length;i++){
			// Each element becomes its signed decimal text, not a character. A byte with all bits
			// set gives "-1".
			sa[i] = Byte.toString(ba[i]);
		}
		return sa;
	}
	public short[] toShortArray(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		final short[] sa = new short[ba.length];
		for(int i=0;i<sa.length;i++){
			// Widening keeps the sign here and in the array conversions below: -1 stays -1, not
			// 255.
			sa[i] = new Byte(ba[i]).shortValue();
		}
		return sa;
	}
	public int[] toIntArray(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		final int[] ia = new int[ba.length];
		for(int i=0;i<ia.length;i++){
			ia[i] = new Byte(ba[i]).intValue();
		}
		return ia;
	}
	public long[] toLongArray(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		final long[] la = new long[ba.length];
		for(int i=0;i<la.length;i++){
			la[i] = new Byte(ba[i]).longValue();
		}
		return la;
	}
	public float[] toFloatArray(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		final float[] fa = new float[ba.length];
		for(int i=0;i<fa.length;i++){
			fa[i] = new Byte(ba[i]).floatValue();
		}
		return fa;
	}
	public double[] toDoubleArray(final Object o) throws UnConvertionException{
		final byte[] ba = (byte[])o;
		final double[] da = new double[ba.length];
		for(int i=0;i<da.length;i++){
			da[i] = new Byte(ba[i]).doubleValue();
		}
		return da;
	}
	public byte[] toByteArray(final Object o) throws UnConvertionException{
		// Returns the same array, not a copy.
		return (byte[])o;
	}
	public Collection toCollection(final Object o){
		final byte[] ba = (byte[])o;
		final Collection c = new ArrayList(ba.length);
		for(int i=0;i<ba.length;i++){
			c.add(new Byte(ba[i]));
		}
		return c;
	}
}
