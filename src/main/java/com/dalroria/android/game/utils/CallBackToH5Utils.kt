/*
 * Wraps a success flag and a value as a JSON string of the form {"code":...,"value":...}, logs it,
 * and hands it to the bridge callback when one is given.
 */
package com.dalroria.android.game.utils

import com.alibaba.fastjson.JSONObject
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.jsbridge.OnBridgeCallback

object CallBackToH5Utils {

    fun sendResult(code: Boolean, value: Any, callback: OnBridgeCallback?) {
        val resultJson = JSONObject().apply {
            this["code"] = code
            this["value"] = value
        }.toJSONString()

        LogUtils2.logErrorTagged(
            "CallBackToH5Utils",
            "CallBackToH5Utils resultJson=$resultJson"
        )

        callback?.onCallBack(resultJson)
    }

}
