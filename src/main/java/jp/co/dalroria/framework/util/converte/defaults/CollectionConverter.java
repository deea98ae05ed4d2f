/*
 * Hands a Collection back in three forms: its own toString text, a String array of its elements,
 * or the same Collection object.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.Collection;

import jp.co.dalroria.framework.util.converte.UnConvertionException;

public class CollectionConverter extends AbstractUnConverter {

    @Override
    public String toString(Object o) throws UnConvertionException {
        return ((Collection)o).toString();
    }

    @Override
    public String[] toStringArray(Object o) throws UnConvertionException {
        // Every element must be a String, or toArray throws ArrayStoreException; the element order
        // follows the collection's iterator.
        return (String[]) ((Collection)o).toArray(new String[((Collection)o).size()]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection toCollection(Object o) {
        // Returns the argument itself, so changes made through the result also change the caller's
        // collection.
        return (Collection)o;
    }

}
