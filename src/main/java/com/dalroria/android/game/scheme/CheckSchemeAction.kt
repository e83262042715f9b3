/*
 * Answers whether the bridge supports a named protocol by checking it against the list of scheme
 * names supplied at construction. Results go out through CallBackToH5Utils.sendResult as a flag
 * and a code.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback
import com.dalroria.android.game.utils.CallBackToH5Utils

class CheckSchemeAction(private val allSchemeName: ArrayList<String>) : GameSchemeAction {

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("check")
    }

    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        try {
            LogUtils2.logErrorTagged("CheckSchemeAction", "CheckSchemeAction doSchemeAction schemeName=$schemeName data=$data")
            if (!data.isNullOrEmpty()) {
                val json = JSON.parseObject(data)
                val protocol = json.getString("protocol")
                if (!protocol.isNullOrEmpty()) {
                    // {"protocol":"playBgm"} gives (true, 1) if the list holds "playBgm" and
                    // (true, 0) otherwise; a missing protocol or missing data gives (false, 0).
                    CallBackToH5Utils.sendResult(true, if (allSchemeName.contains(protocol)) 1 else 0, callBack)
                } else {
                    CallBackToH5Utils.sendResult(false, 0, callBack)
                }
            } else {
                CallBackToH5Utils.sendResult(false, 0, callBack)
            }
        } catch (e: Throwable) {
        }
    }
}
