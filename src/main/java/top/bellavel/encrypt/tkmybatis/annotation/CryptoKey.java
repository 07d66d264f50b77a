package top.bellavel.encrypt.tkmybatis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.bellavel.encrypt.tkmybatis.enums.CryptoMode;
import top.bellavel.encrypt.tkmybatis.rule.AbstractCryptoRule;
import top.bellavel.encrypt.tkmybatis.rule.ICryptoRule;

/**
 * 这是一个用于在方法中标记字段加解密模式的注解
 * <p>
 * 可配合{@link CryptoKeys }使用，在一个方法中标记多个需要加解密的字段
 */
@Inherited
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CryptoKey {

  /**
   * 需要加解密的字段名称
   *
   * @return result
   */
  String key() default "";

  /**
   * 加解密规则
   *
   * @return result
   */
  Class<? extends ICryptoRule> rule() default AbstractCryptoRule.class;

  /**
   * 规则原则的加解密类型
   *
   * @return result
   */
  CryptoMode mode() default CryptoMode.ALL;
}
