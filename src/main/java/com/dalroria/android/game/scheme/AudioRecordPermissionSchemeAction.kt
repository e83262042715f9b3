/*
 * Serves two bridge schemes for the microphone permission. "checkRecordPermission" replies at once
 * with {"granted": bool}. "getPermission" runs a runtime permission request on the held activity
 * and replies later with {"success": bool} from the denied or granted handler. Both paths need the
 * activity: without one, the check reports false and the request returns with no reply. Throwables
 * are caught and dropped, which leaves the callback unanswered.
 */
package com.dalroria.android.game.scheme

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.taobao.runtimepermission.PermissionTaskBuilder
import com.youku.arch.util.LogUtils2
import com.youku.runtimepermission.PermissionCompat
import com.youku.runtimepermission.PermissionRationale
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class AudioRecordPermissionSchemeAction(private val activity: FragmentActivity?) : GameSchemeAction {
    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        try {
            if ("checkRecordPermission" == schemeName) {
                // A null activity falls through the elvis operator to false instead of failing.
                val result = activity?.let { PermissionCompat.hasPermission(it, Manifest.permission.RECORD_AUDIO) } ?: false
                val jsonObject = JSONObject()
                jsonObject["granted"] = result
                callBack?.onCallBack(jsonObject.toJSONString())
                LogUtils2.d("AudioRecordPermissionSchemeAction", "AudioRecordPermissionSchemeAction checkPermission result=$result")
            } else if ("getPermission" == schemeName) {
                // Unlike the check path, this sends no callback, so the web side gets no reply.
                if (activity == null) {
                    LogUtils2.d("AudioRecordPermissionSchemeAction", "AudioRecordPermissionSchemeAction getPermission context=$context")
                    return
                }
                val permissions = listOf(Manifest.permission.RECORD_AUDIO).toTypedArray()
                val permissionTask = PermissionTaskBuilder.buildPermissionTask(activity, *permissions)
                permissionTask.rationale = PermissionRationale.buildMessage(permissions, "")
                permissionTask.setShowRationale(true)
                permissionTask.trackName = "UserProfile_camera"
                // Both handlers are registered before execute() below, and each replies on the
                // callback passed into this call.
                permissionTask.setOnDenied {
                    LogUtils2.d("AudioRecordPermissionSchemeAction", "AudioRecordPermissionSchemeAction getPermission result=onDenied")
                    val jsonObject = JSONObject()
                    jsonObject["success"] = false
                    callBack?.onCallBack(jsonObject.toJSONString())
                }
                permissionTask.setOnGranted {
                    LogUtils2.d("AudioRecordPermissionSchemeAction", "AudioRecordPermissionSchemeAction getPermission result=onGranted")
                    val jsonObject = JSONObject()
                    jsonObject["success"] = true
                    callBack?.onCallBack(jsonObject.toJSONString())
                }
                // Starts the request. The answer arrives later through the handlers above, not
                // from this method.
                permissionTask.execute()
            }
        } catch (e: Throwable) {
        }
    }

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("getPermission", "checkRecordPermission")
    }

}
