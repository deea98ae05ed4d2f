package jp.co.dalroria.framework.util.converte.defaults;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.IConverter;
import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * 全てのメソッドにおいて変換エラー用の実装が施され、先ずはこのクラスを継承して個々のコンバータの実装をする
 *
 */
public abstract class AbstractUnConverter implements IConverter{
	
	/**
	 * 	@brief	指定されたオブジェクトをStringに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public String toString(final Object o) throws UnConvertionException{
		// Each conversion here refuses by default. A subclass overrides only the targets it
		// supports, and every other target ends in this error. Message 0001E of the AFY_COMMON set
		// receives the source class name first and the target type name second.
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		// A null argument fails here with NullPointerException from o.getClass() before any
		// message is built, so a null source never yields UnConvertionException.
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), String.class.getName()});
		// Every path ends in this throw, so none of these default methods ever returns normally.
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトを文字列配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public String[] toStringArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		// Array targets are named by Class.getName(), which gives the JVM form rather than source
		// syntax. String[] appears as "[Ljava.lang.String;", and the primitive arrays below appear
		// as "[Z" for boolean[] and "[I" for int[].
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), String[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをbooleanに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public boolean toBoolean(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		// Primitive targets are reported by their keyword name, for example "boolean" or "int".
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), boolean.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをboolean配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public boolean[] toBooleanArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), boolean[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをshortに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public short toShort(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), short.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをshort配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public short[] toShortArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), short[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをintに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public int toInt(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), int.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをint配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public int[] toIntArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), int[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをlongに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public long toLong(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), long.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをlong配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public long[] toLongArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), long[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをfloatに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public float toFloat(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), float.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをfloat配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public float[] toFloatArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), float[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをdoubleに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public double toDouble(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), double.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをdouble配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public double[] toDoubleArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), double[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをbyteに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public byte toByte(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), byte.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをbyte配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public byte[] toByteArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), byte[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをcharに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public char toChar(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), char.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをchar配列に変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public char[] toCharArray(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), char[].class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをjava.util.Dateに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public Date toDate(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		// This is java.util.Date. The SQL variants below report java.sql.Date, java.sql.Time and
		// java.sql.Timestamp, so the message tells them apart.
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), Date.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをjava.util.Collectionに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public Collection toCollection(final Object o){
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		// This method declares no throws clause yet throws UnConvertionException, so that
		// exception is unchecked. Callers of any method here are not forced to catch it, and a
		// refused conversion propagates unless handled.
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), Collection.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをjava.util.Mapに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public Map toMap(final Object o){
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		// Like toCollection, this has no throws clause and fails with the same unchecked
		// exception.
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), Map.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをjava.sql.Dateに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public java.sql.Date toSqlDate(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), java.sql.Date.class.getName()});
		throw new UnConvertionException(mi);
	}
	
	/**
	 * 	@brief	指定されたオブジェクトをjava.sql.Timeに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public Time toSqlTime(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), java.sql.Time.class.getName()});
		throw new UnConvertionException(mi);
	}
	/**
	 * 	@brief	指定されたオブジェクトをjava.sql.Timestampに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public Timestamp toSqlTimestamp(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), java.sql.Timestamp.class.getName()});
		throw new UnConvertionException(mi);
	}
	/**
	 * 	@brief	指定されたオブジェクトをBigIntegerに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public BigInteger toBigInteger(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), BigInteger.class.getName()});
		throw new UnConvertionException(mi);
	}
	/**
	 * 	@brief	指定されたオブジェクトをBigDecimalに変換する.<br>
	 * 
	 * 	@exception	UnConvertionException	変換ができない場合に例外の詳細をもたせて通知する
	 */
	public BigDecimal toBigDecimal(final Object o) throws UnConvertionException{
		final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
		final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), BigDecimal.class.getName()});
		throw new UnConvertionException(mi);
	}
	
}
