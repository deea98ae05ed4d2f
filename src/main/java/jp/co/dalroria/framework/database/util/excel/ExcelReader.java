/*
 * Loads an .xls workbook through POI HSSF into one BaseEntity per sheet, keyed by the trimmed
 * sheet name, which also serves as the table name. read walks the sheets in order and calls
 * readSheet for each. readSheet takes column names from the first row, treating bold names as
 * primary keys. It takes column types either from the next row or from database metadata, then
 * turns each later row into a Record until it meets a blank one. read must run before getSheetNum,
 * getSheetName and getEntity, which only report what it stored.
 */
package jp.co.dalroria.framework.database.util.excel;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.database.connector.manager.factory.ConnectionManagerFactory;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.database.exception.DatabaseSystemException;
import jp.co.dalroria.framework.database.util.DatabaseUtil;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Excelリーダー実装クラス
 * シート毎のデータをエンティティとして管理します。
 * ※テーブルはテーブル毎に１つのシートに存在すること。
 * ※シートは１行目から順番に項目名・データ型・データでなければならない。
 * ※項目名のセルが太文字であれば、主キーとして扱われる。
 * ※シート名はテーブルと対応した名称であること。
 */
public class ExcelReader {
	/** ｴｸｾﾙを表す入力ｽﾄﾘｰﾑ */
	private InputStream _is = null;
	/** ｼｰﾄ名ﾘｽﾄ */
	private List _sheetNameList = new ArrayList();
	/** ｴﾝﾃｨﾃｨ */
	private Map _entityMap = new HashMap(); 
	/** LOGGER */
	private static Logger _logger = Logger.getLogger(ExcelReader.class);
	/** データ型行の有無 */
	private boolean _typesFlag = true;

	/**
	 * コンストラクタ
	 */
	public ExcelReader(InputStream is, boolean typesFlag) {
		_is = is;
		// true means each sheet carries a types row under the header; false means column types are
		// looked up from the database instead.
		_typesFlag = typesFlag;
	}

