/*
 * Singleton factory that returns a new TemplateRealTimeSource on each invocation.
 */
package com.youku.gaiax.impl.register

/**
 * 实时模板数据源提供者
 * */
internal object TemplateRealTimeSourceFactory : () -> TemplateRealTimeSource {

    override fun invoke() = TemplateRealTimeSource()
}
