/*
 * Passes a Map through unchanged, returning the same object cast to Map; a non-Map argument throws
 * ClassCastException.
 */
package jp.co.dalroria.framework.util.converte.defaults;

import java.util.Map;

public class MapConverter extends AbstractUnConverter {

    @SuppressWarnings("unchecked")
    @Override
    public Map toMap(Object o) {
        return (Map)o;
    }

}
