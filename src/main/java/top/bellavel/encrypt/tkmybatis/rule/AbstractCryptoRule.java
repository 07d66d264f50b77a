package top.bellavel.encrypt.tkmybatis.rule;

/**
 * 注解未指定规则时的默认值，拦截器会改用构造时传入的规则
 */
public abstract class AbstractCryptoRule implements ICryptoRule {
}
