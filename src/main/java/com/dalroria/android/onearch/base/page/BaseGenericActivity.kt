/*
 * Supplies shared behaviour for full-screen pages built on GenericActivity. On create it applies
 * the immersive window setup, starts tracking, binds the optional page-state and back-to-top
 * views, reads the intent and points the request builder at msCode. Subclasses supply parseIntent
 * and getUTPageAction, and may override msCode, the view ids, getNotchType and initLoader.
 * Lifecycle callbacks keep resumed in step, reapply full screen on resume, on focus gain and when
 * the navigation bar reappears, and report page appear or disappear to UT tracking. Most methods
 * and accessors first ask AndroidInstantRuntime whether the $ipChange hook supports their key; if
 * it does, they hand the call to ipc$dispatch and skip their own body.
 */
package com.dalroria.android.onearch.base.page

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.ut.mini.UTAnalytics
import com.yc.foundation.framework.service.ServiceManager
import com.yc.sdk.base.ChildConfig
import com.yc.sdk.base.GlobalFlags
import com.yc.sdk.business.IAutoSize
import com.yc.sdk.business.service.IAppConfig
import com.yc.sdk.business.service.IAudioBar
import com.yc.sdk.business.service.IUTBase
import com.yc.sdk.screen.NotchScreenHelper
import com.yc.sdk.screen.core.NotchProperty
import com.yc.sdk.screen.core.OnNotchCallBack
import com.youku.analytics.AnalyticsTracker
import com.youku.arch.v3.page.GenericActivity
import com.youku.kubus.EventBus
import com.dalroria.android.R
import com.dalroria.android.onearch.base.loader.BaseActivityLoader
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import com.dalroria.android.onearch.helper.TrackerHelper
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.view.PageStateView

abstract class BaseGenericActivity : GenericActivity(), OnNotchCallBack {

