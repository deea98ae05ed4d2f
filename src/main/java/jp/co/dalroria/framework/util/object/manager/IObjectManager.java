/*
 * Contract for an object factory: init loads definitions from properties, then getObject returns
 * an object by id and getObjectClassName reports its class.
 */
package jp.co.dalroria.framework.util.object.manager;

import java.io.Serializable;
import java.util.Properties;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;

public interface IObjectManager extends Serializable {
	void init(Properties props) throws BaseRuntimeException;
	Object getObject(String id) throws BaseRuntimeException;
	String getObjectClassName(String id) throws BaseRuntimeException;
}
