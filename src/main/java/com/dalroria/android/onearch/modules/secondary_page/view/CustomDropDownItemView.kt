/*
 * A drop-down menu entry that shows a TabItem's name. When the item's value equals the menu's
 * default selected value, it tells the menu to select this entry's position. initView must run
 * before setData so the title view has been found. The position and the menu come from base class
 * setters and must be assigned before setData for the selection step to take effect.
 */
package com.dalroria.android.onearch.modules.secondary_page.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.yc.childpbplayer.R
import com.dalroria.android.onearch.modules.secondary_page.dto.TabItem
import com.dalroria.android.onearch.view.BaseCustomDropDownMenuItemView

class CustomDropDownItemView : BaseCustomDropDownMenuItemView {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    private var title: TextView? = null

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun initView() {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "4054")) {
            tmpIpChange!!.`ipc$dispatch`("4054", this)
            return
        }
        // Looks up R.id.title among this view's children. If it is absent the field stays null,
        // and setData then skips the text but still checks selection.
        title = findViewById(R.id.title)
    }

    public override fun setData(data: Any?) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "4058")) {
            tmpIpChange!!.`ipc$dispatch`("4058", this, data)
            return
        }
        var selected = false
        // Data that is not a TabItem, including null, leaves the view unchanged and selects
        // nothing.
        val item: TabItem? = data as? TabItem
        if (item != null) {
            if (title != null) {
                title!!.setText(item.name)
            }
            val dropDownMenu = getDropDownMenu()
            if (dropDownMenu != null) {
                val selectedVal: Any? = dropDownMenu.defaultSelectedValue
                // A null default selected value never matches, even when item.value is also null.
                // Otherwise the values are compared with equals, so two equal strings match.
                if (selectedVal != null && selectedVal == item.value) {
                    selected = true
                }
            }
            if (selected) {
                val dropDownMenu1 = getDropDownMenu()
                if (dropDownMenu1 != null) {
                    // The menu receives the position stored through setPosition. If that was never
                    // assigned, the base default of 0 selects the first entry.
                    dropDownMenu1.setSelectedPosition(getPosition())
                }
            }
        }
    }

    override fun onClick() {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "4055")) {
            tmpIpChange!!.`ipc$dispatch`("4055", this)
            return
        }
    }
}
