package com.youku.arch.v3.data.local

import com.youku.middlewareservice.provider.info.AppInfoProvider2

/**
 * Creates the LocalDataSource instance from the application context.
 */
internal object LocalDataSourceInstanceInitializer : () -> LocalDataSource {
    override fun invoke(): LocalDataSource {
        // Each call builds a new LocalDataSource from the application context.
        return LocalDataSource(AppInfoProvider2.getApplication())
    }
}
