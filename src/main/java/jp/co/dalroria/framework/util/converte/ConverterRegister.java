/*
 * Sends each conversion to a converter chosen by the value's runtime class, from one registry held
 * by a single eagerly built instance. Building that instance reads converter.xml once: for each
 * converter entry it creates the converter-class-name class reflectively and registers it under
 * the class-name text. Each public to-method asks getConverter for a converter and forwards the
 * same argument to it. getConverter throws UnConvertionException when nothing matches, so a
 * missing mapping surfaces as an exception. ConvertionUtil is the static entry point, and regist
 * adds or replaces mappings on the same shared map.
 */
package jp.co.dalroria.framework.util.converte;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;
import jp.co.dalroria.framework.util.reflection.ReflectionUtil;
import jp.co.dalroria.framework.util.resource.ResourceUtil;
import jp.co.dalroria.framework.util.xml.XmlUtil;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements IConverter itself by forwarding, so the whole registry can be used as a single
 * converter.
 */
public class ConverterRegister implements IConverter {

    /**
     * Created during class initialisation, so converter.xml is read the first time this class is
     * initialised. An exception while loading is logged, not thrown to the caller.
     */
    private static final ConverterRegister _register = new ConverterRegister();

    /**
     * Keys are fully qualified names as given by Class.getName, plus the literal "null" for the
     * converter used on null arguments. Values are IConverter instances.
     */
    private final Map _registerMap = new HashMap();

    private static final String RESOURCE_NAME = "converter.xml";

    private ConverterRegister() {
        // Field initialisers run before this body, so the map is always empty here and loading
        // always runs.
        if (_registerMap.isEmpty()) {
            Logger.getLogger(this.getClass()).info(
                    "【INFO 】コンバータの初期化を開始します...");
            boolean isSuccess = true;
            InputStream is = null;
            // Any failure is caught and logged with its exception. Possible failures are a missing
            // resource, malformed XML, a missing element or text, or a converter class that cannot
            // be created or cast. Entries registered before the failure stay, and the rest are lost.
            try {
                is = ResourceUtil.findResource(RESOURCE_NAME);

                // Only the first converters element is read, and its converter entries come from
                // XmlUtil.getChildNodeList.
                Document document = XmlUtil.getDocument(is);
                NodeList nl = document.getElementsByTagName(
                        XML_TAGS.CONVERTERS);
                Node n = nl.item(0);
                nl = XmlUtil.getChildNodeList((Element) n,
                        XML_TAGS.CONVERTER);

                for (int i = 0; i < nl.getLength(); i++) {
                    n = nl.item(i);

                    // An empty class-name element has no first child, so getNodeValue throws
                    // NullPointerException and the catch stops loading. The same holds for
                    // converter-class-name.
                    String className = XmlUtil.getChildNodeList(
                            (Element) n, XML_TAGS.CLASS_NAME).item(0)
                            .getFirstChild().getNodeValue();
                    String convClassName = XmlUtil.getChildNodeList(
                            (Element) n, XML_TAGS.CONVERTER_CLASS_NAME)
                            .item(0).getFirstChild().getNodeValue();

                    // A class that does not implement IConverter fails this cast with
                    // ClassCastException, which also stops loading at this entry.
                    IConverter converter = (IConverter) ReflectionUtil
                            .newDefaultInstance(convClassName);
                    // When two entries share a class-name, the later one wins because regist
                    // replaces existing keys.
                    this.regist(className, converter);
                    Logger.getLogger(this.getClass()).debug(
                            className + "に" + convClassName + "を追加。");
                }
            } catch (Exception e) {
                isSuccess = false;
                Logger.getLogger(this.getClass()).error("【ERROR】" + RESOURCE_NAME, e);
            } finally {
                // Runs after success and failure alike. An IOException from close is swallowed.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }

            // The summary only reflects whether an exception occurred. A file whose converters
            // element yields no entries still counts as success, with an empty registry.
            if (isSuccess) {
                Logger.getLogger(this.getClass()).info(
                        "【INFO 】コンバータの初期化が終了しました。");
            } else {
                Logger.getLogger(this.getClass()).error(
                        "【ERROR】コンバータは初期化されませんでした。");
            }
        }
    }

    /**
     * Package-private, so only classes in this package, such as ConvertionUtil, reach the
     * registry. Every call returns the same instance.
     */
    static ConverterRegister getRegister() {
        return _register;
    }

    /**
     * Stores the converter under the key, replacing any earlier one. For getConverter to find it,
     * the key must be a fully qualified class name or "null". Example: registering under
     * "java.lang.Integer" makes every Integer argument use that converter directly, skipping the
     * supertype search.
     */
    public void regist(String pKeyName, IConverter pConverter) {
        if (_registerMap.containsKey(pKeyName)) {
            _registerMap.remove(pKeyName);
        }
        _registerMap.put(pKeyName, pConverter);
    }

    /**
     * Never returns null. It tries the "null" key for a null argument, then the exact
     * Class.getName of the argument, then every key in turn. Example: with java.lang.Number and
     * java.lang.Object registered and an Integer argument, there is no exact match and both keys
     * pass isInstance. Whichever key the HashMap iterates last is kept, because the loop does not
     * stop at the first match.
     */
    private IConverter getConverter(Object pObject)
            throws UnConvertionException {
        IConverter conv = null;
        if (pObject == null) {
            conv = (IConverter) _registerMap.get("null");
        } else {
            conv = (IConverter) _registerMap.get(pObject.getClass()
                    .getName());
            if (conv == null) {
                // No exact class match: look for a registered supertype
                Set set = _registerMap.keySet();
                Iterator i = set.iterator();
                while (i.hasNext()) {
                    String key = (String) i.next();
                    try {
                        // On every miss of the exact name, each registered key is loaded with
                        // Class.forName and tested against the argument.
                        if (Class.forName(key).isInstance(pObject)) {
                            conv = (IConverter) _registerMap.get(key);
                        }
                    } catch (ClassNotFoundException e) {
                        // Keys that name no loadable class, including "null", are skipped.
                        continue;
                    }
                }
            }
        }
        // Message 0023E from AFY_COMMON names the argument's class, or "null" when no null
        // converter is registered.
        if (conv == null) {
            MessageManager manager = MessageManagerFactory
                    .getManager("AFY_COMMON");
            MessageInfo mi = manager.getMessageInfo("0023E",
                    new String[] { pObject == null ? "null"
                            : pObject.getClass().getName() });
            throw new UnConvertionException(mi);
        }
        return conv;
    }

    /**
     * getConverter throws instead of returning null, so the result is always the matched
     * converter's result.
     */
    public String toString(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toString(pObject);
        }
        return null;
    }

