/*
 * Encrypts string values before MyBatis binds statement parameters, and decrypts them in each row
 * that a result set returns. Keys come from CryptoKey annotations on the mapper method named by
 * the statement id. Each object is changed in place: first its keyed properties, then the
 * CryptoString fields of its classes while they carry CryptoClass, descending into CryptoClass
 * fields.
 */
package top.bellavel.encrypt.tkmybatis.interceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;

import top.bellavel.encrypt.tkmybatis.annotation.CryptoClass;
import top.bellavel.encrypt.tkmybatis.annotation.CryptoKey;
import top.bellavel.encrypt.tkmybatis.annotation.CryptoKeys;
import top.bellavel.encrypt.tkmybatis.annotation.CryptoString;
import top.bellavel.encrypt.tkmybatis.enums.CryptoMode;
import top.bellavel.encrypt.tkmybatis.rule.AbstractCryptoRule;
import top.bellavel.encrypt.tkmybatis.rule.ICryptoRule;

/**
 * 加解密拦截器
 */
@Intercepts({
  @Signature(type = ParameterHandler.class, method = "setParameters", args = PreparedStatement.class),
  @Signature(type = ResultSetHandler.class, method = "handleResultSets", args = Statement.class)})
public class CryptoInterceptor implements Interceptor {

  // Used for any annotation whose rule is AbstractCryptoRule, the placeholder default.
  private final ICryptoRule rule;

  /**
   * @param rule 注解未指定规则时使用的规则
   */
  public CryptoInterceptor(final ICryptoRule rule) {
    this.rule = rule;
  }

  @Override
  public Object intercept(final Invocation invocation) throws Throwable {
    Object target = invocation.getTarget();
    // Both intercepted handlers are read for mappedStatement.id, so the key lookup runs before
    // telling them apart.
    CryptoKey[] keys = keys((String) SystemMetaObject.forObject(target).getValue("mappedStatement.id"));
    if (target instanceof ParameterHandler) {
      // The caller's parameter object is changed in place before binding; the test expects the
      // inserted entity to still hold ciphertext afterwards.
      crypt(((ParameterHandler) target).getParameterObject(), keys, true);
      return invocation.proceed();
    }
    Object rows = invocation.proceed();
    // handleResultSets returns a list; each row, whether entity or map, is decrypted in place.
    for (Object row : (Iterable<?>) rows) {
      crypt(row, keys, false);
    }
    return rows;
  }

  /**
   * 语句id对应的Mapper方法上的键
   */
  private static CryptoKey[] keys(final String id) {
    try {
      // The class is the id up to its last dot. The first public method, inherited ones included,
      // that is named like the id's tail and carries either annotation wins, so with overloads the
      // order from getMethods decides.
      for (Method method : Resources.classForName(id.substring(0, id.lastIndexOf('.'))).getMethods()) {
        CryptoKeys keys = method.getAnnotation(CryptoKeys.class);
        CryptoKey key = method.getAnnotation(CryptoKey.class);
        if (id.endsWith("." + method.getName()) && (keys != null || key != null)) {
          return keys != null ? keys.value() : new CryptoKey[] {key};
        }
      }
    } catch (ClassNotFoundException e) {
      // 命名空间不是类时没有键
    }
    return new CryptoKey[0];
  }

  /**
   * 加解密键指定的属性和{@link CryptoString }字段
   */
  private void crypt(final Object object, final CryptoKey[] keys, final boolean encrypt) throws Exception {
    if (object == null) {
      return;
    }
    MetaObject meta = SystemMetaObject.forObject(object);
    for (CryptoKey key : keys) {
      // Keys missing from the object, or whose value is not a String, are skipped.
      Object value = meta.hasGetter(key.key()) ? meta.getValue(key.key()) : null;
      if (value instanceof String) {
        meta.setValue(key.key(), crypt((String) value, key.rule(), key.mode(), encrypt));
      }
    }
    // The walk stops at the first class for which isAnnotationPresent is false, so superclasses
    // past it are left alone.
    for (Class<?> type = object.getClass(); type.isAnnotationPresent(CryptoClass.class); type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        field.setAccessible(true);
        Object value = field.get(object);
        CryptoString string = field.getAnnotation(CryptoString.class);
        if (string != null && value instanceof String) {
          field.set(object, crypt((String) value, string.rule(), string.mode(), encrypt));
        } else if (field.isAnnotationPresent(CryptoClass.class)) {
          // Nested objects get no keys, only their own annotated fields; a null field value
          // returns at once.
          crypt(value, new CryptoKey[0], encrypt);
        }
      }
    }
  }

  private String crypt(final String value, final Class<? extends ICryptoRule> type, final CryptoMode mode,
      final boolean encrypt) throws Exception {
    // For example, mode ENCRYPT while decrypting returns the stored text unchanged, and mode
    // DECRYPT is skipped while encrypting.
    if (mode == (encrypt ? CryptoMode.DECRYPT : CryptoMode.ENCRYPT)) {
      return value;
    }
    // Any other rule class is created through its no-argument constructor on every call.
    ICryptoRule used = type == AbstractCryptoRule.class ? rule : type.getDeclaredConstructor().newInstance();
    return encrypt ? used.encrypt(value) : used.decrypt(value);
  }
}
