/*
 * Singleton no-argument factory that builds a new RemoteDataLoader on each invocation.
 */
package com.dalroria.android.onearch.base.data_loader.remote

import com.dalroria.android.onearch.base.data_loader.RemoteDataLoader

/**
 * 远程数据加载器提供者
 * */
object OneArchMtopManagerRemoteLoaderFactory : () -> RemoteDataLoader {

    override fun invoke(): RemoteDataLoader = RemoteDataLoader()
}
