/*
 * Draws the load-more footer for a SmartRefresh layout: it inflates child_footer into itself and
 * switches between a loading view and a "no more data" view as the layout reports state changes.
 * The isNoMoreData flag, set through setNoMoreData, is the only state kept between calls;
 * onStateChanged reads it when the layout returns to None, so the end-of-list view comes back
 * after a load. The drag, move, release, animator and color callbacks do nothing beyond the hook
 * check, so the footer plays no pull animation of its own.
 */
package com.dalroria.android.onearch.footer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.dalroria.android.R

class ChildFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), RefreshFooter {
    private var loadingView: View? = null
    private var noMoreView: View? = null
    /**
     * Holds the last value passed to setNoMoreData; only the None branch of onStateChanged reads
     * it.
     */
    private var isNoMoreData = false

    init {
        initView()
    }

    private fun initView() {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5067")) {
            ipChange!!.`ipc$dispatch`("5067", arrayOf<Any>(this))
            return
        }
        // attachToRoot is true, so the layout's children are added straight into this
        // ConstraintLayout, which getView then returns.
        LayoutInflater.from(context).inflate(R.layout.child_footer, this as ViewGroup, true)
        // The loading id comes from the player module's R class and the other from this module's;
        // if child_footer lacks either id, the field stays null and every later ?. update on it
        // does nothing.
        loadingView = findViewById(com.yc.module.player.R.id.loading_view)
        noMoreView = findViewById(R.id.no_more_view)
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5175")) {
            ipChange!!.`ipc$dispatch`("5175", arrayOf<Any>(this, refreshLayout, oldState, newState))
            return
        }
        // LoadFinish hides only the spinner and leaves the no-more view as it was; states other
        // than LoadFinish, Loading and None change nothing here.
        if (newState == RefreshState.LoadFinish) {
            loadingView?.visibility = View.GONE
        } else if (newState == RefreshState.Loading) {
            loadingView?.visibility = View.VISIBLE
            noMoreView?.visibility = View.GONE
        } else if (newState == RefreshState.None) {
            // None shows the "no more" view only when no more data is left. A later Loading hides it again.
            loadingView?.visibility = View.GONE
            // For example, after setNoMoreData(true), Loading hides the view, LoadFinish leaves it
            // hidden, and None shows it again because the flag is still true.
            noMoreView?.visibility = if (isNoMoreData) View.VISIBLE else View.GONE
        }
    }

    override fun getView(): View {
        val ipChange = `$ipChange`
        return if (AndroidInstantRuntime.support(ipChange, "5065")) {
            // This view itself, with the inflated children, is what the refresh layout places as
            // its footer.
            ipChange!!.`ipc$dispatch`("5065", arrayOf<Any>(this)) as View
        } else this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        val ipChange = `$ipChange`
        // Always Translate unless the hook intercepts; no other style is ever reported.
        return if (AndroidInstantRuntime.support(ipChange, "5060")) ipChange!!.`ipc$dispatch`("5060", arrayOf<Any>(this)) as SpinnerStyle else SpinnerStyle.Translate
    }

    override fun isSupportHorizontalDrag(): Boolean {
        val ipChange = `$ipChange`
        // Kept false, which matches onHorizontalDrag doing nothing.
        return if (AndroidInstantRuntime.support(ipChange, "5070")) ipChange!!.`ipc$dispatch`("5070", arrayOf<Any>(this)) as Boolean else false
    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val ipChange = `$ipChange`
        // The refresh layout treats this return value as the delay in milliseconds before it
        // finishes, so every load end waits 500 ms whatever the outcome.
        return if (AndroidInstantRuntime.support(ipChange, "5152")) ipChange!!.`ipc$dispatch`("5152", arrayOf<Any>(this, refreshLayout, success)) as Int else 500
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5157")) {
            ipChange!!.`ipc$dispatch`("5157", arrayOf<Any>(this, percentX, offsetX, offsetMax))
            return
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // The kernel and heights are not stored, so the footer never calls back into the layout.
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5162")) {
            ipChange!!.`ipc$dispatch`("5162", arrayOf<Any>(this, kernel, height, maxDragHeight))
            return
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5164")) {
            ipChange!!.`ipc$dispatch`("5164", arrayOf<Any>(this, isDragging, percent, offset, height, maxDragHeight))
            return
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5169")) {
            ipChange!!.`ipc$dispatch`("5169", arrayOf<Any>(this, refreshLayout, height, maxDragHeight))
            return
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5173")) {
            ipChange!!.`ipc$dispatch`("5173", arrayOf<Any>(this, refreshLayout, height, maxDragHeight))
            return
        }
    }

    @SuppressLint("RestrictedApi")
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5177")) return ipChange!!.`ipc$dispatch`("5177", arrayOf<Any>(this, noMoreData)) as Boolean
        // The flag is stored before the view is updated, so a later None state shows the same
        // result; returning true tells the layout this footer handles the no-more state.
        isNoMoreData = noMoreData
        noMoreView?.visibility = if (noMoreData) View.VISIBLE else View.GONE
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "5178")) {
            // The colors are passed on as a single array element, and otherwise they are ignored,
            // so theme colors never change this footer.
            ipChange!!.`ipc$dispatch`("5178", arrayOf<Any>(this, colors))
            return
        }
    }

    companion object {
        // Hot-patch hook; when set, calls are routed to the patch instead.
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
