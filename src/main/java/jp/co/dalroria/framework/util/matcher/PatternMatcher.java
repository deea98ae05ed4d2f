/*
 * Finds the next part of an input string that fits a wildcard pattern, one hit per call, and
 * returns it with its start and end index. Input and pattern are compared in upper case, but the
 * hit is cut from the input in its own case. The constructor splits the pattern into tokens and
 * picks a fast path for a $word$ pattern with no wildcards inside. match then scans from _current,
 * which each hit moves to its end, so repeated calls walk through successive non-overlapping hits
 * until null is returned. Delimiters come from the caller's list and decide where $ matches and
 * how hits are trimmed.
 */
package jp.co.dalroria.framework.util.matcher;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ワイルドカードを含んだ文字列一致を行うクラスです。
 * 
 * <p>
 * ワイルドカードとして以下が使用可能です。
 * </p>
 * <br>
 * <br><b>\</b>・・・行頭、行末に一致
 * <br><b>$</b>・・・ターゲットの文字に一致。？とは違い、複数の文字に一致。（区切り文字でのみに一致）
 * <br><b>?</b>・・・ターゲットの文字に一致
 * <br><b>+</b>・・・ターゲットの文字に一致。ただし、ターゲットは１文字以上である必要あり
 * <br><b>*</b>・・・ターゲットの文字に一致。ターゲットの文字をいくつ飛ばしても良い。
 *                        したがって、先読みになるので動作が遅くなる可能性あり
 */
public class PatternMatcher {

  /** 区切り文字リスト */
  private List _delimitList = new ArrayList();
  
  /** 比較対象文字列（大文字変換後） */
  private String _input = null;
  
  /** 比較対象文字列（元の大文字小文字） */
  private String _org_input = null;
  
  /** 文字列パターン */
  private String[] _patterns = null;
  
  /** 現在位置 */
  private int _current = 0;
  
  /** 対象かどうか */
  private boolean _isTarget = true;
  
  /** パターン */
  private String _pattern = null;
  
  /** 高速パターンかどうか*/
  private boolean _fastPattern = false;
  
  /** 高速パターンの対象ワード */
  private String _fastPatternWord = null;

  /**
   * コンストラクタ
   * 
   * @param input 比較対象文字列
   * @param pattern パターン文字列
   * @param delimit 区切り文字リスト
   */
  public PatternMatcher(String input, String pattern, List delimit) {
    // The original text is kept because every result is cut from it, while all comparisons use the
    // upper-cased copies.
    _org_input = input;
    _input = input.toUpperCase();
    // Each wildcard or delimiter character becomes its own token and each run of other characters
    // one token, e.g. AB*C D with a space delimiter gives AB, *, C, space, D.
    _patterns = parsePattern(pattern.toUpperCase());
    _pattern = pattern.toUpperCase();
    // The list is stored as given, and isDelimit casts its elements to Character.
    _delimitList = delimit;
    _fastPattern = isFastPattern(_pattern);
    if(_fastPattern) {
      // 前後の$を除いた単語を対象ワードとする
      _fastPatternWord = _pattern.substring(1, _pattern.length() - 1);
      // When the inner word never occurs, _isTarget stays false and every match call returns null
      // without scanning.
      int ret = _input.indexOf(_fastPatternWord);
      if(ret == -1) {
        // 対象ワードが含まれなければマッチすることはない
        _isTarget = false;
      }
    }
  }
  
