package jp.co.dalroria.framework.common.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.co.dalroria.framework.common.IMessageID;
import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.converte.UnConvertionException;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;

/** This is the Data transfer Object to persist a data.
 * Don't need use this object directory, usually we use childs object for a use case.
 */
public class BaseBean implements Serializable, Cloneable {

    /**
     * Serializing a bean writes its maps, so every stored value must itself be serializable or
     * writing fails.
     */
    private static final long serialVersionUID = 1L;

    /** to store Values and its identify in the key
     */
    private Map _values;

    /** to store the Label of the field in the key
     */
    private Map _title;

    /** to store type restriction
     */
    private Map _restriction;

    /** Constructor
     */
    public BaseBean() {
        super();
        // All three maps must stay LinkedHashMap: clone casts to it, and insertion order drives
        // getAllIDs, copyTo and toString.
        _values = new LinkedHashMap();
        _title = new LinkedHashMap();
        _restriction = new LinkedHashMap();
    }

    /** return back all identifies as an element in the IDs
     */
    public String[] getAllIDs() {
        // IDs come back in insertion order; IDs that only have a label are not included.
        Set kset = _values.keySet();
        return (String[])kset.toArray(new String[kset.size()]);
    }

    /** Add type controlling to the identification.
     *
     * @param id
     * @param cls
     */
    public final void addRestriction(String id, Class cls) {
        // Replaces any earlier restriction; values already stored are not re-checked. Primitive
        // setters store wrappers, so restrict with Integer.class, not int.class, which rejects
        // every non-null value.
        if (_restriction.containsKey(id)) {
            _restriction.remove(id);
        }
        _restriction.put(id, cls);
    }

    /** Assign any object to an ID as an argument value.<br>
     * If you add the restriction to controlling its type, it will checks the controlling by calling this method.
     *
     * @param id :identification
     * @param value  :value for storing
     * @throws BaseRuntimeException ErrroMessageID = AFY_COMMON:0022E
     */
    public final void set(String id, Object value) {

        // Reject values that are not instances of the restricted type.
        Class cls = (Class)_restriction.get(id);
        // Null always passes; the restriction is looked up by the ID as passed in, before getID
        // mapping.
        if (cls != null && value != null && !cls.isInstance(value)) {

            MessageManager manager = MessageManagerFactory.getManager(IMessageID.SYSTEMID);
            String targetClass= null;
            if(value!=null){
                targetClass= value.getClass().getName();
            }

            // Message 0022E gets the restricted class name as {0} and the rejected value's class
            // name as {1}.
            MessageInfo mi = manager.getMessageInfo(IMessageID.ID_0022E
                    , new String[] {cls.getName(), targetClass});
            throw new BaseRuntimeException(mi);
        }

        // With the default getID, removing before putting moves a re-set ID to the end of the
        // iteration order; a plain put would keep its old position.
        if (_values.containsKey(id)) { _values.remove(id); }
        _values.put(getID(id), value);

    }

    /** get stored value with the argument id
     *
     * @param id
     * @return
     */
    public final Object get(String id) {
        // Returns null both for an unknown ID and for an ID stored with null.
        return _values.get(getID(id));
    }

    /** assign titles
     *
     * @param id
     * @param value
     */
    public final void setLabel(String id, String value) {
        // Labels live apart from values, so setting one does not make the ID appear in getAllIDs.
        _title.put(getID(id), value);
    }

    /** get title with the id argument
     *
     * @param id
     * @return
     */
    public final String getLabel(String id) {
        return (String)_title.get(getID(id));
    }

    /** Maps an ID to the key used for storage; subclasses may override it.
     *
     * @param id
     * @return
     */
    protected String getID(String id) {
        // Typed accessors pass an already mapped ID to set and get, which map it again, so an
        // override must return the same key when applied twice.
        return id;
    }

    // 以下は型に従った値で値チェックを一応実施する．

    /** assign a String value.
     *
     * @param id
     * @param value
     */
    public final void setString(String id, String value) {
        set(getID(id), value);
    }

    /** return String value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final String getString(String id) throws UnConvertionException {
        // Conversion of whatever object is stored is left to ConvertionUtil, which may throw
        // UnConvertionException; the getters below follow the same pattern.
        return ConvertionUtil.toString(get(getID(id)));
    }

    /** assign a String[] value.
     *
     * @param id
     * @param value
     */
    public final void setStringArray(String id, String[] value) {
        set(getID(id), value);
    }

