/*
 * Records one method call to make on a newly built object: the method name and its ParameterInfo
 * argument list, which may be null.
 */
package jp.co.dalroria.framework.util.object;

import java.util.List;

public final class MethodInfo {
	private String _methodName = null;
	private List _paramList = null;

	public MethodInfo(String methodName, List paramList) {
		_methodName = methodName;
		_paramList = paramList;
	}

	public String getMethodName() {
		return _methodName;
	}

	public List getParamList() {
		return _paramList;
	}
}
