/*
 * Reformats SQL into indented lines and strips line comments. getFormattedSQL turns each match of
 * a keyword from the shared flag map into a token, then splits the text between matches at
 * separators. It chains the tokens in text order and renders each through getReplaceWord, whose
 * flags and parentheses move a shared indent counter. setStructMap must supply the map first,
 * while getTrimCommentSQL works on its own.
 */
package jp.co.dalroria.sql_executor.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.co.dalroria.framework.util.matcher.PatternMatcher;
import jp.co.dalroria.framework.util.matcher.PatternResult;

public class SQLUtil {

    /**
     * 前TABをキューに追加する。
     */
    private static final int ADD_BEFORE_TAB = 1;

    /**
     * 次TABをキューに追加する。
     */
    private static final int ADD_NEXT_TAB = 2;

    /**
     * 前TABを現在のTABキューから削除する。
     */
    private static final int DEL_BEFORE_TAB = 4;

    /**
     * 後ろに改行を追加する。
     */
    private static final int ADD_AFTER_CRLF = 8;

    /**
     * 前に改行を追加する。
     */
    private static final int ADD_BEFORE_CRLF = 16;

    /**
     * Structマップ。
     */
    private static Map _structMap = new LinkedHashMap();

    /**
     * 現在のTABキュー保持する。
     */
    private static int _tabQueue = 0;

    /**
     * コンストラクタ。
     */
    private SQLUtil() {
    }

    /**
     *  SQL文整形。
     *
     *  @param sql SQL文字列。
     *
     *  @return 整形後のSQL文字列。
     */
    public static String getFormattedSQL(String sql) {

        List del = new ArrayList();

        del.add(new Character(' '));
        del.add(new Character('\r'));
        del.add(new Character('\n'));
        del.add(new Character('\t'));
        del.add(new Character('('));
        del.add(new Character(')'));

        // The indent counter is static, so it is reset here or a previous call's unbalanced
        // parentheses would shift this output.
        _tabQueue = 0; // リセット

        List tmpList = new ArrayList();
        Set keyset = _structMap.keySet();

        Iterator ki = keyset.iterator();
        while (ki.hasNext()) {

            String key = (String) ki.next();

            PatternMatcher pm = new PatternMatcher(sql, key, del);

            PatternResult pr = null;
            while ((pr = pm.match()) != null) {

                int startPos = pr.getStartPos();
                int endPos = pr.getEndPos();
                String match = pr.getWord();

                // Each keyword match becomes a trimmed token carrying that keyword's flag bits.
                tmpList.add(new SplitInfo(match, startPos, endPos, ((Integer) _structMap.get(key)).intValue(), true));
            }
        }

        int i = 0;
        // Fills the gaps: an uncovered position takes the text up to the next keyword start and
        // splits it into plain tokens, while a covered one jumps to the keyword's end. After i =
        // next the increment skips next, which is the first character of a keyword already listed.
        for (i = 0; i < sql.length(); i++) {

            int ret = isBetween(tmpList, i);
            if (ret == -1) {

                int next = getNext(tmpList, i);
                if (next == Integer.MAX_VALUE) {
                    next = sql.length();
                }

                String s = sql.substring(i, next);
                separationWord(s, i, tmpList);
                i = next;

            } else {
                i = ret - 1;
            }
        }

        List newList = new ArrayList();
        SplitInfo tsi = null;
        int pos = 0;

        // Each step takes the token starting exactly where the last one ended, else the nearest
        // later start, so a token starting inside an earlier one, such as an overlapping keyword
        // match, is skipped.
        while ((tsi = getNextSplitInfo(tmpList, pos)) != null) {
            newList.add(tsi);
            pos = tsi._end;
        }

        StringBuffer nsb = new StringBuffer();

        Iterator nit = newList.iterator();
        // True at the start and after a plain token, so the next word gets no indent unless it
        // opens a new line; after a keyword it is false and the following word is indented.
        boolean nextInvalidTab = true;

        while (nit.hasNext()) {

            SplitInfo si = (SplitInfo) nit.next();

            if (!si._word.trim().equals("")) {

                String s = si._word;
                if (si._trim) {
                    s = s.trim();
                }

                nsb.append(getReplaceWord(s, si._option, nextInvalidTab));

                if (si._option == 0) {
                    nextInvalidTab = true;
                } else {
                    nextInvalidTab = false;
                }
            }
        }

        sql = nsb.toString();

        sql = sql.replaceAll("\r\n\r\n", "\r\n");

        // One pass is not enough: three breaks in a row become two, since after the first pair
        // only one break is left, so the loop repeats until none remain.
        while (sql.indexOf("\r\n\r\n") != -1) {
            sql = sql.replaceAll("\r\n\r\n", "\r\n");
        }

        sql += "\r\n";

        return sql;
    }

