/*
 * Re-requests every module that holds a component of type 10050 after local history changes, but
 * only while the page is visible. A HistoryHelper change sets needsLoad, and a visibility event
 * from the page event bus sets isVisibleToUser. loadIfVisible sends the requests only when both
 * hold, then clears needsLoad so that one change causes one reload. bindFragment must run first,
 * because it registers with the event bus and with the shared HistoryHelper listener list;
 * onFragmentDestroy undoes both. Replies go to HistoryResponseCallback, which parses the returned
 * node on the loader thread and puts it into the container at the module's original index.
 */
package com.dalroria.android.onearch.history

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.yc.sdk.base.ChildConfig
import com.youku.arch.v3.IContainer
import com.youku.arch.v3.IModule
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IResponse
import com.youku.arch.v2.core.NodeParser
import com.youku.arch.v3.page.GenericFragment
import com.youku.arch.page.IDelegate
import com.youku.kubus.Event
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.dalroria.android.onearch.base.util.NodeJsonHelper
import com.dalroria.android.onearch.base.request.BaseRequestBuilder
import java.util.LinkedHashMap

/**
 * 本地历史变化后，在页面可见时重新请求首页历史记录组件的数据
 */
open class HistoryDelegate(private val context: Context) : IDelegate {
    /**
     * Only the visibility event changes this. It starts false, so nothing loads before the first
     * visibility notification.
     */
    private var isVisibleToUser = false
    private var fragment: GenericFragment? = null
    /**
     * Set by a local history change and cleared when a reload starts. A change that arrives while
     * the page is hidden waits here until the page becomes visible.
     */
    private var needsLoad = false
    private val historyListener = object : HistoryHelper.OnLocalHistoryChanged{
        override fun onLocalHistoryChanged() {
            Log.d("HistoryDelegate", "onLocalHistoryChanged() called")
            //数据设置为需要加载
            needsLoad = true
            // If the page is hidden, loadIfVisible does nothing here, and the next visibility
            // event picks up the pending flag.
            loadIfVisible()
        }
    }

    override fun setDelegatedContainer(o: Any?) {
        // The cast throws ClassCastException for any container that is not a GenericFragment.
        bindFragment(o as GenericFragment)
    }
    /**
     * Open so subclasses can override the binding. Bus registration is guarded by isRegistered, so
     * calling this again does not subscribe this object to the bus twice.
     */
    open fun bindFragment(container: GenericFragment) {
        this.fragment = container
        Log.d("HistoryDelegate", "setDelegatedContainer() called with: genericFragment = ${fragment}")
        //注册当前生命周期事件，观察页面是否可见
        fragment?.let { fragment->
            fragment.pageContext?.let { it ->
                it.eventBus?.let { eventBus->
                    if(!eventBus.isRegistered(this)){
                        eventBus.register(this)
                    }
                }
            }
        }
        // The list belongs to the HistoryHelper singleton, so this listener stays reachable until
        // onFragmentDestroy removes it.
        HistoryHelper.getListeners().add(historyListener)
    }


    @Subscribe(eventType = ["EventBus://fragment/notification/on_fragment_user_visible_hint"], threadMode = ThreadMode.MAIN)
    fun onFragmentUserVisibleHint(event: Event?) {
        Log.d("HistoryDelegate", "onFragmentUserVisibleHint() called with: event = ${event?.data}")
        //观察页面是否可见，并将这个结果保留下来
        isVisibleToUser = (event?.data as? MutableMap<*,*>)?.get("isVisibleToUser") as? Boolean ?: false
        loadIfVisible()
    }

