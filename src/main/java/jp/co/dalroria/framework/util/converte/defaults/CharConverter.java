/*
 * Turns a single Character into a one-character String, a one-element String array, a char or a
 * one-element char array. Every method casts its argument to Character first, so any other type
 * throws ClassCastException.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class CharConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        return ((Character)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        return new String[] { ((Character)o).toString() };
    }

    @Override
    public char toChar(Object o) throws UnConvertionException {
        return ((Character)o).charValue();
    }

    @Override
    public char[] toCharArray(Object o) throws UnConvertionException {
        return new char[] {((Character)o).charValue() };
    }

}
