/*
 * Handles the "logMsg" bridge call by writing the page's data string to the tagged log; it never
 * invokes the callback, so the page gets no reply.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class LogMsgSchemeAction : GameSchemeAction {

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("logMsg")
    }

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        LogUtils2.logErrorTagged("LogMsgSchemeAction", "H5Log LogMsgSchemeAction: $data")
    }
}
