/*
 * Converts one Long into the other numeric primitives, single-element arrays, a one-element list,
 * java.util.Date and the java.sql date-time types read as epoch milliseconds, and BigInteger or
 * BigDecimal from its decimal text. Every method casts its argument to Long, so other types throw
 * ClassCastException.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * <code>Long</code> のコンバーターです。
 *
 *
 */
@SuppressWarnings("boxing")
public class LongConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        return ((Long)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        return new String[] { ((Long)o).toString() };
    }

    @Override
    public short toShort(Object o) throws UnConvertionException {
        // Keeps the low 16 bits: 70000L gives 4464.
        return ((Long)o).shortValue();
    }

    @Override
    public short[] toShortArray(Object o) throws UnConvertionException {
        return new short[] { ((Long)o).shortValue() };
    }

    @Override
    public int toInt(Object o) throws UnConvertionException {
        // Keeps the low 32 bits: 4294967297L gives 1.
        return ((Long)o).intValue();
    }

    @Override
    public int[] toIntArray(Object o) throws UnConvertionException {
        return new int[] { ((Long)o).intValue() };
    }

    @Override
    public long toLong(Object o) throws UnConvertionException {
        // Unboxes the argument unchanged.
        return (Long)o;
    }

    @Override
    public long[] toLongArray(Object o) throws UnConvertionException {
        return new long[] { (Long)o };
    }

    @Override
    public float toFloat(Object o) throws UnConvertionException {
        // Large magnitudes round to float's 24-bit precision.
        return ((Long)o).floatValue();
    }

    @Override
    public float[] toFloatArray(Object o) throws UnConvertionException {
        return new float[] { ((Long)o).floatValue() };
    }

    @Override
    public double toDouble(Object o) throws UnConvertionException {
        // Values above 2^53 may round: 9007199254740993L gives 9007199254740992.0.
        return ((Long)o).doubleValue();
    }

    @Override
    public double[] toDoubleArray(Object o) throws UnConvertionException {
        return new double[] { ((Long)o).doubleValue() };
    }

    @Override
    public byte toByte(Object o) throws UnConvertionException {
        // Keeps the low 8 bits, so 300L gives 44.
        return ((Long)o).byteValue();
    }

    @Override
    public byte[] toByteArray(Object o) throws UnConvertionException {
        return new byte[] { ((Long)o).byteValue() };
    }

    @Override
    public Date toDate(Object o) throws UnConvertionException {
        // The value is taken as milliseconds since the epoch; 0 is the epoch instant itself.
        return new Date(((Long)o).longValue());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        // The list wraps the argument object itself as its one element.
        Collection c = new ArrayList();
        c.add(o);
        return c;
    }

    @Override
    public java.sql.Date toSqlDate(Object o) throws UnConvertionException {
        // Uses the same millisecond reading as toDate, so all four date results of one Long name
        // the same instant.
        return new java.sql.Date(((Long)o).longValue());
    }

    @Override
    public Time toSqlTime(Object o) throws UnConvertionException {
        return new Time(((Long)o).longValue());
    }

    @Override
    public Timestamp toSqlTimestamp(Object o) throws UnConvertionException {
        return new Timestamp(((Long)o).longValue());
    }

    @Override
    public BigInteger toBigInteger(Object o) throws UnConvertionException {
        // Parsing the decimal text is exact for every long, including Long.MIN_VALUE.
        return new BigInteger(((Long)o).toString());
    }

    @Override
    public BigDecimal toBigDecimal(Object o) throws UnConvertionException {
        // The result has scale 0, since a long's text has no fraction.
        return new BigDecimal(((Long)o).toString());
    }

}
