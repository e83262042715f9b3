/*
 * Hosts a game page in a bridge-enabled WebView inside a fragment and ties the page's lifetime to
 * the fragment's. Launch settings (url, visibleReload, gameSource) go into the fragment arguments
 * through newInstance or setLoadParams, are read back in onViewCreated, and drive toLoad.
 * onCreateView builds a fresh WebView and JavaScript interface each time the view is created. The
 * inner chrome client sends page titles to titleCallBack, turns file-chooser requests into an
 * image-pick intent answered in onActivityResult, and shows fullscreen custom views in
 * customViewLayout. onResume and onPause send lifecycle messages to the page through callHandler,
 * and event-bus messages are passed on to the page after a delay.
 */
package com.dalroria.android.game

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.youku.kubus.EventBus
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.youku.smartpaysdk.guide.GuideFacade
import com.dalroria.android.R
import com.dalroria.android.game.entity.AiVideoReturnMessage
import com.dalroria.android.game.jsbridge.BridgeWebView
import com.dalroria.android.game.jsbridge.MainJavascriptInterface
import com.dalroria.android.game.scheme.AppInstallSchemeAction
import com.dalroria.android.game.scheme.AudioRecordPermissionSchemeAction
import com.dalroria.android.game.scheme.AuthDetailSchemeAction
import com.dalroria.android.game.scheme.BgmAudioSchemeAction
import com.dalroria.android.game.scheme.CheckAppPermissionSchemeAction
import com.dalroria.android.game.scheme.CheckSchemeAction
import com.dalroria.android.game.scheme.CloseDialogSchemeAction
import com.dalroria.android.game.scheme.GetAppPermissionSchemeAction
import com.dalroria.android.game.scheme.GetTokenSchemeAction
import com.dalroria.android.game.scheme.LoadAiPackageSchemeAction
import com.dalroria.android.game.scheme.LogMsgSchemeAction
import com.dalroria.android.game.scheme.MtopSchemeAction
import com.dalroria.android.game.scheme.ResLoadedAndInitSchemeAction

class GameWebViewFragment : Fragment() {
    /**
     * Replaced in every onCreateView, and the previous instance is destroyed first, so at most one
     * WebView belongs to the fragment at a time.
     */
    private var webView: BridgeWebView? = null
    private var originalUrl: String? = null
    /**
     * Copied from the visibleReload argument; when true and reloadFlag is false, every onResume
     * loads originalUrl again from scratch.
     */
    private var visibleReloadUrl = false
    /**
     * When true, onResume reloads the current page instead of loading the launch URL; onResume
     * resets it to false every time.
     */
    private var reloadFlag = false
    private var resourceLoaded: ((success: Boolean) -> Unit)? = null
    private var titleCallBack: ((title: String) -> Unit)? = null
    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult; it is cleared after each answer.
     */
    private var fileChooserCallBack: ValueCallback<Array<Uri>>? = null
    /**
     * Non-null while a fullscreen custom view is shown; the chrome client uses it to refuse a
     * second view and to know what to remove on hide.
     */
    private var customView: View? = null
    private var customCallBack: WebChromeClient.CustomViewCallback? = null
    private var javascriptInterface: MainJavascriptInterface? = null
    private var containerLayout: FrameLayout? = null
    private var customViewLayout: FrameLayout? = null
    /**
     * Pushed into the JavaScript interface only in onCreateView, so a value set after the view is
     * created does not reach the current interface.
     */
    private var courseCode: String = ""
    private var aiCourseType = false
    /**
     * Defaults to "default" and is overwritten from the arguments in onViewCreated; it is given to
     * the JavaScript interface and to the local game cache lookup.
     */
    private var gameSource = "default"

    private var shouldLoadUrl: ((url: String?) -> Unit)? = null

