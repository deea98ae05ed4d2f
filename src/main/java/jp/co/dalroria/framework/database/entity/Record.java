package jp.co.dalroria.framework.database.entity;

import jp.co.dalroria.framework.common.bean.BaseBean;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Recordは、レコードを表すクラスです。
 */

public class Record extends BaseBean {

private static final long serialVersionUID = 1L;

/**
 * コンストラクタはサブクラスからのみ呼び出せるようprotectedとします。
 */
protected Record(){}
	
////////////////////////////////
//	setter/getter
////////////////////////////////

/**
 * 日付を設定します。
 * 
 * @param id 　ID
 * @param value　設定値
 */
 public final void setSqlDate(String id, java.sql.Date value) {
     set(getID(id),value);
 }
 /**
  * 日付を取得します。
  * 
  * @param id 　ID
  * @throws BaseRuntimeException 設定内容が実行時エラーの場合
  */
  public final java.sql.Date getSqlDate(String id) throws BaseRuntimeException{
      // The id goes through getID before lookup, so the date, time, timestamp and number accessors
      // all use the same key for a given id.
      Object o = get(getID(id));
      // The stored object is passed to ConvertionUtil as it is. Which stored types it accepts, and
      // what it throws otherwise, is decided there.
      return ConvertionUtil.toSqlDate(o);
  }
  /**
   * 時間を設定します。
   * 
   * @param id 　ID
   * @param value　設定値
   */
  public final void setSqlTime(String id, java.sql.Time value) {
      set(getID(id),value);
  }
  
  /**
   * 時間を取得します。
   * 
   * @param id 　ID
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.sql.Time getSqlTime(String id) throws BaseRuntimeException{
      Object o = get(getID(id));
      return ConvertionUtil.toSqlTime(o);
  }
  
  /**
   * タイムスタンプを設定します。
   * 
   * @param id 　ID
   * @param value　設定値
   */
  public final void setSqlTimestamp(String id, java.sql.Timestamp value) {
      set(getID(id), value);
  }
    
  /**
   * タイムスタンプを取得します。
   * 
   * @param id 　ID
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.sql.Timestamp getSqlTimestamp(String id) throws BaseRuntimeException{
      Object o = get(getID(id));
      return ConvertionUtil.toSqlTimestamp(o);
  }
  /**
   * 数値を設定します。
   * 
   * @param id 　ID
   * @param value　設定値
   */
  public final void setBigDecimal(String id, java.math.BigDecimal value) {
      set(getID(id), value);
  }
  /**
   * 数値を取得します。
   * 
   * @param id 　ID
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.math.BigDecimal getBigDecimal(String id)throws BaseRuntimeException{
      Object o = get(getID(id));
      return ConvertionUtil.toBigDecimal(o);
  }
  /**
   * 数値を設定します。
   * 
   * @param id 　ID
   * @param value　設定値
   */
  public final void setBigInteger(String id, java.math.BigInteger value) {
      set(getID(id) , value);
  }
  /**
   * 数値を取得します。
   * 
   * @param id 　ID
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.math.BigInteger getBigInteger(String id)throws BaseRuntimeException{
      Object o = get(getID(id));

      return ConvertionUtil.toBigInteger(o);
  }
  /**
   * Array型のデータをセットします
   * @param id 　ID
   * @param value　設定値
   */
  public final void setArray(String id, java.sql.Array value) {
      set(id, value);
  }
    
  /**
   * Arrayオブジェクトを返します。もし取り出せるものがArray型ではない場合はUnConvertionExceptionを
   * スローします。
   * @param id 　ID
   * @return　Arrayオブジェクト
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.sql.Array getArray(String id)throws BaseRuntimeException{
    	
      try{
          // This accessor and setArray use the raw id without getID, so they address the same key
          // as each other. A null value casts to null without throwing.
          java.sql.Array ar = (java.sql.Array) this.get(id);
          return ar;
      }catch(Exception e){
   	   // A failed cast ends up here. Message 0001E gets two arguments: the class of the stored
   	   // value, then the name of the expected type.
   	   MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   	   MessageInfo mi = manager.getMessageInfo("0001E",
   															 new String[]{get(id).getClass().getName(),java.sql.Array.class.getName()});
   	   throw new UnConvertionException(mi);
      }
  }
  /**
   * Blob型のデータをセットします
   * @param id 　ID
   * @param value　設定値
   */
  public final void setBlob(String id, java.sql.Blob value) {
      set(id, value);
  }
  /**
   * Blob型のデータを得ます
   * @param id 　ID
   * @return　Blobオブジェクト
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.sql.Blob getBlob(String id)throws BaseRuntimeException{
    	
      try{
          // Uses the raw id like setBlob. A stored null is returned as null.
          java.sql.Blob b = (java.sql.Blob) this.get(id);
          return b;
      }catch(Exception e){
   	   MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   	   MessageInfo mi = manager.getMessageInfo("0001E",
   															 new String[]{get(id).getClass().getName(),java.sql.Blob.class.getName()});
   	   throw new UnConvertionException(mi);
      }
  }
  /**
   * Clob型のデータをセットします
   * @param id 　ID
   * @param value　設定値
   */
  public final void setClob(String id, java.sql.Clob value) {
      set(id, value);
  }
    
  /**
   * Clobオブジェクトを返します。もし取り出せるものがClob型ではない場合はUnConvertionExceptionを
   * スローします。
   * @param id 　ID
   * @return　Clobオブジェクト
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.sql.Clob getClob(String id)throws BaseRuntimeException{
    	
      try{
          // Uses the raw id like setClob. A stored null is returned as null.
          java.sql.Clob c = (java.sql.Clob) this.get(id);
          return c;
      }catch(Exception e){
   	   MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   	   MessageInfo mi = manager.getMessageInfo("0001E",
   															 new String[]{get(id).getClass().getName(),java.sql.Clob.class.getName()});
   	   throw new UnConvertionException(mi);
      }

  }
  /**
   * URLをセットします
   * @param id 　ID
   * @param value　設定値
   */
  public final void setUrl(String id, java.net.URL value) {
      set(id, value);
  }
  /**
   * URLを取得します
   * @param id 　ID
   * @return　URLオブジェクト
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.net.URL getUrl(String id)throws BaseRuntimeException{
    	
      try{
          // Uses the raw id like setUrl. A stored null is returned as null.
          java.net.URL url = (java.net.URL) this.get(id);
          return url;
      }catch(Exception e){
   	   MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   	   MessageInfo mi = manager.getMessageInfo("0001E",
   															 new String[]{get(id).getClass().getName(),java.net.URL.class.getName()});
   	   throw new UnConvertionException(mi);
      }
  }
  /**
   * Ref型のデータをセットします
   * @param id 　ID
   * @param value　設定値
   */
  public final void setRef(String id, java.sql.Ref value) {
      set(id, value);
  }
  /**
   * Ref型のデータを得ます
   * @param id 　ID
   * @return　Refオブジェクト
   * @throws BaseRuntimeException 設定内容が実行時エラーの場合
   */
  public final java.sql.Ref getRef(String id)throws BaseRuntimeException{
    	
      try{
          // Uses the raw id like setRef. A stored null is returned as null.
          java.sql.Ref b = (java.sql.Ref) this.get(id);
          return b;
      }catch(Exception e){
   	   MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   	   MessageInfo mi = manager.getMessageInfo("0001E",
   															 new String[]{get(id).getClass().getName(),java.sql.Ref.class.getName()});
   	   throw new UnConvertionException(mi);
      }
  }
}
