/*
 * Builds the SQL fragments that the statement builders in this package share, above all WHERE text
 * from a CriteriaObject. Condition templates come from sql_condition_define.xml, which is read
 * into a static map along with two dialect flags, and getDefine triggers that load on first use.
 * getCriteriaSQL looks up each criterion's template and then fills its markers from the entity's
 * first record in a fixed order: single bind, multiple binds, column, raw SQL. Subclasses call
 * getCriteriaSQL and read the flags through isWithAsTableAlias and isTruncateWithTable.
 */
package jp.co.dalroria.framework.database.sql.builder;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.dalroria.framework.common.exception.BaseRuntimeException;
import jp.co.dalroria.framework.database.dao.object.CriteriaObject;
import jp.co.dalroria.framework.database.dao.object.CriteriaObjectParts;
import jp.co.dalroria.framework.database.dao.object.GroupbyObject;
import jp.co.dalroria.framework.database.dao.object.OrderbyObject;
import jp.co.dalroria.framework.database.dao.object.SelectDaoObject;
import jp.co.dalroria.framework.database.entity.BaseEntity;
import jp.co.dalroria.framework.database.entity.Column;
import jp.co.dalroria.framework.database.entity.Record;
import jp.co.dalroria.framework.util.converte.ConvertionUtil;
import jp.co.dalroria.framework.util.resource.ResourceUtil;
import jp.co.dalroria.framework.util.string.StringUtil;
import jp.co.dalroria.framework.util.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances hold no state of their own; all configuration is static, so every builder sees the
 * same definitions and flags.
 */
public class CommonSQLBuilder {
    /**
     * XMLタグ定義
     */
    private interface IXmlTags {
        /** SQL */public static final String SQL = "sql";
        /** 定義 */public static final String DEFINE = "define";
        /** ID */public static final String ID = "id";
        /** データベース設定 */public static final String SETTING =  "setting";
        /** テーブル別名にASを使用する */public static final String TABLE_ALIAS_WITH_AS = "table-alias-with-as";
        /** TRUNCATEでTABLEを指定する */public static final String TRUNCATE_WITH_TABLE = "truncate-with-table";
    }

    /*************************************************************************************************************
     * CONST *****************************************************************************************************
     *************************************************************************************************************/
    /**
     * 定義ファイル名
     */
    private static final String RESOURCE = "sql_condition_define.xml";

    /*************************************************************************************************************
     * CLASS VARIABLE ********************************************************************************************
     *************************************************************************************************************/
    /**
     * 定義情報
     */
    private static Map _define = null;
    /**
     * テーブル別名にASを使用するか
     */
    private static boolean _isWithAsTableAlias = false;
    /**
     * Truncateで TABLEを指定するかのフラグ。
     */
    private static boolean _isTruncateWithTable = false;

    /*************************************************************************************************************
     * PUBLIC METHOD *********************************************************************************************
     *************************************************************************************************************/
    /**
     * 定数定義読込み処理。
     * @throws BaseRuntimeException システム例外発生
     */
    public static final synchronized void initDefine() throws BaseRuntimeException {
        // The map is replaced before parsing, so a reload discards earlier ids rather than merging
        // with them, and synchronization with getDefine keeps lookups out while the map is
        // refilled.
        _define = new HashMap();

        // (1) Load XML
        Document document = XmlUtil.getDocument(ResourceUtil.findResource(RESOURCE));

        NodeList sqlNodeList = document.getElementsByTagName(IXmlTags.SQL);

        // (2) Replace each conditions
        Node sqlNode = sqlNodeList.item(0);

        // Only the first sql element is read, and the define and setting children are looked up
        // under it.
        NodeList defNodeList = XmlUtil.getChildNodeList((Element)sqlNode, IXmlTags.DEFINE);
        for (int i = 0; i < defNodeList.getLength(); i++) {
            Node defNode = defNodeList.item(i);

            NamedNodeMap nnm = defNode.getAttributes();
            Node idNode = nnm.getNamedItem(IXmlTags.ID);

            String id = idNode.getNodeValue();
            // The value is the text of the define element's first child; a repeated id overwrites
            // the earlier entry, since the map keeps the last put.
            String value = defNode.getFirstChild().getNodeValue();

            _define.put(id, value);
        }

        // (3) データベース設定の読込み
        NodeList setNodeList = XmlUtil.getChildNodeList((Element)sqlNode, IXmlTags.SETTING);
        // Only the first setting element is read, and each flag comes from the text of its first
        // matching child, converted by ConvertionUtil.toBoolean.
        Node n = setNodeList.item(0);

        // (3.1) テーブル別名にASを使用する
        NodeList alsNodeList = XmlUtil.getChildNodeList((Element)n, IXmlTags.TABLE_ALIAS_WITH_AS);
        Node nn = alsNodeList.item(0);

        _isWithAsTableAlias = ConvertionUtil.toBoolean(nn.getFirstChild().getNodeValue());

        // (3.2) TRUNCATEでTABLEを指定する
        NodeList trnNodeList = XmlUtil.getChildNodeList((Element)n, IXmlTags.TRUNCATE_WITH_TABLE);
        nn = trnNodeList.item(0);

        _isTruncateWithTable = ConvertionUtil.toBoolean(nn.getFirstChild().getNodeValue());
    }

