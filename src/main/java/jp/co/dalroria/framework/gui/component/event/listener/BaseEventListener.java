package jp.co.dalroria.framework.gui.component.event.listener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.event.AncestorEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.tree.ExpandVetoException;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.UIException;
import jp.co.dalroria.framework.gui.component.event.EventProcessor;

/**
 * コンポーネントのイベントで発生するイベントリスナーです。<br>
 */
public class BaseEventListener implements IAllEventListener, IUIEventListener
{
	/**
	 * Returns the framework ID of the component. If the component is not a Container (a model or
	 * a cell editor, for example) or ContainerManager.getID throws, it returns "" instead, so
	 * callers get "" rather than an exception.
	 */
	protected String getID(Object component)
	{
		try {
			// The cast is inside the try, so a ClassCastException also reaches the catch. A null
			// component passes the cast and goes to ContainerManager.getID unchanged.
			return ContainerManager.getID((Container)component);
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Sends one Swing or AWT callback to the EventProcessor singleton and passes this listener as
	 * the last argument. evtName is the callback's method name as a literal. valueChanged (list
	 * and tree selection) and ancestorMoved (AncestorEvent and HierarchyEvent) share one name, so
	 * only the event object's type tells those callbacks apart.
	 */
	private void callEvent(Object event, String cid, String evtName)
	{
		EventProcessor ec = EventProcessor.getInstance();
		// Nothing is dispatched unless the processor reports the (cid, evtName) pair as a target.
		// An empty cid from a failed lookup still goes into this check.
		if(ec.isTargetEvent(cid, evtName)){ec.doEvent(event, cid, evtName, this);}
	}

	/**
	 * ベース名にディスパッチキーを付けたサービスIDを返します。
	 * @param dispatch ディスパッチ
	 * @return サービスID
	 */
	public String getServiceID(String dispatch)
	{
		// Example: for a subclass named a.b.SaveCommand, getServiceID("update") gives
		// "SaveUpdate", and both getServiceID(null) and getServiceID("") give "Save".
		String serviceid = this.getBaseName();

		// The null and empty guard matters because getDispatchKeyName calls substring(0,1), which
		// throws on an empty string.
		if(dispatch != null && !dispatch.equals("")){serviceid += getDispatchKeyName(dispatch);}

		return serviceid;
	}

	/**
	 * パッケージ名と末尾の "Command" を除いたクラス名を返します。
	 */
	protected String getBaseName()
	{
		// getName returns the binary name, so a nested class keeps its outer name and the '$':
		// a.b.Outer$SaveCommand yields "Outer$Save".
		String s = this.getClass().getName();

		// When the class has no package, lastIndexOf returns -1 and pos becomes 0, so the whole
		// name is used.
		int pos = s.lastIndexOf(".") + 1;

		// Subclass names are expected to end in "Command". The last seven characters are removed
		// without checking, and a simple name shorter than seven characters makes substring throw
		// StringIndexOutOfBoundsException.
		return s.substring(pos, s.length() - "Command".length());
	}


	/**
	 * 引数のディスパッチキーをサービスID用に加工して返します。
	 * @param dispatch ディスパッチ
	 * @return ディスパッチ用サービスID
	 */
	private final String getDispatchKeyName(String dispatch)
	{
		 // Only the first character is upper-cased and the rest is kept as given: "update" becomes
		 // "Update", "doSave" becomes "DoSave". The argument must be non-empty, which getServiceID
		 // ensures.
		 return dispatch.substring(0,1).toUpperCase() + dispatch.substring(1);
	}

	/**
	 * Empty defaults for the IUIEventListener hooks. Subclasses override the ones they need, and
	 * these defaults never throw UIException.
	 */
	public void init(Object message) throws UIException{}
	public void update(Object message) throws UIException{}
	public void destroy(Object message) throws UIException {}
	public void draw(Object message) throws UIException{}



	//////////////////////////////////////////////////////////////////////////////////////////
	//
	// 以下はSwingイベントリスナーのコールバック実装です。
	//
	//////////////////////////////////////////////////////////////////////////////////////////


	/* (非 Javadoc)
	 * @see javax.swing.event.AncestorListener#ancestorAdded(javax.swing.event.AncestorEvent)
	 */
	public void ancestorAdded(AncestorEvent event) {
		// The ID is looked up on every call and not cached, so a component re-registered with
		// ContainerManager is seen at the next event.
		callEvent(event, this.getID(event.getComponent()), "ancestorAdded");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.AncestorListener#ancestorRemoved(javax.swing.event.AncestorEvent)
	 */
	public void ancestorRemoved(AncestorEvent event) {
		callEvent(event, this.getID(event.getComponent()), "ancestorRemoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.AncestorListener#ancestorMoved(javax.swing.event.AncestorEvent)
	 */
	public void ancestorMoved(AncestorEvent event) {
		callEvent(event, this.getID(event.getComponent()), "ancestorMoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
	 */
	public void caretUpdate(CaretEvent event) {
		// Handlers that use getSource() do the Component cast here, outside getID's try. A source
		// that is not a Component throws ClassCastException to the caller instead of yielding "".
		// The cell editor, list model, column model and tree model handlers, whose source is never
		// a Component, pass it uncast and get "". Handlers that use getComponent() do not cast.
		callEvent(event, this.getID((Component)event.getSource()), "caretUpdate");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
	 */
	public void editingStopped(ChangeEvent event) {
		callEvent(event, this.getID(event.getSource()), "editingStopped");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
	 */
	public void editingCanceled(ChangeEvent event) {
		callEvent(event, this.getID(event.getSource()), "editingCanceled");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "stateChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameOpened(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameOpened(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameOpened");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameClosing(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameClosing");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosed(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameClosed(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameClosed");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameIconified(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameIconified(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameIconified");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameDeiconified(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameDeiconified");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameActivated(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameActivated");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated(javax.swing.event.InternalFrameEvent)
	 */
	public void internalFrameDeactivated(InternalFrameEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "internalFrameDeactivated");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	public void intervalAdded(ListDataEvent event) {
		callEvent(event, this.getID(event.getSource()), "intervalAdded");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	public void intervalRemoved(ListDataEvent event) {
		callEvent(event, this.getID(event.getSource()), "intervalRemoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(ListDataEvent event) {
		callEvent(event, this.getID(event.getSource()), "contentsChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "valueChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuDragMouseListener#menuDragMouseEntered(javax.swing.event.MenuDragMouseEvent)
	 */
	public void menuDragMouseEntered(MenuDragMouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuDragMouseEntered");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuDragMouseListener#menuDragMouseExited(javax.swing.event.MenuDragMouseEvent)
	 */
	public void menuDragMouseExited(MenuDragMouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuDragMouseExited");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuDragMouseListener#menuDragMouseDragged(javax.swing.event.MenuDragMouseEvent)
	 */
	public void menuDragMouseDragged(MenuDragMouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuDragMouseDragged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuDragMouseListener#menuDragMouseReleased(javax.swing.event.MenuDragMouseEvent)
	 */
	public void menuDragMouseReleased(MenuDragMouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuDragMouseReleased");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuKeyListener#menuKeyTyped(javax.swing.event.MenuKeyEvent)
	 */
	public void menuKeyTyped(MenuKeyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuKeyTyped");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuKeyListener#menuKeyPressed(javax.swing.event.MenuKeyEvent)
	 */
	public void menuKeyPressed(MenuKeyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuKeyPressed");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuKeyListener#menuKeyReleased(javax.swing.event.MenuKeyEvent)
	 */
	public void menuKeyReleased(MenuKeyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "menuKeyReleased");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
	 */
	public void menuSelected(MenuEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "menuSelected");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
	 */
	public void menuDeselected(MenuEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "menuDeselected");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
	 */
	public void menuCanceled(MenuEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "menuCanceled");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseClicked");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mousePressed");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseReleased");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseEntered");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseExited");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseDragged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseMoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "popupMenuWillBecomeVisible");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "popupMenuWillBecomeInvisible");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "popupMenuCanceled");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "columnAdded");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "columnRemoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "columnMoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent event) {
		callEvent(event, this.getID(event.getSource()), "columnMarginChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent event) {
		callEvent(event, this.getID(event.getSource()), "columnSelectionChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent event) {
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeExpanded(TreeExpansionEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "treeExpanded");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "treeCollapsed");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesChanged(TreeModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "treeNodesChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesInserted(TreeModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "treeNodesInserted");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesRemoved(TreeModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "treeNodesRemoved");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeStructureChanged(TreeModelEvent event) {
		callEvent(event, this.getID(event.getSource()), "treeStructureChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent event) {
		// This uses the same event name as ListSelectionListener.valueChanged, so tree and list
		// selection reach isTargetEvent under one name.
		callEvent(event, this.getID((Component)event.getSource()), "valueChanged");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		// callEvent declares no checked exception, so no ExpandVetoException leaves this method
		// through this call. treeWillCollapse behaves the same way.
		callEvent(event, this.getID((Component)event.getSource()), "treeWillExpand");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		callEvent(event, this.getID((Component)event.getSource()), "treeWillCollapse");
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.UndoableEditListener#undoableEditHappened(javax.swing.event.UndoableEditEvent)
	 */
	public void undoableEditHappened(UndoableEditEvent event) {
	}

	//
	// 以下は java.awt関連イベントのコールバック実装です。
	//

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// A javax.swing.Timer fires ActionEvents whose source is the timer, not a Component, so
		// the cast here fails if this listener is added to a timer.
		callEvent(event, this.getID((Component)event.getSource()), "actionPerformed");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
	 */
	public void adjustmentValueChanged(AdjustmentEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "adjustmentValueChanged");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
	 */
	public void eventDispatched(AWTEvent event) {
		// When this listener is added to the Toolkit as an AWTEventListener, it receives events
		// from every component, and each one goes through getID and the target check.
		callEvent(event, this.getID((Component)event.getSource()), "eventDispatched");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent event) {
		callEvent(event, this.getID(event.getComponent()), "componentResized");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent event) {
		callEvent(event, this.getID(event.getComponent()), "componentMoved");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent event) {
		callEvent(event, this.getID(event.getComponent()), "componentShown");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent event) {
		callEvent(event, this.getID(event.getComponent()), "componentHidden");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ContainerListener#componentAdded(java.awt.event.ContainerEvent)
	 */
	public void componentAdded(ContainerEvent event) {
		// ContainerEvent.getComponent returns the container that changed, not the added or removed
		// child, so cid identifies the container. componentRemoved works the same way.
		callEvent(event, this.getID(event.getComponent()), "componentAdded");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ContainerListener#componentRemoved(java.awt.event.ContainerEvent)
	 */
	public void componentRemoved(ContainerEvent event) {
		callEvent(event, this.getID(event.getComponent()), "componentRemoved");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent event) {

		//アクティブIDの設定
		String id = getID(event.getComponent());
		// getID returns "" rather than null when the lookup fails, so this check lets "" through
		// and the active ID is then set to "". The active ID is set before callEvent, so the
		// focusGained handler already sees this component as active.
		if(id != null) {ContainerManager.setActiveID(id);}

		callEvent(event, this.getID(event.getComponent()), "focusGained");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent event) {
		callEvent(event, this.getID(event.getComponent()), "focusLost");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.HierarchyBoundsListener#ancestorMoved(java.awt.event.HierarchyEvent)
	 */
	public void ancestorMoved(HierarchyEvent event) {
		// This shares the event name with AncestorListener.ancestorMoved, so both event types
		// reach isTargetEvent with the same name.
		callEvent(event, this.getID(event.getComponent()), "ancestorMoved");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.HierarchyBoundsListener#ancestorResized(java.awt.event.HierarchyEvent)
	 */
	public void ancestorResized(HierarchyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "ancestorResized");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.HierarchyListener#hierarchyChanged(java.awt.event.HierarchyEvent)
	 */
	public void hierarchyChanged(HierarchyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "hierarchyChanged");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.InputMethodListener#inputMethodTextChanged(java.awt.event.InputMethodEvent)
	 */
	public void inputMethodTextChanged(InputMethodEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "inputMethodTextChanged");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.InputMethodListener#caretPositionChanged(java.awt.event.InputMethodEvent)
	 */
	public void caretPositionChanged(InputMethodEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "caretPositionChanged");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "itemStateChanged");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "keyTyped");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "keyPressed");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event) {
		callEvent(event, this.getID(event.getComponent()), "keyReleased");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	public void mouseWheelMoved(MouseWheelEvent event) {
		callEvent(event, this.getID(event.getComponent()), "mouseWheelMoved");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.TextListener#textValueChanged(java.awt.event.TextEvent)
	 */
	public void textValueChanged(TextEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "textValueChanged");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	public void windowGainedFocus(WindowEvent event) {
		// WindowEvent.getComponent returns the window itself, so cid is the window's ID.
		callEvent(event, this.getID(event.getComponent()), "windowGainedFocus");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
	 */
	public void windowLostFocus(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowLostFocus");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowOpened");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowClosing");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowClosed");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowIconified");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowDeiconified");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowActivated");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowDeactivated");
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowStateListener#windowStateChanged(java.awt.event.WindowEvent)
	 */
	public void windowStateChanged(WindowEvent event) {
		callEvent(event, this.getID(event.getComponent()), "windowStateChanged");
	}

	//
	// 以下は beans関連イベントのコールバック実装です。
	//


	/* (非 Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		callEvent(event, this.getID((Component)event.getSource()), "propertyChange");
	}

	/* (非 Javadoc)
	 * @see java.beans.VetoableChangeListener#vetoableChange(java.beans.PropertyChangeEvent)
	 */
	public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
		// As with treeWillExpand, callEvent raises no checked PropertyVetoException, so a vetoable
		// change is not refused through this path.
		callEvent(event, this.getID((Component)event.getSource()), "vetoableChange");
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {}
}
