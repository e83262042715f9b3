/*
 * Builds a TemplateAssetsSource from the proxy app's application context on each call. It throws
 * IllegalArgumentException when the proxy app or its context is null.
 */
package com.youku.gaiax.impl.register

import com.youku.gaiax.impl.GaiaXRuntime

/**
 * 资产模板数据源
 * */
internal object TemplateAssetsSourceFactory : () -> TemplateAssetsSource {

    override fun invoke(): TemplateAssetsSource {
        return TemplateAssetsSource(
            GaiaXRuntime.environment.proxyApp()?.applicationContext()
                ?: throw IllegalArgumentException("GXExtensionTemplateAssetsSource context not exist")
        )
    }
}
