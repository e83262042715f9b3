/*
 * Shows a secondary page described by the launching URI, in either channel mode or topic mode.
 * parseIntent reads the node and biz keys and all query parameters, and initRequestBuilder sends
 * them with the request. When response JSON reaches parseTabData, its "nodes" array becomes
 * view-pager tabs and its "data" object becomes a SecondaryPageDTO. Assigning pageDTO redraws the
 * header on the UI thread. In channel mode a drop-down filter adds a "selectTabGroup" context
 * param and reloads. In topic mode the header shows a description, picture and colour, and tab
 * swiping is off. Between onCreate and onDestroy the activity listens on the event bus and reloads
 * after logins.
 */
package com.dalroria.android.onearch.modules.secondary_page

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.yc.foundation.util.ColorUtil
import com.yc.sdk.base.EventBusManager
import com.yc.sdk.business.login.LoginStateChange
import com.yc.sdk.module.route.RouterUtils
import com.yc.sdk.util.ClickAnimator
import com.youku.arch.v3.page.BaseViewPagerAdapter
import com.youku.kubus.Event
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.youku.usercenter.passport.api.Passport
import com.dalroria.android.R
import com.dalroria.android.onearch.base.page.BaseGenericActivity
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.secondary_page.dto.SecondaryPageDTO
import com.dalroria.android.onearch.modules.secondary_page.dto.TabItem
import com.dalroria.android.onearch.modules.secondary_page.loader.GeneralSecondaryActivityLoader
import com.dalroria.android.onearch.view.CustomDropDownMenu
import com.dalroria.android.onearch.view.PageStateView
import com.dalroria.android.onearch.view.TabIndicator
import com.dalroria.android.parent.manager.ParentMessageManager
import com.dalroria.android.utils.ChildSettingsStore
import java.util.LinkedHashMap

class GeneralSecondaryPageActivity : BaseGenericActivity() {

    private var backBtn: View? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var nodeKey: String? = null
    private var bizKey: String? = null
    internal var tabIndicator: TabIndicator? = null
    private var filterTitle: TextView? = null
    private var filterContainer: View? = null
    private var rootLayout: View? = null
    /**
     * Defaults to true and is only recomputed when the intent carries a URI, so an intent without
     * data is treated as a channel page.
     */
    private var channelPage = true
    private var dropDownMenu: CustomDropDownMenu? = null
    private var headBg: TUrlImageView? = null
    /**
     * Holds every query parameter of the launch URI, nodeKey and bizKey included, in URI order;
     * initRequestBuilder forwards them as biz context params.
     */
    private var uriParams: MutableMap<String, Any> = LinkedHashMap()

    /**
     * Main-looper handler used by onResume to delay the deferred reload.
     */
    val handler = Handler(Looper.getMainLooper())

    override var pageStateViewId = R.id.state_view
    override val hasViewPager: Boolean
        get() = true

    override fun getPageName(): String = "secondary_page"

    override fun getViewPagerResId(): Int = R.id.view_pager

    override fun getLayoutResId(): Int = R.layout.activity_general_secondary_page

    /**
     * Set when a login arrives while the page is not resumed; onResume clears it and reloads once.
     */
    var needUpdateData: Boolean = false

    /**
     * runOnUiThread lets parseTabData assign this from any thread; page tracking fires only while
     * the page is in front.
     */
    var pageDTO: SecondaryPageDTO? = null
        set(value) {
            field = value
            runOnUiThread {
                updateViews()
                if (isFront) {
                    trackPageUT()
                }
            }
        }

    override fun getUTPageAction(): Action? {
        return pageDTO?.action
    }

    /**
     * initView runs before reloadData so the views and drop-down exist when data arrives, and
     * registration comes first so login events during the first load are not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        EventBusManager.getInstance().eventBus.register(this)
        reloadData()
    }

    override fun parseIntent(intent: Intent) {
        // Without a URI the mode, keys and params all keep their defaults.
        val uri: Uri = intent.data ?: return

        // Only the exact path "/channel_page" selects channel mode; every other path gives topic
        // mode.
        channelPage = "/channel_page" == uri.path
        nodeKey = uri.getQueryParameter("nodeKey")
        bizKey = uri.getQueryParameter("bizKey")

        // A "BUY" node uses its own state view, whose retry button either finishes the page or
        // sends the user to the parent area to log in.
        if (nodeKey == "BUY") {
            pageStateViewId = R.id.buy_state_view
            if (pageStateViewId != -1) {
                pageStateView = this.findViewById<View>(pageStateViewId) as PageStateView?
                pageStateView?.setOnRetryListener {
                    // A logged-in user gets knowledge mode switched on (with a mode-change event)
                    // if it was off, then the page closes.
                    if (Passport.isLogin()) {
                        if (!ChildSettingsStore.initKnowledgeSwitch()) {
                            ChildSettingsStore.setKnowledgeMode(true)
                            val event = Event("kubus://child/notification/english_mode_change")
                            EventBusManager.getInstance().eventBus.post(event)
                        }
                        finish()
                    } else {
                        goToParent()
                    }
                }
            }

        }

        for (key in uri.queryParameterNames) {
            // getQueryParameter returns the first value for a key, so repeated keys keep their
            // first value; null values are skipped.
            val value = uri.getQueryParameter(key) ?: continue
            uriParams[key] = value
        }
    }

    /**
     * Uses the parent message's jump URL when it is valid, otherwise the default parent home, and
     * asks that page to show login via the "show_login" extra.
     */
    private fun goToParent() {
        var jumpUrl = "youku://parent/home"

        val parentMsg = ParentMessageManager.getInstance().parentMsg
        if (parentMsg?.isJumpUrlValid == true) {
            jumpUrl = parentMsg.jumpUrl
        }

        val extras = Bundle()
        extras.putBoolean("show_login", true)

        RouterUtils.routeWithFlow(this, jumpUrl, 1003, extras, false)
    }

