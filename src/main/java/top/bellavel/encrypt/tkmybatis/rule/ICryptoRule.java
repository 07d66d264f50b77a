package top.bellavel.encrypt.tkmybatis.rule;

/**
 * 规则对象，这个对象用来把规则转换为加解密功能
 */
public interface ICryptoRule {

  /**
   * @param plaintext 明文
   * @return 密文
   */
  String encrypt(final String plaintext);

  /**
   * @param ciphertext 密文
   * @return 明文
   */
  String decrypt(final String ciphertext);

}
