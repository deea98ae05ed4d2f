/*
 * Builds Swing screens from XML definitions, and saves or restores their state as text lines.
 * createUI resets three shared maps and then parses a stream. addUI parses more without resetting,
 * so it relies on createUI having run first, because the maps stay null until then. Parsing hands
 * the maps to ComponentFactory, and later steps read them: doRelation joins each child container
 * to its parent, and save and load use the store entries to choose which method to call on each
 * component. All state is static, so every screen built in one run shares these maps.
 */
package jp.co.dalroria.framework.gui.factory;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.gui.ContainerManager;
import jp.co.dalroria.framework.gui.IMessageID;
import jp.co.dalroria.framework.gui.UIException;
import jp.co.dalroria.framework.gui.component.factory.ComponentFactory;
import jp.co.dalroria.framework.gui.component.property.IComponentProperty;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.resource.ResourceUtil;
import jp.co.dalroria.framework.util.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>WindowsGui 画面オブジェクトの生成を行う。</p>
 * 
 * @see jp.co.dalroria.framework.gui.ContainerManager
 * @see jp.co.dalroria.framework.gui.component.factory.ComponentFactory 
 * 
 */
@SuppressWarnings("unchecked")
public class UIFactory {

	/**
	 * Child id to parent id, read by doRelation; being a LinkedHashMap, it is walked in insertion
	 * order.
	 */
	private static Map _pcRelationMap = null;

	/**
	 * Passed to ComponentFactory along with the other two maps; nothing in this class reads it.
	 */
	private static Map _listenerMap = null;

	/**
	 * Component id to a ComponentFactory.StoreInfo naming its save and load methods; save writes
	 * lines in this map's insertion order.
	 */
	private static Map _storeMap = null;

	/**
	 * The single instance behind the static createUI, addUI, loadUI and saveUI wrappers.
	 */
	private static final UIFactory _factory = new UIFactory();

	private UIFactory() {
	}

	/**
	 * Field separator of the text format written by save and read by load.
	 */
	private static final String DELIM = ",";

	/**
	 * <p>画面の生成を行う。</p>
	 * @param is {@link InputStream} 画面定義のxmlを保持する{@link InputStream}
	 * @throws UIException 画面の生成に失敗　リソースのアクセスに
	 * 			失敗した場合も含む
	 */
	public static final void createUI (InputStream is)
		throws UIException {
		// Fresh maps drop every entry from an earlier createUI or addUI, so only screens parsed
		// from now on are related, saved or loaded.
		_pcRelationMap = new LinkedHashMap();
		_listenerMap = new LinkedHashMap();
		_storeMap = new LinkedHashMap();

		_factory.parseXml(is);
	}

	/**
	 * <p>画面の追加生成を行う。</p>
	 * @param is {@link InputStream} 画面定義のxmlを保持する{@link InputStream}
	 * @throws UIException 画面の生成に失敗
	 */
	public static final void addUI(InputStream is)
		throws UIException {
		// Keeps the existing maps, so entries from this stream join those already held.
		_factory.parseXml(is);
	}

