/*
 * Converts one Double into the other numeric primitives, single-element arrays, a one-element
 * list, SQL date-time values read as epoch milliseconds, and BigInteger or BigDecimal parsed from
 * its decimal text. Every method casts to Double, so other types throw ClassCastException.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>Double</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class DoubleConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        return ((Double)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        return new String[] { ((Double)o).toString() };
    }

    @Override
    public short toShort(Object o) throws UnConvertionException {
        // Narrows through int first: 70000.7 becomes 70000, which wraps to 4464.
        return ((Double)o).shortValue();
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        return new short[] { ((Double)o).shortValue() };
    }

    @Override
    public int toInt(Object o) throws UnConvertionException {
        // Truncates toward zero and clamps at the int range; NaN gives 0.
        return ((Double)o).intValue();
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        return new int[] { ((Double)o).intValue() };
    }

    @Override
    public long toLong(Object o) throws UnConvertionException {
        return ((Double)o).longValue();
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        return new long[] { ((Double)o).longValue() };
    }

    @Override
    public float toFloat(Object o) throws UnConvertionException {
        return ((Double)o).floatValue();
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        return new float[] { ((Double)o).floatValue() };
    }

    @Override
    public double toDouble(Object o) throws UnConvertionException {
        return (Double)o;
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        // The array holds one element, the unboxed value.
        return new double[] { ((Double)o).doubleValue() };
    }

    @Override
    public byte toByte(Object o) throws UnConvertionException {
        return ((Double)o).byteValue();
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        return new byte[] { ((Double)o).byteValue() };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        // The list holds the argument object itself, not a copy of its value.
        Collection c = new ArrayList();
        c.add(o);
        return c;
    }

    @Override
    public Date toSqlDate(Object o) throws UnConvertionException {
        // The value is read as milliseconds since the epoch and truncated toward zero, so 1500.9
        // gives 1500 ms.
        return new Date(((Double)o).longValue());
    }

    /**
     * Uses the same truncated millisecond reading as toSqlDate.
     */
    @Override
    public Time toSqlTime(Object o) throws UnConvertionException {
        return new Time(((Double)o).longValue());
    }

    @Override
    public Timestamp toSqlTimestamp(Object o) throws UnConvertionException {
        return new Timestamp(((Double)o).longValue());
    }

    /**
     * Truncates toward zero, so 2.7 gives 2 and -2.7 gives -2; NaN and the infinities have no
     * numeric text, and BigDecimal rejects them with NumberFormatException.
     */
    @Override
    public BigInteger toBigInteger(Object o) throws UnConvertionException {
        // Double.toString always contains a decimal point or exponent, so go through BigDecimal
        return new BigDecimal(((Double)o).toString()).toBigInteger();
    }

    @Override
    public BigDecimal toBigDecimal(Object o) throws UnConvertionException {
        // Parsing the decimal text rather than the binary value keeps short forms: 0.1 gives
        // BigDecimal 0.1 instead of the long exact binary expansion. Exponent text such as
        // "1.0E10" is also accepted.
        return new BigDecimal(((Double)o).toString());
    }

}