    /**
     * 次のスプリット位置を取得する。
     *
     * @param list　スプリットリスト。
     * @param pos　位置。
     *
     * @return スプリット。
     */
    private static SplitInfo getNextSplitInfo(List list, int pos) {

        // An exact start wins, and among duplicates the earlier entry wins; null, returned when
        // nothing starts at or after pos, ends the caller's loop.
        Iterator ite = list.iterator();

        while (ite.hasNext()) {

            SplitInfo si = (SplitInfo) ite.next();

            if (si._start == pos) {
                return si;
            }
        }

        SplitInfo tsi = null;

        ite = list.iterator();

        while (ite.hasNext()) {
            SplitInfo si = (SplitInfo) ite.next();

            if (si._start > pos) {

                if (tsi == null) {
                    tsi = si;
                } else {
                    if (tsi._start > si._start) {
                        tsi = si;
                    }
                }
            }
        }

        return tsi;
    }

    /**
     * キーワードの中かを取得する。
     *
     * @param list リスト。
     * @param i 位置。
     *
     * @return 位置。
     */
    private static int isBetween(List list, int i) {

        Iterator ite = list.iterator();

        while (ite.hasNext()) {
            SplitInfo tsi = (SplitInfo) ite.next();

            // Half-open span: reporting end lets the caller resume right after the token.
            if (i >= tsi._start && i < tsi._end) {
                return tsi._end;
            }
        }

        return -1;
    }

    /**
     * 次のキーワード位置を取得する。
     *
     * @param list スブリットリスト。
     * @param i 位置。
     *
     * @return 位置。
     */
    private static int getNext(List list, int i) {

        int t = Integer.MAX_VALUE;

        Iterator ite = list.iterator();

        while (ite.hasNext()) {

            SplitInfo tsi = (SplitInfo) ite.next();

            // Only strictly later starts count; MAX_VALUE means there is none, and the caller
            // substitutes the text length.
            if ((i < tsi._start) && (t > tsi._start)) {
                t = tsi._start;
            }
        }

        return t;
    }

    /**
     * 該当の単語を分類して、スプリットリストに格納する。
     *
     * @param word 単語。
     * @param bp 位置。
     * @param l リスト。
     */
    private static void separationWord(String word, int bp, List l) {

        int before = 0;
        boolean isb = true;

        for (int i = 0; i < word.length(); i++) {

            char c = word.charAt(i);

            // Each separator becomes its own token, and any text before it becomes another; the
            // line feed is not a separator and stays in a word until the later trim. Example:
            // "a,b" at bp 10 gives "a" at [10,11), "," at [11,12) and, since the last character is
            // no separator, the tail "b" at [12,13).
            if (c == ',' || c == '(' || c == ')' || c == ' ' || c == '\r' || c == '\t') {
                String s = word.substring(before, i);

                if (!s.equals("")) {
                    l.add(new SplitInfo(s, bp + before, bp + before + s.length(), 0, true));
                }

                l.add(new SplitInfo(Character.toString(c),
                                        bp + before + s.length(),
                                        bp + before + s.length() + Character.toString(c).length(),
                                        0,
                                        true));
                isb = false;
                before = i + 1;
            } else {
                isb = true;
            }
        }

        if (isb) {

            String s = word.substring(before);

            l.add(new SplitInfo(s, bp + before, bp + before + s.length(), 0, true));
        }
    }

