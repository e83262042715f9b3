/*
 * Lends PopupManager the home activity's window, views, handler and lifecycle state, and registers
 * the home popups. getPopupManager returns null until initPopups has run.
 */
package com.dalroria.android.onearch.modules.home.flow

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.yc.buss.kidshome.popup.base.BasePopup
import com.yc.buss.kidshome.popup.base.PopupManager
import com.dalroria.android.R
import com.dalroria.android.onearch.modules.home.HomePageActivity
import com.dalroria.android.popup.biz.HomeGuidePopup
import com.dalroria.android.popup.biz.IvrPopup
import com.dalroria.android.popup.biz.ModeSwitchGuidePopup
import com.dalroria.android.popup.biz.RightPopup

class HomePopupDelegate(private val activity: HomePageActivity) : PopupManager.PopupManagerDelegate {
    private var popupManager: PopupManager? = null
    fun getPopupManager(): PopupManager? {
        return popupManager
    }

    fun initPopups() {
        // Four popups are created with constructor arguments 2 to 5, and PopupManager receives
        // them in this list order.
        val mutableListOf: MutableList<BasePopup<*>> = ArrayList()
        mutableListOf.add(RightPopup(2))
        mutableListOf.add(HomeGuidePopup(3))
        mutableListOf.add(IvrPopup(4))
        mutableListOf.add(ModeSwitchGuidePopup(5))
        // Each call builds a new manager and replaces the earlier one.
        popupManager = PopupManager(this, mutableListOf)
    }

    override fun getFragmentActivity(): FragmentActivity {
        return activity
    }

    override fun getActivity(): Activity {
        return activity
    }

    override fun getRootView(): ViewGroup {
        return activity.window.decorView
            .findViewById<View>(android.R.id.content) as ViewGroup
    }

    override fun isResume(): Boolean {
        return activity.resumed
    }

    override fun isFinishing(): Boolean {
        return activity.isFinishing
    }

    override fun getUTPageName(): String {
        // Falls back to "home" when the page action, its report or the page name is null.
        return activity.getUTPageAction()?.report?.pageName ?: "home"
    }

    override fun getIVRLayout(): ViewGroup {
        // The current layout must contain ivr_layout, because the non-null cast fails on a missing
        // view.
        return activity.findViewById<View>(R.id.ivr_layout) as ViewGroup
    }

    override fun getHandler(): Handler {
        return activity.handler
    }

    override fun startBgm() {
    }

    override fun stopBgm() {
    }
}
