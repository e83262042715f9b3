/*
 * Top column of the three-level picker: holds LearnNode rows set by setDivisions and reports the
 * selected node, whose children fill the middle column.
 */
package com.yc.sdk.widget.picker.datepicker

import android.content.Context
import android.util.AttributeSet
import com.yc.sdk.business.learn.LearnNode
import com.yc.sdk.widget.picker.widget.TextPickerView
import kotlin.jvm.JvmOverloads

open class LevelPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextPickerView(context, attrs, defStyleAttr) {

    /**
     * 获取当前年
     */
    fun getYear(): LearnNode {
        return selectedItem
    }

    /**
     * 获取当前选中项的 id
     */
    fun getYearStr():Long{
        return selectedItem!!.id
    }

    /**
     * Replaces every row with divisions, keeping their order, then redraws so callers can read the
     * new selection.
     */
    fun setDivisions(divisions: MutableList<out LearnNode>) {
        mItems.clear()
        mItems.addAll(divisions)
        adapter?.notifyDataSetChanged()
    }
}
