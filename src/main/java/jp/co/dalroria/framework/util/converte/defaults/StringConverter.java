/*
 * Converts a String source value into Java primitives, one-element arrays, java.util and java.sql
 * date types, big numbers and a collection. Each failure becomes an UnConvertionException carrying
 * message "0001E" from the "AFY_COMMON" manager, filled with the input text and a target type
 * name. Array methods call the matching single-value method, then re-raise any failure with the
 * array type's name. The date-like methods try parsers in a fixed order: the default DateFormat, a
 * slash pattern, a dash pattern, and finally the text read as a long millisecond count. Every
 * method except toCollection casts target to String first.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.converte.UnConvertionException;
import jp.co.dalroria.framework.util.validate.ValidateUtil;

public class StringConverter extends AbstractUnConverter {
	/**
	 * 指定されたオブジェクトの型は(java.lang.String)Aであるため
	 * 本オブジェクトの自身の持つ値を返します.
	 * @param target 文字列 オブジェクト
	 * @return String 文字列
	 */
	public String toString(Object target) throws UnConvertionException {
		// The cast lets null through unchanged, while a non-String target raises
		// ClassCastException.
		return (String)target;
	}

	public String[] toStringArray(Object target) throws UnConvertionException {
		// The whole string becomes a single element rather than being split, so null gives a
		// one-element array holding null.
		return new String[]{(String)target};
	}

	public boolean  toBoolean(Object target) throws UnConvertionException {
		// The result is whatever ConvertionUtil.isBoolean decides for the text, and no parsing
		// error is raised here.
		return ConvertionUtil.isBoolean((String)target);
	}

	public boolean[] toBooleanArray(Object target) throws UnConvertionException {
		boolean value = false;
		try {
			value = this.toBoolean(target);
		}
		catch(UnConvertionException e) {
			MessageManager manager 	= MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    info		= manager.getMessageInfo("0001E", new String[]{(String)target,boolean[].class.getName()});
			throw new UnConvertionException(info);
		}
		
		return new boolean[]{value};
	}

	public short 	toShort(Object target) throws UnConvertionException {
		short value = 0;
		try {
			// Short.parseShort accepts only -32768..32767 with no surrounding spaces, so "40000"
			// or " 5" end up in the catch block.
			value = Short.parseShort((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager 	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,short.class.getName()});
			throw new UnConvertionException(info);		
		}
		
		return value;
	}

	public short[] toShortArray(Object target) throws UnConvertionException {
		short value = 0;
		try {
			// A failure from toShort is caught and reported again so that the message names
			// short[] instead of short.
			value = this.toShort(target);
		}
		catch(UnConvertionException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,short[].class.getName()});
			throw new UnConvertionException(info);					
		}
		return new short[]{value};
	}

	public int toInt(Object target) throws UnConvertionException {		
		int value = 0;
		try {
			// Text past the int range, such as "2147483648", throws NumberFormatException and is
			// reported with int as the type.
			value = Integer.parseInt((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,int.class.getName()});
			throw new UnConvertionException(info);					
		}
		return value;
	}

	public int[] toIntArray(Object target) throws UnConvertionException {		
		int value = 0;
		try {
			value = this.toInt(target);
		}
		catch(UnConvertionException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,int[].class.getName()});
			throw new UnConvertionException(info);					
		}
		return new int[]{value};
	}

	public long toLong(Object target) throws UnConvertionException {
		long value = 0L;
		try {
			// toDate, toSqlTime and toSqlTimestamp also use this method as their last fallback,
			// reading the text as epoch milliseconds.
			value = Long.parseLong((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,long.class.getName()});
			throw new UnConvertionException(info);					
		}
		return value;
	}

	public long[] toLongArray(Object target) throws UnConvertionException {
		long value = 0L;
		try {
			value = this.toLong(target);
		}
		catch(UnConvertionException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,long[].class.getName()});
			throw new UnConvertionException(info);					
		}
		return new long[]{value};
	}

	public float toFloat(Object target) throws UnConvertionException {
		float value = 0f;
		try {
			// Float.parseFloat trims whitespace and accepts forms such as "NaN", "Infinity" and
			// "1e3", so it rejects fewer inputs than the integer parsers.
			value = Float.parseFloat((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,float.class.getName()});
			throw new UnConvertionException(info);					
		}
		return value;
	}

	public float[] toFloatArray(Object target) throws UnConvertionException {
		float value = 0f;
		try {
			value = this.toFloat(target);
		}
		catch(UnConvertionException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,float[].class.getName()});
			throw new UnConvertionException(info);					
		}
		return new float[]{value};
	}

	public double toDouble(Object target) throws UnConvertionException {
		double value = 0d;
		try {
			// This follows the same rules as toFloat, including exponent forms and trimming, but
			// keeps double precision.
			value = Double.parseDouble((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,double.class.getName()});
			throw new UnConvertionException(info);					
		}
		return value;
	}
	
	public double[] toDoubleArray(Object target) throws UnConvertionException {
		double value = 0d;
		try {
			value = this.toDouble(target);
		}
		catch(UnConvertionException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,double[].class.getName()});
			throw new UnConvertionException(info);					
		}
		return new double[]{value};
	}

	public byte toByte(Object target) throws UnConvertionException {
		byte value = 0;
		try {
			// Only -128..127 is accepted, so "200" is reported as not convertible to byte.
			value = Byte.parseByte((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,byte.class.getName()});
			throw new UnConvertionException(info);
		}
		return value;
	}

	public byte[] toByteArray(Object target) throws UnConvertionException {
		// Unlike the other array methods, this returns the encoded bytes of the text, using the
		// JVM's default charset, not a one-element array of a parsed byte.
		return ((String)target).getBytes();
	}

	public char[] toCharArray(Object target) throws UnConvertionException {
		String s = (String)target;
		// The array has the string's length, and the loop copies each char in order, so an empty
		// string gives an empty array.
		char[]  ca = new char[s.length()];
		
		for(int i=0;i<s.length();i++) { 
			ca[i] = s.charAt(i);	
		}	
		return ca;
	}

	public Date toDate(Object target) throws UnConvertionException {

		// 標準の日付、時刻フォーマットで変換できるかチャレンジ
		try {
			// Input that ValidateUtil.isEmpty accepts returns null here, before any parser in the
			// fallback chain runs.
			if(ValidateUtil.isEmpty((String)target)) return null;
			// The default instance uses the locale's short date and time style. parse reads from
			// the start of the text, so trailing characters after a match are ignored.
			return DateFormat.getInstance().parse((String)target);
		}
		// 一般的なパターンでチャレンジ yyyy/MM/dd
		catch(ParseException pe1) {
			try {
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over; for
				// example, month 13 becomes the first month of the following year.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				return sdf.parse((String)target);
			}
			// 一般的なパターンでチャレンジ yyyy-MM-dd
			catch(ParseException pe2) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					return sdf.parse((String)target);
				}
				// Long値のようなタイムスタンプとして保持してるなら変換できるだろう。
				catch(ParseException pe3) {
					try {
						// This step runs only after all three parsers fail. For example, "0"
						// becomes the epoch instant, and non-numeric text is reported with Date as
						// the type.
						return new Date(this.toLong(target));
					}
					catch(UnConvertionException e) {
						MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,Date.class.getName()});
						throw new UnConvertionException(info);						
					}
				}
			}
		}
	}
	public Collection toCollection(Object target) {
		// There is no cast here, so any object, including null, becomes the single element of a
		// new ArrayList.
		Collection c = new ArrayList();
		c.add(target);
		return c;
	}
	public java.sql.Date toSqlDate(Object target) throws UnConvertionException {
		// バインド変数のSQL表現に従う。
		try {
			if(ValidateUtil.isEmpty((String)target)) return null;
			// valueOf needs the form yyyy-[m]m-[d]d and otherwise throws IllegalArgumentException,
			// which the broad catch below turns into the toDate fallback.
			return java.sql.Date.valueOf((String)target);
		}
		// 例外発生時は、とにかく日付を保持するよう試行！
		catch(Exception ee) {
			try {
				// The value is rebuilt from toDate's milliseconds, so slash dates, locale dates
				// and millisecond text also convert. Only the date part of the result is
				// meaningful as SQL.
				return new java.sql.Date(this.toDate(target).getTime());
			}
			catch(UnConvertionException e) {
				MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,java.sql.Date.class.getName()});
				throw new UnConvertionException(info);									
			}		
		}
	}
	/**
	 * Uses the same fallback order as toDate, but the patterns include HH:mm:ss. The resulting
	 * Time keeps the full millisecond value, date part included.
	 */
	public Time toSqlTime(Object target) throws UnConvertionException {
		
		// 標準の日付、時刻フォーマットで変換できるかチャレンジ
		try {
			if(ValidateUtil.isEmpty((String)target)) return null;
			// The default locale format is tried first, as in toDate, before the fixed
			// second-precision patterns.
			return new Time(DateFormat.getInstance().parse((String)target).getTime());
		}
		// 一般的なパターンでチャレンジ yyyy/MM/dd HH:mm:ss
		catch(ParseException pe1) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				return new Time(sdf.parse((String)target).getTime());
			}
			// 一般的なパターンでチャレンジ yyyy-MM-dd HH:mm:ss
			catch(ParseException pe2) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					return new Time(sdf.parse((String)target).getTime());
				}
				// Long値のようなタイムスタンプとして保持してるなら変換できるだろう。
				catch(ParseException pe3) {
					try {
						// Millisecond text is used as-is, so "3600000" gives a Time one hour past
						// the epoch.
						return new Time(this.toLong(target));
					}
					catch(UnConvertionException e) {
						MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,Date.class.getName()});
						throw new UnConvertionException(info);						
					}
				}
			}
		}		
	}    
	public Timestamp toSqlTimestamp(Object target) throws UnConvertionException { 
		// 標準の日付、時刻フォーマットで変換できるかチャレンジ
		try {
			if(ValidateUtil.isEmpty((String)target)) return null;
			// Text without the ".SSS" part matches neither fixed pattern below, so it converts
			// only if this default format or the long fallback accepts it.
			return new Timestamp(DateFormat.getInstance().parse((String)target).getTime());
		}
		// 一般的なパターンでチャレンジ yyyy/MM/dd HH:mm:ss.SSS
		catch(ParseException pe1) {
			try {
				// The S field reads a millisecond count, not a decimal fraction, so ".5" gives 5
				// milliseconds, not 500.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
				return new Timestamp(sdf.parse((String)target).getTime());
			}
			// 一般的なパターンでチャレンジ yyyy-MM-dd HH:mm:ss.SSS
			catch(ParseException pe2) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					return new Timestamp(sdf.parse((String)target).getTime());
				}
				// Long値のようなタイムスタンプとして保持してるなら変換できるだろう。
				catch(ParseException pe3) {
					try {
						// Timestamp(long) keeps the sub-second part of the milliseconds in its
						// nanos field; for example, "1500" gives 500000000 nanos.
						return new Timestamp(this.toLong(target));
					}
					catch(UnConvertionException e) {
						MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,Date.class.getName()});
						throw new UnConvertionException(info);						
					}
				}
			}
		}				
	}    
	public java.math.BigInteger toBigInteger(Object target) throws UnConvertionException { 
		try {
			// Blank text returns null. BigInteger then accepts an optional sign followed by
			// digits, so "1.0" or "1e3" are reported as failures.
			if(ValidateUtil.isEmpty((String)target)) return null;			
			return new BigInteger((String)target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,BigInteger.class.getName()});
			throw new UnConvertionException(info);		
		}
	}
	public java.math.BigDecimal toBigDecimal(Object target) throws UnConvertionException {
		try {
			if(ValidateUtil.isEmpty((String)target)) return null;	
			// BigDecimal keeps the written scale and accepts exponents, so "1.50" has scale 2 and
			// "1E3" equals 1000 with scale -3.
			return new BigDecimal((String) target);
		}
		catch(NumberFormatException e) {
			MessageManager	manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo    	info	= manager.getMessageInfo("0001E", new String[]{(String)target,BigDecimal.class.getName()});
			throw new UnConvertionException(info);					
		}		
	}     
}
