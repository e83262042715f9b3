/*
 * Singleton factory that returns a new TemplateRemoteSource on each invocation.
 */
package com.youku.gaiax.impl.register

/**
 * 远程模板数据源提供者
 * */
internal object TemplateRemoteSourceFactory : () -> TemplateRemoteSource {
    override fun invoke(): TemplateRemoteSource = TemplateRemoteSource()
}