    /**
     * 換えるべき単語を返す。
     *
     * @param s 該当単語。
     * @param option オプション。
     * @param forceInvalidTab true = 強制的にTABを利用しない false = TABも適用する。
     *
     * @return 文字列。
     */
    private static String getReplaceWord(String s, int option, boolean forceInvalidTab) {

        StringBuffer sb = new StringBuffer();

        // An opening parenthesis stands on its own line at the current indent and raises the
        // indent for what follows; a closing one lowers it first, then starts a new line at the
        // lowered indent.
        if (s.equals("(")) {
            sb.append("\r\n").append(getTab()).append(s).append("\r\n");
            putTab();
            sb.append(getTab());
        } else if (s.equals(")")) {
            delTab();
            sb.append(getTab()).append("\r\n").append(getTab()).append(s);
        } else if (s.equals(",")) {
            sb.append(s).append("\r\n").append(getTab());
        } else {

            // Flag order matters: ADD_BEFORE_TAB and DEL_BEFORE_TAB change the indent before it is
            // written, moving this word itself, while ADD_NEXT_TAB moves only what follows.
            // Example: option 20, that is ADD_BEFORE_CRLF plus DEL_BEFORE_TAB, at indent 2 gives a
            // line break, one tab, the word and a space.
            if ((option & ADD_BEFORE_CRLF) == ADD_BEFORE_CRLF) {
                sb.append("\r\n");
            }

            if ((option & ADD_BEFORE_TAB) == ADD_BEFORE_TAB) {
                putTab();
            }

            if ((option & DEL_BEFORE_TAB) == DEL_BEFORE_TAB) {
                delTab();
            }

            if (!forceInvalidTab || sb.toString().startsWith("\r\n")) {
                sb.append(getTab());
            }

            sb.append(s + " ");

            if ((option & ADD_NEXT_TAB) == ADD_NEXT_TAB) {
                putTab();
            }

            if ((option & ADD_AFTER_CRLF) == ADD_AFTER_CRLF) {
                sb.append("\r\n");
            }
        }

        if (sb.toString().trim().equals("")) {
            return "";
        }

        return sb.toString();
    }

    /**
     * ストラクトマップを設定。
     *
     * @param map マップ。
     */
    public static void setStructMap(Map map) {
        // Keys are matched in the map's iteration order, and each value must be an Integer of flag
        // bits; until this is called the map is empty and only separators shape the output.
        _structMap = map;
    }

    /**
     * TABをキューに追加する。
     */
    private static void putTab() {
        _tabQueue++;
    }

    /**
     * TABキューから的前にあるTABを削除する。
     */
    private static void delTab() {
        // The indent never drops below zero, so surplus closing parentheses sit at the left
        // margin.
        if (_tabQueue != 0) {
            _tabQueue--;
        }
    }

    /**
     * TABキューからTABを取得する。
     *
     * @return TAB分の文字列。
     */
    private static String getTab() {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < _tabQueue; i++) {
            sb.append("\t");
        }

        return sb.toString();
    }

    /**
     * 特定のコメント範囲（"-が2回"から"次の改行まで"）をトリム。
     *
     * @param sql SQL文字列。
     *
     * @return SQL文字列。
     */
    public static String getTrimCommentSQL(String sql) {
        final String COMMENT = "--";

        // StringTokenizer returns no empty tokens, so empty lines vanish; with CRLF endings each
        // line keeps its carriage return before the appended line feed.
        StringTokenizer t = new StringTokenizer(sql, "\n");

        StringBuffer sb = new StringBuffer();

        while (t.hasMoreTokens()) {

            String s = new StringBuffer().append(t.nextToken()).append("\n").toString();
            int pos = 0;

            // Cuts from the first "--" on the line wherever it appears; the line feed is kept, so
            // the text before it stays apart from the next line.
            if ((pos = s.indexOf(COMMENT)) != -1) {
                s = s.substring(0, pos) + "\n";
            }

            // Blank lines, including lines that held only a comment, are dropped.
            if (!s.trim().equals("")) {
                sb.append(s);
            }
        }

        return sb.toString();
    }
}
