/*
 * Mirrors the loader's progress on the host activity's PageStateView. It shows LOADING when a
 * request starts, SUCCESS once node data reaches the host, NO_DATA for a response without usable
 * nodes, and FAILED on failure. A valid response is handled under the loader-thread lock in this
 * order: the callback, then host.onTabDataLoaded, then the view state, then loadingState is reset
 * to 0. An invalid response skips the callback and resets state outside the lock.
 */
package com.dalroria.android.onearch.base.loader

import android.util.Log
import com.youku.arch.v3.core.ActivityContext
import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IResponse
import com.youku.arch.v3.loader.ActivityLoader
import com.youku.arch.page.state.State
import com.dalroria.android.onearch.base.page.BaseGenericActivity
import com.dalroria.android.onearch.base.util.NodeJsonHelper
import com.dalroria.android.onearch.view.PageStateView

open class BaseActivityLoader(activity: BaseGenericActivity) : ActivityLoader<BaseGenericActivity>(activity) {

    /**
     * 0 表示Loader空闲状态
     * 1 表示正在请求数据
     */
    override fun setLoadingState(loadingState: Int) {
        // Only the value 1 changes the view. The value 0 leaves whatever state a handler last set,
        // and the parent setter runs in both cases.
        if (loadingState == 1) {
            val pageStateView: PageStateView? = host.pageStateView
            pageStateView?.setState(State.LOADING)
        }
        super.setLoadingState(loadingState)
    }

    override fun handleLoadSuccess(response: IResponse, index: Int) {
        // The response is checked against host.msCode before any work is queued on the loader
        // thread.
        if (NodeJsonHelper.hasNodes(response.jsonObject, host.msCode)) {
            val activityContext: ActivityContext? = host.activityContext
            // If activityContext is null, this block never runs, so loadingState is not reset and
            // the view keeps its LOADING state.
            activityContext?.runOnLoaderThreadLocked {
                val callBack: Callback? = this@BaseActivityLoader.callBack
                callBack?.onResponse(response)
                val nodeJson = NodeJsonHelper.getNodeData(response.jsonObject, host.msCode)
                // Stays false when the node data is null or the view is missing. In either case
                // NO_DATA is set below, which does nothing if the view is null.
                var renderComplete = false
                if (nodeJson != null) {
                    host.onTabDataLoaded(nodeJson)
                    val pageStateView: PageStateView? = host.pageStateView
                    if (pageStateView != null) {
                        pageStateView.setState(State.SUCCESS)
                        renderComplete = true
                    }
                }
                if (!renderComplete) {
                    val pageStateView: PageStateView? = host.pageStateView
                    pageStateView?.setState(State.NO_DATA)
                }
                // This goes through the overridden setter with 0, so the state just set on the
                // view is kept.
                loadingState = 0
                // The explicit Unit is the lambda's result.
                Unit
            }
        } else {
            // The callback is not called for an invalid response.
            Log.e(TAG, "response data not valid")
            loadingState = 0
            val pageStateView: PageStateView? = host.pageStateView
            pageStateView?.setState(State.NO_DATA)
        }
    }

    override fun handleLoadFailure(response: IResponse) {
        // The parent's failure handling runs first, and the FAILED state is then shown on top of
        // it.
        super.handleLoadFailure(response)
        val pageStateView: PageStateView? = host.pageStateView
        pageStateView?.setState(State.FAILED)
    }

    companion object {
        protected const val TAG = "BaseActivityLoader"
    }
}
