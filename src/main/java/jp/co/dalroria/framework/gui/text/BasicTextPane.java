/*
 * A styled text editor pane that sits in its own scroll pane, keeps an undo history, colors words
 * that match configured patterns, and loads and saves files in a chosen character encoding. Each
 * text edit reaches undoableEditHappened, which marks the pane dirty, records the edit and calls
 * coloringRepaint. coloringRepaint restyles the whole text from the style map built by
 * setColorAndStyleMap and the delimiters added by addDelimitList. openFile and saveFile share one
 * file chooser, the current encoding and the encoding field looked up through ContainerManager,
 * and on success both record the absolute path and clear the dirty flag. Most listener methods
 * only pass their event to a new BaseEventListener.
 */
package jp.co.dalroria.framework.gui.text;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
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
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.TextUI;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.tree.ExpandVetoException;
import javax.swing.undo.UndoManager;

import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.component.event.listener.BaseEventListener;
import jp.co.dalroria.framework.gui.component.event.listener.IAllEventListener;
import jp.co.dalroria.framework.util.file.FileUtil;
import jp.co.dalroria.framework.util.matcher.PatternMatcher;
import jp.co.dalroria.framework.util.matcher.PatternResult;
import jp.co.dalroria.framework.util.system.SystemUtil;

/**
 * Implements IAllEventListener so that one object can serve as any kind of listener, but init
 * registers it only as the document, undoable-edit, key and mouse-wheel listener.
 */
