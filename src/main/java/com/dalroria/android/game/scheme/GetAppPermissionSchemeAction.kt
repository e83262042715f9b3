/*
 * Opens the system settings screen where the user can change a permission, then tells the page
 * whether that screen was launched. Only type 3 is handled; it sends the user to the app's
 * notification settings, with the app details page as a fallback. The reply {"state": boolean} is
 * built in finally, so it goes out on every path, including errors.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback
import org.json.JSONObject

class GetAppPermissionSchemeAction : GameSchemeAction {

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("getAppPermission")
    }

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        LogUtils2.logErrorTagged(
            "GetAppPermissionSchemeAction",
            "GetAppPermissionSchemeAction data=${data}"
        )
        // Cleared only after the settings screen has been started, so state true means the screen
        // was opened, not that the permission was granted. Any other type, empty data, a null
        // context or an exception leaves it true, which reports false.
        var fail = true
        try {
            if (!data.isNullOrEmpty() && context != null) {
                val type = JSON.parseObject(data).getIntValue("type")
                if (type == 3) {
                    openNotificationSettings(context)
                    fail = false
                }
            }
        } catch (e: Exception) {
            LogUtils2.logError(
                "GetAppPermissionSchemeAction",
                "GetAppPermissionSchemeAction app permission exception: ${e.message}"
            )
        } finally {
            val obj = JSONObject()
            obj.put("state", if (fail) false else true)
            callBack?.onCallBack(obj.toString())
        }
    }

    fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent()
            // From Android O the package goes in EXTRA_APP_PACKAGE; older versions are given an
            // "app_package" extra instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            } else {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // 如果无法跳转到通知设置，则跳转到应用详情页
            openAppDetailsSettings(context)
        }
    }

    /**
     * Not wrapped in try: if this launch also throws, the exception reaches the catch in
     * doSchemeAction, which logs it and leaves fail set, so the page receives state false.
     */
    fun openAppDetailsSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }

}
