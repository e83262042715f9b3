/*
 * Singleton factory that returns a newly constructed ExpressionHolder on each invocation.
 */
package com.youku.gaiax.impl.register

/**
 * 表达式实例提供者
 * */
internal object ExpressionHolderFactory : () -> ExpressionHolder {

    override fun invoke(): ExpressionHolder = ExpressionHolder()
}
