/*
 * Provides an abstract base for pages built on GenericFragment, wiring a BasePageContainer that
 * holds this fragment's BaseRequestBuilder, a BasePageLoader, a ChildWrappedVirtualLayoutManager
 * and a ContentAdapter. Data loads either from `data` when it holds "nodes" or through a loader
 * reload. Loading is gated by `needReload`, so only the first attempt after the flag is set does
 * any work; attempts come on view creation (only when nodes are present) and each time the
 * fragment becomes visible. Page exposure is reported through trackPageUT in place of the default
 * PV, and horizontal scrolling past a threshold shows the host activity's rocket view.
 */
package com.dalroria.android.onearch.base.page

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSONObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.ut.mini.UTAnalytics
import com.yc.foundation.util.AppInfo2
import com.yc.foundation.util.Logger2
import com.yc.foundation.util.ScreenUtils
import com.yc.sdk.base.GlobalFlags
import com.yc.sdk.screen.util.NotchUtils
import com.youku.analytics.AnalyticsTracker
import com.youku.arch.v3.IContainer
import com.youku.arch.v3.adapter.ContentAdapter
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v3.core.PageContext
import com.youku.arch.v3.page.GenericFragment
import com.youku.arch.page.state.PageStateManager
import com.youku.arch.page.state.State
import com.youku.arch.v3.util.DensityUtil2
import com.youku.kubus.Event
import com.youku.kubus.EventBus
import com.dalroria.android.onearch.base.layout_manager.ChildWrappedVirtualLayoutManager
import com.dalroria.android.onearch.base.loader.BasePageLoader
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import com.dalroria.android.onearch.helper.NodeParsers
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.view.PageStateView

import java.util.LinkedHashMap

abstract class BaseGenericFragment : GenericFragment() {
    abstract fun getUTPageAction(): Action?

    companion object {

        // Twice the screen's long side, in pixels; for example, a long side of 2340 gives 4680,
        // the scroll offset beyond which the rocket view is shown.
        private val TWO_SCREEN_WIDTH = (ScreenUtils.getLongSide(AppInfo2.getApplication()) * 2).toFloat()

        /**
         * 位置
         */
        const val PARAM_POSITION = "param_position"
    }

    protected val TAG = BaseGenericFragment::class.java.name
    /**
     * Set to false once a load is started, after which loadData() does nothing; nothing in this
     * class sets it back to true.
     */
    var needReload = true

    /**
     * 原数据，可能包含 nodes
     */
    open var data: JSONObject? = null

    /**
     * Read from the arguments in onCreate; it stays 0 when there are no arguments or the key is
     * absent.
     */
    var position: Int = 0


    protected abstract override fun getLayoutResId(): Int

    protected abstract override fun getPageName(): String

    protected abstract override fun getRecyclerViewResId(): Int

    override fun getRefreshLayoutResId(): Int {
        return -1
    }


    abstract fun getComponentConfigFileName(): String

    //工程自定义节点配置文件路径
    override fun getConfigPath(): String {
        return String.format("android.resource://%s/raw/%s", AppInfo2.getApplication().packageName, getComponentConfigFileName())
    }

    /**
     * This runs while the object is being constructed, so a subclass's getPageName() cannot rely
     * on that subclass's own properties, which are not yet initialized.
     */
    init {
        pageContext.pageName = getPageName()
    }

