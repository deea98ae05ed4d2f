/*
 * Converts one Float into the other numeric primitives, single-element arrays, a one-element list,
 * and BigInteger or BigDecimal parsed from the float's decimal text. Each method begins by casting
 * to Float, so any other argument type throws ClassCastException.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>Float</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class FloatConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        return ((Float)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        return new String[] { ((Float)o).toString() };
    }

    @Override
    public short toShort(Object o) throws UnConvertionException {
        // Narrows through int: 70000.5f becomes 70000, which wraps to 4464.
        return ((Float)o).shortValue();
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        return new short[] { ((Float)o).shortValue() };
    }

    @Override
    public int toInt(Object o) throws UnConvertionException {
        // Truncates toward zero, clamps at the int range, and maps NaN to 0.
        return ((Float)o).intValue();
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        return new int[] { ((Float)o).intValue() };
    }

    @Override
    public long toLong(Object o) throws UnConvertionException {
        return ((Float)o).longValue();
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        return new long[] { ((Float)o).longValue() };
    }

    @Override
    public float toFloat(Object o) throws UnConvertionException {
        // Unboxes the argument directly.
        return (Float)o;
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        return new float[] { (Float)o};
    }

    @Override
    public double toDouble(Object o) throws UnConvertionException {
        // Keeps the binary value exactly, so 0.1f gives 0.10000000149011612.
        return ((Float)o).doubleValue();
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        return new double[] { ((Float)o).doubleValue() };
    }

    @Override
    public byte toByte(Object o) throws UnConvertionException {
        // Goes through int first: 300.5f gives 300, then wraps to 44.
        return ((Float)o).byteValue();
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        return new byte[] { ((Float)o).byteValue() };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        // The single element is the argument object itself.
        Collection c = new ArrayList();
        c.add(o);
        return c;
    }

    /**
     * Drops the fraction toward zero, e.g. 2.7f gives 2; NaN and infinity make BigDecimal throw
     * NumberFormatException.
     */
    @Override
    public BigInteger toBigInteger(Object o) throws UnConvertionException {
        // Float.toString always contains a decimal point or exponent, so go through BigDecimal
        return new BigDecimal(((Float)o).toString()).toBigInteger();
    }

    @Override
    public BigDecimal toBigDecimal(Object o) throws UnConvertionException {
        // Because it parses the text "0.1", 0.1f yields BigDecimal 0.1 rather than the widened
        // double's longer value.
        return new BigDecimal(((Float)o).toString());
    }

}
