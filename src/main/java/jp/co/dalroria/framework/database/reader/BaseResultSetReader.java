/*
 * Copies rows of a JDBC ResultSet into Record objects of a BaseEntity, choosing each column's
 * ResultSet getter from the SQL type the entity reports for that ID. The entity and the result set
 * are fixed at construction and shared by every method. readEntity walks the whole cursor, adds
 * one record per row, fills it and closes the result set. The readColumn, readRecord and
 * readRecordAllColumn variants read only the row the cursor is on now, so the caller must have
 * positioned it with next(). All of them funnel into read, which builds the column label from the
 * ID, an alias prefix or the entity's column alias name.
 */
package jp.co.dalroria.framework.database.reader;

import java.sql.ResultSet;
import java.sql.SQLException;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.exception.DatabaseException;
import jp.co.dalroria.framework.util.validate.ValidateUtil;

/**
 * BaseResultSetReaderは、
 * Readerの提供をします。
 */
public class BaseResultSetReader{

    /**
     * Source of column types, the list of all IDs, alias names and new records.
     */
    private BaseEntity _entity = null;
    /**
     * readEntity advances and closes this cursor; the other public methods only read its current
     * row.
     */
    private ResultSet _rs = null;

    public BaseResultSetReader(BaseEntity entity,ResultSet resultset){
        _entity=entity;
        _rs=resultset;
    }

    /**
     * カラムを1件読み込みます。
     * @param r 1レコード
     * @param id ID
     * @throws DatabaseException データベースで例外が発生した場合
     */
    public final void readColumn(Record r,String id)throws DatabaseException{
    		// Without an alias the column label is the ID itself.
    		read(r, id, id);
    }
    
    /**
     * カラムを1件読み込みます。
     * @param r 1レコード
     * @param id ID
     * @param alias エイリアス名
     * @throws DatabaseException データベースで例外が発生した場合
     */
    public final void readColumn(Record r,String id,String alias)throws DatabaseException{
   		// For example, ID "NAME" with alias "T1" reads label "T1.NAME", unless the entity defines
   		// a column alias name for NAME, which read uses instead.
   		read(r, id, alias + "." + id);
    }

    
    /**
     * レコードを読み込みます。
     * @param r レコード
     * @param ids IDの配列
     * @throws DatabaseException データベースで例外が発生した場合
     */
    public final void readRecord(Record r,String[] ids)throws DatabaseException{
       // A null or empty array leaves the record unchanged.
       if(ids == null || ids.length == 0) return;
       for(int i=0; i<ids.length; i++){
    	   read(r, ids[i], ids[i]);
       }
    }

	/**
     * レコードを読み込みます。
     * @param r レコード
     * @param ids IDの配列
     * @param alias エイリアス名
     */
    public final void readRecord(Record r,String[] ids, String alias)throws DatabaseException{	
    	// A null or empty array leaves the record unchanged, as in the unaliased form.
    	if(ids == null || ids.length == 0) return;
	    for(int i=0; i<ids.length; i++){
	 	   read(r, ids[i], alias + "." + ids[i]);
	    }
    }

	/**
     * レコードを読み込みます。
     * @param r レコード
     */
    public final void readRecordAllColumn(Record r)throws DatabaseException{
       // Reads every ID the entity knows, each under its own name; a null array reads nothing.
       String[] ids = _entity.getAllIDs();
	   if( ids == null ) return;
       for(int i=0; i<ids.length; i++){
    	   String id = ids[i];
    	   read(r, id, id);
       }
    }
        
    /**
     * レコードを読み込みます。
     * @param r レコード
     * @param alias エイリアス名
     */
    public final void readRecordAllColumn(Record r, String alias)throws DatabaseException{
 	   // Same walk as the unaliased form, with each label prefixed by the alias and a dot.
 	   String[] ids = _entity.getAllIDs();
       if(ids != null){
		   for(int i=0; i<ids.length; i++){
		 	   String id = ids[i];
		 	   read(r, id, alias + "." + id);
		   }
       }
   }
    
