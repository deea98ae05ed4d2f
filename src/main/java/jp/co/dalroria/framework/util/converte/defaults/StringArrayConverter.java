/*
 * Converts a String[] into a single string, the array itself, or a list.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class StringArrayConverter extends AbstractUnConverter {
	public String toString(Object obj) throws UnConvertionException {
		String[] dataArray = (String[]) obj;
		
		// A single string is only defined for exactly one element. An empty array or two or more
		// elements fall to the error branch.
		if(dataArray.length == 1) {
			return dataArray[0];
		} else {
			MessageManager mm = MessageManagerFactory.getManager(
					"AFY_COMMON");
			
			// The message arguments are the source class name, "[Ljava.lang.String;" for a
			// String[], and "java.lang.String".
			MessageInfo info = mm.getMessageInfo("0001E", new String[] {obj.getClass().getName()
					, String.class.getName()});
			
			throw new UnConvertionException(info);
		}
		
	}
	public String[] toStringArray(Object obj) throws UnConvertionException {
	
		// Returns the caller's own array, not a copy.
		return (String[]) obj;
		
	}

	public Collection toCollection(Object obj) {
		String[] dataArray = (String[]) obj;
		
		Collection collection = new ArrayList(dataArray.length);
		
		// Elements are copied in index order, null entries included; an empty array gives an empty
		// list.
		for(int i = 0; i < dataArray.length; i++) {
			collection.add(dataArray[i]);
		}
		
		return collection;
	}

}
