/*
 * Converts an int[] element by element into String, short, long, float, double or byte arrays, or
 * into a list of boxed Integers. Results keep the input's length and order, and toIntArray returns
 * the input array itself.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>int[]</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class IntArrayConverter extends AbstractUnConverter {

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        int[] ia = (int[])o;
        String[] sa = new String[ia.length];
        // Produces plain decimal text, e.g. -42 becomes "-42".
        for(int i=0;i<ia.length;i++) sa[i] = Integer.toString(ia[i]);
        return sa;
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        int[] ia = (int[])o;
        short[] sa = new short[ia.length];
        // Keeps only the low 16 bits: 70000 becomes 4464 and 40000 becomes -25536.
        for(int i=0;i<sa.length;i++) sa[i] = new Integer(ia[i]).shortValue();
        return sa;
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        // The input array is returned uncopied.
        return (int[])o;
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        int[] ia = (int[])o;
        long[] la = new long[ia.length];
        // Widening to long is exact for every int.
        for(int i=0;i<la.length;i++) la[i] = new Integer(ia[i]).longValue();
        return la;
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        int[] ia = (int[])o;
        float[] fa = new float[ia.length];
        // Values above 2^24 may round: 16777217 becomes 16777216.0.
        for(int i=0;i<fa.length;i++) fa[i] = new Integer(ia[i]).floatValue();
        return fa;
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        int[] ia = (int[])o;
        double[] da = new double[ia.length];
        // Every int fits exactly in a double.
        for(int i=0;i<da.length;i++) da[i] = new Integer(ia[i]).doubleValue();
        return da;
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        int[] ia = (int[])o;
        byte[] ba = new byte[ia.length];
        // Keeps the low 8 bits: 300 becomes 44 and 200 becomes -56.
        for(int i=0;i<ba.length;i++) ba[i] = new Integer(ia[i]).byteValue();
        return ba;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        int[] ia = (int[])o;
        // Capacity is preset to the array length; the elements are boxed in order.
        Collection c = new ArrayList(ia.length);
        for (int i = 0; i < ia.length; i++) {
            c.add(new Integer(ia[i]));
        }
        return c;
    }

}
