/*
 * Converts a java.sql.Time to text, to epoch milliseconds, or to other date types. Each method
 * casts the argument and copies its millisecond value. Here plain Date means java.util.Date, so
 * the SQL date result is written with its full name.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class SqlTimeConverter extends AbstractUnConverter {
	public String toString(Object obj) throws UnConvertionException {
		return ((Time)obj).toString();
	}
	public String[] toStringArray(Object obj) throws UnConvertionException {
		return new String[] {((Time)obj).toString()};
	}
	public long toLong(Object obj) throws UnConvertionException {
		// Returns the stored millisecond value, which may carry a date part as well as the time.
		return ((Time)obj).getTime();
	}
	
	public Date toDate(Object obj) throws UnConvertionException {
		return new Date(((Time)obj).getTime());
	}
	
	public Collection toCollection(Object obj) {
		Collection collection = new ArrayList();
		
		// The argument is added as is, without a cast or a null check.
		collection.add(obj);
		
		return collection;	
	}
	
	
	public java.sql.Date toSqlDate(Object obj) throws UnConvertionException {
		// The SQL date gets the full millisecond value of the Time.
		return new java.sql.Date(((Time) obj).getTime());
	}
	
	public Time toSqlTime(Object obj) throws UnConvertionException {
		// Returns the same instance, not a copy.
		return (Time) obj;
	}
	
	public Timestamp toSqlTimestamp(Object obj) throws UnConvertionException {
		return new Timestamp(((Time) obj).getTime());
	}
}
