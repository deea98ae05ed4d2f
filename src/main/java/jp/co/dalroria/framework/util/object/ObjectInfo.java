/*
 * Describes how to build one configured object: its id, resolved class name, constructor arguments
 * as ParameterInfo entries and follow-up MethodInfo calls. A null argument list means the
 * no-argument constructor is used.
 */
package jp.co.dalroria.framework.util.object;

import java.util.List;

public final class ObjectInfo {
	private String _id = null;
	private String _className = null;
	private List _piList = null;
	private List _miList = null;

	public ObjectInfo(String id, String cname, List piList, List miList) {
		_id = id;
		_className = cname;
		_piList = piList;
		_miList = miList;
	}

	public String getId(){
		return _id;
	}

	public String getClassName(){
		return _className;
	}

	public List getParameterInfoList(){
		return _piList;
	}

	public List getMethodInfoList(){
		return _miList;
	}
}
