/*
 * Shows a loading spinner, an empty or error view, or hides itself altogether, depending on the
 * page state passed to setState. Each constructor inflates the same layout into this view. It then
 * caches the loading container, the loading image with its animation drawable, and an
 * abnormal-state helper built over the abnormal container. setState posts each change to the main
 * looper and switches visibility between the loading container and the abnormal view. The retry
 * listener is handed straight to the abnormal view.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yc.sdk.widget.AbnormalStateView
import com.youku.arch.page.state.State
import com.dalroria.android.R

open class PageStateView : ConstraintLayout {

    open var loadingViewContainer: View? = null
    open var loadingView: ImageView? = null
    private var abnormalView: AbnormalStateView? = null

    open var loadingAnimation: AnimationDrawable? = null

    open val mainHandler: Handler = Handler(Looper.getMainLooper())

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.default_page_state_view, this)
        loadingViewContainer = findViewById(R.id.loading_view_container)
        loadingView = findViewById<ImageView>(com.yc.module.player.R.id.loading_view)
        // Stays null when the image's drawable is not an AnimationDrawable, in which case the
        // start and stop calls in setState do nothing.
        loadingAnimation = (loadingView as? ImageView)?.drawable as? AnimationDrawable
        abnormalView = AbnormalStateView(getContext(), findViewById(R.id.abnormal_view_container))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.default_page_state_view, this)
        loadingViewContainer = findViewById(R.id.loading_view_container)
        loadingView = findViewById<ImageView>(com.yc.module.player.R.id.loading_view)
        loadingAnimation = (loadingView as? ImageView)?.drawable as? AnimationDrawable
        abnormalView = AbnormalStateView(getContext(), findViewById(R.id.abnormal_view_container))

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.default_page_state_view, this)
        loadingViewContainer = findViewById(R.id.loading_view_container)
        loadingView = findViewById<ImageView>(com.yc.module.player.R.id.loading_view)
        loadingAnimation = (loadingView as? ImageView)?.drawable as? AnimationDrawable
        abnormalView = AbnormalStateView(getContext(), findViewById(R.id.abnormal_view_container))
    }

    // Visibility changes are always applied on the main thread
    open fun setState(state: State?) {
        // Because the work is posted, even a call made on the main thread takes effect on a later
        // loop pass. Calls run in the order they were posted, so the last state posted is the one
        // left on screen.
        mainHandler?.post {
            when (state) {
                // Success hides the whole overlay and stops the animation, so the animation is not
                // left running while the view is hidden.
                State.SUCCESS -> {
                    visibility = View.GONE
                    loadingAnimation?.stop()
                }
                // NO_DATA and FAILED take the same visibility steps and differ only in whether the
                // empty state or the error state is shown.
                State.NO_DATA -> {
                    visibility = View.VISIBLE
                    loadingViewContainer?.visibility = View.GONE
                    abnormalView?.rootView?.visibility = View.VISIBLE
                    abnormalView?.showEmptyState()
                }
                State.FAILED -> {
                    visibility = View.VISIBLE
                    loadingViewContainer?.visibility = View.GONE
                    abnormalView?.rootView?.visibility = View.VISIBLE
                    abnormalView?.showErrorState()
                }
                else -> {
                    visibility = View.VISIBLE
                    loadingViewContainer?.visibility = View.VISIBLE
                    abnormalView?.rootView?.visibility = View.GONE
                    loadingAnimation?.start()
                }

            }
        }
    }

    /**
     * The listener is passed to the abnormal-state helper, which sets it as its retry action.
     */
    open fun setOnRetryListener(listener: View.OnClickListener) {
        abnormalView?.setRetryListener(listener)

    }
}
