/*
 * Acts as a chain step that sends the context's request through RemoteDataSource, passes filter
 * and response callbacks on to the context's own callback, and then hands the chain on.
 */
package com.dalroria.android.onearch.base.data_loader

import android.util.Log
import com.youku.arch.v3.data.Chain
import com.youku.arch.v3.data.DataLoadCallback
import com.youku.arch.v3.data.DataLoader
import com.youku.arch.v3.data.RequestContext
import com.youku.arch.v3.data.local.MtopErrorInfo
import com.youku.arch.v3.io.IResponse
import com.dalroria.android.onearch.base.data_loader.remote.RemoteDataSource

class RemoteDataLoader : DataLoader<RequestContext> {

    override fun process(chain: Chain<RequestContext>) {
        val param: RequestContext = chain.param
        RemoteDataSource.instance.get(param.request, object : DataLoadCallback {
            override fun onFilter(response: IResponse) {
                param.callback?.onFilter(response)
            }

            override fun onResponse(response: IResponse) {
                // Only successful responses are stored on the context, but failed ones still reach
                // the caller's callback.
                if (response.isSuccess) {
                    param.response = response
                }
                param.callback?.onResponse(response)
                // The cache is written after the caller's callback runs. Failed responses, and
                // requests without isNeedCache, are never cached.
                if (response.isSuccess && param.request.isNeedCache) {
                    val s = System.currentTimeMillis()
                    MtopErrorInfo.getInstance().putCache(response)
                    Log.v("put cache", "cost time ${System.currentTimeMillis() - s}ms")
                }
            }
        })

        // proceed runs once get returns, so whether param.response is already set here depends on
        // whether get calls back before returning.
        chain.proceed()
    }
}
