/*
 * Pairs a declared parameter class name with its already-resolved value, used to match constructor
 * or method signatures by reflection.
 */
package jp.co.dalroria.framework.util.object;

public final class ParameterInfo {
	private String _className = null;
	private Object _value = null;

	public ParameterInfo(String className, Object val) {
		_className = className;
		_value = val;
	}

	public String getClassName() {
		return _className;
	}

	public Object getValue() {
		return _value;
	}
}
