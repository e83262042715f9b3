/*
 * Handles a successful page response for the general secondary page. On the activity's loader
 * thread it passes the response to the callback and extracts the node for the host's msCode. It
 * hands that node to the host as tab data and switches the page state view to SUCCESS or NO_DATA,
 * then resets the loading state. When the host has no activity context, nothing at all happens.
 */
package com.dalroria.android.onearch.modules.secondary_page.loader

import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.v3.core.ActivityContext
import com.youku.arch.v3.io.IResponse
import com.youku.arch.page.state.State
import com.dalroria.android.onearch.base.util.NodeJsonHelper
import com.dalroria.android.onearch.base.loader.BaseActivityLoader
import com.dalroria.android.onearch.modules.secondary_page.GeneralSecondaryPageActivity

class GeneralSecondaryActivityLoader constructor(activity: GeneralSecondaryPageActivity) :
    BaseActivityLoader(activity) {
    /**
     * Holds the runtime replacement hook. When AndroidInstantRuntime.support accepts it for a
     * method id, that method forwards to ipc$dispatch and returns without running its own body.
     */
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    public override fun handleLoadSuccess(response: IResponse, index: Int) {
        val tmpIpChange = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "3937")) {
            tmpIpChange!!.`ipc$dispatch`("3937", this, response, index)
            return
        }
        // With no activity context there is nowhere to run the parsing, so the response is dropped
        // and neither the page state nor the loading state changes.
        val activity: ActivityContext? = host.activityContext
        if (activity != null) {
            // 在 loader 线程中解析响应并更新页面状态
            activity.runOnLoaderThreadLocked {
                val tmpIpChange = `$ipChange`
                if (AndroidInstantRuntime.support(tmpIpChange, "3924")) {
                    tmpIpChange!!.`ipc$dispatch`("3924", this)
                    return@runOnLoaderThreadLocked
                }
                var bizCompleted = false
                callBack?.onResponse(response)
                val msCode = host.msCode
                val tabNode: JSONObject? =
                    NodeJsonHelper.getNodeData(response.jsonObject, msCode)
                // Both checks must pass for the same msCode: node data must exist and hasNodes
                // must be true. For example, a node object that is present but for which hasNodes
                // is false falls to NO_DATA.
                if (tabNode != null && NodeJsonHelper
                        .hasNodes(response.jsonObject, msCode)
                ) {
                    host.onTabDataLoaded(tabNode)
                    bizCompleted = true
                } else {
                    bizCompleted = false
                }
                if (bizCompleted) {
                    host.pageStateView?.setState(State.SUCCESS)
                } else {
                    host.pageStateView?.setState(State.NO_DATA)
                }
                // Called after either state, so the loading state is reset with 0 whether or not
                // data was found.
                setLoadingState(0)
            }
        }
    }
}
