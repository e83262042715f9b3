/*
 * Builds a home page child fragment whose request depends on the JSON it is given. Setting data
 * parses its "data" object into a HomePageDTO, and assigning that DTO rebuilds the request
 * parameters and sets needReload. It loads at once only when the fragment is visible to the user.
 * The nested loader passes every response through HistoryHelper before parsing nodes, and
 * getDelegates adds a HistoryDelegate when a context exists.
 */
package com.dalroria.android.onearch.modules.home

import com.alibaba.fastjson.JSONObject
import com.youku.arch.v3.IContainer
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.Node
import com.youku.arch.page.IDelegate
import com.dalroria.android.R
import com.dalroria.android.onearch.base.loader.BasePageLoader
import com.dalroria.android.onearch.base.page.BaseGenericFragment
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import com.dalroria.android.onearch.history.HistoryDelegate
import com.dalroria.android.onearch.history.HistoryHelper
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.home.dto.HomePageDTO

class HomePageFragment : BaseGenericFragment() {

    override var data: JSONObject? = null
        set(value) {
            field = value
            // A null value, or one without a "data" object, leaves pageDTO null, but the pageDTO
            // setter still runs, so the request is rebuilt without bizKey or nodeKey.
            pageDTO = if (value != null) {
                value.getJSONObject("data")?.toJavaObject(HomePageDTO::class.java)
            } else {
                null
            }
        }

    private var pageDTO: HomePageDTO? = null

    set(value) {
        field = value
        // 1.构建初始请求
        initRequestBuilder(requestBuilder)
        // 2.子页上报子页进入的UT.
        trackPageUT()
        // 3 setNeedReload(true) , 仅在当前可见时立即加载数据
        needReload = true
        // When the fragment is not visible to the user, only needReload is set, so no request
        // starts here.
        if (isVisible && userVisibleHint) {
            loadData()
        }
    }

    override val hasLoadingFooter: Boolean = true

    override fun getUTPageAction(): Action? {
        return pageDTO?.action
    }

    override fun initPageLoader() {
        val pageLoader = HomePagePagerLoader(this, pageContainer)
        pageLoader.setCallback(this)
        this.pageLoader = pageLoader
        pageContainer.setPageLoader(pageLoader)
    }

    /**
     *  数据提供者
     */
    class HomePagePagerLoader(fragment: HomePageFragment, container: IContainer<ModelValue>) : BasePageLoader(fragment, container) {
        /**
         * Hands the raw response to HistoryHelper first, then parses nodes as the base loader
         * does.
         */
        override fun parseNode(response: JSONObject): Node? {
            HistoryHelper.handleResponse(response)
            return super.parseNode(response)
        }
    }

    /**
     * 代理配置
     */
    override fun getDelegates(): MutableList<IDelegate> {
        val list = mutableListOf<IDelegate>()
        context?.let {
            list.add(HistoryDelegate(it))
        }
        return list
    }

    /**
     * 动态的请求构造
     */
    private fun initRequestBuilder(requestBuilder: BaseRequestBuilder) {
        requestBuilder.setApiName("mtop.youku.huluwa.dispatcher.columbus.query")
        requestBuilder.setVersion("1.0")
        // 请求策略
        requestBuilder.setMsCodes(msCode)
        requestBuilder.addParam("showNodeList", 1)
        // bizKey
        pageDTO?.bizKey?.let {
            requestBuilder.addParam("bizKey", it)
        }
        // nodeKey
        pageDTO?.nodeKey?.let {
            requestBuilder.addParam("nodeKey", it)
        }
    }

    override fun getPageName(): String = "home_page"

    override fun getLayoutResId(): Int = R.layout.fragment_home_page

    override fun getRecyclerViewResId(): Int = com.yc.module.common.R.id.recycler_view

    override fun getRefreshLayoutResId(): Int = R.id.refresh_layout

    override fun getComponentConfigFileName(): String = "home_page_component_config"

    override fun trackPageUT(isTrackPageVisible: Boolean) {
        // 不做页面曝光上报
    }
}
