/*
 * Extends VirtualLayoutManager so that a smooth scroll brings the target item's centre to the
 * centre of the visible area, and so that a failed layout pass is logged instead of thrown. The
 * first smoothScrollToPosition call builds one LinearSmoothScroller, and later calls reuse it.
 * That scroller gets its direction from this manager and replaces the default alignment with
 * centring.
 */
package com.dalroria.android.onearch.base.layout_manager

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.yc.foundation.util.Logger2
import com.youku.middlewareservice.provider.info.AppInfoProvider2

/**
 * 平滑滚动时将目标item滚动到列表中央的VirtualLayoutManager
 */
class ChildWrappedVirtualLayoutManager(context: Context, orientation: Int) : VirtualLayoutManager(context, orientation) {

    /**
     * Created on the first smoothScrollToPosition call and reused after that, so it keeps the
     * context of the first RecyclerView it was built with.
     */
    private var smoothScroller: LinearSmoothScroller? = null

    init {
        // Runs on every construction and sets VirtualLayoutManager debugging from whether the app
        // reports itself debuggable.
        VirtualLayoutManager.enableDebugging(AppInfoProvider2.isDebuggable())
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        if (smoothScroller == null) {
            val context = recyclerView.context
            smoothScroller = object : LinearSmoothScroller(context) {

                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    // Asks the enclosing layout manager for the direction, so the scroller follows
                    // its orientation and layout.
                    return this@ChildWrappedVirtualLayoutManager.computeScrollVectorForPosition(targetPosition)
                }

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Milliseconds per pixel. At 480 dpi this gives about 0.33 ms per pixel.
                    return 160f / displayMetrics.densityDpi
                }

                override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                    // Returns the distance that puts the view's midpoint on the box's midpoint,
                    // and ignores snapPreference. Example: box 0..1000 has midpoint 500 and view
                    // 100..300 has midpoint 200, so dt is 300. Integer division truncates odd
                    // spans.
                    return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
                }
            }
        }
        // The target is set again on every call because the scroller instance is shared.
        smoothScroller!!.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Any Exception from the parent layout pass is caught here. Only its message is
            // logged, and that layout pass is dropped.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {//修复VirtualLayoutManager的onLayoutChildren里可能造成的IOOBE
            Logger2.e("ChildWrappedVirtualLayoutManager", "meet a IOOBE in RecyclerView: " + e.message)
        }
    }

    companion object
}