  /**
   * パターン判断
   * @param pattern パターン文字列
   * @return 高速パターンマッチ
   */
  private boolean isFastPattern(String pattern) {
    // $で始まり、$で終わっていること
    if(pattern.startsWith("$") && pattern.endsWith("$")) {
      String word = pattern.substring(1,pattern.length() - 1);
      CharacterIterator ci = new StringCharacterIterator(word);
      char c = ' ';
      for(c = ci.first(); c != CharacterIterator.DONE; c = ci.next()) {
        // Delimiters inside the word are allowed; any wildcard character sends the pattern to the
        // general matcher instead.
        if(isSpecialWord(c)) {
          // 特殊文字列がある場合はfalse
          return false;
        }
      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * パターンマッチ（最速マッチ）
   * 
   * @return パターンマッチ結果情報
   */
  private PatternResult matchFastPattern() {
    boolean match = false;
    int i = 0;
    int start = 0;
    int end = 0;

    for(i = _current; i < _input.length(); i++) {
      // i位置から検索
      start = i;
      // Each candidate comes from indexOf; when it is not bounded, the loop retries from the next
      // index, which can find the same candidate again until i passes it.
      int next = _input.indexOf(_fastPatternWord, i);
      if(next == -1) {
        break;
      }
      start = next;
      end = next + _fastPatternWord.length();
      // A hit must touch a delimiter or an end of the input on both sides: with a space delimiter,
      // AB in "X AB Y" at 2..4 qualifies, in "XAB" it does not.
      if((start == 0 || isDelimit(_input.charAt(start - 1))) && (end == _input.length() || isDelimit(_input.charAt(end)))) {
        // 前後が区切り文字（または文字列の端）の場合のみ対象とする
        i = next + _fastPatternWord.length();
        match = true;
        break;
      }
    }
    
    if(match) {
      // Resuming at the hit's end keeps the next call from returning the same word.
      _current = i;
      return new PatternResult(_org_input.substring(start, end), start, end);
    }
    
    
    return null;
  }
  
  /**
   * パターンマッチ（通常のマッチ）
   * 
   * @return パターンマッチ結果情報
   */
  public PatternResult match() {
    // Fixed at construction, so a fast pattern whose word is absent never scans.
    if(!_isTarget) {
      return null;
    }

    // 最速マッチがある場合はこちら
    if(_fastPattern) {
      return matchFastPattern();
    }
    
    // 最速のない一般マッチ
    for (int i = _current; i < _input.length(); i++) {
      // i位置からマッチング
      int start = i;
      // match records whether every token has fitted so far; anyMode means the previous token was
      // * or +, so the next token may skip any number of characters.
      boolean match = true;
      boolean anyMode = false;
      
      for (int j = 0; j < _patterns.length && match; j++) {
        // パターンを最初から回す
        String token = _patterns[j]; // 検索文字列
        // Taken before the token is handled, so it is the text from the current cursor; only the
        // plain literal case uses it.
        String remaining = _input.substring(i); // ターゲットの残りの文字列

        // ? consumes exactly one character; + does the same and then sets anyMode, which is how it
        // means one or more; both fail once the cursor has reached the end.
        if (token.equals("?")) {
          // どのような文字でもマッチ
          if (i > _input.length() - 1) {
            // 最後の文字チェック
            match = false;
            break;
          }
          // 1文字増やす
          i++;
          // パターンはないので
          anyMode = false;
        } else if (token.equals("+")) {
          // 1文字以上どのような文字でもマッチ
          if (i > _input.length() - 1) {
            // 最後の文字チェック
            match = false;
            break;
          }
          // 1文字増やす
          i++;
          // パターンはある
          anyMode = true;
        } else if (token.equals("*")) {
            // どのような文字でもマッチ(0文字以上)
            // パターンはある
            anyMode = true;
        } else if (token.equals("\\")) {
          // 行頭行末に一致
          if(anyMode) {
            // *ありの場合は、改行文字まで先読み
            StringCharacterIterator sci = new StringCharacterIterator(_input);
            // After * or +, the cursor jumps past the first \r or \n at or after it, also taking
            // the \n of a \r\n pair; with no line break left the attempt fails.
            sci.setIndex(i);
            
            char c = ' ';
            boolean found = false;
            for(c = sci.current(); c != CharacterIterator.DONE; c = sci.next()) {
              if(c == '\r' || c == '\n') {
                // 改行文字ありの場合は対象とする
                found = true;
                break;
              }
            }
            if(!found) {
              match = false;
              break;
            }
            // 一致した位置まで検索位置を移動
            i = sci.getIndex() + 1;
            if(c == '\r') {
              // 改行文字は\r\n併記
              c = sci.next();
              if(c == '\n') {
                i++;
              }
            }

          } else {
            // Without a wildcard before it, \ consumes one line break (two characters for \r\n) or
            // matches empty only at _current or at the end of the input, so at a later start
            // position the empty case fits only at the end.
            char c = i < _input.length() ? _input.charAt(i) : CharacterIterator.DONE;
            if(c == '\r' || c == '\n') {
              // 改行文字ありの場合もマッチ（\r\n併記の場合）
              anyMode = false;
              i++;
              if(c == '\r') {
                // \r\nの場合
                if(i < _input.length() && _input.charAt(i) == '\n') {
                  i++;
                }
              }
            }
            else if (i != _current && i != _input.length()) {
              // 先頭でも末尾でもない
              match = false;
              break;
            } else {
              // 先頭または末尾の文字
              anyMode = false;
            }
          }
          
          // パターンマッチ解除
          anyMode = false;

        } else if (token.equals("$")) {
            // 区切り文字に一致
            if(anyMode) {
              // *ありの場合は、区切り文字まで先読み
              StringCharacterIterator sci = new StringCharacterIterator(_input);
              // $ mirrors the \ handling but looks for any delimiter; after this skip anyMode
              // stays set, so a following literal is still searched for ahead.
              sci.setIndex(i);
              
              char c = ' ';
              boolean found = false;
              for(c = sci.current(); c != CharacterIterator.DONE; c = sci.next()) {
                if(isDelimit(c)) {
                  // 区切り文字ありの場合対象とする
                  found = true;
                  break;
                }
              }
              if(!found) {
                match = false;
                break;
              }
              // 一致した位置まで検索位置を移動
              i = sci.getIndex() + 1;
              if(c == '\r') {
                // 改行文字は\r\n併記
                c = sci.next();
                // A \r delimiter at the very end finishes this token here; the cursor already
                // stands at the end.
                if(c == CharacterIterator.DONE) {
                  // 終端の場合は対象とする
                  continue;
                }
                if(c == '\n') {
                  i++;
                }
              }

            } else {
              // Without a wildcard before it, $ consumes one delimiter (a \r\n pair counts as one)
              // or matches empty only at _current or at the end of the input.
              char c = i < _input.length() ? _input.charAt(i) : CharacterIterator.DONE;
              if(isDelimit(c)) {
                // 区切り文字ありの場合もマッチ（\r\n併記の場合）
                anyMode = false;
                i++;
                if(c == '\r') {
                  // \r\nの場合
                  if(i < _input.length() && _input.charAt(i) == '\n') {
                    i++;
                  }
                }
              }
              else if (i != _current && i != _input.length()) {
                // 先頭でも末尾でもない
                match = false;
                break;
              } else {
                // 先頭または末尾の文字
                anyMode = false;
              }
            }
        } else {
          if(anyMode) {
            // パターンマッチ（*）の場合
            int next = _input.indexOf(token, i);
            if(next == -1) {
              // マッチング無しの場合は処理終了
              match = false;
              break;
            }
            
            i = next + token.length();
            
            // パターンマッチ解除
            anyMode = false;
            
          }
          else {
            // 文字列に含まれるかチェック
            if (remaining.startsWith(token)) {
              // 一致すれば、トークンの長さだけ進める。パターンはない
              i += token.length();
              anyMode = false;
            } else {
              // 一致しない場合処理終了
              match = false;
              if(j != 0) {
                if(_patterns[j-1].equals("$") && i < _input.length() && isDelimit(_input.charAt(i))) {
                  // 直前が$で現在位置が区切り文字の場合は1文字戻す
                  i--;
                  break;
                }
              }
            }
            anyMode = false;
          }
        }
      }
      // On success _current moves to the untrimmed end, so the next call starts after every
      // consumed character; on failure the cursor is reset to the start below, so the outer loop's
      // increment tries the next start position.
      if (match) {
        _current = i;
        String word = _input.substring(start, i);
        int startPos = start;
        int endPos = i;
        // A delimiter at either edge of the consumed text is cut from the reported range, except
        // at the input's start or end or when it is ( or ); e.g. pattern $A?$ on "X AB" with a
        // space delimiter consumes " AB" at 1..4 and reports "AB" at 2..4.
        if(isDelimit(word.charAt(0))) {
          if(startPos != 0 && word.charAt(0) != '(') {
            // 区切り文字の場合は先頭を開始位置に設定。
            // したがって、文字として区切り文字を取得したい場合は区切り文字から始める必要あり
            startPos++;
          }
        }
        if(isDelimit(word.charAt(word.length() - 1))) {
          // The endPos > startPos check stops a hit already shortened at the front from being cut
          // past its own start.
          if(endPos != _input.length() && endPos > startPos && word.charAt(word.length() - 1) != ')') {
            // 区切り文字の場合は末尾を終了位置に設定。
            // したがって、文字として区切り文字を取得したい場合は区切り文字まで読み込む必要あり
            endPos--;
          }
        }

        return new PatternResult(_org_input.substring(startPos, endPos), startPos, endPos);
      }
      // 不一致の場合は開始位置の次の文字からマッチング
      i = start;
    }
    // Null when no start position from _current onward fits, which includes every call after a hit
    // has reached the end.
    return null;
  }

  /**
   * 検索用に文字列をトークン分割
   * @param pattern 検索文字
   * @return 検索用パターンの配列
   */
  private String[] parsePattern(String pattern) {
    List list = new ArrayList();

    StringCharacterIterator sci = new StringCharacterIterator(pattern);
    char c = ' ';
    // isInNormal tells whether the current character belongs to a literal run; before holds that
    // run's start index, or -1 outside a run.
    boolean isInNormal = true;
    int before = -1;
    for(c = sci.first(); c != CharacterIterator.DONE; c = sci.next()) {
      int index = sci.getIndex();
      
      // Wildcards are tested first, so a character that is both a wildcard and a listed delimiter
      // acts as a wildcard in the pattern.
      if (isSpecialWord(c)) {
        isInNormal = false;
      }
      else if(isDelimit(c)) {
        isInNormal = false;
      }
      else {
        isInNormal = true;
      }

      if(before == -1) {
        if(isInNormal) {
          before = index;
        }
      }
      
      if(before != -1) {
        if(!isInNormal) {
          // A run closes at the first wildcard or delimiter, and that character is then added as a
          // one-character token.
          list.add(pattern.substring(before, index));
          before = -1;
        }
      }

      if(before == -1 && !isInNormal) {
        list.add(Character.toString(c));
      }
    }
    // A literal run at the end of the pattern is added only here, since no later wildcard or
    // delimiter closes it.
    if(isInNormal) {
      if(before != pattern.length()) {
        list.add(pattern.substring(before, pattern.length()));
      }
    }
    return (String[]) list.toArray(new String[list.size()]);
    
  }
  
  /**
   * 特殊文字かどうかを判断
   * @param c 文字
   * @return 特殊文字かどうか true:特殊文字である false:特殊文字でない
   */
  private boolean isSpecialWord(char c) {
    return (c == '$' || c == '?' || c == '+' || c == '*' || c == '\\');
  }
  
  /**
   * 区切り文字かどうかを判断。
   * @param c 文字
   * @return 区切り文字かどうか true:区切り文字である false:区切り文字でない
   */
  private boolean isDelimit(char c) {
    // Linear scan over the list; callers pass upper-cased characters, so a delimiter is only found
    // if it equals the upper-case form.
    for(Iterator it = _delimitList.iterator(); it.hasNext();) {
      if(c == ((Character)it.next()).charValue()) {
        return true;
      }
    }
    return false;
  }
  
}
