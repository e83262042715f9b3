/*
 * Handles "authDetail" by serialising the map from RequestHeaderUtils.headers() to a JSON string
 * and handing it to the callback. The scheme name is not checked and the data is used only in the
 * log line. Any throwable ends the call with no reply.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback
import com.dalroria.android.game.utils.RequestHeaderUtils

class AuthDetailSchemeAction : GameSchemeAction {
    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        try {
            val info = RequestHeaderUtils.headers()
            val callBackResult = JSON.toJSONString(info)
            callBack?.onCallBack(callBackResult)
            LogUtils2.d("AuthDetailSchemeAction", "AuthDetailSchemeAction data=" + data + ", call back data=" + callBackResult)
        } catch (e: Throwable) {
        }
    }

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("authDetail")
    }

}
