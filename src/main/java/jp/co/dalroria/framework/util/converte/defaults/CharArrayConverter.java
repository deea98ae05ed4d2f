package jp.co.dalroria.framework.util.converte.defaults;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

/**
 * Converts a char[] source. Numeric targets fall through to the base error.
 */
public class CharArrayConverter extends AbstractUnConverter{
	public String toString(final Object o) throws UnConvertionException{
		return new String((char[])o);
	}
	public String[] toStringArray(final Object o) throws UnConvertionException{
		// Produces one element holding the whole text, not one string per char.
		return new String[]{new String((char[])o)};
	}
	public char[] toCharArray(final Object o) throws UnConvertionException{
		// Returns the same array, not a copy.
		return (char[])o;
	}
}
