/*
 * Fragment for one page of a secondary page. Assigning data parses its "data" object into a
 * SecondaryPageDTO. The DTO setter then rebuilds the request, tracks the page and flags a reload.
 * The request combines fixed API settings, optional bizKey and nodeKey from this fragment's DTO,
 * and a tab-filter context taken from the host activity's own DTO.
 */
package com.dalroria.android.onearch.modules.secondary_page

import com.alibaba.fastjson.JSONObject
import com.dalroria.android.R
import com.dalroria.android.onearch.base.page.BaseGenericFragment
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.secondary_page.dto.SecondaryPageDTO

class GeneralSecondaryPageFragment : BaseGenericFragment() {

    override val pageStateViewId = R.id.state_view

    /**
     * The setter runs on every assignment, including null. The builder is configured before any
     * load, so loadData below sees current keys.
     */
    private var pageDTO: SecondaryPageDTO? = null
        set(value) {
            field = value
            initRequestBuilder(requestBuilder)
            trackPageUT()
            needReload = true
            // A load starts at once only when the fragment is shown and user-visible. Otherwise
            // needReload is left set for the base class to act on.
            if (isVisible && userVisibleHint) {
                loadData()
            }
        }

    override var data: JSONObject? = null
        set(value) {
            field = value
            pageDTO = value?.getJSONObject("data")?.toJavaObject(SecondaryPageDTO::class.java)
        }

    override fun getLayoutResId(): Int = R.layout.fragment_secondary_page

    override fun getRecyclerViewResId(): Int = com.yc.module.common.R.id.recycler_view

    override fun getPageName(): String = "secondary_page"

    override fun getComponentConfigFileName(): String = "home_page_component_config"

    override fun getUTPageAction(): Action? {
        return pageDTO?.action
    }

    override fun loadData() {
        // The builder is configured again on every load, so the tab filter reflects the activity's
        // current selection.
        initRequestBuilder(requestBuilder)
        super.loadData()
    }

    private fun initRequestBuilder(requestBuilder: BaseRequestBuilder) {
        requestBuilder.setApiName("mtop.youku.huluwa.dispatcher.columbus.query")
        requestBuilder.setVersion("1.0")
        requestBuilder.addParam("reqSubNode", 1)
        requestBuilder.addParam("showNodeList", 0)
        requestBuilder.setMsCodes(msCode)
        pageDTO?.bizKey?.let {
            requestBuilder.addParam("bizKey", it)
        }
        pageDTO?.nodeKey?.let {
            requestBuilder.addParam("nodeKey", it)
        }
        // The filter is added only when the host is a GeneralSecondaryPageActivity whose tab1 has
        // a tabKey. For example, with tabKey set and currentValue null, getFilterTabParams
        // receives tabKey and 0.
        activity?.let { activity ->
            if (activity is GeneralSecondaryPageActivity) {
                activity.pageDTO?.tabGroup?.tab1?.let { tab ->
                    tab.tabKey?.let { tabKey ->
                        val tabValue = tab.currentValue
                        requestBuilder.addBizContextParam("selectTabGroup", activity.getFilterTabParams(tabKey, tabValue ?: 0))
                    }
                }
            }
        }
    }

}
