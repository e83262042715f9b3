/*
 * Last column of the picker: shows the children of the selected middle node and reports the chosen
 * node or its id.
 */
package com.yc.sdk.widget.picker.datepicker

import android.content.Context
import android.util.AttributeSet
import com.yc.sdk.business.learn.LearnNode
import com.yc.sdk.widget.picker.widget.TextPickerView
import kotlin.jvm.JvmOverloads

open class PhasePickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextPickerView(context, attrs, defStyleAttr) {

    /**
     * 获取当前选中项的 id
     */
    fun getDayStr():Long{
        // Throws a NullPointerException if no item is selected.
        return selectedItem!!.id
    }

    /**
     * 获取当前日
     */
    fun getDay(): LearnNode {
        return selectedItem
    }

    fun setDivisions(children: MutableList<out LearnNode>) {
        mItems.clear()
        mItems.addAll(children)
        adapter?.notifyDataSetChanged()
    }
}
