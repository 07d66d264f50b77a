package top.bellavel.encrypt.tkmybatis.enums;

/**
 * 枚举，一个字符串的加解密规则
 * <p>
 * 可以选择全部的加解密、只加密、只解密
 */
public enum CryptoMode {
  /**
   * 代表双向加解密
   */
  ALL,
  /**
   * 代表在插入或更新时期单向的加密操作
   */
  ENCRYPT,
  /**
   * 代表在查询结果时期单向的解密操作
   */
  DECRYPT;
}
