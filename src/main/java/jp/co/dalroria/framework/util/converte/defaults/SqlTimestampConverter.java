/*
 * Converts a java.sql.Timestamp to text, to epoch milliseconds, or to other date types. Each
 * method casts the argument and builds the new object from getTime(). That value carries
 * nanoseconds only down to whole milliseconds.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class SqlTimestampConverter extends AbstractUnConverter {
	public String toString(Object obj) throws UnConvertionException {
		return ((Timestamp) obj).toString();
	}
	public String[] toStringArray(Object obj) throws UnConvertionException {
		return new String[] {((Timestamp) obj).toString()};
	}
	public long toLong(Object obj) throws UnConvertionException {
		// Timestamp.getTime() adds the whole milliseconds held in the nanosecond field to the base
		// time.
		return ((Timestamp) obj).getTime();
	}
	
	public Date toDate(Object obj) throws UnConvertionException {
		return new Date(((Timestamp) obj).getTime());
	}
	
	public Collection toCollection(Object obj) {
		Collection collection = new ArrayList();
		
		collection.add(obj);
		
		return collection;	
	}
	
	public java.sql.Date toSqlDate(Object obj) throws UnConvertionException {

		return new java.sql.Date(((Timestamp) obj).getTime());
	}
	
	public Time toSqlTime(Object obj) throws UnConvertionException {

		// Only this method tests for null; it returns null for a null argument, while the other
		// methods throw NullPointerException.
		return obj == null ? null : new Time(((Timestamp) obj).getTime());
	}
	
	public Timestamp toSqlTimestamp(Object obj) throws UnConvertionException {
		// The new Timestamp is a copy built from milliseconds, so sub-millisecond nanoseconds are
		// dropped: nanos of 123456789 become 123000000.
		return new Timestamp(((Timestamp) obj).getTime());
	}
}
