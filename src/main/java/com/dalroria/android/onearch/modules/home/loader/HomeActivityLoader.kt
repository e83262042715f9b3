/*
 * Adds to the base loader's success handling for the first response. It checks the JSON for nodes
 * under a fixed key and hands valid data to the shared home data center. It then schedules a
 * delayed write of the raw data to the cache.
 */
package com.dalroria.android.onearch.modules.home.loader

import com.youku.arch.v3.io.IResponse
import com.dalroria.android.home.load.HomeDataCenter
import com.dalroria.android.init.InitMonitorFacade
import com.dalroria.android.init.base.ExecutorManager
import com.dalroria.android.onearch.base.util.NodeJsonHelper
import com.dalroria.android.onearch.base.loader.BaseActivityLoader
import com.dalroria.android.onearch.modules.home.HomePageActivity

class HomeActivityLoader(activity: HomePageActivity) : BaseActivityLoader(activity) {

    override fun handleLoadSuccess(response: IResponse, index: Int) {
        super.handleLoadSuccess(response, index)
        // Only response index 0 gets this handling; other indexes stop after the base handler.
        if (index == 0) {
            // Data that fails this check is logged and dropped before it reaches the data center,
            // so it is neither stored nor cached.
            if (!NodeJsonHelper.hasNodes(response.jsonObject, "2019061000")) {
                InitMonitorFacade.recordAndLogTimed("HomeLoad onResponse data not valid")
                return
            }
            HomeDataCenter.getInstance().setRemoteData(response.jsonObject, false)
            // Cache the raw data later, only if it is valid for the host's code
            ExecutorManager.getInstance().postDelayed2(Runnable {
                // The check uses the host's code rather than the fixed key, so a response can
                // reach the data center and still not be cached.
                if (NodeJsonHelper.hasNodes(response.jsonObject, host.msCode)) {
                    HomeDataCenter.getInstance().writeCache2(response.rawData)
                }
            }, 1000)
        }
    }
}
