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
		final byte[] la = (byte[])o;
		final short[] sa = new short[la.length];
		for(int i=0;i<sa.length;i++){
			// Widening keeps the sign here and in the array conversions below: -1 stays -1, not
			// 255.
			sa[i] = new Byte(la[i]).shortValue();
		}
		return sa;
	}
	public int[] toIntArray(final Object o) throws UnConvertionException{
		final byte[] la = (byte[])o;
		final int[] ia = new int[la.length];
		for(int i=0;i<ia.length;i++){
			ia[i] = new Byte(la[i]).intValue();
		}
		return ia;
	}
	public long[] toLongArray(final Object o) throws UnConvertionException{
		final byte[] fa = (byte[])o;
		final long[] la = new long[fa.length];
		for(int i=0;i<la.length;i++){
			la[i] = new Byte(fa[i]).longValue();
		}
		return la;
	}
	public float[] toFloatArray(final Object o) throws UnConvertionException{
		final byte[] da = (byte[])o;
		final float[] fa = new float[da.length];
		for(int i=0;i<fa.length;i++){
			fa[i] = new Byte(da[i]).floatValue();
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
		final byte[] la = (byte[])o;
		final Collection c = new ArrayList(la.length);
		for(int i=0;i<la.length;i++){
			c.add(new Byte(la[i]));
		}
		return c;
	}
}