    private fun initView() {
        rootLayout = findViewById<View>(com.yc.module.common.R.id.root_layout)
        backBtn = findViewById<View>(com.dalroria.android.R.id.btn_back)
        // finish runs only after the click animation.
        backBtn?.setOnClickListener { v -> ClickAnimator.playClickAnimation(Runnable { finish() }, v) }
        title = findViewById<TextView>(com.dalroria.android.R.id.page_title)
        subtitle = findViewById<TextView>(com.dalroria.android.R.id.page_subtitle)
        headBg = findViewById<TUrlImageView>(com.dalroria.android.R.id.header_bg)

        tabIndicator =
                findViewById<TabIndicator>(com.dalroria.android.R.id.tab_indicator)?.apply {
                    setItemViewLayout(com.dalroria.android.R.layout.general_secondary_page_tab_item_view)
                    // Binding the indicator to the activity's pager lets tab taps switch pages.
                    viewPager = this@GeneralSecondaryPageActivity.viewPager
                }

        dropDownMenu = CustomDropDownMenu(this).apply {
            setItemViewLayout(com.dalroria.android.R.layout.general_secondary_page_filter_menu_item)
            setBackground(com.dalroria.android.R.drawable.filter_drop_doen_menu_bg)
            // A non-TabItem or a missing tab1 key skips the reload, but the menu is dismissed
            // either way because dismiss sits outside run.
            setOnItemClick { data, _ ->
                run {
                    val item = data as? TabItem ?: return@run
                    val tabKey = pageDTO?.tabGroup?.tab1?.tabKey ?: return@run

                    filterTitle?.text = item.name

                    // A null item value becomes 0; for tabKey "age" and value 3 the param is
                    // {"tab1":{"tabKey":"age","selectValue":3}}.
                    val param = getFilterTabParams(tabKey, item.value ?: 0)
                    requestBuilder.addBizContextParam("selectTabGroup", param)
                    val selectedTabItem = tabIndicator?.getSelectedItem()?.getData()
                    (selectedTabItem as? JSONObject)?.let {
                        // Falls back to an empty nodeKey when the selected tab has no data object.
                        val nodeKey = it.getJSONObject("data")?.getString("nodeKey") ?: ""
                        requestBuilder.addBizContextParam("paramNodeKey", nodeKey)
                    }

                    reloadData()
                }
                dismiss()
            }
        }

        filterContainer = findViewById<View>(com.dalroria.android.R.id.filter_container)?.apply {
            // Tapping the filter row toggles the menu open or closed.
            setOnClickListener { v ->
                if (dropDownMenu?.isShowing == true) {
                    dropDownMenu?.dismiss()
                } else {
                    dropDownMenu?.showAsDropDown(v)
                }
            }
        }
        filterTitle = findViewById<TextView>(com.dalroria.android.R.id.filter_title)
    }

    private fun updateViews() {
        title?.text = pageDTO?.title

        // Channel mode shows the filter only when the DTO has a tab1 group, preselecting its
        // currentValue.
        if (channelPage) {
            pageDTO?.tabGroup?.tab1?.let {
                filterTitle?.text = it.currentName
                filterContainer?.visibility = View.VISIBLE
                dropDownMenu?.defaultSelectedValue = it.currentValue
                dropDownMenu?.setData(it.tabList)
            } ?: run {
                filterContainer?.visibility = View.GONE
            }

            title?.setTextColor(resources.getColor(com.dalroria.android.R.color.secondary_page_title))
        } else {
            subtitle?.text = pageDTO?.pageDesc
            headBg?.setImageUrl(pageDTO?.headPic)

            val bgColor = pageDTO?.bgColor

            // An unparsable colour falls back to white; with no colour the background is left
            // unchanged.
            if (bgColor != null && rootLayout != null) {
                val drawable = GradientDrawable().apply {
                    setColor(ColorUtil.parseColorOrDefault(bgColor, Color.WHITE))
                }

                rootLayout?.background = drawable
            }
            backBtn?.setBackgroundResource(com.dalroria.android.R.drawable.child_page_inside_back_selector_2)
            title?.setTextColor(resources.getColor(com.yc.module.common.R.color.white))

            subtitle?.visibility = View.VISIBLE
            headBg?.visibility = View.VISIBLE

            // Topic mode hides the tabs and disables swiping, so the user stays on the first page.
            tabIndicator?.visibility = View.GONE

            (viewPager as? com.dalroria.android.widget.ViewPager)?.setScrollable(false)
        }
    }

