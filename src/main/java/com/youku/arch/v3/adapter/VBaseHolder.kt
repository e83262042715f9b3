/*
 * A RecyclerView holder that carries an item, Android and page contexts, its view-type config and
 * an optional renderer. bindData first stores the item, which runs initData, then calls
 * refreshData. setData alone only runs initData. Subclasses supply both hooks. The lifecycle
 * callbacks do nothing by default, and onMessage reports every message as unhandled.
 */
package com.youku.arch.v3.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.youku.arch.v2.adapter.ViewTypeConfig
import com.youku.arch.v3.IItem
import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.event.EventHandler
import com.youku.arch.v3.view.render.GenericRenderConfig
import com.youku.arch.v3.view.render.RenderBinder

abstract class VBaseHolder<D: IItem<ItemValue>, CONFIG: GenericRenderConfig>(itemView: View) : RecyclerView.ViewHolder(itemView), EventHandler {

    fun getData(): D? {
        return data
    }

    fun setData(data: D?) {
        // The field is set before initData runs, so initData sees the new item, even when it is
        // null.
        this.data = data
        initData()
    }

    /**
     * Must be assigned before it is first read, or lateinit throws.
     */
    lateinit var context: Context

    lateinit var pageContext: IContext

    /** The config of the holder's view type: its layout and, for an MVP item, its model, presenter and view. */
    var viewTypeConfig: ViewTypeConfig? = null

    private var data: D? = null

    private var renderer: RenderBinder<D, CONFIG>? = null

    open fun getRenderer(): RenderBinder<D, CONFIG>? {
        return renderer
    }

    open fun setRenderer(renderer: RenderBinder<D, CONFIG>?) {
        this.renderer = renderer
    }

    /**
     * 绑定数据
     * @param data
     */
    fun bindData(data: D) {
        setData(data)
        refreshData()
    }

    protected abstract fun refreshData()

    protected abstract fun initData()

    open fun onCreate() {}

    override fun onMessage(type: String, params: Map<String, Any?>?): Boolean {
        return false
    }

    open fun onViewAttachedToWindow() {}

    open fun onViewDetachedFromWindow() {}

    open fun onRecycled() {}

}
