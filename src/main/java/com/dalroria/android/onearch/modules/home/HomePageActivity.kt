/*
 * Drives the home screen. It shows a tab bar over a non-swipeable pager, and it can lay a
 * full-screen knowledge-mode view over them when the knowledge switch is on. Tab data goes through
 * parseTabData. That method splits the returned nodes into navigation tabs and the first checked
 * node, and that node's data becomes pageDTO. Each assignment of pageDTO fires exposure and page
 * tracking. Every refresh path ends in reloadData, which either reloads only the overlay or
 * rewrites the mode request keys before deferring to the base loader. The refresh paths are bus
 * events, the deferred check in onResume and the tip button. Page appear and disappear tracking is
 * switched as the overlay is shown or hidden, so the home page is not tracked as visible under the
 * overlay.
 */
package com.dalroria.android.onearch.modules.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.taobao.android.nav.Nav
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.ut.mini.UTAnalytics
import com.yc.module.common.blacklist.BlackListManager
import com.yc.module.player.frame.PlayerInstanceManager
import com.yc.foundation.framework.service.ServiceManager
import com.yc.foundation.util.Logger2
import com.yc.sdk.SdkServiceLocator
import com.yc.sdk.base.EventBusManager
import com.yc.sdk.base.GlobalFlags
import com.yc.sdk.business.learn.LearnManager
import com.yc.sdk.business.login.LoginStateChange
import com.yc.sdk.business.service.IAudioBar
import com.yc.sdk.business.service.IResourceService
import com.yc.sdk.module.route.RouterUtils
import com.yc.sdk.screen.core.NotchProperty
import com.yc.sdk.util.UtTracker
import com.youku.analytics.AnalyticsTracker
import com.youku.arch.v3.data.Repository
import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IResponse
import com.youku.arch.v3.page.BaseViewPagerAdapter
import com.youku.kubus.Event
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.dalroria.android.R
import com.dalroria.android.DalroRiaApplication
import com.dalroria.android.config.OrangeConfig
import com.dalroria.android.exit.ApkUpdater
import com.dalroria.android.exit.ExitDialogHelper
import com.dalroria.android.home.HomeSteps
import com.dalroria.android.init.HomeBootGuard
import com.dalroria.android.lexue.LexueMainView
import com.dalroria.android.lexue.LexueTipView
import com.dalroria.android.onearch.base.page.BaseGenericActivity
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.home.dto.HomePageDTO
import com.dalroria.android.onearch.modules.home.flow.HomeFlowController
import com.dalroria.android.onearch.modules.home.flow.HomeHeaderHolder
import com.dalroria.android.onearch.modules.home.flow.HomePopupDelegate
import com.dalroria.android.onearch.modules.home.loader.HomeActivityLoader
import com.dalroria.android.onearch.modules.home.view.HomeNavigationView
import com.dalroria.android.updater.ChildUpdate
import com.dalroria.android.utils.ChildSettingsStore
import com.dalroria.android.utils.ClickThrottleUtils
import com.dalroria.android.utils.JsonUtils
import com.dalroria.android.utils.autosize.AutoSizeManager
import com.dalroria.android.widget.ViewPager

class HomePageActivity : BaseGenericActivity() {


    /**
     * Main-looper handler. It runs the 300 ms deferred update in onResume and is handed to
     * HomeBootGuard for its scheduled clear.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Flow is started in onCreate, and the data-load step is finished from onTabDataLoaded.
     */
    private val stepWrapper = HomeFlowController(this)
    private var headerWrapper: HomeHeaderHolder? = null
    /**
     * Popups are set up in onCreate, and onResume and onDestroy are forwarded to its popup
     * manager, when one exists.
     */
    val popManagerWrapper = HomePopupDelegate(this)

    private var homeRootView: View? = null

    private var navigationView: HomeNavigationView? = null
    private var ipView: TUrlImageView? = null
    private var lexueContainer: FrameLayout? = null
    private var lexueView: LexueMainView? = null

    public var needReloadData = false
    public var needUpdateData = false
    var savedInstanceState: Bundle? = null

