package jp.co.dalroria.framework.util.converte.defaults;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a Boolean source. Numeric, char and date targets fall through to the base error.
 */
public class BooleanConverter extends AbstractUnConverter{
	public String toString(final Object o) throws UnConvertionException{
		return ((Boolean)o).toString();
	}
	public String[] toStringArray(final Object o) throws UnConvertionException{
		return new String[]{((Boolean)o).toString()};
	}
	public boolean toBoolean(final Object o) throws UnConvertionException{
		return ((Boolean)o).booleanValue();
	}
	public boolean[] toBooleanArray(final Object o) throws UnConvertionException{
		return new boolean[]{((Boolean)o).booleanValue()};
	}
	public Collection toCollection(final Object o){
		final Collection c = new ArrayList();
		// The list holds the same Boolean instance.
		c.add(o);
		return c;
	}
}
