/*
 * Encrypts a string with DESede under a caller-supplied key and returns Base64 text, and decode
 * reverses that. Both directions turn key and text into bytes with the platform default charset,
 * so decode only restores a value under the same key and charset.
 */
package jp.co.dalroria.framework.util.crypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

/**
 * 暗号化／復号を行うクラスです。
 */
public final class Crypter {
  /** 暗号化パラメータ */
  private static final String ARG = "DESede";

  /**
   * 暗号化を行います。
   */
  public static final String encode(String key, String data)
      throws Exception {
    try {

      // 暗号化キーを取得
      SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes(), ARG);
      Cipher c = Cipher.getInstance(ARG);

      // 暗号化
      c.init(Cipher.ENCRYPT_MODE, sksSpec);
      byte[] encrypted = c.doFinal(data.getBytes());

      // BASE64でエンコード
      return Base64.getEncoder().encodeToString(encrypted);
    } catch (Exception e) {
      throw e;
    }

  }

  /**
   * 復号を行います。
   */
  public static final String decode(String key, String data)
      throws Exception {

    // BASE64でデコード
    byte[] b = Base64.getMimeDecoder().decode(data);

    // 暗号化キーを取得
    SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes(), ARG);
    // Only the algorithm is named here, as in encode, so both sides use the provider's default
    // mode and padding and must keep using the same transformation.
    Cipher c = Cipher.getInstance(ARG);

    // 復号
    c.init(Cipher.DECRYPT_MODE, sksSpec);
    return new String(c.doFinal(b));
  }
}
