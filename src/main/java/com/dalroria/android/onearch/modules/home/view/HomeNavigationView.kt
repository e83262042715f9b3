/*
 * Shows a centered horizontal row of navigation items built from a list of entries. setData
 * rebuilds every child from the list and then reapplies the selection, while setSelectedSubject
 * only reapplies it. The click listener must be set before setData, because it is passed to items
 * only when they are built. Selection is shown through each item's alpha.
 */
package com.dalroria.android.onearch.modules.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.yc.foundation.util.DeviceUtil
import com.youku.arch.v3.util.DensityUtil2
import com.dalroria.android.R

class HomeNavigationView : LinearLayout {

    private var clickListener: HomeNavigationViewItem.INavClickListener? = null
    private var selectedSubjectId: Long? = null
    /**
     * Space after each item except the last: 23dp on tablets and 16dp otherwise, converted to
     * pixels once at construction.
     */
    private var gapWidth = DensityUtil2.dp2px(if (DeviceUtil.isTablet()) 23f else 16f)

    constructor(context: Context?) : super(context) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    fun setClickListener(listener: HomeNavigationViewItem.INavClickListener) {
        this.clickListener = listener;
    }

    fun setData(data: List<Any>?) {
        updateItemViews(data)
        applySelectionState()
    }

    fun setSelectedSubject(subjectId: Long?) {
        selectedSubjectId = subjectId
        applySelectionState()
    }

    private fun applySelectionState() {
        val targetSubjectId = selectedSubjectId
        val count = childCount
        if (count <= 0) {
            return
        }
        for (i in 0 until count) {
            val item = getChildAt(i) as? HomeNavigationViewItem
            if (item != null) {
                val itemSubjectId = item.subjectId
                // An item stays fully opaque when no subject is selected, when it has no subject
                // id, or when its id matches. For example, with subject 5 selected, items with id
                // 5 or a null id stay opaque and an item with id 7 is dimmed.
                item.setSubjectSelected(targetSubjectId == null || itemSubjectId == null || itemSubjectId == targetSubjectId)
            }
        }
    }

    private fun updateItemViews(data: List<Any>?) {
        removeAllViews()
        data ?: return
        for (index in 0 until data.size) {
            val item: Any = data[index]
            val itemView = LayoutInflater.from(context).inflate(R.layout.home_navigation_item, null)
            val navigationViewItem = itemView as? HomeNavigationViewItem
            if (navigationViewItem != null) {
                navigationViewItem.initView()
                navigationViewItem.setData(item, index)
                clickListener?.let {
                    navigationViewItem.setClickListener(it)
                }

                val params = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                )
                // The last list position gets no right margin. With three entries, indexes 0 and 1
                // get gapWidth and index 2 gets 0.
                params.rightMargin = if (index == data.size - 1) 0 else gapWidth
                addView(navigationViewItem, params)
            }
        }
    }
}
