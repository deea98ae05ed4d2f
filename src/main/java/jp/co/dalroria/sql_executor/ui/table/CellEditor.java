package jp.co.dalroria.sql_executor.ui.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor that shows a null cell value as the string "<null>", the same text CellRenderer and
 * SQLTableModel display, so editing starts from what the cell showed.
 */
public class CellEditor extends DefaultCellEditor {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     *  コンストラクタ。
     *
     *  @param textField 指定テキストフィールド。
     */
    public CellEditor(JTextField textField) {
        super(textField);
    }

    /**
     *  コンストラクタ。
     *
     *  @param checkBox 指定チェックボックス。
     */
    public CellEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    /**
     *  コンストラクタ。
     *
     *  @param comboBox 指定コンボボックス。
     */
    public CellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * このオーバーライドメソッドは{@link CellRenderer#getTableCellRendererComponent}と
     * 同様に、null値を"&lt;null&gt;"として扱う。
     *
     * @param table The JTable that is asking the editor to edit; can be null
     * @param value The value of the cell to be edited; it is up to the specific editor to interpret and draw the value. For example, if value is the string "true", it could be rendered as a string or it could be rendered as a check box that is checked. null is a valid value
     * @param isSelected true if the cell is to be rendered with highlighting
     * @param column  the column of the cell being edited
     * @param row the row of the cell being edited
     *
     * @return the component for editing
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                boolean isSelected, int row, int column) {

        // Replacing null before delegating means an untouched null cell commits "<null>", which
        // Table.getValueAt maps back to null.
        if (value == null) {
            value = "<null>";
        }

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

}
