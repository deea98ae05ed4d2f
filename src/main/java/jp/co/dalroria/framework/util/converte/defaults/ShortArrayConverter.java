/*
 * Converts a source that must be a short[] into other array types or a collection. Each method
 * casts the argument, then builds a new result of the same length and converts elements one by one
 * in index order. Conversions not overridden here are inherited from AbstractUnConverter.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class ShortArrayConverter extends AbstractUnConverter {
	/**
	 * Returns the caller's own array rather than a copy, so writes to the result change the
	 * source.
	 */
	public short[] toShortArray(Object obj) throws UnConvertionException {
		return (short[])obj;
	}
	public int[] toIntArray(Object obj) throws UnConvertionException {
		// A non-short[] argument fails this cast with ClassCastException, and a null argument
		// fails at .length with NullPointerException; an empty array yields an empty result.
		short[] shortArray = (short[])obj;
		
		int[] intArray = new int[shortArray.length];
		
		for(int i = 0; i < intArray.length; i++) {
			// Widening to int is exact, e.g. -5 stays -5.
			intArray[i] = new Short(shortArray[i]).intValue();
		}
		
		return intArray;
	}
	public long[] toLongArray(Object obj) throws UnConvertionException {
		short[] shortArray = (short[])obj;
		
		long[] longArray = new long[shortArray.length];
		
		for(int i = 0; i < longArray.length; i++) {
			longArray[i] = new Short(shortArray[i]).longValue();
		}
		
		return longArray;
	}
	public float[] toFloatArray(Object obj) throws UnConvertionException {
		short[] shortArray = (short[])obj;
		
		float[] floatArray = new float[shortArray.length];
		
		for(int i = 0; i < floatArray.length; i++) {
			// Every short value fits exactly in a float, so no rounding occurs.
			floatArray[i] = new Short(shortArray[i]).floatValue();
		}
		
		return floatArray;
	}
	public double[] toDoubleArray(Object obj) throws UnConvertionException {
		short[] shortArray = (short[])obj;
		
		double[] doubleArray = new double[shortArray.length];
		
		for(int i = 0; i < doubleArray.length; i++) {
			doubleArray[i] = new Short(shortArray[i]).doubleValue();
		}
		
		return doubleArray;
	}
	public byte[] toByteArray(Object obj) throws UnConvertionException {
		short[] shortArray = (short[])obj;

		byte[] byteArray = new byte[shortArray.length];
		
		for(int i = 0; i < byteArray.length; i++) {
			// byteValue keeps only the low 8 bits: 300 becomes 44 (300 - 256) and -129 becomes
			// 127.
			byteArray[i] = new Short(shortArray[i]).byteValue();
		}
		
		return byteArray;
	}

	public Collection toCollection(Object obj) {
		short[] shortArray = (short[])obj;
		
		// The capacity is set to the array length so the list never grows while it is filled.
		Collection<Short> collection = new ArrayList<Short>(shortArray.length);
		
		for(int i = 0; i < shortArray.length; i++) {
			collection.add(new Short(shortArray[i]));
		}
		
		return collection;
	}

}
