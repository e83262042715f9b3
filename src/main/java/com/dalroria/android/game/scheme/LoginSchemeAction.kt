/*
 * Answers two bridge calls. "isLogin" replies at once with Passport's login state. "launchLogin"
 * opens the login screen and registers a broadcast receiver on the app context; its success,
 * failure, cancel or logout notice unregisters the receiver and, except for logout, sends
 * {"success":...} back. The callback field is shared by both calls, so the most recent call
 * decides who gets a pending login result.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.youku.arch.util.LogUtils2
import com.youku.middlewareservice.provider.info.AppInfoProvider2
import com.youku.middlewareservice.provider.login.DefaultLoginBroadcastReceiver
import com.youku.middlewareservice.provider.login.ILoginCallBack
import com.youku.usercenter.passport.api.Passport
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class LoginSchemeAction : GameSchemeAction {

    /**
     * Overwritten by every doSchemeAction call, isLogin included, so a login result goes to the
     * callback set last.
     */
    private var bridgeCallback: OnBridgeCallback? = null

    /**
     * A single receiver instance lets register and unregister always work on the same object.
     */
    private val defaultLoginBroadcastReceiver = DefaultLoginBroadcastReceiver(object : ILoginCallBack {
        override fun onSuccess() {
            // Only this handler is wrapped in runCatching; the other handlers let exceptions
            // propagate.
            runCatching {
                LogUtils2.logErrorTagged("LoginSchemeAction", "login success")
                unregisterLoginReceiver()
                val jsonObject = JSONObject()
                jsonObject["success"] = "true"
                bridgeCallback?.onCallBack(jsonObject.toJSONString())
            }
        }

        override fun onFailed() {
            LogUtils2.logErrorTagged("LoginSchemeAction", "login fail")
            unregisterLoginReceiver()
            val jsonObject = JSONObject()
            jsonObject["success"] = "false"
            bridgeCallback?.onCallBack(jsonObject.toJSONString())
        }

        override fun onCancel() {
            LogUtils2.logErrorTagged("LoginSchemeAction", "login cancel")
            unregisterLoginReceiver()
            val jsonObject = JSONObject()
            jsonObject["success"] = "false"
            bridgeCallback?.onCallBack(jsonObject.toJSONString())
        }

        // A logout only drops the receiver and sends no reply.
        override fun onLogout() {
            unregisterLoginReceiver()
        }

        override fun isInLoginState() {
        }
    })

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("isLogin", "launchLogin")
    }

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        runCatching {
            bridgeCallback = callBack
            // Any other scheme name stores the callback and does nothing else.
            when (schemeName) {
                "isLogin" -> {
                    LogUtils2.logErrorTagged("LoginSchemeAction", "is login")
                    val jsonObject = JSONObject()
                    // Sent as a JSON boolean, unlike the string "true"/"false" of login results.
                    jsonObject["isLogin"] = Passport.isLogin()
                    callBack?.onCallBack(jsonObject.toJSONString())
                }
                "launchLogin" -> {
                    LogUtils2.logErrorTagged("LoginSchemeAction", "launch login")
                    // Unregistering first keeps repeated launchLogin calls from registering the
                    // receiver twice.
                    unregisterLoginReceiver()
                    Passport.startLoginActivity(context)
                    registerLoginReceiver()
                }
            }
        }
    }

    private fun registerLoginReceiver() {
        runCatching {
            val intentFilter = IntentFilter()
            intentFilter.addAction("NOTIFY_LOGIN_SUCCESS")
            intentFilter.addAction("NOTIFY_LOGIN_CANCEL")
            intentFilter.addAction("NOTIFY_LOGIN_FAILED")
            intentFilter.addAction("NOTIFY_LOGOUT")
            // From API 34 an exported flag must be given when registering a receiver at runtime;
            // RECEIVER_EXPORTED lets broadcasts from other apps reach it.
            if (Build.VERSION.SDK_INT >= 34) {
                AppInfoProvider2.getAppContext().registerReceiver(defaultLoginBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                AppInfoProvider2.getAppContext().registerReceiver(defaultLoginBroadcastReceiver, intentFilter)
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; runCatching
     * absorbs it, so every handler can call this unconditionally.
     */
    private fun unregisterLoginReceiver() {
        runCatching {
            AppInfoProvider2.getAppContext().unregisterReceiver(defaultLoginBroadcastReceiver)
        }
    }
}
