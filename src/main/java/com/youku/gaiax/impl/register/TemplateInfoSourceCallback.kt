/*
 * Singleton no-argument callback whose invocation does nothing at all.
 */
package com.youku.gaiax.impl.register

/**
 * 获取模板信息时使用的空回调
 * */
internal object TemplateInfoSourceCallback : () -> Unit {

    override fun invoke() {
    }
}
