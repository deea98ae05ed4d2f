/*
 * Exports one or more BaseEntity tables into a single .xls workbook through Apache POI's HSSF API,
 * with one sheet per entity. Entities are queued with addEntities, and then write builds the
 * workbook. writeSheet creates a sheet named after the entity's table name. writeRow lays out a
 * header row of column IDs, an optional row of JDBC type names, and one row per record. Every cell
 * goes through setCellValue, which chooses the cell kind from the column's java.sql.Types code.
 * The date and time styles are fields that write creates, so typed cell writes depend on write
 * having run first, and the finished workbook goes to the stream given at construction.
 */
package jp.co.dalroria.framework.database.util.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * エクセルへの書き出しクラス。
 * 
 */
public class ExcelWriter {
    
    /**
     * Sentinel type code with no case of its own in getDefNameByType; setCellValue writes it as
     * plain text, like any unlisted code, and getDefNameByType maps it to the VARCHAR name.
     */
    public static final int UNKNOWN_TYPE = -99999;
    
    /**
     * Destination for the workbook bytes, set once in the constructor; nothing in this class
     * closes it, so closing stays with the caller.
     */
    private OutputStream _os = null;
    /**
     * Raw list of BaseEntity objects in the order they were added; write turns each one into a
     * sheet in that order, and the list is never cleared, so a second write repeats all of them.
     */
    private List _eList = new ArrayList();
    
    /**
     * Text-format style for TIME and TIMESTAMP cells; it is null until write creates it from the
     * current workbook, and it is replaced on every write.
     */
    private HSSFCellStyle _timeStyle = null;
    /**
     * Date-format style for DATE cells, with the same lifetime as _timeStyle.
     */
    private HSSFCellStyle _dateStyle = null;
    /**
     * When true, a row of type names sits between the header row and the data rows.
     */
    private boolean _typesFlag = true;

    
    /**
     * 使用出来るのはこのコンストラクタだけ。
     * 
     * @param os
     * @param typesFlag 型名の行を書き出すかどうか
     */
    public ExcelWriter(OutputStream os, boolean typesFlag) {
        this._os = os;
        _typesFlag = typesFlag;
    }
    
    /**
     * Queues an entity for the next write without checking it; a null would only fail later, when
     * writeSheet calls getTableName on it.
     */
    public void addEntities(BaseEntity e) {
        this._eList.add(e);
    }
    
    /**
     * Builds a fresh workbook on each call; the styles must be created before any sheet is
     * written, because setCellValue reads them while filling cells.
     */
    public void write() throws BaseException {
        HSSFWorkbook book = new HSSFWorkbook();
        // One bold font is shared by every primary key header cell on every sheet of this
        // workbook.
        HSSFFont font = book.createFont();
        _timeStyle = book.createCellStyle();
        _timeStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("@"));
        _dateStyle = book.createCellStyle();
        _dateStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy"));
        

        // 太字
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        

        Iterator it = this._eList.iterator();
        while (it.hasNext()) {
            BaseEntity e = (BaseEntity)it.next();
            this.writeSheet(book, font, e);
        }
        