    /**
     * Every assignment runs the setter, including null from a response without a checked node.
     * trackPage then returns early for null, but exposeContents still runs.
     */
    private var pageDTO: HomePageDTO? = null
        set(value) {
            field = value
            exposeContents()
            trackPageUT()
            trackPage(true)
        }


    override fun getLayoutResId(): Int = R.layout.activity_home_page

    override fun getPageName(): String = "home_page"

    override fun getUTPageAction(): Action? = pageDTO?.action

    override fun getViewPagerResId(): Int = R.id.view_pager

    override val rocketViewId: Int
        get() = R.id.rocket_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState;
        initView()
        EventBusManager.getInstance().eventBus.register(this)
        stepWrapper.startFlow()
        popManagerWrapper.initPopups()

        ChildUpdate.getInstance().setHomeActivity(this)

        HomeBootGuard.scheduleBootCrashClear(handler)
        LearnManager.getInstance().init()

        // Every navigation passes through this hook. A logged-out jump to the learn-map level of
        // this scheme and host is redirected to the login route, and false cancels the original
        // navigation. All other intents return true and go through unchanged.
        Nav.a(object : Nav.NavPreprocessor {
            override fun beforeNavTo(intent: Intent?): Boolean {
                Log.e(TAG, "beforeNavTo:" + intent?.data?.host + "path," + intent?.data?.path + ",schema:" + intent?.data?.scheme);
                if (intent?.data?.scheme == "youkukids" && intent?.data?.host == "child") {
                    if (intent.data?.path == "/learn_map_level" && !SdkServiceLocator.isLogin()) {
                        Nav.a(this@HomePageActivity).aR("youkukids://child/learn_map_login")
                        return false
                    }
                }
                return true
            }

        })

