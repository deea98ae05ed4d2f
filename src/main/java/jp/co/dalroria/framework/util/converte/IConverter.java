/*
 * Declares the conversions that ConverterRegister forwards and that every converter class named in
 * converter.xml must implement. Each method turns one source value into one target type: scalar or
 * array, dates, SQL time values, big numbers, a collection or a map.
 */
package jp.co.dalroria.framework.util.converte;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public interface IConverter {

    /**
     * ConverterRegister passes the same object it used to choose this implementation, which is
     * null when the registered "null" converter is chosen.
     */
    String toString(Object pObject) throws UnConvertionException;

    String[] toStringArray(Object pObject) throws UnConvertionException;

    /**
     * Primitive-returning methods must throw to signal failure, since they cannot return null.
     */
    boolean toBoolean(Object pObject) throws UnConvertionException;

    boolean[] toBooleanArray(Object pObject) throws UnConvertionException;

    short toShort(Object pObject) throws UnConvertionException;

    short[] toShortArray(Object pObject) throws UnConvertionException;

    int toInt(Object pObject) throws UnConvertionException;

    int[] toIntArray(Object pObject) throws UnConvertionException;

    long toLong(Object pObject) throws UnConvertionException;

    long[] toLongArray(Object pObject) throws UnConvertionException;

    float toFloat(Object pObject) throws UnConvertionException;

    float[] toFloatArray(Object pObject) throws UnConvertionException;

    double toDouble(Object pObject) throws UnConvertionException;

    double[] toDoubleArray(Object pObject) throws UnConvertionException;

    byte toByte(Object pObject) throws UnConvertionException;

    byte[] toByteArray(Object pObject) throws UnConvertionException;

    char toChar(Object pObject) throws UnConvertionException;

    char[] toCharArray(Object pObject) throws UnConvertionException;

    Date toDate(Object pObject) throws UnConvertionException;

    /**
     * toCollection and toMap declare no checked exception. UnConvertionException is unchecked, so
     * implementations may throw it anyway.
     */
    Collection toCollection(Object pObject);

    Map toMap(Object pObject);

    java.sql.Date toSqlDate(Object pObject) throws UnConvertionException;

    Time toSqlTime(Object pObject) throws UnConvertionException;

    Timestamp toSqlTimestamp(Object pObject) throws UnConvertionException;

    BigInteger toBigInteger(Object pObject) throws UnConvertionException;

    BigDecimal toBigDecimal(Object pObject) throws UnConvertionException;
}