    /** return String[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final String[] getStringArray(String id) throws UnConvertionException {
        return ConvertionUtil.toStringArray(get(getID(id)));
    }

    /** convert boolean to Boolean class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setBoolean(String id, boolean value) {
        set(getID(id), new Boolean(value));
    }

    /** return boolean value.
     *
     * @param id
     * @return
     */
    public final boolean getBoolean(String id) throws UnConvertionException {
        return ConvertionUtil.toBoolean(get(getID(id)));
    }

    /** assign a boolean[] value.
     *
     * @param id
     * @param value
     */
    public final void setBooleanArray(String id, boolean[] value) {
        set(getID(id), value);
    }

    /** return boolean[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final boolean[] getBooleanArray(String id) throws UnConvertionException {
        return ConvertionUtil.toBooleanArray(get(getID(id)));
    }

    /** convert short to Short class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setShort(String id, short value) {
        set(getID(id), new Short(value));
    }

    /** return Short value
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final short getShort(String id) throws UnConvertionException {
        return ConvertionUtil.toShort(get(getID(id)));
    }

    /** assign a short[] value.
     *
     * @param id
     * @param value
     */
    public final void setShortArray(String id, short[] value) {
        set(getID(id), value);
    }

    /** return short[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final short[] getShortArray(String id) throws UnConvertionException {
        return ConvertionUtil.toShortArray(get(getID(id)));
    }

    /** convert int to Integer class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setInt(String id, int value) {
        set(getID(id), new Integer(value));        
    }

    /** return Integer value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final int getInt(String id) throws UnConvertionException {
        return ConvertionUtil.toInt(get(getID(id)));
    }

    /** assign an int[] value.
     *
     * @param id
     * @param value
     */
    public final void setIntArray(String id, int[] value) {
        set(getID(id), value);
    }

    /** return int[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final int[] getIntArray(String id) throws UnConvertionException {
        return ConvertionUtil.toIntArray(get(getID(id)));
    }

    /** convert long to Long class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setLong(String id, long value) {
        set(getID(id), new Long(value));
    }

    /** return Long value
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final long getLong(String id) throws UnConvertionException {
        return ConvertionUtil.toLong(get(getID(id)));
    }

    /** assign a long[] value.
     *
     * @param id
     * @param value
     */
    public final void setLongArray(String id, long[] value) {
        set(getID(id), value);
    }

    /** return long[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final long[] getLongArray(String id) throws UnConvertionException {
        return ConvertionUtil.toLongArray(get(getID(id)));
    }

    /** convert float to Float class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setFloat(String id, float value) {
        set(getID(id), new Float(value));
    }

    /** return Float value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final float getFloat(String id) throws UnConvertionException {
        return ConvertionUtil.toFloat(get(getID(id)));
    }

    /** assign a float[] value.
     *
     * @param id
     * @param value
     */
    public final void setFloatArray(String id, float[] value) {
        set(getID(id), value);
    }

    /** return float[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final float[] getFloatArray(String id) throws UnConvertionException {
        return ConvertionUtil.toFloatArray(get(getID(id)));
    }

    /** convert double to Double class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setDouble(String id, double value) {
        set(getID(id), new Double(value));
    }

    /** return Double value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final double getDouble(String id) throws UnConvertionException {
        return ConvertionUtil.toDouble(get(getID(id)));
    }

    /** assign a double[] value.
     *
     * @param id
     * @param value
     */
    public final void setDoubleArray(String id, double[] value) {
        set(getID(id), value);
    }

    /** return double[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final double[] getDoubleArray(String id) throws UnConvertionException {
        return ConvertionUtil.toDoubleArray(get(getID(id)));
    }

    /** convert byte to Byte class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setByte(String id, byte value) {
        set(getID(id), new Byte(value));
    }

    /** return Byte value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final byte getByte(String id) throws UnConvertionException {
        return ConvertionUtil.toByte(get(getID(id)));
    }

    /** assign a byte[] value.
     *
     * @param id
     * @param value
     */
    public final void setByteArray(String id, byte[] value) {
        set(getID(id), value);
    }

