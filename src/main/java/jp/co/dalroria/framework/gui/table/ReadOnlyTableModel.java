package jp.co.dalroria.framework.gui.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * <p>読み込み専用のテーブルモデル。</p>
 * 
 * @see javax.swing.table.DefaultTableModel
 * 
 */
public class ReadOnlyTableModel extends DefaultTableModel {


	/**
	 * serialversionuid
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * <p>コンストラクタ。</p>
	 */
	public ReadOnlyTableModel() {
		super();
	}

	/**
	 * <p>コンストラクタ。</p>
	 * @param rowCount 行数
	 * @param columnCount 列数
	 */
	public ReadOnlyTableModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}

	/**
	 * <p>コンストラクタ。</p>
	 * @param columnNames 列名
	 * @param rowCount 行数
	 */
	public ReadOnlyTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	/**
	 * <p>コンストラクタ。</p>
	 * @param data データ
	 * @param columnNames 列名
	 */
	public ReadOnlyTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	/**
	 * <p>コンストラクタ。</p>
	 * @param columnNames 列名
	 * @param rowCount 行数
	 */
	public ReadOnlyTableModel(Vector columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	/**
	 * <p>コンストラクタ。</p>
	 * @param data データ
	 * @param columnNames 列名
	 */
	public ReadOnlyTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	/**
	 * @see javax.swing.table.DefaultTableModel#isCellEditable
	 */
	public boolean isCellEditable(int row, int column) {
		// Every cell reports itself as not editable, so JTable never opens an editor. setValueAt
		// can still change the data from code.
		return false;
	}
}
