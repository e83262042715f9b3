/*
 * Shows one navigation entry with an icon and a title, filled either from a JSON object with a
 * nested data object or from a subject DTO. initView must run after inflation and before setData,
 * since it looks up the child views that setData writes to. A click plays an animation first. If a
 * subject id is set, it then reports that id and the index to the listener, and it runs the stored
 * action in every case.
 */
package com.dalroria.android.onearch.modules.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.yc.childpbplayer.R
import com.yc.foundation.framework.service.ServiceManager
import com.yc.sdk.business.service.IAppConfig
import com.yc.sdk.util.ClickAnimator
import com.dalroria.android.lexue.dto.LeXueSubjectDTO
import com.dalroria.android.onearch.helper.ActionHelper
import com.dalroria.android.onearch.helper.TrackerHelper
import com.dalroria.android.onearch.modules.dto.Action

class HomeNavigationViewItem : ConstraintLayout {

    private var icon: TUrlImageView? = null
    private var title: TextView? = null
    private var action: Action? = null
    private var index = 0
    var subjectId: Long? = null
        private set
    private var clickListener: INavClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initView() {
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        // Keeping the last-shown image is turned off on devices that the app config marks as
        // low-end.
        icon?.keepImageIfShownInLastScreen(!ServiceManager.getService(IAppConfig::class.java).isLowDevice)
        setOnClickListener {
            ClickAnimator.playClickAnimation( {
                subjectId?.let {
                    clickListener?.onClick(it, index)
                }
                ActionHelper.handleAction(context, action)
            }, it)
        }
    }

    fun setData(data: Any, index: Int) {
        data.let {
            // The JSON path sets the action but no subject id, so such items never call the
            // listener and count as selected in the row's selection pass.
            val getData = (it as? JSONObject)?.getJSONObject("data")
            getData?.let { jsonObject ->
                icon?.setImageUrl(jsonObject.getString("icon"))
                title?.text = jsonObject.getString("title")
                action = Action.fromJson(jsonObject.getJSONObject("action"))
                TrackerHelper.bindTrackerTag(this, action)
            }
            val subject = it as? LeXueSubjectDTO
            subject?.let { subjectDTO ->
                icon?.setImageUrl(subjectDTO.icon)
                title?.text = subjectDTO.name
                subjectId = subjectDTO.id
                TrackerHelper.bindTrackerTag(this, action)
            }
        }
        this.index = index
    }

    fun setClickListener(listener: INavClickListener) {
        this.clickListener = listener
    }

    fun setSubjectSelected(selected: Boolean) {
        // Unselected items are dimmed to 30% opacity rather than hidden.
        alpha = if (selected) 1f else 0.3f
    }

    interface INavClickListener {
        fun onClick(subjectId: Long, index: Int)
    }
}
