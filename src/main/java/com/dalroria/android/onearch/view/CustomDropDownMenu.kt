/*
 * Shows a vertical, scrollable popup list whose rows are inflated from a layout the caller
 * supplies. setItemViewLayout and gapWidth must be set before setData, which rebuilds all rows,
 * selects the first, and wires each row's click to setSelectedPosition and then the onItemClick
 * callback. Selection state is held in selectedPosition and selectedItem.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.dalroria.android.R

/**
 * 可自定义内容的下拉菜单
 */
class CustomDropDownMenu(context: Context) :
    PopupWindow() {

    val context = context

    val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Dividers are drawn only between rows, not before the first or after the last.
        dividerDrawable = resources.getDrawable(R.drawable.filter_menu_divider)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    }

    // popWindow view
    val rootView = ScrollView(context).apply {
        addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    private var selectedPosition = 0

    var defaultSelectedValue: Any? = null

    // menu 中每项 item 之间的间隔（px）
    var gapWidth: Int = 0

    // 每项 item 的 view
    private val items = mutableListOf<BaseCustomDropDownMenuItemView>()

    // 生成每项 item 的 view的layout
    private var itemViewLayout: Int = -1

    private var onItemClick: ((value: Any, position: Int) -> Unit)? = null

    // 当前选中的 item
    private var selectedItem: BaseCustomDropDownMenuItemView? = null


    init {
        contentView = rootView
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Lets the popup extend past the screen edges instead of being shifted inside them.
        isClippingEnabled = false
    }

    fun setData(data: List<Any>?) {
        // A null list leaves the current rows untouched, while an empty list removes all of them.
        if (data == null) return
        selectedPosition = 0
        items.clear()
        addMenuItems(data)
    }

    private fun addMenuItems(data: List<Any>?) {
        val container = container
        container.removeAllViews()
        // 添加 item 布局
        data?.forEachIndexed { index, item ->
            val itemView = LayoutInflater.from(context)
                .inflate(itemViewLayout, null) as? BaseCustomDropDownMenuItemView
            itemView?.apply {
                setPosition(index)
                setCustomDropDownMenu(this@CustomDropDownMenu)
                initView()
                // 渲染 view 内容
                setData(item)
                if (index == selectedPosition) {
                    this@CustomDropDownMenu.selectedItem = itemView
                    itemView.isSelected = true
                }
                // A click first moves the selection, then reports the original data entry and its
                // index.
                setOnClickListener {
                    this@CustomDropDownMenu.setSelectedPosition(index)
                    // 单项点击回调
                    onItemClick?.invoke(item, index)
                }
            }
            if (itemView != null) {
                items.add(itemView)
                container.addView(itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // gapWidth is read only here, so a later change affects only rows built by a
                    // later setData.
                    bottomMargin = gapWidth
                })
            }
        }
    }

    /**
     * 设置生成每项 item 的 view
     */
    fun setItemViewLayout(@LayoutRes layout: Int) {
        itemViewLayout = layout

    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        selectedItem?.isSelected = false
        // An out-of-range position only deselects the current row, and selectedItem keeps pointing
        // at it.
        if (position in 0 until items.size) {
            selectedItem = items[position]
            selectedItem?.isSelected = true
        }

    }

    fun setBackground(@DrawableRes resId: Int) {
        rootView.setBackgroundResource(resId)
    }

    fun setOnItemClick(onClick: (value: Any, position: Int) -> Unit) {
        onItemClick = onClick

    }
}
