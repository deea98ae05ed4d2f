/*
 * Converts one Integer into the other numeric primitives, single-element arrays, a one-element
 * list, and BigInteger or BigDecimal built from its decimal text. Each method casts its argument
 * to Integer, so other types throw ClassCastException.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>Integer</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class IntConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        return ((Integer)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        return new String[] {((Integer)o).toString()};
    }

    @Override
    public short toShort(Object o) throws UnConvertionException {
        // Keeps the low 16 bits, so 70000 gives 4464.
        return ((Integer)o).shortValue();
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        return new short[] {((Integer)o).shortValue()};
    }

    @Override
    public int toInt(Object o) throws UnConvertionException {
        // Unboxes the argument with no conversion.
        return (Integer)o;
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        return new int[] {(Integer)o};
    }

    @Override
    public long toLong(Object o) throws UnConvertionException {
        return ((Integer)o).longValue();
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        return new long[] {((Integer)o).longValue()};
    }

    @Override
    public float toFloat(Object o) throws UnConvertionException {
        // Magnitudes above 2^24 may round: 16777217 gives 16777216.0.
        return ((Integer)o).floatValue();
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        return new float[] {((Integer)o).floatValue()};
    }

    @Override
    public double toDouble(Object o) throws UnConvertionException {
        return ((Integer)o).doubleValue();
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        return new double[] {((Integer)o).doubleValue()};
    }

    @Override
    public byte toByte(Object o) throws UnConvertionException {
        // Keeps the low 8 bits: 300 gives 44, 200 gives -56.
        return ((Integer)o).byteValue();
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        return new byte[] {((Integer)o).byteValue()};
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        // The list's only element is the argument object itself.
        Collection c = new ArrayList();
        c.add(o);
        return c;
    }

    @Override
    public BigInteger toBigInteger(Object o) throws UnConvertionException {
        // Parsing the decimal text is exact for every int value, e.g. -42 gives BigInteger -42.
        return new BigInteger(((Integer)o).toString());
    }

    @Override
    public BigDecimal toBigDecimal(Object o) throws UnConvertionException {
        // The result has scale 0, because the text has no fractional part.
        return new BigDecimal(((Integer)o).toString());
    }

}
