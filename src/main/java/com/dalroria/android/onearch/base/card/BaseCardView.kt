/*
 * Sets up click and long-click handling on renderView each time updateViews runs, unless a
 * subclass turns this off. A click calls onItemClicked, wrapped in ClickAnimator's animation when
 * getHasClickAnimation is true. A long click reads mediaType and dataId from the bound node's
 * "mediaInfo" through the presenter's data. When both are non-empty, it opens the
 * IBlackRecommendDialog. isVideoInBlackList uses the same pair to query IBlackRecommendManager and
 * shows a tip on a match.
 */
package com.dalroria.android.onearch.base.card

import android.content.Context
import android.text.TextUtils
import com.yc.foundation.framework.service.ServiceManager
import com.yc.foundation.util.AppInfo2
import com.yc.module.player.R
import com.yc.sdk.base.IBlackRecommendDialog
import com.yc.sdk.business.black.IBlackRecommendManager
import com.yc.sdk.util.ChildUtils
import com.yc.sdk.util.ClickAnimator
import com.youku.arch.v3.view.BaseView
import com.dalroria.android.onearch.base.component.GenericComponent

abstract class BaseCardView<D : GenericComponent, M : BaseContract.Model<D>, P : BaseContract.Presenter<D, M>>(view: android.view.View) : BaseView<D, M, P>(view), BaseContract.View {

    protected val context: Context = view.context

    protected open fun getHasClickAnimation(): Boolean = true
    protected open fun isDefaultClickEventEnable(): Boolean = true

    override fun updateViews() {
        // Listeners are set again on every updateViews call, replacing the ones set before.
        if (isDefaultClickEventEnable()) {
            defaultClickEvent()
            defaultLongClickEvent()
        }
    }

    private fun defaultClickEvent() {
        renderView?.setOnClickListener { view ->
            if (getHasClickAnimation()) {
                playClickAnimation(view) { onItemClicked() }
            } else {
                onItemClicked()
            }
        }
    }

    protected open fun defaultLongClickEvent() {
        renderView?.setOnLongClickListener { processBlackDialog() }
    }

    fun processBlackDialog(): Boolean {
        val mediaInfo = getMediaInfo()
        if (!TextUtils.isEmpty(mediaInfo.first) && !TextUtils.isEmpty(mediaInfo.second)) {
            ServiceManager.getService(IBlackRecommendDialog::class.java)
                    .showBlackRecommendDialog(context, mediaInfo.first, mediaInfo.second, null)
            // Returning true consumes the long click; false is returned when either media field is
            // empty.
            return true
        }
        return false
    }

    // Returns (mediaType, dataId) from the node's "mediaInfo", or nulls when absent
    private fun getMediaInfo(): Pair<String?, String?> {
        val component = presenter.getData()
        // A null node or null data gives (null, null), which both callers treat as having no
        // media.
        val mediaInfo = component.node?.data?.getJSONObject("mediaInfo")
        return if (mediaInfo != null) {
            Pair(mediaInfo.getString("mediaType"), mediaInfo.getString("dataId"))
        } else {
            Pair(null, null)
        }
    }

    fun playClickAnimation(view: android.view.View?, click: () -> Unit) {
        // With a null view, the animation is not played and the click callback never runs.
        view?.let {
            ClickAnimator.playClickAnimation(Runnable { click() }, view)
        }
    }

    /**
     * Empty by default; subclasses override it to handle the tap.
     */
    open fun onItemClicked() {

    }

    fun isVideoInBlackList(): Boolean {
        val mediaInfo = getMediaInfo()
        if (!TextUtils.isEmpty(mediaInfo.first) && !TextUtils.isEmpty(mediaInfo.second)) {
            // The arguments go in as dataId then mediaType, the reverse of the order used in the
            // dialog call.
            if (ServiceManager.getService(IBlackRecommendManager::class.java).isInBlack(mediaInfo.second, mediaInfo.first)) {
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_success)
                return true
            }
        }
        return false
    }
}
