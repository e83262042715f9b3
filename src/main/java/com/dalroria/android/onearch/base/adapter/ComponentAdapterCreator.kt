/*
 * Builds a list adapter for one component from an ItemHolder whose data is a string-keyed map.
 * createAdapter takes the GaiaX stack-layout path when GaiaXRenderHelper marks the config as
 * GaiaX. Otherwise it looks up the component's layout bean in the page's component config file by
 * type and builds a linear or grid adapter; any other layout type yields null. Each branch wraps
 * the items under the "data" key in a GaiaXChildAdapter with render type 3 and the context's view
 * type support. Margins, paddings and gaps come from the bean's layout params through
 * resolveDimension. No adapter is built when the context has no activity.
 */
package com.dalroria.android.onearch.base.adapter

import android.content.Context
import android.util.SparseArray
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.v3.ICreator
import com.youku.arch.v3.IItem
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v3.core.ConfigManager
import com.youku.arch.v3.core.IContext
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.util.DensityUtil2
import com.youku.arch.v3.util.ViewUtil2
import com.youku.arch.v2.view.config.ComponentConfigBean
import com.youku.arch.v2.view.config.ComponentConfigBean.ComponentBean
import com.youku.arch.v2.view.config.RenderConfigManager
import com.youku.arch.v3.view.render.GenericRenderConfig
import com.dalroria.android.onearch.base.layout.StackLayoutHelper
import com.dalroria.android.onearch.gaiax.config.GaiaXChildAdapter
import com.dalroria.android.onearch.gaiax.config.GaiaXRenderHelper

class ComponentAdapterCreator : ICreator<Any, Any?> {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun create(config: ItemHolder<Any?>): Any? {
        // The cast does not check the generic argument, so a holder whose data is not a map fails
        // only later, where config.data is read as a map.
        return createAdapter(config as ItemHolder<Map<String, Any?>>)
    }

