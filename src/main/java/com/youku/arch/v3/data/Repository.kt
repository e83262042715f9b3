/*
 * Picks an ordered list of data loaders from the bit flags in the request's strategy and runs them
 * through a LoaderChain starting at index 0. A single lazily created instance is shared.
 * remoteDataLoaderCreator must be assigned before any request sets bit 2; otherwise reading the
 * lateinit property throws.
 */
package com.youku.arch.v3.data

import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IRequest
import com.youku.arch.v3.io.IResponse

class Repository {

    companion object {

        val instance: Repository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Repository()
        }

        lateinit var remoteDataLoaderCreator: () -> DataLoader<RequestContext>

    }


    fun request(request: IRequest, callBack: Callback?) {
        val strategy = request.strategy
        //3种策略的配置项全部都是关于strategy的各个属性来参与组装的.
        val loaders = mutableListOf<DataLoader<RequestContext>>()
        // Flag 0x800000000 takes precedence over 0x1000000000, which takes precedence over the
        // plain case. For example, strategy 0x800000002 gives the remote, template and mtop
        // loaders in that order.
        if (strategy and 0x800000000L > 0L) {
            if (strategy and 2L > 0L) {
                loaders.add(remoteDataLoaderCreator.invoke())
            }
            loaders.add(TemplateLoader())
            loaders.add(MtopDataLoader())
        } else if (strategy and 0x1000000000L > 0L) {
            if (strategy and 2L > 0L) {
                loaders.add(remoteDataLoaderCreator.invoke())
            }
            loaders.add(RemoteFileDataLoader())
        } else {
            // Template and cache are exclusive, and template wins. For example, strategy 3 yields
            // cache then remote, and strategy 0 yields an empty list.
            if (strategy and 0x400000000L > 0L) {
                loaders.add(TemplateLoader())
            } else if (strategy and 1L > 0L) {
                loaders.add(CacheDataLoader())
            }
            if (strategy and 2L > 0L) {
                loaders.add(remoteDataLoaderCreator.invoke())
            }
        }
        runLoaders(request, callBack, loaders)
    }


    fun runLoaders(request: IRequest, callback: Callback?, dataLoaders: List<DataLoader<RequestContext>>) {
        // A DataLoadCallback is used directly. Any other Callback is wrapped so that onResponse is
        // forwarded and onFilter is ignored. A null callback gets a wrapper that does nothing.
        val context: RequestContext =
                if (callback != null && callback is DataLoadCallback) RequestContext(request, callback)
                else RequestContext(request, object : DataLoadCallback {
                    override fun onResponse(response: IResponse) {
                        callback?.onResponse(response)
                    }

                    override fun onFilter(response: IResponse) {

                    }
                })

        LoaderChain(dataLoaders, 0, context).proceed()
    }
}
