package jp.co.dalroria.sql_executor.util;

/**
 * One token of the SQL text: characters from _start up to but not including _end, its text _word,
 * flag bits _option (0 for plain words), and whether to trim it.
 */
class SplitInfo {

    /**
     * 文字列の開始位置。
     */
    public int _start = 0;

    /**
     * 文字列の終了位置。
     */
    public int _end = 0;

    /**
     * パターン一致文字。
     */
    public String _word = "";

    /**
     * マッチオプション。
     */
    public int _option = 0;

    /**
     * トリムフラグ。
     */
    public boolean _trim = false;

    /**
     * コンストラクタ。
     * @param word パターン一致文字。
     * @param start 文字列の開始位置。
     * @param end 文字列の終了位置。
     * @param option マッチオプション。
     * @param trim トリムフラグ。
     */
    public SplitInfo(String word, int start, int end, int option, boolean trim) {
        _word = word;
        _start = start;
        _end = end;
        _option = option;
        _trim = trim;
    }
}
