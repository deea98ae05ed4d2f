/*
 * Registers one BaseEventListener on a list model, a tree model, a table column model and a cell
 * editor, then drives each through the calls that fire its events. A test passes when every call
 * returns normally and the model ends in the expected state. An exception thrown by the listener
 * would come out of the call that fired the event.
 */
package jp.co.dalroria.framework.gui.component.event.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Models and cell editors fire events whose source is not a Component: the listener takes them
 * without failing inside the model's or the editor's own call.
 */
public class BaseEventListenerTest {

	/**
	 * JUnit creates a new test object for each test method, so each test gets its own listener.
	 */
	private final BaseEventListener listener = new BaseEventListener();

	@Test
	public void listModelChangesPassTheListener() {
		DefaultListModel<String> model = new DefaultListModel<>();
		model.addListDataListener(listener);
		model.addElement("a");
		model.set(0, "b");
		model.remove(0);
		assertEquals(0, model.getSize());
	}

	@Test
	public void treeModelChangesPassTheListener() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultTreeModel model = new DefaultTreeModel(root);
		model.addTreeModelListener(listener);
		DefaultMutableTreeNode child = new DefaultMutableTreeNode("a");
		model.insertNodeInto(child, root, 0);
		model.valueForPathChanged(new TreePath(child.getPath()), "b");
		model.removeNodeFromParent(child);
		// reload fires treeStructureChanged, the one tree model event the earlier insert, change
		// and remove calls do not fire.
		model.reload();
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void columnModelChangesPassTheListener() {
		DefaultTableColumnModel model = new DefaultTableColumnModel();
		model.addColumnModelListener(listener);
		model.addColumn(new TableColumn(0));
		model.addColumn(new TableColumn(1));
		model.moveColumn(0, 1);
		model.setColumnMargin(3);
		// Selecting through the column model's own selection model fires columnSelectionChanged,
		// just as moveColumn fires columnMoved and setColumnMargin fires columnMarginChanged.
		model.getSelectionModel().setSelectionInterval(0, 0);
		model.removeColumn(model.getColumn(0));
		assertEquals(1, model.getColumnCount());
	}

	@Test
	public void cellEditorStopAndCancelPassTheListener() {
		DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
		editor.addCellEditorListener(listener);
		// stopCellEditing fires editingStopped and returns true for a plain text field;
		// cancelCellEditing then fires editingCanceled.
		assertTrue(editor.stopCellEditing());
		editor.cancelCellEditing();
	}
}
