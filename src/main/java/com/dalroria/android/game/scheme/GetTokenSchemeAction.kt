/*
 * Replies to "getToken" with a JSON object holding accessToken, loginId and phone_number, each set
 * to a constant whatever the request contains; data is only logged.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class GetTokenSchemeAction() : GameSchemeAction {

    /**
     * 获取当前规则支持的scheme name list
     */
    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("getToken")
    }

    /**
     * 执行实现方法
     * @param schemeName 规则名
     * @param data json String
     */
    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        val json = JSONObject()
        json.put("accessToken", "")
        json.put("loginId", "")
        json.put("phone_number", "")
        val callBackData = json.toJSONString()
        // The callback fires before logging, so the log line records exactly the string that was
        // sent.
        callBack?.onCallBack(callBackData)
        LogUtils2.logErrorTagged(
            "GetTokenSchemeAction",
            "GetTokenSchemeAction data=$data, call back data=$callBackData"
        )
    }

}
