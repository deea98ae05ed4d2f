package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a boolean[] source. There is no toString override, so asking for a single string is
 * refused by the base.
 */
public class BooleanArrayConverter extends AbstractUnConverter{
	public String[] toStringArray(final Object o) throws UnConvertionException{
		final boolean[] ba = (boolean[])o;
		// Each element becomes "true" or "false" in order, and an empty array gives an empty
		// array.
		final String[] sa = new String[ba.length];
		for(int i=0;i<ba.length;i++){
			sa[i] = Boolean.toString(ba[i]);
		}
		return sa;
	}
	// 要素がちょうど1つの配列のみ単一値に変換できる
	public boolean toBoolean(final Object o) throws UnConvertionException{
		final boolean[] ba = (boolean[])o;
		if(ba.length == 1){
			return ba[0];
		}else{
			// The message names the source as "[Z" whether the array is empty or has two or more
			// elements.
			final MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
			final MessageInfo mi = manager.getMessageInfo("0001E", new String[]{o.getClass().getName(), boolean.class.getName()});
			throw new UnConvertionException(mi);
		}
	}
	public boolean[] toBooleanArray(final Object o) throws UnConvertionException{
		// Returns the caller's array itself, so changes through either reference are shared.
		return (boolean[])o;
	}
	public Collection toCollection(final Object o){
		final boolean[] ba = (boolean[])o;
		// Each element is boxed in order, and an empty array gives an empty list.
		final Collection c = new ArrayList(ba.length);
		for(int i=0;i<ba.length;i++){
			c.add(new Boolean(ba[i]));
		}
		return c;
	}
}
