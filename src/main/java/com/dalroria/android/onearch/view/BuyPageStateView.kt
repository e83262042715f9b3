/*
 * A page state overlay that shows a loading animation or an error or empty view, or hides itself,
 * depending on the State passed to setState. The init block finds the loading container, the
 * loading image and its AnimationDrawable, and wraps the abnormal view container in an
 * AbnormalView. Retry clicks are routed to that AbnormalView. setState posts its view changes to
 * mainHandler instead of applying them directly, so callers such as the loader of the secondary
 * page, which calls it from its loader thread, do not touch views themselves.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.page.state.State
import com.dalroria.android.R

class BuyPageStateView : PageStateView {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    /**
     * Wraps the abnormal view container. It is created in init and serves the error, empty and
     * retry paths.
     */
    private var newAbnormalView: AbnormalView? = null


    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Kotlin runs this block after the superclass constructor for every constructor overload, so
     * the lookups see whatever children exist at that point. Any id that is not found leaves its
     * field null, and setState then skips that part.
     */
    init {
        loadingViewContainer = findViewById(R.id.loading_view_container)
        loadingView = findViewById<ImageView>(com.yc.module.player.R.id.loading_view)
        val drawable: Drawable? = if (loadingView == null) null else (loadingView!!.drawable)
        // The animation is kept only when the image's drawable is an AnimationDrawable. A plain
        // bitmap drawable, for example, leaves loadingAnimation null, so the loading state shows a
        // still image.
        loadingAnimation = if (drawable is AnimationDrawable) drawable else null
        newAbnormalView = AbnormalView(context, findViewById(R.id.abnormal_view_container))
    }

    override fun setState(state: State?) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "10622")) {
            tmpIpChange!!.`ipc$dispatch`("10622", this, state)
            return
        }
        val mainHandler = this.mainHandler
        // Captures this view for the posted Runnable. The Runnable runs later and uses the state
        // value captured at the time of the call.
        val local = this
        mainHandler.post(Runnable {
            val tmpIpChange: IpChange? = `$ipChange`
            if (AndroidInstantRuntime.support(tmpIpChange, "10627")) {
                tmpIpChange!!.`ipc$dispatch`("10627", state, local)
                return@Runnable
            }
            // SUCCESS hides the whole overlay and stops the animation. FAILED and NO_DATA show the
            // overlay with the loading container hidden and the abnormal view switched to error or
            // empty. Any other state, including null, shows the loading container, hides the
            // abnormal view and starts the animation.
            when (state) {
                State.SUCCESS -> {
                    local.visibility = View.GONE
                    if (local.loadingAnimation != null) {
                        local.loadingAnimation!!.stop()
                    }
                }
                State.FAILED -> {
                    local.visibility = View.VISIBLE
                    if (local.loadingViewContainer != null) {
                        local.loadingViewContainer!!.visibility = View.GONE
                    }
                    if (local.newAbnormalView?.rootView != null) {
                        local.newAbnormalView?.rootView?.setVisibility(View.VISIBLE)
                    }
                    if(local.newAbnormalView != null){
                        local.newAbnormalView?.showErrorState();
                    }
                }
                State.NO_DATA -> {
                    local.visibility = View.VISIBLE
                    if (local.loadingViewContainer != null) {
                        local.loadingViewContainer!!.visibility = View.GONE
                    }
                    if (local.newAbnormalView?.rootView != null) {
                        local.newAbnormalView?.rootView?.setVisibility(View.VISIBLE)
                    }
                    if(local.newAbnormalView != null){
                        local.newAbnormalView?.showEmptyState();
                    }
                }
                else -> {
                    // Shows loading by making the overlay and loading container visible and hiding
                    // the abnormal root, so an earlier error or empty view does not stay on
                    // screen.
                    local.visibility = View.VISIBLE
                    if (local.loadingViewContainer != null) {
                        local.loadingViewContainer!!.visibility = View.VISIBLE
                    }
                    if (local.newAbnormalView?.rootView != null) {
                        local.newAbnormalView?.rootView!!.visibility = View.GONE
                    }
                    if (local.loadingAnimation != null) {
                        local.loadingAnimation!!.start()
                    }
                }
            }
        })
    }

    override fun setOnRetryListener(listener: View.OnClickListener) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "10616")) {
            tmpIpChange!!.`ipc$dispatch`("10616", this, listener)
            return
        }
        // Without an AbnormalView the listener is not stored anywhere, so retry clicks would not
        // reach it.
        if (newAbnormalView != null) {
            newAbnormalView!!.setRetryListener(listener)
        }
    }
}
