/*
 * Closes the host activity on either "closeDialog" or "closePage". Both names behave the same way:
 * the data is ignored and no callback is sent.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class CloseDialogSchemeAction(private val activity: FragmentActivity?) : GameSchemeAction {

    /**
     * 获取当前规则支持的scheme name list
     */
    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("closeDialog", "closePage")
    }

    /**
     * 执行实现方法
     * @param schemeName 规则名
     * @param data json String
     */
    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        LogUtils2.logErrorTagged("CloseDialogSchemeAction", "CloseDialogSchemeAction schemeName=$schemeName data=$data context=$context")
        if (this.activity != null) {
            // finish is skipped when the activity is already finishing or destroyed, so a repeated
            // close call does nothing.
            if (activity.isFinishing || activity.isDestroyed) {

            } else {
                activity.finish()
            }
        }
    }

}
