/*
 * Offers static conversion methods that all forward to the single ConverterRegister instance. It
 * also offers isBoolean, which parses a string against fixed word lists without using any
 * registered converter. The word lists are filled once in a static initialiser and only read
 * afterwards. Failures in either path are reported as UnConvertionException.
 */
package jp.co.dalroria.framework.util.converte;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;

/**
 * final with a private constructor, so it is used only through its static methods.
 */
public final class ConvertionUtil {

    /**
     * Upper-case words read as true. isBoolean upper-cases its input before the lookup, so entries
     * must stay upper case.
     */
    private static final List BOOLEAN_TRUE_WORDS = new ArrayList();

    /**
     * Upper-case words read as false, matched the same way.
     */
    private static final List BOOLEAN_FALSE_WORDS = new ArrayList();

    static {
        // Each word sits in exactly one list, so no input can match both.
        final String YES = "YES";
        final String TRUE = "TRUE";
        final String ON = "ON";
        final String ONE = "1";
        final String NO = "NO";
        final String FALSE = "FALSE";
        final String OFF = "OFF";
        final String ZERO = "0";
        ConvertionUtil.BOOLEAN_TRUE_WORDS.add(YES);
        ConvertionUtil.BOOLEAN_TRUE_WORDS.add(TRUE);
        ConvertionUtil.BOOLEAN_TRUE_WORDS.add(ON);
        ConvertionUtil.BOOLEAN_TRUE_WORDS.add(ONE);
        ConvertionUtil.BOOLEAN_FALSE_WORDS.add(NO);
        ConvertionUtil.BOOLEAN_FALSE_WORDS.add(FALSE);
        ConvertionUtil.BOOLEAN_FALSE_WORDS.add(OFF);
        ConvertionUtil.BOOLEAN_FALSE_WORDS.add(ZERO);
    }

    private ConvertionUtil() {
    }

    /**
     * Matching ignores case but not surrounding spaces. Examples: "yes" and "1" give true, "Off"
     * and "0" give false. " true" or "2" throws UnConvertionException with message 0001E from
     * AFY_COMMON.
     */
    public static final boolean isBoolean(String pObject)
            throws UnConvertionException {
        // A null string is treated as false without an error, unlike an unrecognised word.
        if (pObject == null) {
            return false;
        } else if (ConvertionUtil.BOOLEAN_TRUE_WORDS.contains(pObject
                .toUpperCase())) {
            return true;
        } else if (ConvertionUtil.BOOLEAN_FALSE_WORDS.contains(pObject
                .toUpperCase())) {
            return false;
        } else {
            MessageManager manager = MessageManagerFactory
                    .getManager("AFY_COMMON");
            MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                    pObject, Boolean.TYPE.getName() });
            throw new UnConvertionException(mi);
        }
    }

    /**
     * Calling getRegister triggers ConverterRegister's class initialisation if it has not happened
     * yet, so the first conversion through this class loads converter.xml.
     */
    public static final String toString(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toString(pObject);
    }

    public static final String[] toStringArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toStringArray(pObject);
    }

    /**
     * Unlike isBoolean, this uses the registered converter for the argument's class, so the
     * accepted words depend on that converter and not on the lists above.
     */
    public static final boolean toBoolean(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toBoolean(pObject);
    }

    public static final boolean[] toBooleanArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toBooleanArray(pObject);
    }

    public static final short toShort(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toShort(pObject);
    }

    public static final short[] toShortArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toShortArray(pObject);
    }

    /**
     * Every to-method here forwards its argument unchanged and returns the register's result, so
     * null handling and errors follow ConverterRegister.
     */
    public static final int toInt(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toInt(pObject);
    }

    public static final int[] toIntArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toIntArray(pObject);
    }

    public static final long toLong(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toLong(pObject);
    }

    public static final long[] toLongArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toLongArray(pObject);
    }

    public static final float toFloat(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toFloat(pObject);
    }

    public static final float[] toFloatArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toFloatArray(pObject);
    }

    public static final double toDouble(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toDouble(pObject);
    }

    public static final double[] toDoubleArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toDoubleArray(pObject);
    }

    public static final byte toByte(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toByte(pObject);
    }

    public static final byte[] toByteArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toByteArray(pObject);
    }

    public static final char toChar(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toChar(pObject);
    }

    public static final char[] toCharArray(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toCharArray(pObject);
    }

    public static final Date toDate(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toDate(pObject);
    }

    /**
     * There is no throws clause, yet UnConvertionException can still reach the caller because it
     * is unchecked.
     */
    public static final Collection toCollection(Object pObject) {
        return ConverterRegister.getRegister().toCollection(pObject);
    }

    public static final Map toMap(Object pObject) {
        return ConverterRegister.getRegister().toMap(pObject);
    }

    /**
     * Returns java.sql.Date, chosen by the same class-based lookup as toDate.
     */
    public static final java.sql.Date toSqlDate(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toSqlDate(pObject);
    }

    public static final Time toSqlTime(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toSqlTime(pObject);
    }

    public static final Timestamp toSqlTimestamp(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toSqlTimestamp(pObject);
    }

    public static final BigInteger toBigInteger(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toBigInteger(pObject);
    }

    /**
     * BigDecimal and BigInteger results come unchanged from the register's converter.
     */
    public static final BigDecimal toBigDecimal(Object pObject)
            throws UnConvertionException {
        return ConverterRegister.getRegister().toBigDecimal(pObject);
    }
}
