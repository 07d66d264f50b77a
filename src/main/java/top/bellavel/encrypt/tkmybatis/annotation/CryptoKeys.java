package top.bellavel.encrypt.tkmybatis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这是一个用于在方法中标记字段加解密模式的注解
 * <p>
 * 方法中的{@link #value() }包含一系列的{@link CryptoKey }注解
 * 通过注解的方式标记需要加解密的字段和必须的加解密模式等信息
 */
@Inherited
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CryptoKeys {
  /**
   * 需要加解密的字段列表
   * @return result
   */
  CryptoKey[] value() default @CryptoKey;
}
