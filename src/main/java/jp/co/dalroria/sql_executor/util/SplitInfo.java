package jp.co.dalroria.sql_executor.util;

/**
 * One token of the SQL text: characters from _s up to but not including _e, its text _w, flag bits
 * _m (0 for plain words), and whether to trim it.
 */
class SplitInfo {

    /**
     * 文字列の開始位置。
     */
    public int _s = 0;

    /**
     * 文字列の終了位置。
     */
    public int _e = 0;

    /**
     * パターン一致文字。
     */
    public String _w = "";

    /**
     * マッチオプション。
     */
    public int _m = 0;

    /**
     * トリムフラグ。
     */
    public boolean _t = false;

    /**
     * コンストラクタ。
     * @param w パターン一致文字。
     * @param s 文字列の開始位置。
     * @param e 文字列の終了位置。
     * @param m マッチオプション。
     * @param t トリムフラグ。
     */
    public SplitInfo(String w, int s, int e, int m, boolean t) {
        _w = w;
        _s = s;
        _e = e;
        _m = m;
        _t = t;
    }
}
