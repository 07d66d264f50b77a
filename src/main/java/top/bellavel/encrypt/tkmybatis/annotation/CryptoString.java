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
 * 这是一个可以在Entity的String字段中使用的注解
 * <p>
 * 使用时需要在内部指定加解密的规则和模式
 * 拦截器会使用这个注解指定的机制来加密或者解密这个字段的数据
 */
@Inherited
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CryptoString {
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
