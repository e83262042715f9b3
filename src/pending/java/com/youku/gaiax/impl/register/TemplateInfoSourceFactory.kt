/*
 * Singleton factory that returns a new TemplateInfoSource on each invocation.
 */
package com.youku.gaiax.impl.register

/**
 * 模板信息数据源
 * */
internal object TemplateInfoSourceFactory : () -> TemplateInfoSource {

    override fun invoke(): TemplateInfoSource = TemplateInfoSource()
}