        // If knowledge mode was on at startup, the overlay is built and loaded at once, while the
        // home data loads underneath it.
        if (ChildSettingsStore.initKnowledgeSwitch()) {
            showLexueView()
            loadLexue()
        }
    }

    /**
     * Ends home page tracking first, then reveals the overlay. The container is looked up once and
     * cached, and the method returns silently if the layout lacks it. The view is created lazily:
     * the first call adds it at full size and calls onHostCreate then onHostResume. Later calls
     * resume it only if the container was hidden, so an already visible overlay is not resumed
     * twice.
     */
    fun showLexueView() {
        trackPage(false)
        if (lexueContainer == null) {
            lexueContainer = findViewById<FrameLayout>(R.id.lexue_container) ?: return
        }
        var view = lexueView
        if (view == null) {
            AutoSizeManager.getInstance().adjustForActivity(this, "showLexueView")
            view = LexueMainView(this)
            lexueContainer!!.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            lexueView = view
            view.onHostCreate(this)
            view.onHostResume()
        } else if (lexueContainer!!.visibility != View.VISIBLE) {
            view.onHostResume()
        }
        lexueContainer!!.visibility = View.VISIBLE
    }

    /**
     * Returns false when there is no container or it is already hidden, so callers can tell
     * whether a hide happened. Otherwise it hides and pauses the overlay, then closes and reopens
     * home page tracking so the home page is recorded as appearing again.
     */
    fun hideLexueView(): Boolean {
        val container = lexueContainer ?: return false
        if (container.visibility != View.VISIBLE) return false
        container.visibility = View.GONE
        lexueView?.onHostPause()
        trackPage(false)
        trackPage(true)
        return true
    }

    private fun isLexueViewVisible(): Boolean {
        return lexueContainer != null && lexueContainer!!.visibility == View.VISIBLE
    }

    /**
     * While the overlay is visible, home tracking was already ended in showLexueView, so only the
     * overlay is paused.
     */
    override fun onPause() {
        super.onPause()

        this.notifyFragmentVisibleHintFalse();
        if (isLexueViewVisible()) {
            lexueView?.onHostPause()
        } else {
            trackPage(false)
        }
    }

    /**
     * Mirrors onPause: the overlay is resumed if shown, otherwise the home page is tracked as
     * appearing.
     */
    override fun onResume() {
        super.onResume()

        this.notifyFragmentVisibleHintTrue();

        popManagerWrapper.getPopupManager()?.onResume();

        if (isLexueViewVisible()) {
            lexueView?.onHostResume()
        } else {
            trackPage(true)
        }


        // Set by onLoginChange when the login arrived while the page was not resumed. After 300 ms
        // one of three paths runs: if the feature is disabled, reload directly; if logged in,
        // query membership first; otherwise reload. In the logged-in path the flag clears only
        // when the response arrives, so another resume before then posts a second check.
        if (needUpdateData) {
            handler.postDelayed({

                if (ChildSettingsStore.isFeatureDisabled()) {
                    needUpdateData = false
                    reloadData()
                    return@postDelayed
                }

                //只要是登陆了状态的，都需要查询一次是否是乐学会员，而不管是否有引导
                if (SdkServiceLocator.isLogin()) {
                    val builder = BaseRequestBuilder()
                    // Which membership endpoint is queried depends on the learn-mode config.
                    val api = if (OrangeConfig.isLearnModeOpen()) "mtop.youku.huluwa.interact.learn.user.identity"
                    else "mtop.youku.huluwa.dispatcher.xxyk.user.purchased.verify";
                    builder.setApiName(api)
                    builder.setVersion("1.0")
                    Repository.instance.request(builder.build(java.util.HashMap<String, String>()), object : Callback {
                        override fun onResponse(response: IResponse) {
                            if (response.isSuccess) {
                                // The tip is shown only on success, with the membership flag true
                                // and no knowledge switch choice saved yet. The flag reset and
                                // reload below run whether or not the request succeeded.
                                if (JsonUtils.getBoolean(response.jsonObject, "data.result.isLeXueVip")
                                        && ChildSettingsStore.isKnowledgeSwitchEmpty()) {
                                    showKnowledgeTip()
                                }
                            }
                            needUpdateData = false
                            updateRequestParams()
                            reloadData()
                        }
                    })


                    return@postDelayed

                }
                needUpdateData = false
                reloadData()

            }, 300)
        }
    }

    /**
     * Does nothing when there is no adapter or current fragment, which covers pause before the
     * pager is populated.
     */
    private fun notifyFragmentVisibleHintFalse() {
        val viewPagerAdapter = viewPagerAdapter
        val fragment = viewPagerAdapter?.currentFragment ?: return
        fragment.setUserVisibleHint(false)
    }

    private fun notifyFragmentVisibleHintTrue() {
        val viewPagerAdapter = viewPagerAdapter
        val fragment = viewPagerAdapter?.currentFragment ?: return
        fragment.setUserVisibleHint(true)
    }

    /**
     * The overlay is destroyed before the base teardown, and the bus registration from onCreate is
     * dropped afterwards.
     */
    override fun onDestroy() {
        lexueView?.onHostDestroy()
        super.onDestroy()

        popManagerWrapper.getPopupManager()?.onDestroy()
        EventBusManager.getInstance().eventBus.unregister(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isLexueViewVisible()) {
            lexueView?.onHostWindowFocusChanged(hasFocus)
        }
    }

    override fun parseIntent(intent: Intent) {

    }

    /**
     * Called from the pageDTO setter, so exposure uses the newly assigned action's report data.
     */
    private fun exposeContents() {
        // show ut when enter
        utExpose("Ipcenter.button")
        //expose header
        headerWrapper?.exposeContents()
    }

    override fun trackPageUT(visible: Boolean) {
    }

    /**
     * With the overlay shown, only the overlay reloads and the home request is skipped. Otherwise
     * the call is dropped while a load is in flight or when the boot is not normal. The mode keys
     * are refreshed before the base reload, so a mode switch takes effect on this request.
     */
    override fun reloadData() {
        if (isLexueViewVisible()) {
            loadLexue()
            return
        }
        val loader = activityLoader
        if (loader != null && loader.isLoading) return
        if (!HomeBootGuard.isNormalBoot()) return
        updateRequestParams()
        super.reloadData()
    }


    /**
     * Looks up the views used later. All lookups are nullable, and later code uses safe calls on
     * them.
     */
    private fun initView() {
        homeRootView = findViewById<View?>(R.id.root_view)
        navigationView = findViewById<HomeNavigationView?>(R.id.navigation_tabs)
        headerWrapper = HomeHeaderHolder(this)
        ipView = findViewById<TUrlImageView?>(R.id.ip_view)?.apply {
            setOnClickListener {
                RouterUtils.openRoute(this@HomePageActivity, "youku://child/search_voice")
                ServiceManager.getService(IAudioBar::class.java).releaseAudio()
                utClick("Ipcenter.button")
            }
            // Asks for a remote drawable by key. The callback sets it, or falls back to a remote
            // image with the same key.
            ServiceManager.getService(IResourceService::class.java).getDrawableByName("child_ip_home_activity", IpViewResourceCallback(this))
        }

        (viewPager as? ViewPager)?.setScrollable(false);
    }


    /**
     * Returns no adapter when there is no fragment manager.
     */
    override fun initViewPageAdapter(fragmentManager: FragmentManager?): BaseViewPagerAdapter? {
        if (null == fragmentManager) return null
        return HomePageViewPagerAdapter(this, fragmentManager)
    }


    override fun initLoader() {
        activityLoader = HomeActivityLoader(this)
    }

    /**
     * The base handling runs only for non-null data. The step is finished in every case, so the
     * flow still advances after an empty or failed load.
     */
    override fun onTabDataLoaded(tabData: JSONObject?) {
        tabData?.apply {
            super.onTabDataLoaded(tabData)
        }
        stepWrapper.finishStep(HomeSteps.stepDataLoad)
    }

    /**
     * Each node is tested in order. Checked nodes are never shown as tabs, and only the first
     * becomes pageInfo. Nodes whose nodeKey is SEARCH (in any case) are dropped. Everything else
     * becomes a tab. Example: nodes [A checked, B "search", C, D checked] give tabs [C], pageInfo
     * A and a returned list [A]; D is discarded. pageDTO is then set from A's data, or null.
     */
    override fun parseTabData(tabData: JSONObject?): List<*> {
        var pageInfo: JSONObject? = null
        val tabs = tabData?.getJSONArray("nodes")?.let { nodes ->
            nodes.map { it }.filter {
                val node = it as? JSONObject
                val shouldShowPage = node?.getJSONObject("data")?.getBoolean("checked") ?: false
                when {
                    shouldShowPage -> {  //获得第一个打开页面的dto
                        if (pageInfo == null) {
                            pageInfo = node
                        }
                        false  // 不显示此节点
                    }
                    node?.getJSONObject("data")?.getString("nodeKey")
                            ?.equals("SEARCH", true) == true -> false // 不显示搜索节点
                    else -> true  // 显示此节点
                }
            }
        }

        //获得第一个打开页面的dto
        pageDTO = pageInfo?.getJSONObject("data")
                ?.toJavaObject(HomePageDTO::class.java)

        // runOnUiThread keeps these view updates on the main thread whichever thread parses the
        // data. The root view stays hidden until this first parse.
        runOnUiThread {
            //处理头部tab
            navigationView?.setData(tabs)
            headerWrapper?.refreshMode(ChildSettingsStore.initKnowledgeSwitch())

            //在设置了home的rootView背景色后，让父布局背景色也改变
            window.decorView.setBackgroundColor(resources.getColor(R.color.child_skin_background));

            //数据加载完成后，显示rootView
            homeRootView?.visibility = View.VISIBLE
        }

        // The pager gets only the checked page, or nothing; the other nodes appear only as
        // navigation tabs.
        return pageInfo?.let { arrayListOf<JSONObject>(it) } ?: arrayListOf<JSONObject>()
    }

    /**
     * Sets the home query endpoint, asks for the node list (showNodeList = 1) and then writes the
     * mode keys.
     */
    override fun initRequestBuilder(requestBuilder: BaseRequestBuilder) {
        super.initRequestBuilder(requestBuilder)

        val builder = requestBuilder as BaseRequestBuilder
        builder.setApiName("mtop.youku.huluwa.dispatcher.columbus.query")
        builder.setVersion("1.0")

        val params = mutableMapOf<String, Any>()
        params["showNodeList"] = 1
        params.forEach {
            builder.addParam(it.key, it.value)
        }
        updateRequestParams()
    }

    /**
     * Reads the knowledge switch on each call, so this must run again after a mode change. The two
     * nodeKey constants hold the same value, so only bizKey differs between modes.
     */
    private fun updateRequestParams() {
        getRequestBuilder().addParam("bizKey", if (ChildSettingsStore.initKnowledgeSwitch()) EN_MODE_BIZ_KEY else DEFAULT_MODE_BIZ_KEY)
        getRequestBuilder().addParam("nodeKey", if (ChildSettingsStore.initKnowledgeSwitch()) EN_MODE_NODE_KEY else DEFAULT_MODE_NODE_KEY)
    }


    /**
     * While the updater runs, back shows the exit confirmation and does not finish here. Otherwise
     * only the press that completes a double-back exits, after releasing the full-screen player. A
     * single press does nothing.
     */
    override fun onBackPressed() {
        //如果正在更新又点返回就不退出; 否则双击退出
        if (ApkUpdater.getInstance(this).isRunning) {
            DalroRiaApplication.showUpdateDialogFlag = true
            ExitDialogHelper.confirmExit(this)
        } else if (ClickThrottleUtils.isDoubleBackExit()) {
            // 退出应用时释放全局播放器
            PlayerInstanceManager.getFullScreenInstance().release(true)
            super.onBackPressed()
        }
    }

    /**
     * The spm is "<spmAB>.<spmCD>". For example, spmAB "a.b" with "Ipcenter.button" gives
     * "a.b.Ipcenter.button". Without an action, the template prints "null" for the missing part.
     */
    fun utExpose(spmCD: String) {
        //确认ut事件spm
        UtTracker.sendExposureWithSpm(getUTPageAction()?.report?.pageName, "showcontent", "${getUTPageAction()?.report?.spmAB}.${spmCD}")
    }


    fun utClick(spmCD: String) {
        UtTracker.sendClickWithSpm(getUTPageAction()?.report?.pageName, "click", "${getUTPageAction()?.report?.spmAB}.${spmCD}")
    }


    /**
     * Reacts only to a user or auto login. When resumed, it checks membership and reloads right
     * away. Otherwise it sets needUpdateData, and onResume does the same work later.
     */
    @Subscribe(eventType = ["kubus://child/notification/login_change"], threadMode = ThreadMode.MAIN)
    fun onLoginChange(event: Event?) { //提示很多页面，需要刷新
        val data = event?.data
        if (data is LoginStateChange && (data.isUserLogin || data.isAutoLogin)) {

            if (resumed) {
                val builder = BaseRequestBuilder()
                val api = if (OrangeConfig.isLearnModeOpen()) "mtop.youku.huluwa.interact.learn.user.identity"
                else "mtop.youku.huluwa.dispatcher.xxyk.user.purchased.verify";
                builder.setApiName(api)
                builder.setVersion("1.0")
                Repository.instance.request(builder.build(HashMap<String, String>()), object : Callback {
                    override fun onResponse(response: IResponse) {
                        if (response.isSuccess) {
                            if (JsonUtils.getBoolean(response.jsonObject, "data.result.isLeXueVip")
                                    && ChildSettingsStore.isKnowledgeSwitchEmpty()) {
                                showKnowledgeTip()
                            }
                        }

                        updateRequestParams()
                        reloadData()
                    }
                })

            } else {
                needUpdateData = true
            }

        }
    }

    /**
     * reloadData decides whether the overlay or the home request reloads.
     */
    @Subscribe(eventType = ["kubus://child/notification/personal_recommendation_change"], threadMode = ThreadMode.MAIN)
    fun onPersonalRecommendationChange(event: Event?) { //提示很多页面，需要刷新
        reloadData()
    }


    /**
     * The tip button also posts this event, so the activity reacts to its own switch. It reloads
     * the matching content, then refreshes the rocket and header for the new mode.
     */
    @Subscribe(eventType = ["kubus://child/notification/english_mode_change"], threadMode = ThreadMode.MAIN)
    fun onEnglishModeChange(event: Event?) {
        reloadData()
        updateRocketView()
        headerWrapper?.refreshMode(ChildSettingsStore.initKnowledgeSwitch())
    }

    /**
     * No thread mode is given. The reload happens only when the loader exists, is idle and
     * blacklist data is present.
     */
    @Subscribe(eventType = ["kubus://child/notification/black_recommend_init"])
    fun onBlackRecommendInit(event: Event?) {
        val loader = activityLoader
        if (loader == null || loader.isLoading) {
            return
        }
        if (BlackListManager.getInstance().hasBlackData()) {
            reloadData()
        }
    }

    @Subscribe(eventType = ["kubus://child/notification/parent_message_center_msg_arrive"], threadMode = ThreadMode.MAIN)
    fun onParentMsgArrive(event: Event?) {
        headerWrapper?.refreshParentMsgPoint()
    }

    /**
     * User views in the header and overlay always refresh. The page reloads only for the
     * "BabyInfoUpdate" message while the loader is idle.
     */
    @Subscribe(eventType = ["kubus://child/notification/baby_info_change"], threadMode = ThreadMode.MAIN)
    fun onBabyInfoChange(event: Event) {
        headerWrapper?.updateUserViews()
        lexueView?.updateUserViews()
        if ("BabyInfoUpdate" == event.message) {
            val loader = activityLoader
            if (loader == null || loader.isLoading) {
                return
            }
            reloadData()
        } else {
            Logger2.error(TAG, "onBabyInfoGet")
        }
    }

    /**
     * Throws if the layout has no tip view. Listeners are replaced on each call. The button opens
     * the overlay, saves knowledge mode and broadcasts the mode change, which onEnglishModeChange
     * here also receives.
     */
    fun showKnowledgeTip() {
        val tipView = findViewById<LexueTipView>(R.id.lexue_tip)!!
        tipView.setOnCloseListener {
            tipView.visibility = View.GONE
        }
        tipView.setOnTipButtonClickListener {
            showLexueView()

            ChildSettingsStore.setKnowledgeMode(true)
            val event = Event("kubus://child/notification/english_mode_change")
            EventBusManager.getInstance().eventBus.post(event)
        }
        tipView.visibility = View.VISIBLE
    }

    /**
     * Forwards notch info to the overlay as well as the base class.
     */
    override fun onNotchPropertyCallback(notchProperty: NotchProperty?) {
        super.onNotchPropertyCallback(notchProperty)
        lexueView?.onNotchPropertyCallback(notchProperty);
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lexueView?.onHostConfigurationChanged()
    }

    /**
     * Does nothing while the overlay is hidden or not yet created.
     */
    fun loadLexue() {
        if (isLexueViewVisible()) {
            lexueView?.loadData()
        }
    }

    /**
     * No-op when the global active flag is off or no page data has arrived yet. When visible, the
     * page name and spm-cnt/track_info properties are set on pageDTO before the appear call, so
     * the appear carries them. Otherwise a disappear is sent for the same pageDTO.
     */
    fun trackPage(visible: Boolean) {
        if (!GlobalFlags.active) return
        val pageDTO = pageDTO ?: return
        if (visible) {
            UTAnalytics.getInstance().defaultTracker.updatePageName(pageDTO, getUTPageAction()?.report?.pageName)
            UTAnalytics.getInstance().defaultTracker.updatePageProperties(
                pageDTO,
                mutableMapOf<String, String?>(
                    "spm-cnt" to getUTPageAction()?.report?.spmAB,
                    "track_info" to getUTPageAction()?.report?.trackInfoJsonObject?.toString()
                )
            )
            UTAnalytics.getInstance().defaultTracker.pageAppearDonotSkip(
                pageDTO,
                getUTPageAction()?.report?.pageName
            )
        } else {
            AnalyticsTracker.pageDisAppear(pageDTO)
        }
    }

    /**
     * The bizKey and nodeKey pairs are chosen in updateRequestParams according to the knowledge
     * switch.
     */
    companion object {
        const val DEFAULT_MODE_BIZ_KEY = "YOUKUKIDS_HOME"
        const val DEFAULT_MODE_NODE_KEY = "HOME"

        const val EN_MODE_BIZ_KEY = "YOUKUKIDS_HOME_ZS"
        const val EN_MODE_NODE_KEY = "HOME"

        const val DEFAULT_MODE_PAGE_NAME = "page_home"
        const val EN_MODE_PAGE_NAME = "page_newenghome"

    }
}