    companion object {
        private const val TAG = "CommonWVFragment"
        /**
         * Ties the image-pick result in onActivityResult back to the chooser started by
         * onShowFileChooser.
         */
        private const val REQUEST_CODE_FILE_CHOOSER = 100

        //性能监控调用js代码
        private const val MONITOR_SCRIPT = "JSON.stringify(window.performance.timing)"
        private const val JS_PREFIX_SCRIPT = "javascript:"
        private const val JS_CALL_PERFORMANCE =
            "window.WebViewJavascriptBridge.callHandler(" +
                    "'performanceTiming'," +
                    "JSON.stringify(window.performance.timing)" +
                    ")"

        /**
         * Stores the launch settings in the fragment arguments under the same keys that
         * onViewCreated reads back; a null url is stored as is and makes onViewCreated stop before
         * loading.
         */
        fun newInstance(
            url: String? = null,
            visibleReload: Boolean = false,
            gameSource: String
        ): GameWebViewFragment {
            val fragment = GameWebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("visibleReload", visibleReload)
            args.putString("gameSource", gameSource)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onEventBus receives messages for the
        // whole fragment lifetime, including while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.game_fragment_layout, container, false)
        containerLayout = view.findViewById(R.id.container_layout)
        customViewLayout = view.findViewById(R.id.custom_view_layout)
        // Tears down any interface and WebView left from an earlier view of this fragment before
        // new ones are built.
        javascriptInterface?.onDestroy()
        webView?.destroy()
        webView = null

        activity?.let {
            // Built from the application context; if no activity is attached, webView stays null
            // and every later webView?. call is skipped.
            webView = BridgeWebView(it.applicationContext)
        }
        webView?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            containerLayout?.removeAllViews()
            containerLayout?.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // The interface gets the WebView's callbacks and persistentCallbacks plus the WebView
        // itself; activity and webView may be null at this point.
        javascriptInterface = MainJavascriptInterface(
            activity,
            webView?.callbacks,
            webView?.persistentCallbacks,
            webView
        )
        javascriptInterface?.setCourseCode(courseCode)
        // The page reaches the interface under the name WebViewJavascriptBridge.
        webView?.addJavascriptInterface(javascriptInterface!!, "WebViewJavascriptBridge")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            originalUrl = it.getString("url")
            visibleReloadUrl = it.getBoolean("visibleReload", false)
            gameSource = it.getString("gameSource", "default")
            javascriptInterface?.setGameSource(gameSource)
        }
        // Without a URL the chrome client is never set and nothing is loaded, so the view stays
        // empty.
        if (originalUrl.isNullOrEmpty()) {
            LogUtils2.logError(TAG, "CommonWVFragment load failure url is null")
            return
        }
        val params = getUrlQueryParams(originalUrl)
        // True only when the aiCourseType query value equals "true" ignoring case:
        // ?aiCourseType=TRUE gives true, while ?aiCourseType=1 or a missing key gives false.
        aiCourseType = params.containsKey("aiCourseType") && params["aiCourseType"]?.toBoolean() == true

        activity?.let { act ->
            val localGameRoot = GameCacheManager.getLocalGamePath(act, gameSource)
            if (localGameRoot != null) {
                webView?.enableUnityMode(localGameRoot)
                LogUtils2.logErrorTagged(TAG, "Unity mode enabled with root: $localGameRoot")
            }
        }

        // Set just before toLoad so that title, chooser and custom-view events from the first load
        // are handled.
        webView?.setWebChromeClient(CommonWVChromeListener())
        toLoad()
    }