	private final void parseXml(InputStream is)
		throws UIException {
		try {
			Document document = XmlUtil.getDocument(is);

			// lfを取得
			NodeList nl = document.getElementsByTagName(IComponentProperty.CP_LF);
			if (nl != null) {
				// Only the first lf element counts, and it is applied before any component is
				// built so that the new components use that look and feel.
				Node n = nl.item(0);
				if (n != null) {
					String lf = n.getFirstChild().getNodeValue();
					UIManager.setLookAndFeel(lf);
				}
			}

			// コンポーネントを生成
			nl = document.getElementsByTagName(IComponentProperty.CP_COMPONENT);
			if (nl != null) {
				// This is the only step that hands the shared maps to ComponentFactory; the call
				// and store steps below use getFactory() without them.
				ComponentFactory cfactory = ComponentFactory.getFactory(_pcRelationMap, _listenerMap, _storeMap);
				cfactory.createComponent(nl);
			}

			// externalを生成
			nl = document.getElementsByTagName(IComponentProperty.CP_EXTERNAL_FILE);
			if (nl != null) {
				// Only the first external-file element is read. Each name child is a resource path
				// parsed recursively through addUI, so its components land in the same maps, and
				// its own call and store steps run before this file's.
				Element ele = (Element)nl.item(0);
				if (ele != null) {
					NodeList cnl = XmlUtil.getChildNodeList(ele, IComponentProperty.CP_NAME);

					for (int index = 0; index < cnl.getLength(); index++) {
						addUI(ResourceUtil.findResource(cnl.item(index).getFirstChild().getNodeValue()));
					}
				}
			}

			// callを実行
			nl = document.getElementsByTagName(IComponentProperty.CP_CALL);
			if (nl != null) {
				// The call and store steps run only after every component, including those from
				// external files, has been created.
				ComponentFactory cfactory = ComponentFactory.getFactory();
				cfactory.callComponent(nl);
			}

			// storeを実行
			nl = document.getElementsByTagName(IComponentProperty.CP_STORE);
			if (nl != null) {
				ComponentFactory cfactory = ComponentFactory.getFactory();
				cfactory.parseStore(nl);
			}

		} catch (Exception e) {
			// Any failure, including one from a nested external file that is already a
			// UIException, becomes a UIException with message ID_0001E and the cause attached;
			// steps after the failing one do not run.
			MessageManager manager = MessageManagerFactory
					.getManager(IMessageID.SYSTEMID);
			MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0001E, null);
			throw new UIException(mi, e);
		}
	}

	/**
	 * <p>UIの状態を復帰する</p>
	 * @param is {@link InputStream} 復帰データを保持する{@link InputStream}
	 */
	public static void loadUI(InputStream is) {
		_factory.load(is);
	}

	/**
	 * <p>UIの状態を復帰する</p>
	 * @param is {@link InputStream} 復帰データを保持する{@link InputStream}
	 */
	public void load(InputStream is) {
		BufferedReader reader = null;
		reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			// An IOException while reading ends the loop quietly and keeps whatever was restored
			// so far.
			while ((line = reader.readLine()) != null) {
				// Each line is id,value,className, as written by save. The value is everything between
				// the first and the last comma, so a value with commas comes back whole. A short
				// line, an unknown id or a failed call is skipped silently by the catch below.
				String[] parts = line.split(DELIM);
				Container c = ContainerManager.getContainer(parts[0]);
				ComponentFactory.StoreInfo si = (ComponentFactory.StoreInfo)_storeMap.get(parts[0]);
				try {
					// The last field gives both the parameter type used to find the one-argument
					// load method and the type the text is turned into. Example: for
					// txt1,abc,def,java.lang.String the value is substring(5, 12), which is
					// abc,def.
					ReflectionUtil.invokeMethod(
								c
								, si._load
								, new Class[]{ ReflectionUtil.getClassFromName(parts[parts.length - 1]) }
								, new Object [] { ReflectionUtil.getPrimitiveWrappedValue(parts[parts.length - 1], line.substring(parts[0].length() + 1, line.lastIndexOf(DELIM))) });
				} catch (BaseRuntimeException e) {
				} catch (Throwable e) {
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * <p>UIの状態を保持する</p>
	 * @param os {@link OutputStream} 保持データを保持する{@link OutputStream}
	 */
	public static void saveUI(OutputStream os) {
		_factory.save(os);
	}

	/**
	 * <p>UIの状態を保持する</p>
	 * @param os {@link OutputStream} 保持データを保持する{@link OutputStream}
	 */
	public void save(OutputStream os) {
		// Each store entry becomes one line of the form id,value,className ended by CRLF, which is
		// the format load reads back.
		Set set = _storeMap.keySet();
		Iterator iterator = set.iterator();

		BufferedWriter writer = null;

		writer = new BufferedWriter(new OutputStreamWriter(os));

        while (iterator.hasNext()) {
			String id = (String)iterator.next();
			ComponentFactory.StoreInfo si = (ComponentFactory.StoreInfo)_storeMap.get(id);

			Container c = ContainerManager.getContainer(id);
			try {
				StringBuffer sb = new StringBuffer();
				// The save method is called with no arguments; if it fails or returns null, the
				// resulting exception is caught and that component writes no line.
				Object o = ReflectionUtil.invokeMethod(c, si._save, null, null);
				sb.append(id).append(DELIM).append(o.toString()).append(DELIM)
					.append(ReflectionUtil.getPrimitiveWrappedClassName(o.getClass().getName())).append('\r').append('\n');
				writer.write(sb.toString());
			} catch (BaseRuntimeException e) {
			} catch (Throwable e) {
			}
		}
		// The writer is flushed but not closed, so the stream stays open for the caller.
		try {
			writer.flush();
		} catch (IOException e) {
		}
	}

	/**
	 * <p>画面の親子関係を構築する。</p>
	 */
	public static void doRelation() {
		// Meant to run after createUI and any addUI calls, once every container is registered; a
		// pair whose child or parent id finds no container is skipped.
		Set set = _pcRelationMap.keySet();
		Iterator iterator = set.iterator();
		while(iterator.hasNext()) {
			String id = (String)iterator.next();
			String pid = (String)_pcRelationMap.get(id);

			Container c = ContainerManager.getContainer(id);
			Container pc = ContainerManager.getContainer(pid);
			if (pc != null && c != null) {

				// Frames, internal frames and dialogs take the child on their content pane; any
				// other container gets it added directly.
				if (pc instanceof JFrame) {
					JFrame frame = (JFrame)pc;
					frame.getContentPane().add(c);
				} else if (pc instanceof JInternalFrame) {
					JInternalFrame frame = (JInternalFrame)pc;
					frame.getContentPane().add(c);
				} else if (pc instanceof JDialog) {
					JDialog dialog = (JDialog)pc;
					dialog.getContentPane().add(c);
				} else {
					pc.add(c);
				}
			}
		}
	}
}