        // Only the final serialization is wrapped here; an IOException becomes a BaseException
        // built from message 0009E of the AFY_DATABASE manager, keeping the cause.
        try {
            book.write(this._os);
        } catch (IOException e) {
            MessageManager mm = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = mm.getMessageInfo("0009E", null);
            throw new BaseException(mi, e);
        }
        
    }
    
    private void writeSheet(HSSFWorkbook book, HSSFFont font, BaseEntity e) throws BaseException {
        // The sheet takes the entity's table name, so two entities with the same table name ask
        // the workbook for the same sheet name.
        HSSFSheet sheet = book.createSheet(e.getTableName());

        this.writeRow(book, sheet, font, e);
    }
    
    private void writeRow(HSSFWorkbook book, HSSFSheet sheet
            , HSSFFont font, BaseEntity e) throws BaseException {
        // After the optional type row, rowIndex holds the number of non-data rows: 1 without the
        // type row, 2 with it.
        int rowIndex = 0;
        HSSFRow row = sheet.createRow(rowIndex++);
        this.writeHeader(book, row, font, e);
        if (this._typesFlag) {
            row = sheet.createRow(rowIndex++);
            this.writeTypes(book, row, e);
        }
        // データ行はヘッダ行（と型名の行）の次から書き出す
        for (int i = rowIndex; i < e.getRecordSize() + rowIndex; i++) {
            row = sheet.createRow(i);
            this.writeCell(row, e, e.getRecord(i - rowIndex));
        }
    }
    
    /**
     * Writes one cell per ID from getAllIDs in that order; writeTypes and writeCell walk the same
     * order, so every column lines up under its header.
     */
    private void writeHeader(HSSFWorkbook book, HSSFRow row, HSSFFont font, BaseEntity e) throws BaseException {
        String[] ids = e.getAllIDs();
        for (int i = 0; i < ids.length; i++) {
            HSSFCell cell = row.createCell((short)i);
            // Each primary key cell gets its own new style carrying the bold font; non-key header
            // cells keep the default style.
            if (e.isPK(ids[i])) {
                HSSFCellStyle style = book.createCellStyle();
                style.setFont(font);
                cell.setCellStyle(style);
            }
            // Passing VARCHAR stores the ID as a string cell through the same path as data.
            this.setCellValue(cell, java.sql.Types.VARCHAR, ids[i]);
        }
    }

    private void writeTypes(HSSFWorkbook book, HSSFRow row, BaseEntity e) throws BaseException {
        String[] ids = e.getAllIDs();
        for (int i = 0; i < ids.length; i++) {
            HSSFCell cell = row.createCell((short)i);

            // The type code is turned into its name, so a java.sql.Types.INTEGER column shows the
            // text "java.sql.Types.INTEGER".
            int type = e.getType(ids[i]);

            this.setCellValue(cell, java.sql.Types.VARCHAR
                    , ExcelWriter.getDefNameByType(type));
        }
    }

    private void writeCell(HSSFRow row, BaseEntity e, Record r) throws BaseException {
        String[] ids = e.getAllIDs();
        for (int i = 0; i < ids.length; i++) {
            HSSFCell cell = row.createCell((short)i);
            // The column's declared type from the entity, not the Java class of the value, decides
            // how the record value is stored.
            this.setCellValue(cell, e.getType(ids[i]), r.get(ids[i]));
        }
    }

    
    /**
     * <p>解説：Excel書き出しヘルパーメソッド。</p>
     * @param cell
     * @param type
     * @param value
     */
    public void setCellValue(HSSFCell cell, int type, Object value) throws BaseException {
        // A null value leaves the already created cell blank and raises no error.
        if (value == null) {
            return;
        }
        
        try {
            switch(type) {
                case java.sql.Types.BLOB:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    break;
                case java.sql.Types.CLOB:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    break;

                case java.sql.Types.BIGINT:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.BIT:
                    cell.setCellValue(ConvertionUtil.toBoolean(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
                    break;
                case java.sql.Types.BOOLEAN:
                    cell.setCellValue(ConvertionUtil.toBoolean(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
                    break;
                case java.sql.Types.BINARY:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.CHAR:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    break;
                case java.sql.Types.DATALINK:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.DATE:
                    // _dateStyle comes from write, so when this public method is called on its
                    // own, DATE, TIME and TIMESTAMP cells take whatever style the fields hold at
                    // that moment.
                    cell.setCellValue(ConvertionUtil.toDate(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    cell.setCellStyle(_dateStyle);
                    break;
                case java.sql.Types.DECIMAL:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.DOUBLE:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.FLOAT:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.INTEGER:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.JAVA_OBJECT:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.LONGVARBINARY:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.LONGVARCHAR:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    break;
                case java.sql.Types.NULL:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.NUMERIC:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.OTHER:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.REAL:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.REF:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.SMALLINT:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.STRUCT:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.TIME:
                    // The time is stored as its toString text with the "@" text format, not as a
                    // numeric time value.
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toSqlTime(value).toString()));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    cell.setCellStyle(_timeStyle);
                    break;
                case java.sql.Types.TIMESTAMP:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toSqlTimestamp(value).toString()));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    cell.setCellStyle(_timeStyle);
                    break;
                case java.sql.Types.TINYINT:
                    cell.setCellValue(ConvertionUtil.toDouble(value));
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    break;
                case java.sql.Types.VARBINARY:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                case java.sql.Types.VARCHAR:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    break;
                case UNKNOWN_TYPE:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
                default:
                    cell.setCellValue(new HSSFRichTextString(ConvertionUtil.toString(value)));
                    break;
            }
        } catch(Exception e) {
            MessageManager mm = MessageManagerFactory.getManager("AFY_DATABASE");
            MessageInfo mi = mm.getMessageInfo("0010E"
                    , new String[]{value.toString()});
            throw new BaseException(mi, e);
        }
    }

    /**
     * Maps a type code to the fully qualified constant name as text for the type row. Codes
     * without a case, including UNKNOWN_TYPE, fall to the VARCHAR name, so the type row cannot
     * tell them apart from real VARCHAR columns.
     */
    public static String getDefNameByType(int type) {
        String typeName = "java.sql.Types.VARCHAR";
        switch(type) {
            case java.sql.Types.BIT:
                typeName = "java.sql.Types.BIT";
                break;
            case java.sql.Types.CHAR:
                typeName = "java.sql.Types.CHAR";
                break;
            case java.sql.Types.TIMESTAMP:
                typeName = "java.sql.Types.TIMESTAMP";
                break;
            case java.sql.Types.BIGINT:
                typeName = "java.sql.Types.BIGINT";
                break;
            case java.sql.Types.DECIMAL:
                typeName = "java.sql.Types.DECIMAL";
                break;
            case java.sql.Types.DOUBLE:
                typeName = "java.sql.Types.DOUBLE";
                break;
            case java.sql.Types.FLOAT:
                typeName = "java.sql.Types.FLOAT";
                break;
            case java.sql.Types.VARCHAR:
                typeName = "java.sql.Types.VARCHAR";
                break;
            case java.sql.Types.LONGVARCHAR:
                typeName = "java.sql.Types.LONGVARCHAR";
                break;
            case java.sql.Types.NULL:
                typeName = "java.sql.Types.NULL";
                break;
            case java.sql.Types.NUMERIC:
                typeName = "java.sql.Types.NUMERIC";
                break;
            case java.sql.Types.INTEGER:
                typeName = "java.sql.Types.INTEGER";
                break;
            case java.sql.Types.SMALLINT:
                typeName = "java.sql.Types.SMALLINT";
                break;
            case java.sql.Types.TINYINT:
                typeName = "java.sql.Types.TINYINT";
                break;
            case java.sql.Types.BINARY:
                typeName = "java.sql.Types.BINARY";
                break;
            case java.sql.Types.BLOB:
                typeName = "java.sql.Types.BLOB";
                break;
            case java.sql.Types.DATALINK:
                typeName = "java.sql.Types.DATALINK";
                break;
            case java.sql.Types.VARBINARY:
                typeName = "java.sql.Types.VARBINARY";
                break;
            case java.sql.Types.STRUCT:
                typeName = "java.sql.Types.STRUCT";
                break;
            case java.sql.Types.LONGVARBINARY:
                typeName = "java.sql.Types.LONGVARBINARY";
                break;
            case java.sql.Types.OTHER:
                typeName = "java.sql.Types.OTHER";
                break;
            case java.sql.Types.ARRAY:
                typeName = "java.sql.Types.ARRAY";
                break;
            case java.sql.Types.DATE:
                typeName = "java.sql.Types.DATE";
                break;
            case java.sql.Types.DISTINCT:
                typeName = "java.sql.Types.DISTINCT";
                break;
            case java.sql.Types.JAVA_OBJECT:
                typeName = "java.sql.Types.JAVA_OBJECT";
                break;
            case java.sql.Types.REAL:
                typeName = "java.sql.Types.REAL";
                break;
            case java.sql.Types.REF:
                typeName = "java.sql.Types.REF";
                break;
            case java.sql.Types.TIME:
                typeName = "java.sql.Types.TIME";
                break;
            case java.sql.Types.BOOLEAN:
                typeName = "java.sql.Types.BOOLEAN";
                break;
            case java.sql.Types.CLOB:
                typeName = "java.sql.Types.CLOB";
                break;
            default:
                typeName = "java.sql.Types.VARCHAR";
                break;
        }
        return typeName;
    }
    
}