    /**
     * idsで指定されたレコードセットを読み込んで、DBEntityに設定します。
     */
    public final void readEntity(String[] ids) throws DatabaseException{
        // The finally block closes the result set on every path. A SQLException from next() is
        // turned into a BaseRuntimeException, while a DatabaseException thrown by read passes out
        // unchanged.
        try{
            Record r;
            while(_rs.next()){
                // Each row gets a fresh record, filled before next() moves the cursor on.
                r = _entity.addRecord();
                //レコードのタイプのチェック（alias）
                String alias = _entity.getTableAliasName();
                if(alias != null && alias.equals("")){
                	readRecord(r, ids, alias);
                }else{
                	readRecord(r, ids);
                }
            }
        }catch(SQLException e){
           // The driver's vendor error code is passed as the argument of message 0022E.
           MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
		   MessageInfo mi = manager.getMessageInfo("0022E",
																new String[]{Integer.toString(e.getErrorCode())});
           throw new BaseRuntimeException(mi);
        } finally {
            try{
                // If close() fails, its exception replaces any exception already leaving the try
                // block.
                _rs.close();
            }catch(SQLException e1){
            	MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   		     MessageInfo mi = manager.getMessageInfo("0022E",
   																	new String[]{Integer.toString(e1.getErrorCode())});
   		     throw new BaseRuntimeException(mi);
            }
        }
    }
   /**
    * readColumnの実行部
    * @param r レコード
    * @param id ID
    * @param readid 読み込むカラム名
    * @throws DatabaseException データベースで例外が発生した場合
    */
    private final void read(Record r,String id,String readid) throws DatabaseException{
        
        // Declared outside the try so the catch block can report the label actually attempted.
        String readstr = readid;
        try{
            /*カラムの型を取得*/
            int type = _entity.getType(id);
            String aliasName = _entity.getColumnAliasName(id);
            /*カラム別名が指定されていればその名前で読み込む*/
            if(!ValidateUtil.isEmpty(aliasName)){
            	// A non-empty column alias name replaces both the bare ID and the "alias.id" form.
            	readstr = aliasName;
            }
            /*タイプによって処理分岐*/
            switch(type){
            case java.sql.Types.BINARY:
            	r.setByteArray(id, _rs.getBytes(readstr));
                break;
                
            case java.sql.Types.BIT:
                // Under JDBC, primitive getters such as getBoolean, getByte, getInt, getShort,
                // getFloat and getDouble return false or 0 for SQL NULL, so a NULL column in those
                // branches is stored as false or 0, not null.
                r.setBoolean(id, _rs.getBoolean(readstr));
                    break;
                    
            case java.sql.Types.TINYINT:
                r.setByte(id, _rs.getByte(readstr));
                    break;
                    
            case java.sql.Types.BIGINT:
                // BIGINT is read as a BigDecimal and reduced with toBigInteger, which drops any
                // fraction; a SQL NULL stays null.
                java.math.BigDecimal bigint = _rs.getBigDecimal(readstr);
                r.setBigInteger(id, bigint == null ? null : bigint.toBigInteger());
                    break;
                    
            case java.sql.Types.CHAR:
                r.setString(id, _rs.getString(readstr));
                    break;
                        
            case java.sql.Types.DATE:
                // DATE columns are read as a Timestamp, so the record holds a Timestamp with a
                // time part; Record.getSqlDate converts it back through ConvertionUtil.
                r.setSqlTimestamp(id, _rs.getTimestamp(readstr));
                    break;
                        
            case java.sql.Types.DECIMAL:
                r.setBigDecimal(id, _rs.getBigDecimal(readstr));
                    break;
                        
            case java.sql.Types.DISTINCT:
                // DISTINCT, like OTHER, JAVA_OBJECT, STRUCT and unknown types, stores the driver's
                // object without conversion.
                r.set(id, _rs.getObject(readstr));
                break;
                        
            case java.sql.Types.DOUBLE:
                r.setDouble(id, _rs.getDouble(readstr));
                    break;
                        
            case java.sql.Types.FLOAT:
                r.setFloat(id, _rs.getFloat(readstr));
                    break;
                        
            case java.sql.Types.INTEGER:
                r.setInt(id, _rs.getInt(readstr));
                    break;
                        
            case java.sql.Types.LONGVARBINARY:
            	r.setByteArray(id, _rs.getBytes(readstr));
                break;
                
            case java.sql.Types.LONGVARCHAR:
                r.setString(id, _rs.getString(readstr));
                break;
                
            case java.sql.Types.NULL:
                // The column is not read at all; the record just gets null.
                r.set(id,null);
                break;
                
            case java.sql.Types.NUMERIC:
                r.setBigDecimal(id, _rs.getBigDecimal(readstr));
                    break;
                        
            case java.sql.Types.OTHER:
                r.set(id, _rs.getObject(readstr));
                    break;
                        
            case java.sql.Types.REAL:
                // REAL is stored as a float, the same as FLOAT.
                r.setFloat(id, _rs.getFloat(readstr));
                    break;
                        
            case java.sql.Types.SMALLINT:
                r.setShort(id,_rs.getShort(readstr));
                    break;
                        
            case java.sql.Types.TIME:
                r.setSqlTime(id,_rs.getTime(readstr));
                    break;
                        
            case java.sql.Types.VARBINARY:
            	r.setByteArray(id, _rs.getBytes(readstr));
                break;
                
            case java.sql.Types.VARCHAR:
                r.setString(id, _rs.getString(readstr));
                    break;
                    
            case java.sql.Types.TIMESTAMP:
                r.setSqlTimestamp(id, _rs.getTimestamp(readstr));
                    break;
                    
            case java.sql.Types.BOOLEAN:
                r.setBoolean(id, _rs.getBoolean(readstr));
                    break;
                    
            case java.sql.Types.JAVA_OBJECT:
                r.set(id, _rs.getObject(readstr));
                    break;
            case java.sql.Types.STRUCT:
                r.set(id, _rs.getObject(readstr));
                    break;

            case java.sql.Types.BLOB:
                // BLOB, CLOB, REF and ARRAY values are stored as the driver's objects; Record's
                // matching getters cast them back and raise UnConvertionException if the stored
                // value has another type.
                r.setBlob(id, _rs.getBlob(readstr));
                    break;

            case java.sql.Types.CLOB:
                r.setClob(id, _rs.getClob(readstr));
                break;
                    
            case java.sql.Types.REF:
                r.setRef(id, _rs.getRef(readstr));
                    break;
                    
            case java.sql.Types.ARRAY:
                r.setArray(id, _rs.getArray(readstr));
                break;
                
            case java.sql.Types.DATALINK:
                // DATALINK is read with getURL and stored as a java.net.URL.
                r.setUrl(id, _rs.getURL(readstr));
                    break;
                    
            default:
                // Any type code not listed above falls back to getObject.
                r.set(id, _rs.getObject(readstr));
            }

        } catch(SQLException e){
        	// Message 0007E names the column label that failed, and the SQLException is kept as
        	// the cause.
        	MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
   			MessageInfo mi = manager.getMessageInfo("0007E",new String[]{readstr});
   			throw new DatabaseException(mi,e);
        }
    }
}
