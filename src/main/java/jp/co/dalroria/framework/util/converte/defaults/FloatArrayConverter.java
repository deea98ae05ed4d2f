/*
 * Converts a float[] element by element into String, short, int, long, double or byte arrays, or
 * into a list of boxed Floats. Every output keeps the input length and order. toFloatArray returns
 * the input array itself rather than a copy.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>float[]</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class FloatArrayConverter extends AbstractUnConverter {

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        float[] fa = (float[])o;
        String[] sa = new String[fa.length];
        // Float.toString uses exponent form for large values, e.g. 1.0e10f becomes "1.0E10".
        for(int i=0;i<fa.length;i++) sa[i] = Float.toString(fa[i]);
        return sa;
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        float[] fa = (float[])o;
        short[] sa = new short[fa.length];
        // Narrowing goes through int: 70000.5f truncates to 70000, which wraps to 4464; NaN gives
        // 0.
        for(int i=0;i<sa.length;i++) sa[i] = new Float(fa[i]).shortValue();
        return sa;
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        float[] fa = (float[])o;
        int[] ia = new int[fa.length];
        // Fractions truncate toward zero, out-of-range values clamp to Integer.MIN_VALUE or
        // MAX_VALUE, and NaN becomes 0.
        for(int i=0;i<ia.length;i++) ia[i] = new Float(fa[i]).intValue();
        return ia;
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        float[] fa = (float[])o;
        long[] la = new long[fa.length];
        // The same truncation and clamping apply, against the long range.
        for(int i=0;i<la.length;i++) la[i] = new Float(fa[i]).longValue();
        return la;
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        // Shares the caller's array, so writes through the result are visible to the caller.
        return (float[])o;
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        float[] fa = (float[])o;
        double[] da = new double[fa.length];
        // Widening keeps the float's exact binary value, so 0.1f becomes 0.10000000149011612, not
        // 0.1.
        for(int i=0;i<da.length;i++) da[i] = new Float(fa[i]).doubleValue();
        return da;
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        float[] fa = (float[])o;
        byte[] ba = new byte[fa.length];
        // Each value passes through int first: 300.5f gives 300, which wraps to 44.
        for(int i=0;i<ba.length;i++) ba[i] = new Float(fa[i]).byteValue();
        return ba;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        float[] fa = (float[])o;
        // Capacity is preset to the array length, and the elements are boxed in order.
        Collection c = new ArrayList(fa.length);
        for (int i = 0; i < fa.length; i++) {
            c.add(new Float(fa[i]));
        }
        return c;
    }

}