    fun createAdapter(config: ItemHolder<Map<String, Any?>>): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8773"
            )
        ) {
            return ipChange!!.`ipc$dispatch`("8773", arrayOf<Any?>(this, config)) as VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?
        }
        // GaiaX configs take precedence, and only non-GaiaX configs look at the component bean's
        // layout type.
        val adapter: VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? =
            if (GaiaXRenderHelper.isGaiaXConfig(config)) createGaiaXAdapter(config) else createLayoutAdapter(
                config
            )
        if (adapter != null) {
            // The page context is set once more on whichever branch produced an adapter; a null
            // result is returned unchanged.
            adapter.setPageContext(config.context)
        }
        return adapter
    }

    private fun createGaiaXAdapter(config: ItemHolder<Map<String, Any?>>): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8780"
            )
        ) {
            return ipChange!!.`ipc$dispatch`("8780", arrayOf<Any>(this, config)) as VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?
        }
        // Without an activity no GaiaXChildAdapter is built, the setter chain below is skipped,
        // and null is returned.
        val activity = config.context.activity
        val adapter: GaiaXChildAdapter? =
            if (activity == null) null else GaiaXChildAdapter(activity)

        // Passing a null bean means applyLayoutSpacing sees no params, so only marginLeft can
        // become non-zero, through the child_component_spacing dimen; every other side is 0.
        val layoutHelper = StackLayoutHelper()
        applyLayoutSpacing(config.context, layoutHelper, null)
        // The chain's result is discarded and adapter itself is returned, configured by whichever
        // setters ran before one returned null. The items are the "data" entry cast to a list, or
        // null when that entry is missing.
        adapter?.setLayoutHelper(layoutHelper)?.setItems(
            config.data["data"] as MutableList<IItem<ItemValue>>?)?.setRenderType(
            3)?.setViewTypeSupport(
            config.context.viewTypeSupport)
        if (adapter != null) {
            adapter.setPageContext(config.context)
        }
        return adapter
    }

    private fun createLayoutAdapter(config: ItemHolder<Map<String, Any?>>): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8776"
            )
        ) {
            return ipChange!!.`ipc$dispatch`("8776", arrayOf<Any>(this, config)) as VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?
        }
        val map = config.data
        // config.type serves as the key into the per-type bean table and is passed as
        // findComponentBean's position parameter.
        val bean = findComponentBean(config.context, config.type)
        var adapter: VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? =
            null
        val layout = if (bean == null) null else bean.getLayout()
        val layoutType = if (layout == null) null else layout.layoutType
        // Only the exact strings "linear" and "grid" build an adapter. A missing bean, a missing
        // layout or any other layout type leaves adapter null.
        if (("linear" == layoutType)) {
            adapter = createLinearAdapter(config.context, map, bean)
        } else if (("grid" == layoutType)) {
            adapter = createGridAdapter(config.context, map, bean)
        }
        if (adapter != null) {
            adapter.setPageContext(config.context)
        }
        return adapter
    }

    private fun createLinearAdapter(
        context: IContext, map: Map<String, Any?>?,
        bean: ComponentBean?
    ): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8796"
            )
        ) {
            return ipChange!!.`ipc$dispatch`(
                "8796",
                arrayOf<Any?>(this, context, map, bean)
            ) as VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?
        }
        var adapter: VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? =
            null
        // A null map or a missing "data" entry gives a null list, which is still handed to
        // setItems.
        val itemList: MutableList<IItem<ItemValue>>? = map?.get("data") as MutableList<IItem<ItemValue>>?
        val layoutHelper = LinearLayoutHelper()
        // Divider height reads "dividerHeight" from the layout params. When that is absent or
        // unresolvable it falls back to the child_column_spacing dimen, and otherwise to 0.
        val dimensionSpacing = resolveDimension(
            context.activity,
            if (bean == null) null else bean.getLayout()?.params, "dividerHeight", "child_column_spacing"
        )
        layoutHelper.setDividerHeight(dimensionSpacing)
        applyLayoutSpacing(context, layoutHelper, bean)
        val activity = context.activity
        val adapter1: GaiaXChildAdapter? =
            if (activity == null) null else GaiaXChildAdapter(activity)
        // Unlike the GaiaX path, adapter is assigned only when every step of the chain returns
        // non-null. A null from setLayoutHelper, setItems or setRenderType makes this method
        // return null.
        val layoutHelper1 = adapter1?.setLayoutHelper(layoutHelper)
        if (layoutHelper1 != null) {
            val itemAdapter = layoutHelper1.setItems(itemList)?.setRenderType(3)
            if (itemAdapter != null) {
                adapter = itemAdapter.setViewTypeSupport(context.viewTypeSupport)
            }
        }
        return adapter
    }

    private fun createGridAdapter(
        context: IContext,
        map: Map<String, Any?>?,
        bean: ComponentBean?
    ): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8788"
            )
        ) {
            return ipChange!!.`ipc$dispatch`(
                "8788",
                arrayOf<Any?>(this, context, map, bean)
            ) as VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?
        }
        var adapter: VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? =
            null
        val itemList: MutableList<IItem<ItemValue>>? = map?.get("data") as MutableList<IItem<ItemValue>>?
        val params = if (bean == null) null else bean.getLayout()?.params
        // span must be stored as an Int, and a span of another type makes the cast throw. A
        // missing span gives 2 columns; for example, params {"span": 3} build a 3-column grid.
        val span = params?.get("span") as Int?
        val layoutHelper =
            GridLayoutHelper(span ?: 2)
        // vGap and hGap have no fallback dimen, so they are 0 unless the params supply them.
        layoutHelper.setVGap(resolveDimension(context.activity, params, "vGap", null))
        layoutHelper.setHGap(resolveDimension(context.activity, params, "hGap", null))
        applyLayoutSpacing(context, layoutHelper, bean)
        val activity = context.activity
        val adapter1: GaiaXChildAdapter? =
            if (activity == null) null else GaiaXChildAdapter(activity)
        val layoutHelper1 = adapter1?.setLayoutHelper(layoutHelper)
        if (layoutHelper1 != null) {
            val itemAdapter = layoutHelper1.setItems(itemList)?.setRenderType(3)
            if (itemAdapter != null) {
                adapter = itemAdapter.setViewTypeSupport(
                    context.viewTypeSupport
                )
            }
        }
        return adapter
    }

    /**
     * position is the component type, used as the SparseArray key. A type with no entry yields
     * null from get.
     */
    private fun findComponentBean(context: IContext, position: Int): ComponentBean? {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8813"
            )
        ) {
            return ipChange!!.`ipc$dispatch`(
                "8813",
                arrayOf<Any>(this, context, position)
            ) as ComponentBean?
        }
        // A missing activity, config manager or "component_config_file" path each returns null
        // before RenderConfigManager is asked.
        val activity = context.activity ?: return null
        val configManager: ConfigManager? = context.getConfigManager()
        val configPath = configManager?.getPathConfig("component_config_file")
        val configs: SparseArray<ComponentConfigBean.ComponentBean>? =
            if (configManager == null || configPath == null) null else RenderConfigManager.getInstance()
                .getComponentsByType(activity, configPath)
        return if (configs != null) configs.get(position) else null
    }

    /**
     * Sets all four margins and all four paddings on helper from the bean's layout params, each
     * through resolveDimension. Only marginLeft has a fallback dimen, child_component_spacing, so
     * every other side is 0 when its key is absent. With a null activity every value is 0.
     */
    private fun applyLayoutSpacing(
        context: IContext,
        helper: BaseLayoutHelper,
        bean: ComponentBean?
    ) {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8827"
            )
        ) {
            ipChange!!.`ipc$dispatch`(
                "8827",
                arrayOf<Any?>(this, context, helper, bean)
            )
            return
        }
        val params: Map<String, Any?>? = bean?.getLayout()?.params

        val activity = context.activity
        helper.setMarginTop(resolveDimension(activity, params, "marginTop", null))
        helper.setMarginBottom(resolveDimension(activity, params, "marginBottom", null))

        helper.setMarginLeft(resolveDimension(activity, params, "marginLeft", "child_component_spacing"))
        helper.setMarginRight(resolveDimension(activity, params, "marginRight", null))

        helper.setPaddingTop(resolveDimension(activity, params, "paddingTop", null))
        helper.setPaddingBottom(resolveDimension(activity, params, "paddingBottom", null))

        helper.setPaddingLeft(resolveDimension(activity, params, "paddingLeft", null))
        helper.setPaddingRight(resolveDimension(activity, params, "paddingRight", null))
    }

    // Resolves a pixel size from a dp number or a dimen resource name, falling back to another dimen name.
    private fun resolveDimension(
        context: Context?, map: Map<*, *>?,
        key: String?, fallbackKey: String?
    ): Int {
        if (AndroidInstantRuntime.support(
                ipChange,
                "8819"
            )
        ) {
            return ipChange!!.`ipc$dispatch`(
                "8819",
                arrayOf<Any?>(this, context, map, key, fallbackKey)
            ) as Int
        }
        // A null context makes every dimension 0, even when the map holds a number.
        if (context == null) {
            return 0
        }
        if (map != null && map.containsKey(key)) {
            val value: Any? = map.get(key)
            // Only an Int is passed to DensityUtil2.dp2px. A Long, a Double or any other number
            // type is not matched and drops to the fallback.
            if (value is Int) {
                return DensityUtil2.dp2px(value.toFloat())
            }
            // A non-empty String is looked up as a dimen resource name. An identifier of 0 means
            // no such resource, and the method then moves on to fallbackKey instead of returning.
            if (value is String && value.length > 0) {
                val identifier: Int =
                    ViewUtil2.getIdentifier(context, (value as String?)!!, "dimen")
                if (identifier != 0) {
                    return context.resources.getDimensionPixelOffset(identifier)
                }
            }
        }
        // The fallback is used whenever the key was absent, unusable or unresolved. With no
        // fallbackKey, or no such dimen, the result is 0.
        if (fallbackKey != null) {
            val identifier: Int = ViewUtil2.getIdentifier(context, fallbackKey, "dimen")
            if (identifier != 0) {
                return context.resources.getDimensionPixelOffset(identifier)
            }
        }
        return 0
    }
}
