/*
 * Configures the layout of a component's adapter. When it is the first component of a TitleModule
 * that inserted a title card, its layout becomes a grid with one extra column for the title, with
 * column weights taken from the title height and the RecyclerView height. Otherwise, unless its
 * type is 10060, its layout gets a top margin of the title card height. Later components of a
 * module with type 11005 also get padding and a gradient background.
 */
package com.dalroria.android.onearch.base.component

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.youku.arch.v3.IItem
import com.youku.arch.v3.IModule
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.component.BaseComponent
import com.youku.arch.v3.util.DensityUtil2
import com.youku.arch.v3.view.render.GenericRenderConfig
import com.yc.foundation.util.AppInfo2
import com.yc.foundation.util.ColorUtil
import com.yc.foundation.util.ScreenUtils
import com.dalroria.android.R
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class ChildComponent(pageContext: IContext, node: Node) :
        BaseComponent<ComponentValue>(pageContext, node) {
    
    
    /**
     * The else-if only runs when dynamicColumnLayout returns false, so the grid path and
     * setMarginTop(titleHeight) never both apply.
     */
    override fun buildAdapter(): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        // If the parent builds no adapter, null is returned and none of the layout changes run.
        return super.buildAdapter()?.apply {
            val module = this@ChildComponent.getModule()
            val titleHeight = getTitleHeight()
            //动态布局逻辑
            if (dynamicColumnLayout(this, module, titleHeight)) {
            } else if (isNotSpecialType) {
                (onCreateLayoutHelper() as? BaseLayoutHelper)?.setMarginTop(titleHeight)
            }
            //11005 类型模块的渐变背景
            buildColorBackground(this, module)
        }
    }

    private fun buildColorBackground(adapter: VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>, module: IModule<*>?){
        // Index 0 is left out here, so the first component of a 11005 module only gets the
        // right-margin change in dynamicColumnLayout.
        if (isSpecialModule && index > 0) {
            (adapter.onCreateLayoutHelper() as? BaseLayoutHelper)?.apply {
                val gap = DensityUtil2.dp2px(10f)
                setMarginLeft(0)
                setPaddingTop(gap)
                setPaddingBottom(gap)
                setPaddingRight(gap)
                // The listener runs each time the layout view is bound, so "last component" is
                // checked against the module's component count at that moment.
                setLayoutViewBindListener(BaseLayoutHelper.LayoutViewBindListener { view, _ ->
                    view.background =
                            createGradientBackground(this@ChildComponent.index == module!!.getComponents().size - 1)
                })
            }

        }
    }


    private fun dynamicColumnLayout(adapter: VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>, module: IModule<*>?, titleHeight:Int):Boolean {
        // Any case other than the first component of a TitleModule with an inserted title returns
        // false, and buildAdapter falls back to the top margin.
        if (index == 0 && module is TitleModule && module.isTitleHandled) {
            if (adapter.onCreateLayoutHelper() !is GridLayoutHelper){
                val gridLayoutHelper: GridLayoutHelper = GridLayoutHelper(1).apply {
                    setMarginLeft(AppInfo2.getApplication().resources.getDimensionPixelOffset(R.dimen.child_component_spacing))
                }
                adapter.setLayoutHelper(gridLayoutHelper)
            }
            adapter.onCreateLayoutHelper()?.apply {
                if (this is GridLayoutHelper) {
                    val recyclerViewHeight = getRecyclerViewHeight()
                    if (null != recyclerViewHeight) {
                        // Weights are percentages of the RecyclerView height; with 1000 px and a
                        // 100 px title, titleHeightWeight is 10.
                        val titleHeightWeight = titleHeight / recyclerViewHeight.toFloat() * 100
                        //3列布局
                        if (spanCount == 2) {
                            spanCount = 3
                            setVGap(0)
                            val contentHeight = (recyclerViewHeight - titleHeight) / recyclerViewHeight.toFloat() * 0.5f * 100
                            // Each content column gets half the remaining height minus half the
                            // column spacing: 1000 px height, 100 px title and 20 px spacing give
                            // 45 - 1 = 44, so the weights are 10, 44, 44.
                            val columnWeights = contentHeight -
                                    AppInfo2.getApplication().resources.getDimensionPixelOffset(R.dimen.child_column_spacing) / recyclerViewHeight.toFloat() * 0.5f * 100
                            setWeights(floatArrayOf(titleHeightWeight, columnWeights, columnWeights))
                            adapter.setItemCount(spanCount)
                        }
                        //2列布局
                        if (spanCount == 1) {
                            spanCount = 2
                            setVGap(0)
                            // Same example: (1000 - 100) / 1000 * 100 = 90, so the weights are 10
                            // and 90.
                            var columnWeights = (recyclerViewHeight - titleHeight) / recyclerViewHeight.toFloat() * 100
                            setWeights(floatArrayOf(titleHeightWeight, columnWeights))
                            adapter.setItemCount(spanCount)
                        }
                    }
                    //11005 类型模块右侧边距为0
                    if (isSpecialModule) {
                        setMarginRight(0)
                    }
                }
            }
        }else{
            return false
        }
        return true
    }


    private fun getTitleHeight(): Int {
        return AppInfo2.getApplication().resources.getDimensionPixelOffset(R.dimen.child_title_card_height)
    }

    private fun getRecyclerViewHeight(): Int? {
        // A measured height of zero counts as unknown. The fallback is the screen height minus 108
        // dp, for example 2000 - 324 = 1676 px at density 3. Null is returned only when no
        // fragment, RecyclerView or context can be reached.
        var integer: Int? = pageContext.fragment?.recyclerView?.measuredHeight
        Log.e("BaseGenericComponent", "getRecyclerViewHeight1, measuredHeight: $integer")
        if (integer == 0) {
            integer = null
        }
        if (integer == null) {
            integer = pageContext.fragment?.recyclerView?.context?.let {
                val screenHeight = ScreenUtils.getScreenHeight(it)
                val adjustedHeight = screenHeight - ScreenUtils.dip2px(108f)
                Log.e("BaseGenericComponent", "getRecyclerViewHeight2,adjustedHeight: $screenHeight, adjustedHeight: $adjustedHeight")
                adjustedHeight
            }
        }
        return integer
    }

    private val isNotSpecialType: Boolean
        get() = type != 10060

    private fun createGradientBackground(isLastModule: Boolean): Drawable? {
        val upColor = module.property.data?.getString("upColor")
        val downColor = module.property.data?.getString("downColor")
        // An empty or missing color yields null, which clears the view's background. An unparsable
        // color falls back to white.
        return if (!TextUtils.isEmpty(upColor) && !TextUtils.isEmpty(downColor)) {
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ColorUtil.parseColorOrDefault(upColor, Color.WHITE),
                    ColorUtil.parseColorOrDefault(downColor, Color.WHITE))
            ).apply {
                if (isLastModule) {
                    val radius = DensityUtil2.dp2px(8f).toFloat()
                    // 设置四个角的半径（左上、右上、右下、左下）
                    cornerRadii = floatArrayOf(
                        0f, 0f,          // 左上角
                        radius, radius,  // 右上角 - 使用计算出的半径值
                        radius, radius,  // 右下角 - 使用计算出的半径值
                        0f, 0f           // 左下角
                    )
                }
            }
        } else null
    }

    /**
     * This tests the owning module's type, while isNotSpecialType tests the component's own type.
     */
    private val isSpecialModule: Boolean get() = module.type == 11005

}