    override fun initRequestBuilder(requestBuilder: BaseRequestBuilder) {
        super.initRequestBuilder(requestBuilder)
        requestBuilder.setApiName("mtop.youku.huluwa.dispatcher.columbus.query")
        requestBuilder.setVersion("1.0")
        requestBuilder.addParam("bizKey", getBizKey())
        // A missing nodeKey is sent as an empty string; reqSubNode and showNodeList are always 1.
        requestBuilder.addParam("nodeKey", nodeKey ?: "")
        requestBuilder.addParam("reqSubNode", 1)
        requestBuilder.addParam("showNodeList", 1)
        requestBuilder.addBizContextParams(uriParams)
    }

    /**
     * The response's "data" object feeds the DTO and its "nodes" array gives one tab per element.
     */
    override fun parseTabData(jsonObject: JSONObject?): List<*> {
        val json = jsonObject?.getJSONObject("data")
        val tabDatas: JSONArray? = jsonObject?.getJSONArray("nodes")
        var defaultPosition = 0

        if (channelPage) {
            // The default tab is the last node whose data.checked is true: with checked nodes at 1
            // and 3 it is 3, and with none it stays 0.
            tabDatas?.forEachIndexed { index, obj ->
                if (obj is JSONObject) {
                    obj.getJSONObject("data")?.let {
                        if (it.getBoolean("checked") == true) {
                            defaultPosition = index
                        }
                    }
                }
            }
        } else {
            (tabDatas?.getOrNull(0) as? JSONObject)?.getJSONObject("data")
                ?.let { data ->
                    json?.put("pageDesc", data.getString("pageDesc"))
                    json?.put("headPic", data.getString("headPic"))
                    json?.put("bgColor", data.getString("bgColor"))
                    json?.put("title", data.getString("title"))
                }
        }

        // This assignment triggers the pageDTO setter, which redraws the header.
        pageDTO = json?.toJavaObject(SecondaryPageDTO::class.java)

        runOnUiThread {
            // The pager keeps one offscreen page per tab so none are recreated, using 2 when there
            // are no nodes.
            viewPager?.offscreenPageLimit = tabDatas?.size ?: 2
            viewPager?.setCurrentItem(defaultPosition, false)

            tabIndicator?.setData(tabDatas)
            tabIndicator?.setSelectedPosition(defaultPosition)
            // Zero or one tab hides the indicator.
            tabIndicator?.visibility = if ((tabDatas?.size ?: 0) <= 1) View.GONE else View.VISIBLE
        }
        // A response without "nodes" yields no tabs rather than null.
        return tabDatas ?: emptyList<Any>()
    }

    override fun initViewPageAdapter(fragmentManager: FragmentManager?): BaseViewPagerAdapter? {
        // No adapter is built without a fragment manager.
        fragmentManager ?: return null
        return GeneralSecondaryPageChildViewPagerAdapter(this, fragmentManager)
    }

    override fun initLoader() {
        activityLoader = GeneralSecondaryActivityLoader(this)
    }

    fun getFilterTabParams(key: String, value: Int): JSONObject {
        val jsonObject = JSONObject()
        val tab1 = JSONObject()
        tab1.put("tabKey", key)
        tab1.put("selectValue", value)

        jsonObject.put("tab1", tab1)

        return jsonObject
    }

    private fun getBizKey(): String {
        // A bizKey from the URI wins; otherwise channel mode picks the knowledge or normal home
        // key from ChildSettingsStore.initKnowledgeSwitch(), and topic mode uses
        // TOPIC_PAGE_BIZ_KET.
        return bizKey ?: run {
            if (channelPage) {
                if (ChildSettingsStore.initKnowledgeSwitch()) {
                    "YOUKUKIDS_HOME_ZS"
                } else {
                    "YOUKUKIDS_HOME"
                }
            } else {
                TOPIC_PAGE_BIZ_KET
            }
        }
    }

    /**
     * Only user or auto logins trigger a reload; other login-state changes, such as logout, are
     * ignored.
     */
    @Subscribe(eventType = ["kubus://child/notification/login_change"], threadMode = ThreadMode.MAIN)
    fun onLoginChange(event: Event?) {
        (event?.data as? LoginStateChange)?.let {
            if (it.isUserLogin || it.isAutoLogin) {
                // A paused page defers the reload until onResume instead of loading in the
                // background.
                if (resumed) {
                    reloadData()
                } else {
                    needUpdateData = true
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        if (needUpdateData) {
            needUpdateData = false
            // The deferred reload runs 300 ms after resuming.
            handler.postDelayed({
                reloadData()
            }, 300)
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops login events from reaching a destroyed
        // activity.
        EventBusManager.getInstance().eventBus.unregister(this)
        super.onDestroy()
    }

    companion object {
        const val TOPIC_PAGE_BIZ_KET = "YOUKUKIDS_PAGE"
    }
}
