package jp.co.dalroria.framework.gui.component.event.listener;

/**
 * Swing及びAWTのすべてのイベントリスナーをまとめたインターフェースです。<br>
 * 実装クラスは定義ファイルの&lt;listener&gt;により、コンポーネントのすべてのadd*Listenerに登録されます。
 */
public interface IAllEventListener extends
	java.awt.event.AWTEventListener,
	java.awt.event.ActionListener,
	java.awt.event.AdjustmentListener,
	java.awt.event.ComponentListener,
	java.awt.event.ContainerListener,
	java.awt.event.FocusListener,
	java.awt.event.HierarchyBoundsListener,
	java.awt.event.HierarchyListener,
	java.awt.event.InputMethodListener,
	java.awt.event.ItemListener,
	java.awt.event.KeyListener,
	java.awt.event.MouseWheelListener,
	java.awt.event.TextListener,
	java.awt.event.WindowFocusListener,
	java.awt.event.WindowListener,
	java.awt.event.WindowStateListener,
	java.beans.PropertyChangeListener,
	java.beans.VetoableChangeListener,
	javax.swing.event.AncestorListener,
	javax.swing.event.CaretListener,
	javax.swing.event.CellEditorListener,
	javax.swing.event.ChangeListener,
	javax.swing.event.DocumentListener,
	javax.swing.event.InternalFrameListener,
	javax.swing.event.ListDataListener,
	javax.swing.event.ListSelectionListener,
	javax.swing.event.MenuDragMouseListener,
	javax.swing.event.MenuKeyListener,
	javax.swing.event.MenuListener,
	javax.swing.event.MouseInputListener,
	javax.swing.event.PopupMenuListener,
	javax.swing.event.TableColumnModelListener,
	javax.swing.event.TableModelListener,
	javax.swing.event.TreeExpansionListener,
	javax.swing.event.TreeModelListener,
	javax.swing.event.TreeSelectionListener,
	javax.swing.event.TreeWillExpandListener,
	javax.swing.event.UndoableEditListener {
}