    override fun initConfigManager() {
        pageContext.configManager = NodeParsers.createConfigManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            position = arguments.getInt(PARAM_POSITION)
        }
    }

    /**
     * Passed to setEnableLoadMore in initLoadingViewManager, so load-more stays off unless a
     * subclass overrides this.
     */
    protected open val hasLoadingFooter = false

    open val msCode: String = "2019061000"

    /**
     * Read by onCreateLayoutManager; the scroll listener in initViews only tracks horizontal
     * movement, so it matches this default.
     */
    protected open fun getRecyclerViewOrientation(): Int {
        return RecyclerView.HORIZONTAL
    }

    var pageStateView: PageStateView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Without nodes, nothing loads here; loading waits for onFragmentVisibleChange.
        if (hasNodesInData()) {
            loadData()
        }
    }

    private fun initViews(root: View) {
        // With the default -1, no state view is looked up and state changes are not shown
        // anywhere.
        if (pageStateViewId != -1) {
            pageStateView = root.findViewById(pageStateViewId)
            // Retry goes through reloadData, which ignores and leaves unchanged the needReload
            // gate.
            pageStateView?.setOnRetryListener { reloadData() }
        }

        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollX: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The offset is the running sum of dx since the list was last at its left edge.
                scrollX += dx
                // When the list cannot scroll further left it is at the start, so any drift in the
                // summed dx is cleared: scrolling to 5000 shows the rocket, and returning to the
                // start resets the offset to 0 and hides it.
                if (!recyclerView.canScrollHorizontally(-1)) {
                    scrollX = 0
                }
                if (scrollX > TWO_SCREEN_WIDTH) {
                    showOrHideRocketView(true)
                } else {
                    showOrHideRocketView(false)
                }
            }
        })

        // Left padding equals the status bar height and right padding is 20dp; with clipToPadding
        // off, items still draw inside that padding while scrolling.
        getRecyclerView()?.clipToPadding = false
        getRecyclerView()?.setPadding(NotchUtils.getStatusBarHeight(AppInfo2.getApplication()), 0, DensityUtil2.dp2px(20F),0)
    }


    /**
     * 页面重新加载数据
     */
    open fun reloadData() {
        // Always reloads through the loader, whatever the value of needReload.
        pageLoader.reload()
    }


    open fun loadData(data: JSONObject) {
        // Any other loader type ignores the data without warning; initPageLoader installs a
        // BasePageLoader.
        if (pageLoader is BasePageLoader) {
            (pageLoader as BasePageLoader).loadData(data)
        }
    }

    /**
     * Either path clears needReload, then the list returns to position 0 and the no-more-data
     * state is reset, so later load-more calls can run again.
     */
    protected open fun loadData() {
        if (needReload) {
            if (hasNodesInData()) {
                data?.let {
                    loadData(it)
                    needReload = false
                }
            } else {
                pageLoader.reload()
                needReload = false
            }
            scrollToStartPosition()
            // A failure to reset the no-more-data state is logged rather than thrown.
            try {
                (refreshLayout as? SmartRefreshLayout)?.resetNoMoreData()
            } catch (e: Exception) {
                Logger2.error(TAG, e.message)
            }
        }
    }

    override fun onLoadMore(event: Event) {
        try {
            // Exceptions from the base load-more are logged and swallowed, so a failed page fetch
            // does not crash the fragment.
            super.onLoadMore(event)
        } catch (e: Exception) {
            Logger2.error(TAG, e.message)
        }
    }


    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            loadData()
        }
    }

    /**
     * 具体的Loader
     */
    override fun initPageLoader() {
        // The loader reports back to this fragment and is registered both on the fragment and on
        // the container.
        val pageLoader = BasePageLoader(this, pageContainer)
        pageLoader.callback = this
        setPageLoader(pageLoader)
        pageContainer.pageLoader = pageLoader
    }


    override fun initPageContainer(pageContext: PageContext): IContainer<ModelValue> {
        //设置自定义的request
        val container = BasePageContainer(pageContext)
        // The container shares this fragment's builder, so changes to requestBuilder affect the
        // requests it sends.
        container.requestBuilder = requestBuilder
        return container
    }

    override fun onDestroy() {
        super.onDestroy()

        // Always reports a disappearance, even when the page is still visible at destroy.
        trackPageUT(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each change of the visibility hint reports an appearance or a disappearance.
        trackPageUT(isVisibleToUser)
    }

    val requestBuilder = BaseRequestBuilder()

    protected open val pageStateViewId = -1

    /**
     * The layout manager must be set before the adapter is created, because the adapter is built
     * from it; both steps are skipped when no activity is attached, but config still runs.
     */
    override fun initRecycleViewSettings() {
        getRecyclerView()?.let { recyclerView ->
            val recycleViewSettings = recycleViewSettings
            activity?.let { activity ->
                recycleViewSettings?.setLayoutManager(onCreateLayoutManager(activity))
                recycleViewSettings?.setAdapter(onCreateAdapter(recycleViewSettings?.layoutManager))
            }
            recycleViewSettings?.config(recyclerView)
        }

    }

    protected open fun onCreateAdapter(layoutManager: VirtualLayoutManager?): ContentAdapter {
        return ContentAdapter(layoutManager, true)
    }


    protected open fun onCreateLayoutManager(context: Context): VirtualLayoutManager {
        val layoutManager = ChildWrappedVirtualLayoutManager(context, getRecyclerViewOrientation())
        // Lets the RecyclerView prefetch items ahead of scrolling.
        layoutManager.isItemPrefetchEnabled = true
        return layoutManager
    }

    /**
     * Null when the page context has no bus; activityEventBus is also null when there is no base
     * context.
     */
    val eventBus: EventBus?
        get() = pageContext.eventBus


    val activityEventBus: EventBus?
        get() = pageContext.baseContext?.eventBus

    override fun initPageStateManager() {
        super.initPageStateManager()
        // The base state view is turned off; each state change is shown on pageStateView instead,
        // and ignored when it is absent.
        pageStateManager.setStateViewEnabled(false)
        pageStateManager.addOnStateChangeListener(object : PageStateManager.OnStateChangeListener {
            override fun onStateChanged(oldState: State?, newState: State?, stateMessage: String?) {
                pageStateView?.setState(newState)
            }
        })
    }

    override fun initLoadingViewManager(refreshLayout: RefreshLayout?) {
        super.initLoadingViewManager(refreshLayout)
        refreshLayout?.setEnableLoadMore(hasLoadingFooter)
    }

    override fun updatePvStatics() {
        // 不上报默认PV，页面曝光由trackPageUT处理
    }

    /**
     * With no argument, the fragment's current visibility is used.
     */
    protected open fun trackPageUT(visible: Boolean = this.isFragmentVisible) {
        // No tracking is sent while GlobalFlags.active is false.
        if (!GlobalFlags.active) {
            return
        }
        if (visible) {
            // On appearance only the page name from the action's report is sent.
            UTAnalytics.getInstance().defaultTracker
                .pageAppearDonotSkip(this, getUTPageAction()?.report?.pageName)
        } else {
            // On disappearance the page name and the "spm-cnt" and "track_info" properties are
            // updated before the disappearance is reported; when there is no action or report,
            // these values are null.
            UTAnalytics.getInstance().defaultTracker
                .updatePageName(this, getUTPageAction()?.report?.pageName)
            UTAnalytics.getInstance().defaultTracker
                .updatePageProperties(this, LinkedHashMap<String, String?>().apply {
                    put("spm-cnt", getUTPageAction()?.report?.spmAB)
                    put("track_info", getUTPageAction()?.report?.trackInfoJsonObject?.toString())
                })
            AnalyticsTracker.pageDisAppear(this)
        }
    }


    fun scrollToStartPosition() {
        getRecyclerView()?.scrollToPosition(0)
    }

    private fun showOrHideRocketView(show: Boolean) {
        // Does nothing unless the host activity is a BaseGenericActivity; a missing rocketView is
        // also skipped.
        activity?.takeIf { it is BaseGenericActivity }?.let {
            val rocketView = (it as BaseGenericActivity).rocketView
            rocketView?.visibility = if (!show) View.GONE else View.VISIBLE
        }
    }

    /**
     * 是否包含Nodes节点
     */
    protected fun hasNodesInData(): Boolean {
        // A local copy lets the open, mutable property be smart-cast after the null check.
        val data = data
        return data != null && data.containsKey("nodes")
    }
}
