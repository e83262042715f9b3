/*
 * Takes a deep link carrying a target route in its url query parameter, shows a loading animation,
 * and forwards to that route once the listener registered with AppInitializer fires. onCreate
 * parses the intent first and finishes at once if no route is found. Otherwise handlePrivacy
 * either shows the privacy dialog or goes straight to doJump. doJump schedules the delayed solid
 * initialization and registers the listener, whose callback runs goRouteUrl: it adds a fromChannel
 * parameter when missing, opens the route and finishes. onDestroy stops the animation and clears
 * that listener.
 */
package com.dalroria.android.channel_router

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import com.yc.foundation.framework.service.ServiceManager
import com.yc.foundation.util.Logger2
import com.yc.sdk.base.AppInfo2
import com.yc.sdk.base.activity.ChildBaseActivity
import com.yc.sdk.business.service.IResourceService
import com.yc.sdk.business.service.IUTBase
import com.yc.sdk.module.route.RouterUtils
import com.yc.sdk.util.DrawableAnimationHelper
import com.dalroria.android.PrivacyHelp
import com.dalroria.android.R
import com.dalroria.android.init.base.AppInitializer
import com.dalroria.android.solid.SolidInitializer

class ChildChannelRouterActivity : ChildBaseActivity() {
    private var pbLoading: ImageView? = null
    private var mRouteUrl: String? = null     // 目标路由URL
    /**
     * Raw fromChannel query value from the deep link; it may be null or blank.
     */
    private var mParamFromChannel: String? = null
    /**
     * Channel resolved by getRealFromChannel and appended to the route when the route lacks
     * fromChannel.
     */
    private var mRealFromChannel: String? = null

    override fun getUTPageName() = "page_child_channel_router"

    override fun getUTPageSPM() = "${IUTBase.SITE}.${getUTPageName()}"

    /**
     * Null values become empty strings so every map value is a non-null String; route and channel
     * entries stay empty if parseIntent found no data URI.
     */
    override fun getUTPageArgs(): HashMap<String, String> {
        return hashMapOf(
            "spm" to getUTPageSPM(),
            "routerUrl" to (mRouteUrl ?: ""),
            "originTtid" to (AppInfo2.getPid() ?: ""),
            "channelPid" to (AppInfo2.getRawPid() ?: ""),
            "paramFromChannel" to (mParamFromChannel ?: ""),
            "realFromChannel" to (mRealFromChannel ?: ""),
            "deviceBrand" to (AppInfo2.getBrand() ?: ""),
            "deviceModel" to (AppInfo2.getModel() ?: "")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageFrame.enableTitleBar(false)
        pageFrame.enableStateView(false)
        setContentView(R.layout.activity_child_channel_router)

        // The intent is checked before any privacy or loading setup, so an invalid link closes the
        // screen without showing anything.
        if (!parseIntent(intent)) {
            finish()
            return
        }

        // 立即检查隐私协议状态
        handlePrivacy()

        pbLoading = findViewById(R.id.loading_rabbit)
        ServiceManager.getService(IResourceService::class.java).setLoadingViewDrawable(pbLoading, resources)
        startAnimation()
    }

    private fun handlePrivacy(){
        if (!PrivacyHelp.shouldShowPrivacy()) {
            Logger2.error("startFlow showDialog")
            // In this branch doJump runs only from the dialog callback, after the deferred
            // initialization, so no route listener is registered until then.
            PrivacyHelp.showPrivacyDialog(this) {
                AppInitializer.getInstance().runDeferredInit()
                doJump()
            }
        } else {
            doJump()
        }
    }

    private fun doJump() {
        // Search routes get a 50 ms delay and all others 10 000 ms; for example, a url containing
        // /search starts the solid initializer after 50 ms.
        val startDelay = if (mRouteUrl?.contains("/search") == true) {
            50L
        } else {
            10_000L
        }
        SolidInitializer.startSolidDelayed(startDelay)
        // The listener lambda holds a reference to this activity until onDestroy clears it.
        AppInitializer.getInstance().setChannelRouterListener {
            goRouteUrl()
        }
    }

    private fun startAnimation() {
        // 启动兔子加载动画
        pbLoading?.let { imageView ->
            val drawable = imageView.drawable
            DrawableAnimationHelper.startAnimation(drawable)
        }
    }

    private fun stopAnimation() {
        // 停止兔子加载动画
        pbLoading?.let { imageView ->
            val drawable = imageView.drawable
            DrawableAnimationHelper.stopAnimation(drawable)
        }
    }

    private fun getRealFromChannel(paramFromChannel: String?): String {
        // Precedence is an explicit non-blank fromChannel, then tcl when TclChannelDetector
        // matches, else unknown; for example, fromChannel=" " on a matching device gives tcl.
        return if (!paramFromChannel.isNullOrBlank()) {
            paramFromChannel
        } else if (TclChannelDetector.isTclChannel()) {
            "tcl"
        } else {
            // 其他未知渠道标识
            "unknown"
        }
    }

    /**
     * 解析目标路由URL
     */
    private fun parseIntent(intent: Intent): Boolean {
        // Returns false when the intent has no data URI, the url parameter is missing or empty, or
        // parsing throws (Uri.getQueryParameter throws on non-hierarchical URIs).
        return try {
            intent.data?.let { uri ->
                mRouteUrl = uri.getQueryParameter("url")
                mParamFromChannel = uri.getQueryParameter("fromChannel")
                mRealFromChannel = getRealFromChannel(mParamFromChannel)
                !mRouteUrl.isNullOrEmpty() // 返回是否有效
            } ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.error(Log.getStackTraceString(e))
            false // 异常时返回无效
        }
    }

    /**
     * 执行路由跳转
     */
    private fun goRouteUrl() {
        // runOnUiThread posts the work to the main thread, so the listener may be invoked from any
        // thread.
        runOnUiThread {
            val newRouteUrl = appendParams(mRouteUrl)
            RouterUtils.openRoute(this, newRouteUrl)
            if (!isResume()) {
                trackPageUT(true)
                trackPageUT(false)
            }
            finish()
        }
    }

    private fun appendParams(originalUrl: String?): String? {
        // 处理原始路由参数
        val processedUrl = if (originalUrl?.contains("fromChannel") == false) {
            // 当路由中不存在fromChannel参数时，手动添加
            UrlParamUtils.appendQueryParam(originalUrl, "fromChannel", mRealFromChannel)
        } else {
            // 路由中已有fromChannel参数或原始路由为null，直接使用
            originalUrl
        }

        return processedUrl
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAnimation()
        // Cleared so a later listener call cannot route from, or finish, an already destroyed
        // activity.
        AppInitializer.getInstance().channelRouterListener = null
    }
}
