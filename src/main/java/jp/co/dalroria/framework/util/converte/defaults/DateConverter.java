/*
 * Converts a java.util.Date into text, epoch milliseconds, a one-element collection, or the
 * java.sql Date, Time and Timestamp types. Each method only casts, so subclasses such as Timestamp
 * are accepted too. Every SQL conversion goes through getTime, so all three results carry the same
 * millisecond count as the input.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * java.util.Date を変換するDateConverterです。
 */
public class DateConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        // The text comes from the runtime class's toString, so a Timestamp argument yields
        // Timestamp's format rather than Date's.
        return ((Date)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        return new String[] {((Date)o).toString()};
    }

    @Override
    public long toLong(Object o) throws UnConvertionException {
        return ((Date)o).getTime();
    }

    @Override
    public Date toDate(Object o) throws UnConvertionException {
        // Returns the same instance, not a copy; mutating the result mutates the caller's Date.
        return ((Date)o);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        // The list holds the argument object itself as its only element.
        Collection c = new ArrayList();
        c.add(o);
        return c;
    }

    @Override
    public java.sql.Date toSqlDate(Object o) throws UnConvertionException {
        return new java.sql.Date(((Date)o).getTime());
    }

    @Override
    public Time toSqlTime(Object o) throws UnConvertionException {
        return new Time(((Date)o).getTime());
    }

    @Override
    public Timestamp toSqlTimestamp(Object o) throws UnConvertionException {
        return new Timestamp(((Date)o).getTime());
    }

}
