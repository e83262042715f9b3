/*
 * Answers the "isInstallApp" bridge scheme. The data string is taken as a package name. The
 * callback receives "true" only when the package manager finds that package installed and enabled,
 * and "false" otherwise. Empty data gets no callback at all, and any throwable is swallowed.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.youku.arch.util.LogUtils2
import com.youku.middlewareservice.provider.info.AppInfoProvider2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class AppInstallSchemeAction : GameSchemeAction {
    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        try {
            // Null or empty data ends the call without a reply, so the caller's callback never
            // fires.
            if (!data.isNullOrEmpty()) {
                val isEnable = isAppEnabled(data)
                callBack?.onCallBack("$isEnable")
                LogUtils2.d("AppInstallSchemeAction", "AppInstallSchemeAction data=$data, call back data=$isEnable")
            }
        } catch (_: Throwable) {
        }
    }

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("isInstallApp")
    }

    /**
     * @param packageName 需要判断的应用包名
     * @return true 已安装且可用；false 未安装或不可用
     */
    fun isAppEnabled(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        val pm: PackageManager = AppInfoProvider2.getApplication().packageManager
        var ai: ApplicationInfo? = null
        try {
            // Flags 0 asks for the basic ApplicationInfo only. A missing package throws here
            // instead of returning, so the non-null assertion below is reached only after a lookup
            // succeeds.
            ai = pm.getApplicationInfo(packageName!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            //抛出找不到的异常，说明该程序已经被卸载
            return false
        }
        return ai!!.enabled
    }
}
