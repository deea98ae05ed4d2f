/*
 * Converts a java.sql.Date to text, to epoch milliseconds, or to other date types. Each method
 * casts the argument and copies its millisecond value into the new object. Inside this class,
 * plain Date means java.sql.Date because of the import, so the java.util result is written with
 * its full name.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class SqlDateConverter extends AbstractUnConverter {
	public String toString(Object obj) throws UnConvertionException {
		return ((java.sql.Date)obj).toString();
	}
	public String[] toStringArray(Object obj) throws UnConvertionException {
		return new String[] {((java.sql.Date)obj).toString()};
	}
	public long toLong(Object obj) throws UnConvertionException {
		// Returns milliseconds since the epoch, as stored in the object.
		return ((java.sql.Date)obj).getTime();
	}
	
	public java.util.Date toDate(Object obj) throws UnConvertionException {
		// Builds a new java.util.Date with the same millisecond value, so later changes to either
		// object do not affect the other.
		return new java.util.Date(((java.sql.Date)obj).getTime());
	}
	
	public Collection toCollection(Object obj) {
		Collection collection = new ArrayList();
		
		collection.add(obj);
		
		return collection;	
	}
	
	public Date toSqlDate(Object obj) throws UnConvertionException {
		// Returns the same instance, not a copy.
		return (Date) obj;
	}
	
	public Time toSqlTime(Object obj) throws UnConvertionException {
		// The Time receives the full millisecond value, date part included; only its text form is
		// limited to the time of day.
		return new Time(((Date) obj).getTime());
	}
	
	public Timestamp toSqlTimestamp(Object obj) throws UnConvertionException {
		return new Timestamp(((Date) obj).getTime());
	}
}
