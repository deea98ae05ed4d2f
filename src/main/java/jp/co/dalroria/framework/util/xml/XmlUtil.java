/*
 * Parses an XML stream into a DOM Document and filters an element's direct children by node name.
 * getDocument turns each configuration, parse or I/O failure into an unchecked
 * BaseRuntimeException. getChildNodeList gathers matches into the private CustomNodeList, a
 * list-backed NodeList that is filled once and then only read.
 */
package jp.co.dalroria.framework.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML関連取扱を職務としている。
 *
 */
public class XmlUtil {

	/**
	 * 不要なインスタンス生成を抑止する。
	 */
	private XmlUtil(){
		super();
	}
	
	/**
	 * ドキュメントを取得する。
	 * @param is 入力ストリーム
	 * @return ドキュメント
	 * @exception BaseRuntimeException ドキュメント取得処理に失敗した場合
	 */
	public static Document getDocument(InputStream is) throws BaseRuntimeException
	{
		try
		{
			// Each call makes a new factory; external general and parameter entities and XInclude
			// are switched off before the builder is created, so the builder inherits these
			// settings.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 外部エンティティの読み込みを無効化する
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(is);
		}
		catch(ParserConfigurationException e)
		{
			// All three failure kinds map to the same message and keep the original exception as
			// cause.
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0003E",null);
			throw new BaseRuntimeException(mi, e);
		}
		catch(SAXException e)
		{	
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0003E",null);
			throw new BaseRuntimeException(mi, e);
		}
		catch(IOException e)
		{
			MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			MessageInfo mi = manager.getMessageInfo("0003E",null);
			throw new BaseRuntimeException(mi, e);
		}
	}
	
	/**
	 * 指定したタグ名の子ノードのリストを取得する。
	 * @param e 要素
	 * @param name タグ名
	 * @return 子ノードのリスト（該当する子ノードがない場合はnull）
	 */
	public static NodeList getChildNodeList(Element e, String name){
		// Only direct children are examined, and names compare exactly, case included; e.g. for
		// <a><b/>text<b/></a> and name "b", two nodes come back in document order, and the text
		// child, named #text, is skipped.
		NodeList nl = e.getChildNodes();
		CustomNodeList nnl = new CustomNodeList();
		boolean found = false;
		if (nl != null) {
		 for (int i = 0; i < nl.getLength(); i++) {
			String nn = nl.item(i).getNodeName();
			if (nn != null && name.equals(nn)) {
				nnl.add(nl.item(i));
				found = true;
			}
		 }
		 // When nothing matches, the result is null rather than an empty list, so callers must
		 // check for null before calling getLength.
		 if (!found) nnl = null;
		 
		}
		return nnl;
	}
	
	/**
	 * getChildNodeListで使用するNodeListの実装。
	 *
	 */
	private static class CustomNodeList implements NodeList{

		public CustomNodeList(){
		}

		/**
		 * Holds the matched nodes in the order add was called.
		 */
		List _nodeList = new ArrayList();

		/**
		 * ノードをリストに追加する。
		 * @param n ノード
		 */
		public void add(Node n){
			_nodeList.add(n);
		}

		/**
		 * 指定した位置のノードを返す。
		 */
		public Node item(int i)
		{
			// An index outside 0 to getLength()-1 throws IndexOutOfBoundsException from the list.
			return (Node)_nodeList.get(i);
		}
		
		/**
		 * ノードの数を返す。
		 */
		public int getLength()
		{
			return _nodeList.size();
		}
		
	}
}
