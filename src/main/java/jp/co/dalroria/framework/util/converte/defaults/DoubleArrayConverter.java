package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>double[]</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class DoubleArrayConverter extends AbstractUnConverter {

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        double[] da = (double[])o;
        String[] sa = new String[da.length];
        // Double.toString switches to exponent form for large values, e.g. 1.0 becomes "1.0" but
        // 1.0e10 becomes "1.0E10".
        for(int i=0;i<da.length;i++) sa[i] = Double.toString(da[i]);
        return sa;
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        double[] da = (double[])o;
        short[] sa = new short[da.length];
        // Narrowing goes from double to int and then to short: 70000.7 truncates to 70000, which
        // wraps to 4464, and NaN becomes 0.
        for(int i=0;i<sa.length;i++) sa[i] = new Double(da[i]).shortValue();
        return sa;
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        double[] da = (double[])o;
        int[] ia = new int[da.length];
        // Fractions truncate toward zero (-2.9 gives -2), values beyond the int range clamp to
        // Integer.MIN_VALUE or MAX_VALUE, and NaN gives 0.
        for(int i=0;i<ia.length;i++) ia[i] = new Double(da[i]).intValue();
        return ia;
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        double[] da = (double[])o;
        long[] la = new long[da.length];
        // The same truncation and clamping apply here, against the long range.
        for(int i=0;i<la.length;i++) la[i] = new Double(da[i]).longValue();
        return la;
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        double[] da = (double[])o;
        float[] fa = new float[da.length];
        // Values beyond the float range become infinity, and the extra double precision is rounded
        // away.
        for(int i=0;i<fa.length;i++) fa[i] = new Double(da[i]).floatValue();
        return fa;
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        // No copy is made: writes to the result change the caller's array.
        return (double[])o;
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        double[] da = (double[])o;
        byte[] ba = new byte[da.length];
        // As with shorts, each value passes through int first: 300.9 becomes 300, which wraps to
        // 44.
        for(int i=0;i<ba.length;i++) ba[i] = new Double(da[i]).byteValue();
        return ba;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        double[] da = (double[])o;
        // Capacity is preset to the array length, and the elements are boxed in array order.
        Collection c = new ArrayList(da.length);
        for (int i = 0; i < da.length; i++) {
            c.add(new Double(da[i]));
        }
        return c;
    }

}
