/*
 * Shows a scrollable column of LearnNode rows inherited from TextPickerView; setDivisions swaps in
 * a new row list and refreshes the adapter, and the getters report the selected node or its id.
 */
package com.yc.sdk.widget.picker.datepicker

import android.content.Context
import android.util.AttributeSet
import com.yc.sdk.business.learn.LearnNode
import com.yc.sdk.widget.picker.widget.TextPickerView
import kotlin.jvm.JvmOverloads

open class IpPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextPickerView(context, attrs, defStyleAttr) {

    init {
        setMonthInterval()
    }

    fun setMonthInterval(startMonth: Int = 1, endMonth: Int = 12) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * 获取当前选中项的 id
     */
    fun getMonthStr():Long{
        // Throws a NullPointerException if no item is selected.
        return selectedItem!!.id
    }

    /**
     * 获取当前月
     */
    fun getMonth(): LearnNode {
        return selectedItem
    }

    fun setDivisions(children: MutableList<out LearnNode>) {
        mItems.clear()
        mItems.addAll(children)
        adapter?.notifyDataSetChanged()
    }

    fun selectedItem(number:Int){
    }

}
