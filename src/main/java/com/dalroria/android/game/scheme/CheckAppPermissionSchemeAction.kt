/*
 * Reports whether a permission is on, answering with {"state": boolean} through the callback. Only
 * type 3, notifications, is actually checked, through NotificationManagerCompat. Every other type,
 * empty data or a null context yields state false.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class CheckAppPermissionSchemeAction : GameSchemeAction {
    companion object {
    }

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("checkAppPermission")
    }

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        LogUtils2.logErrorTagged(
            "CheckAppPermissionSchemeAction",
            "CheckAppPermissionSchemeAction data=${data}"
        )
        val obj = JSONObject()
        try {
            if (!data.isNullOrEmpty() && context != null) {
                val type = JSON.parseObject(data).getIntValue("type")
                // {"type":3} with notifications allowed replies {"state":true}, while {"type":1}
                // falls through to state false below.
                if (type == 3) {
                    val notificationEnabled =
                        NotificationManagerCompat.from(context).areNotificationsEnabled()
                    obj.put("state", notificationEnabled)
                    callBack?.onCallBack(obj.toJSONString())
                    return
                }
            }
            obj.put("state", false)
            callBack?.onCallBack(obj.toJSONString())
        } catch (e: Exception) {
            LogUtils2.logError(
                "CheckAppPermissionSchemeAction",
                "CheckAppPermissionSchemeAction app permission exception: ${e.message}"
            )
        }
    }


}