    /**
     * Holds the name of BaseGenericActivity, not of the running subclass, because the class
     * literal is fixed here.
     */
    protected val TAG: String? = BaseGenericActivity::class.java.name
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "9478")) {
                return ipChange!!.`ipc$dispatch`("9478", arrayOf(this)) as String?
            }
            return field
        }

    /**
     * One builder per activity: getRequestBuilder always returns this instance, and onCreate and
     * onNewIntent both reconfigure it through initRequestBuilder.
     */
    private val baseRequestBuilder: BaseRequestBuilder = BaseRequestBuilder()

    override fun getRequestBuilder(): BaseRequestBuilder {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9462")) {
            return ipChange!!.`ipc$dispatch`("9462", arrayOf(this)) as BaseRequestBuilder
        }
        return baseRequestBuilder
    }

    /**
     * Filled in by onNotchPropertyCallback and stays null until the notch helper calls back.
     */
    var notchProperty: NotchProperty? = null
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9449")) {
                ipChange!!.`ipc$dispatch`("9449", arrayOf(this)) as NotchProperty?
            } else {
                field
            }
        }
        set(value) {
            val ipChange = BaseGenericActivity.`$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "9549")) {
                ipChange!!.`ipc$dispatch`("9549", arrayOf(this, value))
            } else {
                field = value
            }
        }

    var pageStateView: PageStateView? = null
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9455")) {
                ipChange!!.`ipc$dispatch`("9455", arrayOf(this)) as PageStateView?
            } else {
                field
            }
        }
        set(value) {
            val ipChange = BaseGenericActivity.`$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "9551")) {
                ipChange!!.`ipc$dispatch`("9551", arrayOf(this, value))
            } else {
                field = value
            }
        }

    var rocketView: ImageView? = null
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9469")) {
                ipChange!!.`ipc$dispatch`("9469", arrayOf(this)) as ImageView?
            } else {
                field
            }
        }
        set(value) {
            val ipChange = BaseGenericActivity.`$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "9556")) {
                ipChange!!.`ipc$dispatch`("9556", arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * Set to true only after super.onResume returns and to false after super.onPause, so during
     * those base calls it still holds the previous state.
     */
    var resumed: Boolean = false
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9467")) {
                ipChange!!.`ipc$dispatch`("9467", arrayOf(this)) as Boolean
            } else {
                field
            }
        }
        set(value) {
            val ipChange = BaseGenericActivity.`$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "9555")) {
                ipChange!!.`ipc$dispatch`("9555", arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * Lets setImmersiveImpl attach the system UI visibility listener only once, even though it
     * runs on create, on resume, on focus gain and from inside that listener.
     */
    private var hasSetSystemUIChangeListener: Boolean = false


    protected open val isFullScreen: Boolean = true
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9503")) {
                ipChange!!.`ipc$dispatch`("9503", arrayOf(this)) as Boolean
            } else {
                field
            }
        }

    protected open val hasViewPager: Boolean = false
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9443")) {
                ipChange!!.`ipc$dispatch`("9443", arrayOf(this)) as Boolean
            } else {
                field
            }
        }

    // -1 means the page has no such view
    protected open val pageStateViewId: Int = -1
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9459")) {
                ipChange!!.`ipc$dispatch`("9459", arrayOf(this)) as Int
            } else {
                field
            }
        }

    /**
     * Uses the same -1 convention as pageStateViewId: with -1, initView skips the lookup and no
     * back-to-top button is wired.
     */
    protected open val rocketViewId: Int = -1
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9477")) {
                ipChange!!.`ipc$dispatch`("9477", arrayOf(this)) as Int
            } else {
                field
            }
        }

    /**
     * Order matters here. The window goes full screen before the base setup. Views are looked up
     * only after super.onCreate has run. parseIntent runs before initRequestBuilder, so an
     * overridden msCode can use values parsed from the intent.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9516")) {
            ipChange!!.`ipc$dispatch`("9516", arrayOf(this, savedInstanceState))
            return
        }
        // Passing true is what registers this activity with the notch helper; every later call
        // passes false.
        setImmersiveImpl(true)
        super.onCreate(savedInstanceState)
        TrackerHelper.initTracking(this)
        initView()
        parseIntent(intent)
        initRequestBuilder(getRequestBuilder())
    }

    /**
     * Binds the optional views named by the id properties. If findViewById finds no view, the safe
     * calls leave that view without a listener.
     */
    private fun initView() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9487")) {
            ipChange!!.`ipc$dispatch`("9487", arrayOf(this))
            return
        }
        if (pageStateViewId != -1) {
            pageStateView = findViewById<PageStateView>(pageStateViewId)
            pageStateView?.setOnRetryListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val ipChange = `$ipChange`
                    if (AndroidInstantRuntime.support(ipChange, "9491")) {
                        ipChange!!.`ipc$dispatch`("9491", arrayOf(this@BaseGenericActivity, view))
                        return
                    }
                    // Retry goes through reloadData, so a subclass override of reloadData also
                    // handles the retry button.
                    reloadData()
                }
            })
        }
        if (rocketViewId != -1) {
            rocketView = findViewById<ImageView>(rocketViewId)
            // The language-specific icon is set before the click listener is attached.
            updateRocketView()
            rocketView?.setOnClickListener(object : View.OnClickListener {
                // Scrolls the fragment currently shown by the pager back to its start. Nothing
                // happens when there is no adapter or the current fragment is not a
                // BaseGenericFragment.
                override fun onClick(v: View?) {
                    val ipChange = `$ipChange`
                    if (AndroidInstantRuntime.support(ipChange, "9495")) {
                        ipChange!!.`ipc$dispatch`("9495", arrayOf(this@BaseGenericActivity, v))
                        return
                    }
                    (viewPagerAdapter?.getCurrentFragment() as? BaseGenericFragment)?.scrollToStartPosition()
                }
            })
        }
    }

    /**
     * A reused activity re-reads the new intent and reconfigures the same request builder, but
     * nothing here reloads the data.
     */
    protected override fun onNewIntent(intent: Intent) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9519")) {
            ipChange!!.`ipc$dispatch`("9519", arrayOf(this, intent))
            return
        }
        super.onNewIntent(intent)
        parseIntent(intent)
        initRequestBuilder(getRequestBuilder())
    }


    /**
     * should override
     */
    protected abstract fun parseIntent(intent: Intent)
    /**
     * Marks the page resumed, reapplies full screen without registering anything, reports
     * visibility to tracking, and lets the audio bar service react when one is registered.
     */
    protected override fun onResume() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9526")) {
            ipChange!!.`ipc$dispatch`("9526", arrayOf(this))
            return
        }
        super.onResume()
        resumed = true
        setImmersiveImpl(false)

        // No argument is passed, so visible defaults to super.isFront() evaluated at this moment.
        trackPageUT()
        ServiceManager.getService(IAudioBar::class.java)?.handleResume(this)
    }

    protected override fun onPause() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9524")) {
            ipChange!!.`ipc$dispatch`("9524", arrayOf(this))
            return
        }
        super.onPause()
        resumed = false
        // This is the same call as in onResume; the isFront() default decides whether it reports
        // appear or disappear.
        trackPageUT()
    }

    /**
     * super is not called, so the base class's resume-orientation handling never runs here.
     */
    protected override fun setResumeOrientation() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9553")) {
            ipChange!!.`ipc$dispatch`("9553", arrayOf(this))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9527")) {
            ipChange!!.`ipc$dispatch`("9527", arrayOf(this, hasFocus))
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Only regaining focus reapplies full screen; losing focus leaves the window as it is.
        if (hasFocus) {
            setImmersiveImpl(false)
        }
    }

    open fun reloadData() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9529")) {
            ipChange!!.`ipc$dispatch`("9529", arrayOf(this))
            return
        }
        // Pending exposure data is committed before the loader reloads the page content.
        TrackerHelper.commitExposure()
        // activityLoader is null until initLoader has run, and in that case nothing reloads.
        activityLoader?.reload()
    }

    /**
     * can override
     */
    protected open fun initRequestBuilder(requestBuilder: BaseRequestBuilder) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9485")) {
            ipChange!!.`ipc$dispatch`("9485", arrayOf(this, requestBuilder))
            return
        }
        // The request builder gets the code from msCode, so subclasses override that property to
        // target a different page.
        requestBuilder.setMsCodes(msCode)
    }

    open fun loadData(data: JSONObject?) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9506")) {
            ipChange!!.`ipc$dispatch`("9506", arrayOf(this, data))
            return
        }
        // Forwards the loaded data, which may be null, straight to onTabDataLoaded.
        onTabDataLoaded(data)
    }

    /**
     * can override
     */
    protected override fun initLoader() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9482")) {
            ipChange!!.`ipc$dispatch`("9482", arrayOf(this))
            return
        }
        // The loader created here is the one that reloadData later calls.
        activityLoader = BaseActivityLoader(this)
    }

    open val msCode: String
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9445")) {
                ipChange!!.`ipc$dispatch`("9445", arrayOf(this)) as String
            } else {
                "2019061000"
            }
        }

    /**
     * Selects the branch in setImmersiveImpl. 3 skips all full-screen work, 2 (the default) uses
     * the attach or status variants, and 1 applies full screen to the whole activity. Any other
     * value only hides the action bar and installs the listener.
     */
    protected open fun getNotchType(): Int {
        val ipChange = BaseGenericActivity.`$ipChange`
        return if (AndroidInstantRuntime.support(ipChange, "9453")) {
            ipChange!!.`ipc$dispatch`("9453", arrayOf(this)) as Int
        } else {
            2
        }
    }

    /**
     * 按刘海屏类型设置全屏，并在系统栏重新出现时再次设置
     */
    private fun setImmersiveImpl(needListener: Boolean) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9542")) {
            ipChange!!.`ipc$dispatch`("9542", arrayOf(this, needListener))
            return
        }
        // Type 3 returns before the action bar is hidden and before the listener is set, so such
        // pages never get the visibility listener. getNotchType is called again for each
        // comparison below.
        if (getNotchType() == 3) {
            return
        }
        supportActionBar?.hide()
        if (getNotchType() == 2) {
            // needListener is true only from onCreate. fullScreenOnAttach then receives this
            // activity, which is an OnNotchCallBack, while later calls use fullScreenWithStatus.
            if (needListener) {
                NotchScreenHelper.getInstance().fullScreenOnAttach(window, this)
            } else {
                NotchScreenHelper.getInstance().fullScreenWithStatus(window)
            }
        } else if (getNotchType() == 1) {
            NotchScreenHelper.getInstance().applyFullScreenForActivity(this)
        }
        if (!hasSetSystemUIChangeListener) {
            hasSetSystemUIChangeListener = true
            window.decorView.setOnSystemUiVisibilityChangeListener { i ->
                val ipChange = `$ipChange`
                if (AndroidInstantRuntime.support(ipChange, "9547")) {
                    ipChange!!.`ipc$dispatch`("9547", arrayOf(this, i))
                    return@setOnSystemUiVisibilityChangeListener
                }
                // Runs when the navigation bar becomes visible. With i = 0 the HIDE_NAVIGATION bit
                // is clear, so full screen is reapplied, and the nested call finds the flag
                // already set and adds no second listener. With the bit still set, nothing
                // happens.
                if (i and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
                    setImmersiveImpl(false)
                }
            }
        }
    }


    /**
     * 页面曝光
     */
    protected open fun trackPageUT(visible: Boolean = super.isFront()) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9557")) {
            ipChange!!.`ipc$dispatch`("9557", arrayOf(this, visible))
            return
        }
        // While GlobalFlags.active is false, neither appear nor disappear is reported.
        if (!GlobalFlags.active) {
            return
        }
        // The appear path records the page with the default tracker and then starts a UT session;
        // getUTPageAction is called once for each of the three report fields.
        if (visible) {
            // With no action or report, pageName, spmAB and trackInfo are passed as null.
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this)
            (ServiceManager.getService(IUTBase::class.java) as IUTBase).startSessionForUt(
                    this,
                    this.getUTPageAction()?.report?.pageName,
                    this.getUTPageAction()?.report?.spmAB?.toString(),
                    this.getUTPageAction()?.report?.trackInfo
            )
        } else {
            // The disappear path first pushes the current trackInfo as page properties, then
            // reports the page as gone.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, this.getUTPageAction()?.report?.trackInfo)
            AnalyticsTracker.pageDisAppear(this)
        }
    }

    protected override fun initViewPager() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9499")) {
            ipChange!!.`ipc$dispatch`("9499", arrayOf(this))
            return
        }
        // The margin drawable is cleared only after super has set up the pager; if viewPager is
        // null, the call is skipped.
        super.initViewPager()
        viewPager?.setPageMarginDrawable(null)
    }

    abstract fun getUTPageAction(): Action?
    val eventBus: EventBus?
        get() {
            val ipChange = BaseGenericActivity.`$ipChange`
            return if (AndroidInstantRuntime.support(ipChange, "9441")) {
                ipChange!!.`ipc$dispatch`("9441", arrayOf(this)) as EventBus?
            } else {
                // Yields null while there is no activityContext.
                val activityContext = activityContext
                activityContext?.eventBus
            }
        }

    override fun onNotchPropertyCallback(notchProperty: NotchProperty?) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9522")) {
            ipChange!!.`ipc$dispatch`("9522", arrayOf(this, notchProperty))
            return
        }
        // Keeps the notch details sent by the notch helper so they can be read later through
        // notchProperty.
        this.notchProperty = notchProperty
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9513")) {
            ipChange!!.`ipc$dispatch`("9513", arrayOf(this, newConfig))
            return
        }
        super.onConfigurationChanged(newConfig)
        // Density is handled again on every configuration change when an IAutoSize service is
        // registered; the label names this activity and the trigger.
        if (ServiceManager.getService(IAutoSize::class.java) != null) {
            (ServiceManager.getService(IAutoSize::class.java) as IAutoSize).handleDensity(this, "$this onConfigurationChanged")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9510")) {
            ipChange!!.`ipc$dispatch`("9510", arrayOf(this, requestCode, resultCode, data))
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Density is reapplied after a returned result only when isXXYK() is true.
        if ((ServiceManager.getService(IAppConfig::class.java) as IAppConfig).isXXYK()) {
            (ServiceManager.getService(IAutoSize::class.java) as IAutoSize).handleDensity(this, "$this onActivityResult")
        }
    }

    /**
     * 更新火箭状态
     */
    protected fun updateRocketView() {
        val ipChange = BaseGenericActivity.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9561")) {
            ipChange!!.`ipc$dispatch`("9561", arrayOf(this))
            return
        }
        // The English language setting picks home_back_to_top_eng and any other language picks
        // home_back_to_top; with no rocketView, nothing changes.
        rocketView?.setImageResource(if (ChildConfig.isEnglishLanguage()) R.drawable.home_back_to_top_eng else R.drawable.home_back_to_top)
    }

    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

}