public class BasicTextPane extends JTextPane implements IAllEventListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Wraps this pane and is returned by getScrollPane; mouseWheelMoved moves its vertical bar
	 * directly.
	 */
	private JScrollPane _scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	/**
	 * Receives only non-style edits from undoableEditHappened, so the restyling done by
	 * coloringRepaint is never undone step by step.
	 */
	private UndoManager _undoManager = new UndoManager();
	/**
	 * Keys are patterns given to PatternMatcher, and values are attribute sets. Insertion order is
	 * kept, so where matches overlap the style of a later key is applied last and wins.
	 */
	private Map _styleMap = new LinkedHashMap();
	private boolean _dirty = false;
	private String _absoluteFileName = null;
	/**
	 * Holds Character objects that coloringRepaint passes to every PatternMatcher as delimiters.
	 */
	private List _delimitList = new ArrayList();
	private MutableAttributeSet _defaultStyle = null;
	/**
	 * Static, so the re-entry guard is shared by all instances: while one pane recolors, a
	 * coloringRepaint call on any pane returns without doing anything.
	 */
	private static boolean coloring = false;
	private JFileChooser _fc = new JFileChooser();
	/**
	 * JISAutoDetect is a decode-only Java charset, so it is used for reading only; saveFile
	 * replaces it with a concrete encoding before writing.
	 */
	private String _enc = "JISAutoDetect";
	/**
	 * Shown beside the encoding field in the panel that openFile and saveFile add to the chooser.
	 */
	private JLabel _label = new JLabel("文字コード:");
	
	/**
	 * Both constructors end with init, which needs ContainerManager to hold a JTextField
	 * registered under TF_ENC_NAME.
	 */
	public BasicTextPane() {
		super();
		init();
	}
	public BasicTextPane(StyledDocument doc) {
		super(doc);
		init();
	}
	/**
	 * Always installs a fresh DefaultStyledDocument with this pane as document and undo listener,
	 * so a document given to the constructor is replaced. The undo manager is kept across calls,
	 * but its edits belong to the replaced document and are discarded. The key and wheel
	 * listeners are registered once, however often this runs.
	 */
	protected final void init() {
		_scrollPane.setViewportView(this);
		_scrollPane.setWheelScrollingEnabled(true);
		
		StyledDocument sd = new DefaultStyledDocument();
		sd.addDocumentListener(this);
		sd.addUndoableEditListener(this);
		this.setStyledDocument(sd);
		_undoManager.discardAllEdits();
		
		removeKeyListener(this);
		addKeyListener(this);
		removeMouseWheelListener(this);
		addMouseWheelListener(this);
		
		// Tab stops are every four widths of 'm' in this monospaced font. If 'm' is 7 pixels wide,
		// stops fall at 28, 56, 84 and so on, and the 256 stops reach 7168 pixels.
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		FontMetrics fm = getFontMetrics(getFont());
		int charWidth = fm.charWidth('m');
		int tabWidth = charWidth * 4;
		TabStop[] tabs = new TabStop[256];
		for(int j=0; j<tabs.length; j++) {
			tabs[j] = new TabStop((j+1)*tabWidth);
		}
		TabSet tabSet = new TabSet(tabs);
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setTabSet(attrs, tabSet);//関連づけ
		// The document was just created, so length is 0 and the tab set goes to the paragraph at offset
		// 0.
		int length = getDocument().getLength();
		//                                          位置   長さ  
		getStyledDocument().setParagraphAttributes(0, length, attrs, false);//書式を適用する
		
		//デフォルトのスタイル定義
		_defaultStyle = new SimpleAttributeSet();
		// coloringRepaint resets the whole text to this style before applying matches, so text
		// that no longer matches loses its color.
		StyleConstants.setForeground(_defaultStyle, Color.black);
		StyleConstants.setItalic(_defaultStyle, false);
		StyleConstants.setBold(_defaultStyle, false);

		// The cast needs this container to be a JTextField. A blank field is filled with the
		// current encoding so that the file dialogs show it.
		JTextField tf = (JTextField)ContainerManager.getContainer("TF_ENC_NAME");
		if(tf.getText().trim().equals("")) {
			tf.setText(_enc);
		}
	}
	public JScrollPane getScrollPane() { return _scrollPane; }
	public void copy() { super.copy(); }
	/**
	 * cut and paste mark the pane dirty unconditionally, even when the clipboard action changes
	 * nothing.
	 */
	public void cut() { super.cut(); setDirty(true); }
	public void paste() { super.paste(); setDirty(true); }
	/**
	 * The pane is marked dirty before the canRedo check, so a redo that returns false still sets
	 * the flag. The method returns false both when there is nothing to redo and when redo throws.
	 */
	public boolean redo() {
		setDirty(true);
		try {
			if(!_undoManager.canRedo()) return false;
			_undoManager.redo();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Works like redo: the dirty flag is set first, and the method returns false when there is
	 * nothing to undo or when undo throws.
	 */
	public boolean undo() {
		setDirty(true);
		try {
			if(!_undoManager.canUndo()) return false;
			_undoManager.undo();
			// When undo empties the text, the document is rebuilt so tab stops and listeners are
			// set up again, and the undo history starts over with it.
			if(getText().length() == 0) { init(); }
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * getUnitsToScroll already equals wheel rotation times scroll amount, so the step is rotation
	 * times amount squared. For example, one notch with amount 3 moves the bar 9 units. The result
	 * is clamped between the bar's minimum and maximum.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		JScrollBar bar = _scrollPane.getVerticalScrollBar();
		int now = bar.getValue();
		int go = now + (e.getUnitsToScroll()) * (e.getScrollAmount());
		if(go < bar.getMinimum()) go = bar.getMinimum();
		if(go > bar.getMaximum()) go = bar.getMaximum();
		bar.setValue(go);
		BaseEventListener l = new BaseEventListener();
		l.mouseWheelMoved(e);
	}
	/**
	 * Style edits, which include every edit made by coloringRepaint, are recognized by the look
	 * and feel's style-change presentation name. They still set the dirty flag, but they are kept
	 * out of the undo history and do not start another recoloring.
	 */
	public void undoableEditHappened(UndoableEditEvent e) {
		setDirty(true);
		if(!e.getEdit().getPresentationName().equals(UIManager.getString("AbstractDocument.styleChangeText"))) {
			_undoManager.addEdit(e.getEdit());
			coloringRepaint();
		}
		BaseEventListener l = new BaseEventListener();
		l.undoableEditHappened(e);
	}
	/**
	 * Each forwarding method creates a new BaseEventListener, so no listener state carries over
	 * from one event to the next.
	 */
	public void keyReleased(KeyEvent e) { BaseEventListener l = new BaseEventListener(); l.keyReleased(e); }
	public void actionPerformed(ActionEvent e) { BaseEventListener l = new BaseEventListener(); l.actionPerformed(e); }
	public void adjustmentValueChanged(AdjustmentEvent e) { BaseEventListener l = new BaseEventListener(); l.adjustmentValueChanged(e); }
	public void eventDispatched(AWTEvent e) { BaseEventListener l = new BaseEventListener(); l.eventDispatched(e); }
	public void componentResized(ComponentEvent e) { BaseEventListener l = new BaseEventListener(); l.componentResized(e); }
	public void componentMoved(ComponentEvent e) { BaseEventListener l = new BaseEventListener(); l.componentMoved(e); }
	public void componentShown(ComponentEvent e) { BaseEventListener l = new BaseEventListener(); l.componentShown(e); }
	public void componentHidden(ComponentEvent e) { BaseEventListener l = new BaseEventListener(); l.componentHidden(e); }
	public void componentAdded(ContainerEvent e) { BaseEventListener l = new BaseEventListener(); l.componentAdded(e); }
	public void componentRemoved(ContainerEvent e) { BaseEventListener l = new BaseEventListener(); l.componentRemoved(e); }
	public void focusGained(FocusEvent e) { BaseEventListener l = new BaseEventListener(); l.focusGained(e); }
	public void focusLost(FocusEvent e) { BaseEventListener l = new BaseEventListener(); l.focusLost(e); }
	public void ancestorMoved(HierarchyEvent e) { BaseEventListener l = new BaseEventListener(); l.ancestorMoved(e); }
	public void ancestorResized(HierarchyEvent e) { BaseEventListener l = new BaseEventListener(); l.ancestorResized(e); }
	public void hierarchyChanged(HierarchyEvent e) { BaseEventListener l = new BaseEventListener(); l.hierarchyChanged(e); }
	public void inputMethodTextChanged(InputMethodEvent e) { BaseEventListener l = new BaseEventListener(); l.inputMethodTextChanged(e); }
	public void caretPositionChanged(InputMethodEvent e) { BaseEventListener l = new BaseEventListener(); l.caretPositionChanged(e); }
	public void itemStateChanged(ItemEvent e) { BaseEventListener l = new BaseEventListener(); l.itemStateChanged(e); }
	public void keyTyped(KeyEvent e) {BaseEventListener l = new BaseEventListener(); l.keyTyped(e); }
	public void keyPressed(KeyEvent e) {BaseEventListener l = new BaseEventListener(); l.keyPressed(e); }
	public void mouseDragged(MouseEvent e) {BaseEventListener l = new BaseEventListener(); l.mouseDragged(e); }
	public void mouseMoved(MouseEvent e) {BaseEventListener l = new BaseEventListener(); l.mouseMoved(e); }
	public void textValueChanged(TextEvent e) {BaseEventListener l = new BaseEventListener(); l.textValueChanged(e); }
	public void windowGainedFocus(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowGainedFocus(e); }
	public void windowLostFocus(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowLostFocus(e); }
	public void windowOpened(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowOpened(e); }
	public void windowClosing(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowClosing(e); }
	public void windowClosed(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowClosed(e); }
	public void windowIconified(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowIconified(e); }
	public void windowDeiconified(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowDeiconified(e); }
	public void windowActivated(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowActivated(e); }
	public void windowDeactivated(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowDeactivated(e); }
	public void windowStateChanged(WindowEvent e) {BaseEventListener l = new BaseEventListener(); l.windowStateChanged(e); }
	public void ancestorAdded(AncestorEvent e) { BaseEventListener l = new BaseEventListener(); l.ancestorAdded(e); }
	public void ancestorRemoved(AncestorEvent e) { BaseEventListener l = new BaseEventListener(); l.ancestorRemoved(e); }
	public void ancestorMoved(AncestorEvent e) { BaseEventListener l = new BaseEventListener(); l.ancestorMoved(e); }
	public void caretUpdate(CaretEvent e) { BaseEventListener l = new BaseEventListener(); l.caretUpdate(e); }
	public void editingStopped(ChangeEvent e) { BaseEventListener l = new BaseEventListener(); l.editingStopped(e); }
	public void editingCanceled(ChangeEvent e) { BaseEventListener l = new BaseEventListener(); l.editingCanceled(e); }
	public void stateChanged(ChangeEvent e) { BaseEventListener l = new BaseEventListener(); l.stateChanged(e); }
	public void internalFrameOpened(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameOpened(e); }
	public void internalFrameClosing(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameClosing(e); }
	public void internalFrameClosed(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameClosed(e); }
	public void internalFrameIconified(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameIconified(e); }
	public void internalFrameDeiconified(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameDeiconified(e); }
	public void internalFrameActivated(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameActivated(e); }
	public void internalFrameDeactivated(InternalFrameEvent e) { BaseEventListener l = new BaseEventListener(); l.internalFrameDeactivated(e); }
	public void intervalAdded(ListDataEvent e) { BaseEventListener l = new BaseEventListener(); l.intervalAdded(e); }
	public void intervalRemoved(ListDataEvent e) { BaseEventListener l = new BaseEventListener(); l.intervalRemoved(e); }
	public void contentsChanged(ListDataEvent e) { BaseEventListener l = new BaseEventListener(); l.contentsChanged(e); }
	public void valueChanged(ListSelectionEvent e) { BaseEventListener l = new BaseEventListener(); l.valueChanged(e); }
	public void menuDragMouseEntered(MenuDragMouseEvent e) { BaseEventListener l = new BaseEventListener(); l.menuDragMouseEntered(e); }
	public void menuDragMouseExited(MenuDragMouseEvent e) { BaseEventListener l = new BaseEventListener(); l.menuDragMouseExited(e); }
	public void menuDragMouseDragged(MenuDragMouseEvent e) { BaseEventListener l = new BaseEventListener(); l.menuDragMouseDragged(e); }
	public void menuDragMouseReleased(MenuDragMouseEvent e) { BaseEventListener l = new BaseEventListener(); l.menuDragMouseReleased(e); }
	public void menuKeyTyped(MenuKeyEvent e) { BaseEventListener l = new BaseEventListener(); l.menuKeyTyped(e); }
	public void menuKeyPressed(MenuKeyEvent e) { BaseEventListener l = new BaseEventListener(); l.menuKeyPressed(e); }
	public void menuKeyReleased(MenuKeyEvent e) { BaseEventListener l = new BaseEventListener(); l.menuKeyReleased(e); }
	public void menuSelected(MenuEvent e) { BaseEventListener l = new BaseEventListener(); l.menuSelected(e); }
	public void menuDeselected(MenuEvent e) { BaseEventListener l = new BaseEventListener(); l.menuDeselected(e); }
	public void menuCanceled(MenuEvent e) { BaseEventListener l = new BaseEventListener(); l.menuCanceled(e); }
	public void mouseClicked(MouseEvent e) { BaseEventListener l = new BaseEventListener(); l.mouseClicked(e); }
	public void mousePressed(MouseEvent e) { BaseEventListener l = new BaseEventListener(); l.mousePressed(e); }
	public void mouseReleased(MouseEvent e) { BaseEventListener l = new BaseEventListener(); l.mouseReleased(e); }
	public void mouseEntered(MouseEvent e) { BaseEventListener l = new BaseEventListener(); l.mouseEntered(e); }
	public void mouseExited(MouseEvent e) { BaseEventListener l = new BaseEventListener(); l.mouseExited(e); }
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) { BaseEventListener l = new BaseEventListener(); l.popupMenuWillBecomeVisible(e); }
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { BaseEventListener l = new BaseEventListener(); l.popupMenuWillBecomeInvisible(e); }
	public void popupMenuCanceled(PopupMenuEvent e) { BaseEventListener l = new BaseEventListener(); l.popupMenuCanceled(e); }
	public void columnAdded(TableColumnModelEvent e) { BaseEventListener l = new BaseEventListener(); l.columnAdded(e); }
	public void columnRemoved(TableColumnModelEvent e) { BaseEventListener l = new BaseEventListener(); l.columnRemoved(e); }
	public void columnMoved(TableColumnModelEvent e) { BaseEventListener l = new BaseEventListener(); l.columnMoved(e); }
	public void columnMarginChanged(ChangeEvent e) { BaseEventListener l = new BaseEventListener(); l.columnMarginChanged(e); }
	public void columnSelectionChanged(ListSelectionEvent e) { BaseEventListener l = new BaseEventListener(); l.columnSelectionChanged(e); }
	public void tableChanged(TableModelEvent e) { BaseEventListener l = new BaseEventListener(); l.tableChanged(e); }
	public void treeExpanded(TreeExpansionEvent e) { BaseEventListener l = new BaseEventListener(); l.treeExpanded(e); }
	public void treeCollapsed(TreeExpansionEvent e) { BaseEventListener l = new BaseEventListener(); l.treeCollapsed(e); }
	public void treeNodesChanged(TreeModelEvent e) { BaseEventListener l = new BaseEventListener(); l.treeNodesChanged(e); }
	public void treeNodesInserted(TreeModelEvent e) { BaseEventListener l = new BaseEventListener(); l.treeNodesInserted(e); }
	public void treeNodesRemoved(TreeModelEvent e) { BaseEventListener l = new BaseEventListener(); l.treeNodesRemoved(e); }
	public void treeStructureChanged(TreeModelEvent e) { BaseEventListener l = new BaseEventListener(); l.treeStructureChanged(e); }
	public void valueChanged(TreeSelectionEvent e) { BaseEventListener l = new BaseEventListener(); l.valueChanged(e); }
	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException { BaseEventListener l = new BaseEventListener(); l.treeWillExpand(e); }
	public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException { BaseEventListener l = new BaseEventListener(); l.treeWillCollapse(e); }
	public void propertyChange(PropertyChangeEvent e) { BaseEventListener l = new BaseEventListener(); l.propertyChange(e); }
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException { BaseEventListener l = new BaseEventListener(); l.vetoableChange(e); }
	public void insertUpdate(DocumentEvent e) { BaseEventListener l = new BaseEventListener(); l.insertUpdate(e); }
	public void removeUpdate(DocumentEvent e) { BaseEventListener l = new BaseEventListener(); l.removeUpdate(e); }
	public void changedUpdate(DocumentEvent e) { BaseEventListener l = new BaseEventListener(); l.changedUpdate(e); }
	
	/**
	 * Does nothing when no styles are set or another recoloring is running. Otherwise it resets
	 * all characters to the default style, then for each key in map order applies that key's style
	 * to every match PatternMatcher reports. For example, a match of "int" at offset 10 styles
	 * offsets 10 to 12. Exceptions are printed, and the guard is always reset in finally.
	 */
	public void coloringRepaint() {
		if(_styleMap == null || _styleMap.isEmpty()) { return; }
		if(coloring) { return; }
		try {
			coloring = true;
			StyledDocument d = getStyledDocument();
			//一度デフォルトに戻して受け取らなかったカラーを復活させる
			d.setCharacterAttributes(d.getStartPosition().getOffset(), d.getEndPosition().getOffset(), _defaultStyle, true);
			// The end position sits one past the text because of the document's implied final
			// newline, so the text given to the matcher ends with that newline.
			String st = d.getText(d.getStartPosition().getOffset(), d.getEndPosition().getOffset());
			Set keyset = _styleMap.keySet();
			Iterator ki = keyset.iterator();
			while(ki.hasNext()) {
				String key = (String)ki.next();
				PatternMatcher pm = new PatternMatcher(st, key, _delimitList);
				PatternResult pr = null;
				while((pr = pm.match()) != null) {
					d.setCharacterAttributes(
							  pr.getStartPos()
							, pr.getWord().length()
							, (MutableAttributeSet)_styleMap.get(key)
							, true);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			coloring = false;
		}
	}
	/**
	 * Returning false stops lines from wrapping at the viewport width, so long lines scroll
	 * horizontally.
	 */
	public boolean getScrollableTracksViewportWidth() { return false; }
	/**
	 * The superclass size is widened to at least the viewport width, so the pane always fills its
	 * viewport yet can grow wider for long lines. For example, with a 500-pixel viewport a
	 * preferred width of 300 becomes 500, while 800 stays 800. When the viewport is smaller than
	 * the UI minimum in either direction, that minimum is used.
	 */
	public Dimension getPreferredSize() {
		Dimension d = null;
        try {
			d = super.getPreferredSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(getParent() instanceof JViewport) {
        	JViewport port = (JViewport)getParent();
            TextUI tui = getUI();
            int prefWidth = d.width;
            int prefHeight = d.height;
            if (!getScrollableTracksViewportWidth()) {
                int w = port.getWidth();
                Dimension min = tui.getMinimumSize(this);
                if ((w != 0) && (w < min.width)) {
                    prefWidth = min.width;
                }
            }
            if (!getScrollableTracksViewportHeight()) {
                int h = port.getHeight();
                Dimension min = tui.getMinimumSize(this);
                if ((h != 0) && (h < min.height)) {
                    prefHeight = min.height;
                }
            }
            if(prefWidth < port.getWidth()) { prefWidth = port.getWidth(); }
            if(prefWidth != d.width || prefHeight != d.height) {
            	if(prefWidth < port.getWidth()) {
            		d = new Dimension(port.getWidth(), prefHeight);
            	} else {
            		d = new Dimension(prefWidth, prefHeight);
            	}
            }
        }
        return d;
	}
	
	/**
	 * Each value in cmap is read as "#RRGGBB", and its first character is skipped. For example,
	 * "#FF8000" gives red 255, green 128, blue 0. fmap must hold a value for every cmap key:
	 * "BOLD" and "ITALIC" set that face, and anything else gives plain text. Existing keys are
	 * overwritten and other keys stay. The text is recolored only on the next edit.
	 */
	public void setColorAndStyleMap(Map cmap, Map fmap) {
		Set keyset = cmap.keySet();
		Iterator ki = keyset.iterator();
		while(ki.hasNext()) {
			String key = (String)ki.next();
			MutableAttributeSet style = new SimpleAttributeSet();
			String cv = (String)cmap.get(key);
			String sv = (String)fmap.get(key);
			int r = Integer.valueOf(cv.substring(1, 3), 16).intValue();
			int g = Integer.valueOf(cv.substring(3, 5), 16).intValue();
			int b = Integer.valueOf(cv.substring(5, 7), 16).intValue();
			Color c = new Color(r, g, b);
			StyleConstants.setForeground(style, c);
			if(sv.equals("BOLD")) {
				StyleConstants.setBold(style, true);
				StyleConstants.setItalic(style, false);
			} else if(sv.equals("ITALIC")) {
				StyleConstants.setItalic(style, true);
				StyleConstants.setBold(style, false);
			} else {
				StyleConstants.setItalic(style, false);
				StyleConstants.setBold(style, false);
			}
			_styleMap.put(key, style);
		}
	}
	
	/**
	 * Appends the delimiter even if it is already present.
	 */
	public void addDelimitList(char c) {
		_delimitList.add(new Character(c));
	}
	
	public boolean isDirty() { return _dirty; }
	public void setDirty(boolean dirty) { _dirty = dirty; }
	
	/**
	 * Subclasses can override this to supply the filter that the dialogs in openFile and saveFile
	 * use; the base class returns null.
	 */
	protected FileFilter getApplyFilter() { return null; }
	public String getAbsoluteFileName() { return _absoluteFileName; }
	public String getFileName() { return FileUtil.getFileName(_absoluteFileName); }
	/**
	 * setDirty(false) must come after setText, because the removal edit sets the flag through
	 * undoableEditHappened. The undo history is kept.
	 */
	public void clear() { setText(""); setDirty(false); _absoluteFileName = null; }
	/**
	 * An empty or null name opens the save dialog and asks before overwriting an existing file. A
	 * given name is written without asking. Returns the absolute path, or null if the dialog is
	 * cancelled or overwriting is declined.
	 */
	public String saveFile(String fileName) throws IOException {
		File saveFile =  null;
		boolean ignoreOverWrite = false;
		if(fileName == null || fileName.equals("")) {
			ignoreOverWrite = true;
			_fc.setFileFilter(getApplyFilter());
			JTextField tf = (JTextField)ContainerManager.getContainer("TF_ENC_NAME");
			Component[] cs = _fc.getComponents();
			// The encoding label and field go into each direct child panel whose layout is exactly
			// BoxLayout, so a chooser without such a panel shows no encoding field.
			for(int i=0; i<cs.length; i++) {
				if(cs[i] instanceof JPanel) {
					if(((JPanel)cs[i]).getLayout().getClass().getName().equals("javax.swing.BoxLayout")) {
						// The panel added by the previous dialog is replaced, so the chooser does not grow.
						if(_label.getParent() != null) { ((JPanel)cs[i]).remove(_label.getParent()); }
						JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
						p.add(_label);
						p.add(tf);
						((JPanel)cs[i]).add(p);
					}
				}
			}
			// The typed encoding is taken only when the dialog is approved.
			int ret = _fc.showSaveDialog(this);
			if(ret == JFileChooser.APPROVE_OPTION) {
				saveFile = _fc.getSelectedFile();
				_enc = tf.getText();
			}
		} else {
			saveFile = new File(fileName);
		}
		if(saveFile != null) {
			// A missing file is created first, and the writer then fills it.
			if(!saveFile.exists()) {
				saveFile.createNewFile();
			} else if(ignoreOverWrite) {
				int ret = JOptionPane.showConfirmDialog(this, "ファイルが存在します。\r\n上書きしてよろしいですか？");
				// Only YES goes on to write; NO, CANCEL or closing the dialog returns null and
				// leaves the file untouched.
				switch(ret) {
					case JOptionPane.YES_OPTION: break;
					case JOptionPane.NO_OPTION: return null;
					case JOptionPane.CANCEL_OPTION: return null;
					case JOptionPane.CLOSED_OPTION: return null;
				}
			}
			OutputStreamWriter writer = null;
			try {
				// The auto-detect charset cannot encode, so a concrete encoding is chosen from the
				// OS name: "win" anywhere in the lowercased name selects Windows-31J, and anything
				// else selects EUC_JP. The choice stays in _enc for later calls.
				if(_enc == null || _enc.equals("JISAutoDetect")) {
					if(SystemUtil.getOSName().toLowerCase().indexOf("win") != -1) {
						_enc = "Windows-31J";
					} else {
						_enc = "EUC_JP";
					}
				}
				// An unsupported encoding throws here, before the file is opened and emptied.
				"".getBytes(_enc);
				writer = new OutputStreamWriter(new FileOutputStream(saveFile), _enc);
				writer.write(getText());
			} finally {
				// The writer is flushed and closed even when writing fails. The exception then
				// propagates, so the dirty flag and the stored path stay as they were.
				if(writer != null) { writer.flush(); writer.close(); }
			}
			// Reached only after a complete write, so the pane is clean and now tied to this file.
			setDirty(false);
			_absoluteFileName = saveFile.getAbsolutePath();
			return getAbsoluteFileName();
		}
		return null;
	}
	
	/**
	 * Mirrors saveFile: an empty or null name opens the dialog with the same encoding panel, while
	 * a given name is read directly using the current encoding. Returns the absolute path, or null
	 * when the dialog is cancelled.
	 */
	public String openFile(String fileName) throws IOException {
		File openFile = null;
		JTextField tf = (JTextField)ContainerManager.getContainer("TF_ENC_NAME");
		if(fileName == null || fileName.equals("")) {
			_fc.setFileFilter(getApplyFilter());
			Component[] cs = _fc.getComponents();
			for(int i=0; i<cs.length; i++) {
				if(cs[i] instanceof JPanel) {
					if(((JPanel)cs[i]).getLayout().getClass().getName().equals("javax.swing.BoxLayout")) {
						// The panel added by the previous dialog is replaced, so the chooser does not grow.
						if(_label.getParent() != null) { ((JPanel)cs[i]).remove(_label.getParent()); }
						JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
						p.add(_label);
						p.add(tf);
						((JPanel)cs[i]).add(p);
					}
				}
			}
			int ret = _fc.showOpenDialog(this);
			if(ret == JFileChooser.APPROVE_OPTION) {
				openFile = _fc.getSelectedFile();
				_enc = tf.getText();
			}
		} else {
			openFile = new File(fileName);
		}
		if(openFile != null) {
			InputStreamReader reader = null;
			OutputStreamWriter writer = null;
			ByteArrayOutputStream baos = null;
			FileInputStream fis = null;
			try {
				baos = new ByteArrayOutputStream();
				// Decoded text goes through UTF-8, which holds every character, into bytes and
				// back, before it reaches setText.
				writer = new OutputStreamWriter(baos, "UTF-8");
				// A blank encoding field switches reading back to auto-detection.
				if(tf.getText().trim().equals("")) { _enc = "JISAutoDetect"; }
				fis = new FileInputStream(openFile);
				reader = new InputStreamReader(fis, _enc);
				// Decodes the file in chunks of up to 10240 characters, and each chunk is appended
				// to the UTF-8 buffer.
				char[] c = new char[10240];
				int read = 0;
				while((read = reader.read(c)) != -1) {
					writer.append(new String(c, 0, read));
				}
				writer.flush();
				// setText replaces the whole content, and its edits pass through
				// undoableEditHappened, which records them for undo and triggers recoloring.
				setText(baos.toString("UTF-8"));
			} finally {
				// Each stream is closed even if reading fails, and the exception then propagates
				// without changing the dirty flag or the stored path.
				if(reader != null) { reader.close(); }
				if(fis != null) { fis.close(); }
				if(baos != null) { baos.close(); }
				if(writer != null) { writer.close(); }
			}
			// Cleared after setText, whose edits have just set the flag.
			setDirty(false);
			_absoluteFileName = openFile.getAbsolutePath();
			return getAbsoluteFileName();
		}
		return null;
	}
}
