/*
 * Gives items that render through GaiaX a virtual view type of their own, and routes that type's
 * config lookups to a shared GaiaX component config. getItemViewType asks GaiaXRenderHelper
 * whether the item uses GaiaX. If so, it records the virtual-to-original type in
 * viewTypeToItemType and registers a render plugin config. getConfigPath and getViewTypeConfig
 * recognise a type only after that point, and send every other type to the base adapter.
 */
package com.dalroria.android.onearch.gaiax.config

import android.content.Context
import com.yc.foundation.util.AppInfo2
import com.youku.arch.v3.IItem
import com.youku.arch.v3.adapter.VDefaultAdapter
import com.youku.arch.v2.adapter.ViewTypeConfig
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.view.render.RenderPluginConfigCenter
import com.youku.arch.v3.view.render.RenderPluginConfig

/**
 * 支持 GaiaX 模版渲染的 Adapter
 */
internal class GaiaXChildAdapter(context: Context) : VDefaultAdapter(context) {

    companion object {
        /**
         * Built once for all adapter instances from the running app's package name, pointing at
         * the raw resource gaiax_page_component_config.
         */
        private val componentConfigUri = String.format("android.resource://%s/raw/%s",
            AppInfo2.getApplication().packageName,
            "gaiax_page_component_config")

        private val componentConfig = GaiaXComponentConfig(componentConfigUri)
    }

    // 把虚拟的 viewType 转换成原始的 ItemType
    private val viewTypeToItemType: MutableMap<Int, Int> = mutableMapOf()

    override fun getItemViewType(position: Int): Int {
        return data?.get(position)?.let { item: IItem<ItemValue> ->
            if (GaiaXRenderHelper.setupGaiaXRenders(item)
                || (GaiaXRenderHelper.isGaiaXItem(item)
                    && !GaiaXRenderHelper.setupGaiaXRenders(item)
                    )
            ) {
                // 原始 ItemType 左移 8 位作为虚拟 viewType
                val virtualItemType = item.type shl 8
                // For example, type 10000 becomes 2560000. Recording it lets getConfigPath
                // and getViewTypeConfig recognise the virtual type later.
                viewTypeToItemType[virtualItemType] = item.type
                // Keyed by the virtual type's decimal string under the same URI that getConfigPath
                // reports, so both lookups agree.
                RenderPluginConfigCenter.getInstance()
                    .register(componentConfigUri,
                        virtualItemType.toString(),
                        RenderPluginConfig())
                virtualItemType
            } else super.getItemViewType(position)
        } ?: super.getItemViewType(position)

    }

    override fun getConfigPath(i: Int): String? {
        return if (viewTypeToItemType.containsKey(i)) componentConfigUri else super.getConfigPath(i)
    }

    override fun getViewTypeConfig(i: Int): ViewTypeConfig? {
        // Every virtual type, whatever its original item type, gets the same entry from the shared
        // component config.
        return if (viewTypeToItemType.containsKey(i)) componentConfig.getViewTypeConfig(1000)
        else super.getViewTypeConfig(i)
    }
}
