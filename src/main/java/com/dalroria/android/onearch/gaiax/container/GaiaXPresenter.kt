/*
 * Renders a GaiaX template into a card's GXRootLayout using the item's raw JSON. updatePresenter
 * calls initGaiaX. initGaiaX re-renders with the cached height if there is one, and registers a
 * size-change listener that measures the layout, caches the height and renders again. refreshView
 * takes bizId, templateId and templateVersion from the first render's url, and renderGaiax builds
 * the parameters and calls bindView. The three delegates are created once per presenter and
 * attached to every bind.
 */
package com.dalroria.android.onearch.gaiax.container

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.youku.arch.v2.core.Render
import com.youku.arch.v3.event.EventHandler
import com.youku.gaiax.GaiaX
import com.youku.gaiax.LoadType
import com.youku.gaiax.api.data.a_2
import com.youku.gaiax.api.data.c_2
import com.dalroria.android.onearch.base.card.BaseCardPresenter
import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.gaiax.layout.GXRootLayout
import com.dalroria.android.onearch.helper.ActionHelper
import com.dalroria.android.onearch.helper.TrackerHelper

@Keep
class GaiaXPresenter(mClassName: String?, vClassName: String, renderView: View?, eventHandler: EventHandler, config: String?)
    : BaseCardPresenter<GenericComponent, GaiaXModel, GaiaXView>(mClassName, vClassName, renderView, eventHandler, config) {

    companion object {
        private const val TAG = "GaiaXPresenter"
    }

    private val iStatusDelegate = StatusDelegate()
    private val iTrackDelegate = TrackDelegate()
    /**
     * EventDelegate keeps the constructor's renderView, which is used both for the click animation
     * and as the source of the Context for actions.
     */
    private val iEventDelegate = EventDelegate(renderView)
    // 这个只是为了记录上次测量的高度，避免每次滚到 Scroll Item 后不停测量,只在第一次计算后使用
    var measureHeight: Float = -1f



    override fun updatePresenter() {
        super.updatePresenter()
        initGaiaX()
    }

    private fun initGaiaX() {
        // -1 means no height has been measured yet, so the first bind only happens from the
        // size-change listener below.
        if (measureHeight != -1f) {
            refreshView(measureHeight)
        }
        val renderView = view.renderView as GXRootLayout
        // Each size change re-reads layoutMeasuredHeight, caches it and rebinds, so later
        // updatePresenter calls can render straight away.
        renderView.setOnSizeChanged {
            measureHeight = measureHeight(item)
            refreshView(measureHeight)
        }
    }


    /**
     * Renders the template named by the first render's url with the item's raw JSON;
     * skipped when bizId, templateId or templateVersion is missing.
     */
    private fun refreshView(height: Float) {
        val render = renders?.firstOrNull() ?: return
        val uri: Uri = Uri.parse(render.url)
        val bizId: String? = uri.getQueryParameter("bizId")
        val templateId: String? = uri.getQueryParameter("templateId")
        val templateVersion: String? = uri.getQueryParameter("templateVersion")
        // Returns when the item has no raw JSON; a missing data object only skips adding
        // itemIndex.
        val json = item.property.rawJson?: return
        val data: JSONObject? = json.getJSONObject("data")
        data?.put("itemIndex", item.index)
        // For example, a url with bizId and templateId but no templateVersion returns here without
        // binding.
        if (bizId.isNullOrEmpty()
            || templateId.isNullOrEmpty()
            || templateVersion.isNullOrEmpty()
        ) return
        renderGaiax(bizId, templateId, templateVersion, height, json)
    }

    // Uses whichever of the component's or the item's renders is set; null when both or neither are.
    private val renders: List<Render>?
        get() = when {
            item.component.property.render == null && item.property.render != null -> item.property.render
            item.component.property.render != null && item.property.render == null -> item.component.property.render
            else -> null
        }

    private fun measureHeight(item: GenericComponent): Float {
            return (view.renderView as GXRootLayout).layoutMeasuredHeight.toFloat()
    }

    private fun renderGaiax(templateBiz: String, templateId: String, templateVersion: String, measureHeight: Float, data: JSONObject) {
        // Passes the template ID, biz, version, render view, JSON, height and SYNC_NORMAL into the
        // builder in that order, then attaches the delegates before bindView.
        val type = LoadType.SYNC_NORMAL
        val params = GaiaX.b_2.a_2()
            .a(templateId)
            .b(templateBiz)
            .c(templateVersion)
            .a(view.renderView)
            .a(data)
            .b(measureHeight)
            .a(type)
            .a()
        params.a(iTrackDelegate)
        params.a(iEventDelegate)
        params.a(iStatusDelegate)
        GaiaX.a.a().bindView(params)
    }

    /**
     * Both callbacks are empty, so injection and update results are not acted on.
     */
    class StatusDelegate : GaiaX.IStatusDelegate {
        /**
         * 视图数据注入完成回调
         * @param params 创建参数
         * @param resultView 注入完成的目标视图
         */
        override fun onViewInjected(params: GaiaX.b_2, resultView: View) {

        }

        /**
         * 视图更新完成回调
         * @param params 创建参数
         * @param resultView 更新完成的目标视图
         */
        override fun onViewUpdated(params: GaiaX.b_2, resultView: View) {

        }
    }

    inner class TrackDelegate : GaiaX.ITrackDelegate3 {
        /**
         * 圈选事件回调
         * @param trackParams 包含视图、解析后的数据对象
         */
       override fun onTrack(trackParams: c_2) {
           Log.d(TAG, "onTrack() called with: trackParams.data = ${trackParams.data}")
           // Tagging failures are printed and swallowed, so the long-click listener below is still
           // set.
           try {
               val trackView = trackParams.view
               val data = trackParams.data
               if (trackView != null && data != null) {
                   TrackerHelper.bindTrackerTagFromJson(trackView, data)
               }
           } catch (e: Exception) {
               e.printStackTrace()
           }
           // The long click counts as consumed when processBlackDialog returns true.
           trackParams.view?.setOnLongClickListener { handleLongClick() }
       }

        private fun handleLongClick():Boolean{
            return view.processBlackDialog()
        }
    }

     inner class EventDelegate constructor(private val renderView: View?) : GaiaX.IEventDelegate {
        /**
         * 事件回调
         * @param eventParams 包含解析后的事件数据
         */
       override fun onEvent(eventParams: a_2) {
            Log.d(TAG, "onEvent() called with: eventParams.data = ${eventParams.data}")
           // Blacklisted items get neither the animation nor the action; otherwise handleEvent is
           // passed as the animation's callback.
           if (!view.isVideoInBlackList()) {
               view.playClickAnimation(renderView, { handleEvent(eventParams) })
           }
        }

        private fun handleEvent(eventParams: a_2) {
            try {
                val context = renderView?.context
                val data = eventParams.data
                // Actions need both a Context from renderView and event data; exceptions from
                // handleJsonAction are printed, not rethrown.
                if (context != null && data != null) {
                    ActionHelper.handleJsonAction(context, data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
