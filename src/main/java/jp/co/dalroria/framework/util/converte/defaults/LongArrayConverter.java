/*
 * Converts a long[] element by element into String, short, int, float, double or byte arrays, or
 * into a list of boxed Longs. Each output matches the input length and order. toLongArray hands
 * back the caller's array itself.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>long[]</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class LongArrayConverter extends AbstractUnConverter {

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        long[] la = (long[])o;
        String[] sa = new String[la.length];
        // Plain decimal text, with no suffix: 5L becomes "5".
        for(int i=0;i<la.length;i++) sa[i] = Long.toString(la[i]);
        return sa;
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        long[] la = (long[])o;
        short[] sa = new short[la.length];
        // Keeps the low 16 bits: 70000L becomes 4464.
        for(int i=0;i<sa.length;i++) sa[i] = new Long(la[i]).shortValue();
        return sa;
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        long[] la = (long[])o;
        int[] ia = new int[la.length];
        // Keeps the low 32 bits: 4294967297L becomes 1.
        for(int i=0;i<ia.length;i++) ia[i] = new Long(la[i]).intValue();
        return ia;
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        // Returns the input array itself, with no copy.
        return (long[])o;
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        long[] la = (long[])o;
        float[] fa = new float[la.length];
        // Float holds 24 bits of precision, so large longs round to the nearest float.
        for(int i=0;i<fa.length;i++) fa[i] = new Long(la[i]).floatValue();
        return fa;
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        long[] la = (long[])o;
        double[] da = new double[la.length];
        // Values above 2^53 may round: 9007199254740993L becomes 9007199254740992.0.
        for(int i=0;i<da.length;i++) da[i] = new Long(la[i]).doubleValue();
        return da;
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        long[] la = (long[])o;
        byte[] ba = new byte[la.length];
        // Keeps the low 8 bits: 300L becomes 44.
        for(int i=0;i<ba.length;i++) ba[i] = new Long(la[i]).byteValue();
        return ba;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        long[] la = (long[])o;
        // Capacity is preset to the array length, and each value is boxed in order.
        Collection c = new ArrayList(la.length);
        for (int i = 0; i < la.length; i++) {
            c.add(new Long(la[i]));
        }
        return c;
    }

}