    /** return byte[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final byte[] getByteArray(String id) throws UnConvertionException {
        return ConvertionUtil.toByteArray(get(getID(id)));
    }

    /** convert char to Character class and assign it.
     *
     * @param id
     * @param value
     */
    public final void setChar(String id, char value) {
        set(getID(id), new Character(value));
    }

    /** return Character value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final char getChar(String id) throws UnConvertionException {
        return ConvertionUtil.toChar(get(getID(id)));
    }

    /** assign a char[] value.
     *
     * @param id
     * @param value
     */
    public final void setCharArray(String id, char[] value) {
        set(getID(id), value);
    }

    /** return char[] value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final char[] getCharArray(String id) throws UnConvertionException {
        return ConvertionUtil.toCharArray(get(getID(id)));
    }

    /** assign a Date value.
     *
     * @param id
     * @param value
     */
    public final void setDate(String id, Date value) {
        set(getID(id), value);
    }

    /** return Date value.
     *
     * @param id
     * @return
     * @throws UnConvertionException
     */
    public final Date getDate(String id) throws UnConvertionException {
        return ConvertionUtil.toDate(get(getID(id)));
    }

    /** assign a Collection value.
     *
     * @param id
     * @param value
     */
    public final void setCollection(String id, Collection value) {
        set(getID(id), value);
    }

    /** return Collection value.
     *
     * @param id
     * @return
     */
    public final Collection getCollection(String id) {
        // Unlike the other typed getters, this declares no UnConvertionException.
        return ConvertionUtil.toCollection(get(getID(id)));
    }

    /** assign a Map value.
     *
     * @param id
     * @param value
     */
    public final void setMap(String id, Map value) {
        set(getID(id), value);
    }

    /** return Map value.
     *
     * @param id
     * @return
     */
    public final Map getMap(String id) {
        return ConvertionUtil.toMap(get(getID(id)));
    }

    /** copy labels and values to the beans argument.
     *
     * @param toBean : DTO argument
     */
    public void copyTo(BaseBean toBean) {
        // Only IDs holding a value are copied, labels included; restrictions are not copied and
        // toBean's other entries stay.
        String[] ids = getAllIDs();
        for (int i = 0; i < ids.length; i++) {
            // Per-ID try: if toBean's restriction rejects a value, that ID's value and label are
            // both skipped and copying carries on.
            try {
                // The same object is handed over, not a copy, so both beans share mutable values
                // such as arrays or collections.
                toBean.set(ids[i], get(ids[i]));
                toBean.setLabel(ids[i], getLabel(ids[i]));
            } catch (Exception ex) { }
        }
    }

    /** return object with copies of all stored values, labels and restrictions.
     *
     * @return clone object
     */
    public Object clone() {


        // A fresh instance of the runtime class keeps subclasses cloning to their own type; its
        // constructor-made maps are then replaced.
        BaseBean bean = (BaseBean)ReflectionUtil.newDefaultInstance(getClass().getName());
        // LinkedHashMap.clone is shallow: the clone gets its own maps but shares the stored value
        // objects.
        bean._values = (LinkedHashMap)((LinkedHashMap)_values).clone();
        bean._title = (LinkedHashMap)((LinkedHashMap)_title).clone();
        bean._restriction = (LinkedHashMap)((LinkedHashMap)_restriction).clone();

        return bean;
    }

    /** return the stored IDs, labels and values, one per line.
     *
     * @return
     */
    public String toString() {
        String[] list = getAllIDs();
        if (list == null) { return ""; }

        StringBuffer logString = new StringBuffer("");
        // Output is a header, a dashed line, then one "id:label:value" line per ID, e.g.
        // "price:Price:100"; a missing label or value prints as null.
        logString.append("ID").append(":").append("LABEL").append(":").append("VALUE")
                .append(System.getProperty("line.separator"));
        logString.append("--").append("-").append("-----").append("-").append("-----")
                .append(System.getProperty("line.separator"));
        for (int i = 0; i < list.length; i++) {
            logString.append(list[i])
                    .append(":").append(getLabel(list[i]))
                    .append(":").append(get(list[i]))
                    .append(System.getProperty("line.separator"));
        }
        return logString.toString();
    }

}
