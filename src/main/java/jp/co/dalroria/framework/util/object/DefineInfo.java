/*
 * Holds an alias id and the class name it stands for; XmlObjectManager resolves dotless class
 * names through it.
 */
package jp.co.dalroria.framework.util.object;

public final class DefineInfo {
	private String _id = null;
	private String _className = null;

	public DefineInfo(String id, String className) {
		_id = id;
		_className = className;
	}

	public String getClassName() {
		return _className;
	}

	public String getId() {
		return _id;
	}
}