    /**
     * Array methods pick the converter by the argument's own class, not by element type. Example:
     * a String[] is looked up first under "[Ljava.lang.String;" and then through supertype keys
     * such as java.lang.Object.
     */
    public String[] toStringArray(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toStringArray(pObject);
        }
        return null;
    }

    /**
     * Primitive results cannot be null. So this and the other primitive methods end, after the
     * check, with an UnConvertionException carrying 0001E, "null" and the primitive type name,
     * instead of returning null.
     */
    public boolean toBoolean(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toBoolean(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager
                .getMessageInfo("0001E", new String[] { "null",
                        Boolean.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public boolean[] toBooleanArray(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toBooleanArray(pObject);
        }
        return null;
    }

    /**
     * No range checking happens here. Whether a value too large for short, such as 40000, is
     * rejected or narrowed is up to the matched converter.
     */
    public short toShort(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toShort(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Short.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public short[] toShortArray(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toShortArray(pObject);
        }
        return null;
    }

    public int toInt(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toInt(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Integer.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    /**
     * Same dispatch as toShortArray, and element conversion and failure handling belong to the
     * matched converter.
     */
    public int[] toIntArray(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toIntArray(pObject);
        }
        return null;
    }

    public long toLong(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toLong(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Long.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public long[] toLongArray(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toLongArray(pObject);
        }
        return null;
    }

    public float toFloat(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toFloat(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Float.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public float[] toFloatArray(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toFloatArray(pObject);
        }
        return null;
    }

    public double toDouble(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toDouble(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Double.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public double[] toDoubleArray(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toDoubleArray(pObject);
        }
        return null;
    }

    public byte toByte(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toByte(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Byte.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public byte[] toByteArray(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toByteArray(pObject);
        }
        return null;
    }

    /**
     * The char result comes straight from the converter, and nothing here inspects the argument's
     * length or content.
     */
    public char toChar(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toChar(pObject);
        }
        MessageManager manager = MessageManagerFactory
                .getManager("AFY_COMMON");
        MessageInfo mi = manager.getMessageInfo("0001E", new String[] {
                "null", Character.TYPE.getName() });
        throw new UnConvertionException(mi);
    }

    public char[] toCharArray(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toCharArray(pObject);
        }
        return null;
    }

    /**
     * Date, SQL time and big-number methods return the converter's result unchanged.
     */
    public Date toDate(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toDate(pObject);
        }
        return null;
    }

    /**
     * No throws clause is needed because UnConvertionException is unchecked, and a value with no
     * converter still throws from getConverter here.
     */
    public Collection toCollection(Object pObject) {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toCollection(pObject);
        }
        return null;
    }

    public Map toMap(Object pObject) {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toMap(pObject);
        }
        return null;
    }

    /**
     * With no exact key for java.sql.Date, a registered java.util.Date key matches a java.sql.Date
     * argument through isInstance in getConverter.
     */
    public java.sql.Date toSqlDate(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toSqlDate(pObject);
        }
        return null;
    }

    public Time toSqlTime(Object pObject) throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toSqlTime(pObject);
        }
        return null;
    }

    public Timestamp toSqlTimestamp(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toSqlTimestamp(pObject);
        }
        return null;
    }

    public BigInteger toBigInteger(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toBigInteger(pObject);
        }
        return null;
    }

    public BigDecimal toBigDecimal(Object pObject)
            throws UnConvertionException {
        IConverter conv = this.getConverter(pObject);
        if (conv != null) {
            return conv.toBigDecimal(pObject);
        }
        return null;
    }

    /**
     * Element names read from converter.xml: a converters element holding converter entries, each
     * with class-name and converter-class-name children.
     */
    private interface XML_TAGS {
        String CONVERTERS = "converters";

        String CONVERTER = "converter";

        String CLASS_NAME = "class-name";

        String CONVERTER_CLASS_NAME = "converter-class-name";
    }
}