    /**
     * needsLoad is cleared before the work is queued. A history change that arrives while a
     * request is in flight sets it again, so it causes another reload instead of being lost.
     */
    private fun loadIfVisible(){
        if (isVisibleToUser && needsLoad){
            //页面可见后重新需求数据设置为不需要加载
            needsLoad = false
            fragment?.let {
                it.pageContext?.let { context->
                    //在线程中调用查询播放历史
                    context.runOnLoaderThreadLocked {
                        //从界面上找到历史记录的组件
                        fragment?.let { fragment->
                            fragment.pageContext?.let { pageContext->
                                pageContext.pageContainer?.let { container->
                                    container.modules.forEachIndexed { index, module ->
                                        module.components.forEach { comp->
                                            if (10050 == comp.type) {
                                                val traceId = module.property.rawJson?.getString("traceId")
                                                // Only modules whose raw JSON carries data.session
                                                // are requested again; the session is sent back
                                                // unchanged as a request parameter.
                                                val session = module.property.rawJson?.getJSONObject("data")?.getJSONObject("session")
                                                Log.d("HistoryDelegate", "onFragmentUserVisibleHint() called with: traceId = $traceId")
                                                Log.d("HistoryDelegate", "onFragmentUserVisibleHint() called with: session = $session")
                                                session?.let {
                                                    requestSession(container, session,index)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread; after it runs, this delegate gets no more history changes or bus
     * events.
     */
    @Subscribe(eventType = ["EventBus://fragment/notification/on_fragment_destroy"], threadMode = ThreadMode.MAIN)
    fun onFragmentDestroy(event: Event?) {
        Log.d("HistoryDelegate", "onFragmentDestroy() called with: event = ${event}")

        //在生命周期销毁的时候，移除监听事件以及移除本地缓存的容器
        HistoryHelper.getListeners().remove(historyListener)
        fragment?.let {
            it.pageContext?.let { it ->
                it.eventBus?.let { eventBus->
                    if(eventBus.isRegistered(this)){
                        eventBus.unregister(this)
                    }
                }
            }
        }
        // Once the fragment is cleared, any queued loader-thread block finds no page and skips the
        // scan.
        fragment = null
    }

    /**
     * If building or sending the request throws, the error is printed and swallowed, so no
     * callback runs and that module keeps its current content.
     */
    private fun requestSession(
        container: IContainer<ModelValue>, session: JSONObject, moduleIndex:Int
    ) {
        try {
            val requestBuilder = BaseRequestBuilder()
            requestBuilder.setApiName("mtop.youku.huluwa.dispatcher.columbus.query")
            requestBuilder.setVersion("1.0")
            // 设置msCode
            requestBuilder.setMsCodes(getMsCode())
            // 设置上行参数
            requestBuilder.addParam("bizKey", getBizKey())
            requestBuilder.addParam("nodeKey", getNodeKey())
            requestBuilder.addParam("session", session.toJSONString())
            // 设置框架缓存
            requestBuilder.builder.setNeedCache(false)
            // The callback keeps the module index, so the reply replaces the same slot that was
            // scanned.
            container.request(requestBuilder.build(LinkedHashMap<String, Any>()), createCallback(container, moduleIndex))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createCallback(container: IContainer<ModelValue>, moduleIndex: Int): HistoryResponseCallback {
        return HistoryResponseCallback(moduleIndex, container)
    }

    private fun getNodeKey() = if (ChildConfig.isEnglishLanguage()) "HOME" else "HOME"

    private fun getBizKey() = if (ChildConfig.isEnglishLanguage()) "YOUKUKIDS_HOME_ZS" else "YOUKUKIDS_HOME"

    /**
     * The same code is used when building the request and when unwrapping the reply in
     * applyMsCode, so the two must match.
     */
    private fun getMsCode() = "2019061000"

    /**
     * An inner class, so it can call getMsCode on the enclosing delegate.
     */
    private inner class HistoryResponseCallback internal constructor(
        private val moduleIndex: Int,
        private val container: IContainer<ModelValue>) : Callback {
        override fun onResponse(response: IResponse) {
            // Replies whose source is anything other than "remote" are ignored entirely, including
            // failures.
            if ("remote" == response.getSource()) {
                if (response.isSuccess()) {
                    handleLoadSuccess(response, moduleIndex)
                } else {
                    handleLoadFailure(response)
                }
            }
        }

        private fun handleLoadFailure(response: IResponse) {
            Log.d("HistoryDelegate", "handleLoadFailure() called with: ")
        }

        private fun handleLoadSuccess(response: IResponse, iModuleIndex: Int) {
            Log.d("HistoryDelegate", "handleLoadSuccess() called with: 1")
            //在线程中处理接口返回的数据
            container.pageContext.runOnLoaderThreadLocked {
                var node:Node? = null
                response.jsonObject?.also { json->
                    val jsonObject = applyMsCode(json)
                    // Local history is written into the JSON before parsing, so for a logged-out
                    // user the rebuilt module shows local records in place of its first server
                    // nodes.
                    HistoryHelper.handleModule(jsonObject)
                    parseNode(jsonObject)?.let {
                        bindModule(it, iModuleIndex)
                        logFinishState(response, true)
                        node = it
                    }
                    // A null jsonObject logs nothing; only a failed parse logs false.
                    if (node == null) {
                        logFinishState(response, false)
                    }
                }
            }

        }

        /**
         * If creating the module throws, the old module at index i stays in place.
         */
        private fun bindModule(
            node: Node, i: Int) {
            var module: IModule<ModuleValue>? = null
            try {
                module = container.createModule(ItemHolder(container.getPageContext(), node.type, node, i))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (module != null) {
                container.replaceModule(i, module)
            }
        }


        private fun logFinishState(response: IResponse, b: Boolean) {
            Log.d("HistoryDelegate", "handleLoadFinish() called with: " + " b = " + b)
        }

        fun parseNode( response: JSONObject): Node? {
            // The null first argument means the node is parsed without a parent, from the
            // unwrapped JSON alone.
            return NodeParser.parse(null, response)
        }

        fun applyMsCode(jsonObject: JSONObject): JSONObject {
            // If nothing is found under the ms code, the whole response is parsed instead.
            return NodeJsonHelper.getNodeData(jsonObject, getMsCode()) ?: jsonObject
        }
    }

}