    fun getUrlQueryParams(url: String?): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        if (url.isNullOrEmpty()) {
            return hashMap
        }
        val uri: Uri = Uri.parse(url)
        val parameterNames = uri.queryParameterNames ?: return hashMap
        for (key in parameterNames) {
            if (key.isNotEmpty()) {
                hashMap.put(key, uri.getQueryParameter(key) ?: "")
            }
        }
        return hashMap
    }


    /**
     * Used for the first load from onViewCreated and again on resume when visibleReloadUrl is set.
     */
    private fun toLoad() {
        val url = getLoadUrl()
        if (!url.isNullOrEmpty()) {
            webView?.loadUrl(url)
        } else {
            LogUtils2.logError("加载失败，url不能为空")
        }
    }

    /**
     * Returns originalUrl unchanged and logs it, or returns null when it is null or empty.
     */
    private fun getLoadUrl(): String? {
        if (originalUrl.isNullOrEmpty()) {
            return null
        }
        LogUtils2.logError(TAG, "CommonWVFragment load url=$originalUrl")
        return originalUrl
    }

    private fun onPageStarted(url: String?) {

    }

    private fun onPageFinish(url: String?) {
        LogUtils2.logError(TAG, "CommonWVFragment onPageFinish url=$url")
    }

    /**
     * Chrome client that feeds page events back into the fragment's fields and callbacks.
     */
    private inner class CommonWVChromeListener : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (title.isNullOrEmpty()) {
                titleCallBack?.invoke("")
            } else {
                if (title.startsWith("http://") or title.startsWith("https://")) {
                    return
                }
                titleCallBack?.invoke(title)
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Only error-level console messages are logged; the base result is returned, so
            // default handling stays the same.
            if (consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                LogUtils2.logError(TAG, "CommonWVFragment onConsoleMessage ${consoleMessage?.message()}")
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Saved before the intent starts; onActivityResult answers it later with the picked
            // URIs or with null.
            fileChooserCallBack = filePathCallback
            val intent = Intent(Intent.ACTION_PICK)
            // Picks from the external image store; multiple selection is requested only when the
            // page asks for MODE_OPEN_MULTIPLE.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            if (fileChooserParams != null && fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER)
            // Returning true tells the WebView that the callback will be answered later, which
            // onActivityResult does.
            return true
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            // Only one custom view at a time: a second request is declined at once through its own
            // onCustomViewHidden, and the first view stays in place.
            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }
            customView = view
            customViewLayout?.addView(customView)
            customViewLayout?.visibility = View.VISIBLE
            customCallBack = callback
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // Ignored when no custom view is shown, so a repeated hide does not call
            // customCallBack twice.
            if (customView == null) {
                return
            }
            customView?.visibility = View.GONE
            customViewLayout?.removeView(customView)
            customViewLayout?.visibility = View.GONE
            // The WebView is told the view is gone before customView is cleared, which re-enables
            // onShowCustomView.
            customCallBack?.onCustomViewHidden()
            customView = null
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun createScheme(): ArrayList<GameSchemeAction> {
        val schemes = ArrayList<GameSchemeAction>()

        // 注册Scheme
        schemes.add(GetTokenSchemeAction())
        schemes.add(AuthDetailSchemeAction())
        schemes.add(AppInstallSchemeAction())
        schemes.add(AudioRecordPermissionSchemeAction(activity))
        schemes.add(CheckAppPermissionSchemeAction())
        schemes.add(GetAppPermissionSchemeAction())
        schemes.add(CloseDialogSchemeAction(activity))
        schemes.add(LogMsgSchemeAction())
        schemes.add(BgmAudioSchemeAction())
        schemes.add(LoadAiPackageSchemeAction(activity))
        schemes.add(MtopSchemeAction())
        schemes.add(ResLoadedAndInitSchemeAction(resourceLoaded))

        val schemeNames = ArrayList<String>()
        schemes.forEach {
            it.schemeNameList().forEach { name ->
                schemeNames.add(name)
            }
        }
        schemes.add(CheckSchemeAction(schemeNames))
        return schemes
    }

    override fun onResume() {
        super.onResume()

        LogUtils2.logError(TAG, "CommonWVFragment onFragmentVisible visibleReloadUrl=$visibleReloadUrl reloadFlag=$reloadFlag")
        // A set reloadFlag wins over visibleReloadUrl. The flag is then cleared, so the next
        // resume reloads nothing unless visibleReloadUrl is true or the flag is set again.
        if (reloadFlag) {
            webView?.reload()
        } else {
            if (visibleReloadUrl) { //hidden或者visible条件下切换重新加载
                toLoad()
            }
        }
        reloadFlag = false

        // The page first gets resume, then registerLifecycle with {"state":"foreground"}; onPause
        // sends pause and the same message with "background".
        webView?.callHandler("resume","") {
            LogUtils2.logError(TAG, "CommonWVFragment web resume call back data=$it")
        }
        val jsonObject = HashMap<String, String>()
        jsonObject["state"] = "foreground"
        val data = JSON.toJSONString(jsonObject)
        webView?.callHandler("registerLifecycle",data) {
            LogUtils2.logError(TAG, "CommonWVFragment web pause call back data=$it")
        }
    }

    override fun onPause() {
        super.onPause()

        LogUtils2.logError(TAG, "CommonWVFragment onFragmentInvisible")
        // Mirrors onResume: pause first, then registerLifecycle with the background state built
        // below.
        webView?.callHandler("pause","") {
            LogUtils2.logError(TAG, "CommonWVFragment web pause call back data=$it")
        }
        val jsonObject = HashMap<String, String>()
        jsonObject["state"] = "background"
        val data = JSON.toJSONString(jsonObject)
        webView?.callHandler("registerLifecycle",data) {
            LogUtils2.logError(TAG, "CommonWVFragment web pause call back data=$it")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A resultCode of 0 is Activity.RESULT_CANCELED. A cancel or missing data answers
            // null, so the page's chooser is released.
            if (resultCode == 0 || data == null) {
                fileChooserCallBack?.onReceiveValue(null)
                fileChooserCallBack = null
                return
            } else if (resultCode == -1) {
                // A single pick arrives as the intent's data, and a multiple pick arrives as
                // clipData, whose items without a URI are skipped. If both are null, uris stays
                // null and the page receives null.
                val uriStr = data.dataString
                var uris: Array<Uri>? = null
                if (uriStr != null) {
                    val singleUri = Uri.parse(uriStr)
                    uris = arrayOf(singleUri)
                } else {
                    val clipData = data.clipData
                    if (clipData != null) {
                        val uriList = ArrayList<Uri>()
                        val count = clipData.itemCount
                        for (index in 0 until count) {
                            val item = clipData.getItemAt(index)
                            if (item.uri != null) {
                                uriList.add(item.uri)
                            }
                        }
                        uris = uriList.toTypedArray()
                    }
                }
                fileChooserCallBack?.onReceiveValue(uris)
                fileChooserCallBack = null
            }
        }
    }


    /**
     * Already on the main thread, it still posts the work and waits 600 ms before handing
     * callH5Json to the page's videoReturn handler; a null or empty payload is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(msg: AiVideoReturnMessage) {
        Handler(Looper.getMainLooper()).postDelayed({
            LogUtils2.logError(
                TAG,
                "CommonWVFragment CALL_WEB_VIEW_VIDEO_RETURN postDelay callH5Json=${msg.callH5Json}"
            )
            if (!msg.callH5Json.isNullOrEmpty()) {
                webView?.callHandler("videoReturn", msg.callH5Json, null)
            }
        }, 600)
    }

    /**
     * Replaces the whole arguments bundle, so a gameSource stored by newInstance is dropped and
     * onViewCreated falls back to "default". The new values take effect only if set before
     * onViewCreated runs.
     */
    fun setLoadParams(
        url: String?,
        visibleReloadUrl: Boolean = false
    ) {
        val args = Bundle()
        args.putString("url", url)
        args.putBoolean("visibleReload", visibleReloadUrl)
        arguments = args
    }

    fun canGoBack(): Boolean {
        // False when no WebView exists.
        return webView?.canGoBack() ?: false
    }

    fun webViewGoBack() {
        webView?.goBack()
    }

    /**
     * The teardown steps share one try, so the first failure is logged and the steps after it are
     * skipped, while GuideFacade.onDestroy and super.onDestroy still run.
     */
    override fun onDestroy() {
        try {
            EventBus.getDefault().unregister(this)
            javascriptInterface?.onDestroy()
            webView?.stopLoading()
            // JavaScript is turned off and the WebView is detached from its container before
            // destroy.
            webView?.settings?.javaScriptEnabled = false
            containerLayout?.removeAllViews()
            webView?.removeAllViews()
            webView?.destroy()
        } catch (ex: Exception) {
            LogUtils2.logError(TAG, "CommonWVFragment onDestroy exception=${ex.message}")
        }
        GuideFacade.onDestroy()
        super.onDestroy()
    }


    /** getter/setter */
    fun getShouldLoadUrl(): ((url: String?) -> Unit)? {
        return shouldLoadUrl
    }

    fun setShouldLoadUrl(shouldLoadUrl: ((url: String?) -> Unit)?) {
        this.shouldLoadUrl = shouldLoadUrl
    }

    fun getResourceLoaded(): ((success: Boolean) -> Unit)? {
        return this.resourceLoaded
    }

    fun setResourceLoaded(it: ((success: Boolean) -> Unit)?) {
        this.resourceLoaded = it
    }

    fun getTitleCallBack(): ((title: String) -> Unit)? {
        return this.titleCallBack
    }

    fun setTitleCallBack(it: ((title: String) -> Unit)?) {
        this.titleCallBack = it
    }

    fun getJavascriptInterface(): MainJavascriptInterface? {
        return this.javascriptInterface
    }

    /**
     * A value set here is destroyed and replaced the next time onCreateView runs.
     */
    fun setJavascriptInterface(javascriptInterface: MainJavascriptInterface?) {
        this.javascriptInterface = javascriptInterface
    }

    fun getCourseCode(): String {
        return this.courseCode
    }

    /**
     * Takes effect on the page only if called before onCreateView, which hands the code to the new
     * JavaScript interface.
     */
    fun setCourseCode(code: String) {
        this.courseCode = code
    }
}