    /**
     * 定義取得
     * @param id ID
     * @return 定義名称
     * @throws BaseRuntimeException システム例外発生
     */
    public static final synchronized String getDefine(String id) throws BaseRuntimeException {
        // Definitions load on first use, under the class lock that initDefine also holds, so no
        // lookup sees the map before it is filled. The two flags are set only by initDefine, so
        // they read false until a lookup or an explicit load has run.
        if (_define == null) {
            initDefine();
        }

        // An id with no define entry yields null.
        return (String)_define.get(id);
    }

    /**
     * WHERE句のSQL文生成。
     * @param object CriteriaoObject
     * @return WHERE句SQL
     */
    @SuppressWarnings("unchecked")
    public final String getCriteriaSQL(final CriteriaObject object) throws BaseRuntimeException {
        // Entries are written in the criteria map's key iteration order, each as a filled template
        // followed by a space, and every entry after the first is prefixed with its own agreement
        // word; e.g. entries A then B, with B's agreement OR, give "textA OR textB ".
        StringBuffer sb = new StringBuffer("");
        Map map = object.getCriteria();
        Set kset = map.keySet();
        Iterator ite = kset.iterator();
        boolean isFirst = true;
        while (ite.hasNext()) {
            String id = (String)ite.next();

            // (1) 条件式の取得
            CriteriaObjectParts criteria = (CriteriaObjectParts)map.get(id);
            // The criterion's condition is an id into the define map, not SQL; the template found
            // there carries the $...$ markers from IDefineConstants.
            String condition = getDefine(criteria.getCondition());
            String part = new String(condition);

            // (2) 各パラメータの設定
            part = replaceBind(object.getEntity().getRecord(0), id, part);    // バインド
            // The preceding step leaves $BINDS$ intact, because $BINDS$ does not contain $BIND$ as
            // a substring.
            part = replaceBinds(object.getEntity().getRecord(0), id, part);   // 複数バインド
            part = replaceColumn(object.getEntity(), id, part);               // カラム
            part = replaceSql(object.getEntity().getRecord(0), id, part);     // SQL

            if (!isFirst) {
                sb.append(criteria.getAgreement()).append(" ");
            }

            sb.append(part).append(" ");
            isFirst = false;
        }

        // (3) GROUP BY
        GroupbyObject go = object.getGroupbyObject();
        if (go != null) {
            // The group columns are joined by commas, and a null column array gives empty text.
            sb.append(" ").append("GROUP BY").append(" ").append(getCombineWords(go.getColumns()));

            // (3.1) HAVING
            CriteriaObject cdo = go.getCriteria();
            if (cdo != null) {
                // The HAVING text is built recursively by a fresh builder on the group's nested
                // criteria; because the definitions and flags are static, it matches what this
                // builder would give.
                CommonSQLBuilder builder = new CommonSQLBuilder();
                sb.append(" ").append("HAVING").append(" ").append(builder.getCriteriaSQL(cdo));
            }
        }

        // (4) ORDER BY
        List ooList = object.getOrderbyObject();
        if (ooList != null && !ooList.isEmpty()) {
            sb.append(" ").append("ORDER BY").append(" ");
            // Each item is written as its column, then a space and its key when the key is
            // non-null, then a comma, and the last comma is cut afterwards; e.g. (A, DESC) and (B,
            // null) give "ORDER BY A DESC,B".
            ite = ooList.iterator();
            while (ite.hasNext()) {
               OrderbyObject oo = (OrderbyObject)ite.next();

               String key = oo.getKey();
               String word = oo.getColumn();

               sb.append(word);

               if (key != null) {
                   sb.append(" ").append(key);
               }

               sb.append(",");
            }

            if (sb.toString().endsWith(",")) {
                sb = new StringBuffer(sb.substring(0, sb.length() - 1));
            }
        }

        // No criteria, GROUP BY or ORDER BY gives an empty string, which the statement builders
        // read as "no WHERE clause"; otherwise a single trailing space is cut.
        if (sb.length() == 0) {
            return "";
        } else if (sb.toString().endsWith(" ")) {
            // 末尾の空白を除去
            return sb.substring(0, sb.length() - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * バインド長を取得
     * @param record レコード
     * @param id カラム名
     * @param condition 条件式
     * @return バインド長
     */
    public final int getBindLength(final Record record, final String id, final String condition) {
        // Counts how many "?" markers $BINDS$ expands to for the record value under id: 1 for
        // null, the array length when the class name starts with "[", the size of a Collection,
        // and for any other single value 1 only if the condition still holds "?" or $BIND$, else
        // 0. For example, a String array of three values gives 3.
        int count = 0;

        Object o = record.get(id);

        if (o == null) {
            count = 1;
        } else {
            String cname = o.getClass().getName();
            if (cname.startsWith("[")) {
                count = Array.getLength(o);
            } else if (o instanceof Collection) {
                count = ((Collection)o).size();
            } else {
                // replaceBind runs first, so this search usually finds the "?" it inserted; a
                // template with only $BINDS$ and a single value gives 0, and the marker is then
                // replaced by empty text.
                int ret = condition.indexOf("?");
                if (ret == -1) {
                    ret = condition.indexOf("$BIND$");
                    if (ret == -1) {
                        return 0;
                    }
                }

                count = 1;
            }
        }

        return count;
    }

    /**
     * バインド文字列を取得。
     * @param count 数量
     * @return バインド文字列
     */
    protected String getBindsWords(final int count) {
        // For example, count 3 gives "?,?,?", and zero or a negative count gives an empty string
        // because the loop never runs.
        StringBuffer sb = new StringBuffer("");

        for (int i = 0; i < count; i++) {
            sb.append("?").append(",");
        }

        if (sb.toString().equals("")) {
            return "";
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Combine文字列を取得。
     * @param words カラム配列
     * @return カラム文字列
     */
    protected String getCombineWords(final String[] words) {
        // A null or empty array gives an empty string, and {"A","B"} gives "A,B"; elements are
        // appended as they are.
        if (words == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer("");

        for (int i = 0; i < words.length; i++) {
            sb.append(words[i]).append(",");
        }

        if (sb.toString().equals("")) {
            return "";
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * SQL置換。
     * @param record レコード
     * @param condition 条件式
     * @return SQL条件式
     */
    protected final String replaceSql(final Record record, final String id, final String condition) {
        // Puts the record's text under id in place of every $SQL$ with no bind marker; this runs
        // last, so the inserted text is not scanned for the other markers.
        return StringUtil.replaceAll(condition, IDefineConstants.REPLACE_PARAM.SQL, record.getString(id));
    }

    /**
     * パラメータ置換。
     * @param record レコード
     * @param condition SQL条件式
     * @return パラメータ置換SQL条件式
     */
    protected final String replaceBind(final Record record, final String id, final String condition) {
        // A nested SelectDaoObject becomes its full SELECT in parentheses, a nested CriteriaObject
        // becomes its WHERE text with no parentheses, and a Column becomes $COLUMN$ for the column
        // step to fill; anything else, null included, becomes "?".
        String bind = "?";

        Object o = record.get(id);
        if (o instanceof SelectDaoObject) {
            SelectSQLBuilder builder = new SelectSQLBuilder((SelectDaoObject)o);
            bind = new StringBuffer().append("(").append(builder.getSQL()).append(")").toString();
        } else if (o instanceof CriteriaObject) {
            bind = getCriteriaSQL((CriteriaObject)o);
        } else if (o instanceof Column) {
            bind = IDefineConstants.REPLACE_PARAM.COLUMN;
        }

        return StringUtil.replaceAll(condition, IDefineConstants.REPLACE_PARAM.BIND, bind);
    }

    /**
     * 複数パラメータ置換。
     * @param record レコード
     * @param condition 条件式
     * @return 複数パラメータ設定済みSQL条件式
     * @throws RuntimeException システム例外発生
     */
    protected final String replaceBinds(final Record record, final String id, final String condition) throws RuntimeException {
        // For example, a three-element array turns a template such as "X IN ($BINDS$)" into "X IN
        // (?,?,?)".
        return StringUtil.replaceAll(condition, IDefineConstants.REPLACE_PARAM.BINDS, getBindsWords(getBindLength(record, id, condition)));
    }

    /**
     * カラムデータ置換。
     * @param entity エンティティ
     * @param condition 条件式
     * @return カラムデータ設定済み条件式
     */
    protected final String replaceColumn(final BaseEntity entity, final String id, final String condition) {
        // Every $COLUMN$ is filled with the entity's SQL column for id, including any $COLUMN$
        // that replaceBind inserted.
        return StringUtil.replaceAll(condition, IDefineConstants.REPLACE_PARAM.COLUMN, entity.getSQLColumn(id));
    }

    /**
     * テーブル別名にAS使用フラグ。
     * @return フラグ値
     */
    protected boolean isWithAsTableAlias() {
        return _isWithAsTableAlias;
    }

    /**
     * TruncateでTABLE指定フラグ。
     * @return フラグ値
     */
    protected boolean isTruncateWithTable() {
        return _isTruncateWithTable;
    }
}