	/**
	 * ｴｸｾﾙｼｰﾄを読込みます。
	 */
	public void read() throws BaseException {
		HSSFWorkbook book = null;
		try {
			// ｴｸｾﾙ生成
			book = new HSSFWorkbook(_is);
			// ｼｰﾄを取得
			int sheetNum = book.getNumberOfSheets();
			// A workbook without sheets leaves both collections empty; the finally block still
			// closes the stream.
			if (sheetNum == 0) {
				return;
			}
			for (int i = 0; i < sheetNum; i++) {
				// シート取得
				HSSFSheet sheet = book.getSheetAt(i);
				// シート名を取得（テーブル名でもある）
				String sheetName = book.getSheetName(i).trim();
				// readSheet can return null, and the sheet name is still listed, so getEntity
				// returns null for such a sheet.
				_logger.debug(sheetName + "を処理します。");
				// シート内容取得
				BaseEntity entity = readSheet(sheet, sheetName, book);
				// シート名をリストに追加
				_sheetNameList.add(sheetName);
				// Mapにシート内容を追加
				_entityMap.put(sheetName, entity);
			}
		} catch (IOException e) {
			// Only an IOException from reading the workbook is wrapped as message 0008E; runtime
			// failures from readSheet pass through unchanged.
			MessageManager manager = MessageManagerFactory.getManager("AFY_DATABASE");
			MessageInfo mi = manager.getMessageInfo("0008E", null);
			throw new BaseException(mi, e);
		} finally {
			// The stream is closed on every exit and a close failure is ignored, so read consumes
			// the stream once.
			if (_is != null) {
				try {
					_is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * シート数を取得します。
	 */
	public int getSheetNum() {
		return _sheetNameList.size();
	}

	/**
	 * 指定された位置のシート名を取得します。
	 */
	public String getSheetName(int pos) {
		return (String) _sheetNameList.get(pos);
	}

	/**
	 * 指定されたシート名より内容を取得します。
	 */
	public BaseEntity getEntity(String sheetName) {
		return (BaseEntity) _entityMap.get(sheetName);
	}

	/**
	 * シートを読み込みます。
	 */
	public BaseEntity readSheet(HSSFSheet sheet, String sheetName, HSSFWorkbook book) {
		// テーブル名を設定
		String tableName = sheetName;
		// 開始行目を取得
		int firstRowNum = sheet.getFirstRowNum();
		// 最終行目を取得
		int lastRowNum = sheet.getLastRowNum();
		// 補正値
		int adjust = 0;
		// ヘッダーを取得
		String[][] header = readHeaderRow(sheet.getRow(firstRowNum), book);
		// adjust counts the rows from the header. With firstRowNum 0 the header is row 0, types
		// are row 1 and data starts at row 2; without a types row, data starts at row 1.
		adjust++;
		if (header == null) {
			// An empty sheet or a header row with no cells gives a null entity for this sheet.
			return null;
		}
		// 型の定義を読み出し
		String[] types = null;
		// The types row sits directly after the header, and the post-increment moves the data
		// start one row further.
		if (_typesFlag) {
			types = readTypesRow(sheet.getRow(firstRowNum + adjust++), book);
		} else {
			List list = new ArrayList();
			try {
				// Types come from the table's column metadata, matched to the header texts exactly
				// as written.
				Map map = DatabaseUtil.getColumnType(ConnectionManagerFactory.getManager().getConnection(), tableName);
				String[] ids = header[1];
				for (int i = 0; i < ids.length; i++) {
					Integer type = (Integer) map.get(ids[i]);
					if (type == null) {
						// A header name missing from the metadata falls back to VARCHAR, written
						// in the "class.field" form that createEntity parses.
						list.add("java.sql.Types.VARCHAR");
					} else {
						list.add(ExcelWriter.getDefNameByType(type.intValue()));
					}
				}
				types = (String[]) list.toArray(new String[list.size()]);
			} catch (DatabaseSystemException e) {
				// If the connection or metadata lookup fails, the whole sheet is skipped with a
				// null entity.
				return null;
			}
		}
		// A types row whose cells are all missing gives null types and therefore a null entity.
		if (types == null) {
			return null;
		}
		// エンティティ生成
		BaseEntity entity = createEntity(tableName, header, types);
		// 項目名を取得しておく
		String[] ids = header[1];
		// 取得したデータをエンティティに追加
		for (int i = firstRowNum + adjust; i <= lastRowNum; i++) {
			// シートから行のデータ取得（ヘッダーの初期列から）
			Object[] data = readDataRow(sheet.getRow(i), sheet.getRow(firstRowNum).getFirstCellNum());
			// 最終行判断
			if (isLast(data)) {
				// Reading stops at the first missing or all-blank row, even if rows after it still
				// hold data.
				break;
			}
			// レコード生成
			Record r = entity.addRecord();
			// データを埋め込む
			for (int j = 0; j < ids.length; j++) {
				Object o = null;
				try {
					// Values match headers by position from the header's first column. A row
					// shorter than the header throws here, and the missing values become null.
					o = data[j];
				} catch (Exception e) {
					o = null;
				}
				// 数値系は強制的にIntegerタイプに変換
				int type = entity.getType(ids[j]);
				// Numeric cells arrive as Double, so integer-like SQL types are converted to
				// Integer. Other types keep the value as read: Double, Date, Boolean or String.
				if (type == Types.INTEGER 
						|| type == Types.BIGINT
						|| type == Types.BIT
						|| type == Types.SMALLINT
						|| type == Types.TINYINT) {
					o = new Integer(ConvertionUtil.toInt(o));
				}
				r.set(ids[j], o);
			}
		}
		return entity;
	}
	
	/**
	 * 最終行かどうかを判断します。
	 */
	private boolean isLast(Object[] o){
		// The empty array that readDataRow returns for a missing row counts as last. Otherwise a
		// row is last only when every value is null or an empty string, so a cell holding 0 or
		// false keeps the row.
		for (int i=0;i<o.length;i++) {
			if (o[i]!=null && !o[i].toString().equals("")) {
				return false;	
			} 
		}
		return true;
	}
	
	/**
	 * エンティティを生成します。
	 */
	private BaseEntity createEntity(String tableName, String[][] header, String[] types) {
		BaseEntity entity = new BaseEntity(tableName);
		String[] pks = header[0];
		String[] ids = header[1];
		for (int i = 0; i < ids.length; i++) {
			// Each type string is split at its last dot. For "java.sql.Types.VARCHAR" this gives
			// class "java.sql.Types" and field "VARCHAR", and that static Integer becomes the
			// column's type code.
			int index = types[i].lastIndexOf(".");
			String cls = types[i].substring(0, index);
			String field = types[i].substring(index + 1);
			entity.initColumn(ids[i], ((Integer) ReflectionUtil.getStaticFieldValue(cls, field)).intValue());
		}
		// Bold header cells become the primary key in column order; with no bold cell the key is
		// left unset.
		if (pks != null && pks.length != 0) {
			entity.setPriKey(pks);
		}
		return entity;
	}

	/**
	 * ヘッダー行を読み込みます。
	 */
	private String[][] readHeaderRow(HSSFRow row, HSSFWorkbook book) {
		// 空のシートは行がない
		if (row == null) {
			return null;
		}
		// 項目名情報
		String[][] header = new String[2][];
		// 初期列
		short firstCellNum = row.getFirstCellNum();
		// 最終列
		short lastCellNum = row.getLastCellNum();
		// ﾘｽﾄオブジェクト生成
		List pkList = new ArrayList();
		List colList = new ArrayList();
		// Missing cells are skipped, so names line up with data columns, which are read by
		// position from the header's first column, only when the header has no gaps.
		for (short i = firstCellNum; i <= lastCellNum; i++) {
			// セルを取得
			HSSFCell cell = row.getCell(i);
			if (cell != null) {
				// セルのスタイルを取得
				HSSFCellStyle style = cell.getCellStyle();
				// フォント番号を取得
				short fontIndex = style.getFontIndex();
				// フォントを取得
				HSSFFont font = book.getFontAt(fontIndex);
				// 太文字？
				boolean isBold = (font.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD);
				String col = getCellValue(cell).toString();
				if (isBold) {
					pkList.add(col);
				}
				colList.add(col);
			}
		}
		// A row whose cells are all missing yields null, the same as an empty sheet.
		if (colList.isEmpty()) {
			return null;
		}
		header[0] = (String[]) pkList.toArray(new String[pkList.size()]);
		header[1] = (String[]) colList.toArray(new String[colList.size()]);
		return header;
	}
	/**
	 * タイプ行を読み込みます。
	 */
	private String[] readTypesRow(HSSFRow row, HSSFWorkbook book) {
		// タイプ情報
		String[] types = null;
		// 初期列
		short firstCellNum = row.getFirstCellNum();
		// 最終列
		short lastCellNum = row.getLastCellNum();
		// ﾘｽﾄオブジェクト生成
		List typesList = new ArrayList();
		// The types row is scanned from its own first column and skips missing cells, so types
		// pair with header names by order, not by column.
		for (short i = firstCellNum; i <= lastCellNum; i++) {
			// セルを取得
			HSSFCell cell = row.getCell(i);
			if (cell != null) {
				String col = getCellValue(cell).toString();
				typesList.add(col);
			}
		}
		if (typesList.isEmpty()) {
			return null;
		}
		types = (String[]) typesList.toArray(new String[typesList.size()]);
		return types;
	}
	/**
	 * 指定された行番号のデータ取得（firstCellNumはヘッダーの初期列）
	 */
	private Object[] readDataRow(HSSFRow row, short firstCellNum) {
		// 一度も編集されていない行は空の行（最終行）とする
		if (row == null) {
			return new Object[0];
		}
		// 最終列
		short lastCellNum = row.getLastCellNum();
		// ﾘｽﾄオブジェクト生成
		List dList = new ArrayList();
		// Starting at the header's first column makes data[j] correspond to header name j, and a
		// missing cell adds a null entry.
		for (short i = firstCellNum; i <= lastCellNum; i++) {
			// セルを取得
			HSSFCell cell = row.getCell(i);
			// セルからデータ取得
			_logger.debug(row.getRowNum() + "行目：" + i + "セル目　処理中");
			Object o = getCellValue(cell);
			dList.add(o);
		}
		return dList.toArray(new Object[dList.size()]);
	}

	/**
	 * 指定されたセルからデータを取り出します。
	 */
	private Object getCellValue(HSSFCell cell) {
		// 取得値
		Object o = null;
		// nullの場合
		if (cell == null) {
			return null;
		}
		// セルタイプ
		switch (cell.getCellType()) {
		// Numeric cells with a built-in or custom date format are returned as Date, and all others
		// as Double.
		case HSSFCell.CELL_TYPE_NUMERIC:
			// フォーマット取得
			short format = cell.getCellStyle().getDataFormat();
			// ？日付型
			if (HSSFDateUtil.isInternalDateFormat(format) || HSSFDateUtil.isCellDateFormatted(cell)) {
				// 日付型
				o = cell.getDateCellValue();
			} else {
				// 固定小数点型
				o = new Double(cell.getNumericCellValue());
			}
			break;
		// String values are trimmed, so a cell holding only spaces reads as "" and counts as
		// blank.
		case HSSFCell.CELL_TYPE_STRING:
			// 文字列型
			o = cell.getRichStringCellValue();
			if (o == null) {
				o = "";
			} else {
				o = ((HSSFRichTextString) o).getString().trim();
			}
			break;
		// Formula cells are not evaluated. Like blank, error and unknown cells, they read as an
		// empty string, which isLast treats as blank.
		case HSSFCell.CELL_TYPE_FORMULA:
			// 関数式
			o = "";
			break;
		case HSSFCell.CELL_TYPE_BLANK:
			// 空白型
			o = "";
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			// booleanタイプ
			o = new Boolean(cell.getBooleanCellValue());
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			// エラー型
			o = "";
			break;
		default:
			o = "";
		}
		return o;
	}

}
