/*
 * A tab indicator entry that binds a JSON node. It stores the node through the base class, shows
 * data.title in its title view, and attaches tracking tags taken from data.action. When selection
 * changes, it recolors the title. initView must have found the title view before setData or
 * setSelected can change its text or color.
 */
package com.dalroria.android.onearch.modules.secondary_page.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.yc.childpbplayer.R
import com.dalroria.android.onearch.helper.TrackerHelper
import com.dalroria.android.onearch.view.BaseTabIndicatorViewItem

class TabItemView : BaseTabIndicatorViewItem {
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
        if (AndroidInstantRuntime.support(tmpIpChange, "4030")) {
            tmpIpChange!!.`ipc$dispatch`("4030", this)
            return
        }
        title = findViewById(R.id.title)
    }

    public override fun setData(data: Any?) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "4038")) {
            tmpIpChange!!.`ipc$dispatch`("4038", this, data)
            return
        }
        // The base call stores the raw argument first. As a result, getData returns it even when
        // it is not a JSONObject or lacks a data object.
        super.setData(data)
        val json: JSONObject? = data as? JSONObject
        if (json != null) {
            // Expects a shape like {"data": {"title": ..., "action": {...}}}. A missing data key
            // skips both the title text and the tracker binding.
            val itemData: JSONObject? = json.getJSONObject("data")
            if (itemData != null) {
                if (title != null) {
                    title!!.setText(itemData.getString("title"))
                }
                val action: JSONObject? = itemData.getJSONObject("action")
                if (action != null) {
                    // Tracking tags are bound here only when an action object is present inside
                    // data.
                    TrackerHelper.bindTrackerTagFromJson(this, action)
                }
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "4041")) {
            tmpIpChange!!.`ipc$dispatch`("4041", this, selected)
            return
        }
        // The base selection state is updated before recoloring. Selected titles use the white
        // color and unselected ones use the search suggestion title color, and both are read from
        // resources on each call.
        super.setSelected(selected)
        if (selected) {
            if (title != null) {
                title!!.setTextColor(resources.getColor(com.yc.module.common.R.color.white))
            }
        } else {
            if (title != null) {
                title!!.setTextColor(
                    resources.getColor(com.dalroria.android.R.color.search_suggest_item_title_color)
                )
            }
        }
    }

    override fun onClick() {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "4033")) {
            tmpIpChange!!.`ipc$dispatch`("4033", this)
            return
        }
    }
}
