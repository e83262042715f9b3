/*
 * Forwards game signals to the optional lambda: "init" passes false and "resLoaded" passes true.
 * Other names and a null lambda do nothing, and the callback is never answered.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class ResLoadedAndInitSchemeAction(private val resourceLoaded: ((Boolean) -> Unit)?): GameSchemeAction {
    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        when (schemeName) {
            "init" -> resourceLoaded?.invoke(false)
            "resLoaded" -> resourceLoaded?.invoke(true)
        }
    }

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("init", "resLoaded")
    }
}
