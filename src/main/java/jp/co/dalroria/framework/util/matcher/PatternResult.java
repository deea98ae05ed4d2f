package jp.co.dalroria.framework.util.matcher;

/**
 * PatternMatcherの実行結果クラス。
 * <p>
 * マッチした文字列、開始位置、終了位置を格納
 * </p>
 */
public class PatternResult {

  /** マッチした文字列 */
  private String _word = null;
  
  /** マッチした開始位置 */
  private int _startPos = -1;
  
  /** マッチした終了位置 */
  private int _endPos = -1;
  
  /** 
   * コンストラクタ
   * @param w マッチした文字
   * @param s マッチした開始位置
   * @param e マッチした終了位置
   */
  public PatternResult(String w, int s, int e) {
    _word = w;
    _startPos = s;
    _endPos = e;
  }

  /**
   * マッチした文字列取得
   * @return マッチした文字列
   */
  public String getWord() {
    return _word;
  }

  /**
   * マッチした終了位置取得
   * @return マッチした終了位置
   */
  public int getEndPos() {
    return _endPos;
  }

  /**
   * マッチした開始位置取得
   * @return マッチした開始位置
   */
  public int getStartPos() {
    return _startPos;
  }

}
