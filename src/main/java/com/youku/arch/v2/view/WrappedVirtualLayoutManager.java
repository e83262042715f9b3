/*
 * A VirtualLayoutManager that enables debugging in debuggable builds, can skip layout through a
 * static flag shared by every instance, and swallows layout exceptions after printing their stack
 * trace. Smooth scrolling reuses one lazily created scroller per manager, which centres the target
 * view.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class WrappedVirtualLayoutManager extends VirtualLayoutManager {
    public WrappedVirtualLayoutManager(@NonNull Context context) {
        super(context);
        enableDebugging(AppInfoProvider2.isDebuggable());
    }

    /**
     * Static, so setting it true stops layout in every instance of this manager until it is set
     * back to false.
     */
    public static boolean layoutSuppressed = false;
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // Returning before super leaves the current children where they are.
                if (layoutSuppressed) return;
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                // The exception is swallowed in every build, unlike WrappedLinearLayoutManager,
                // which rethrows in debuggable builds.
                e.printStackTrace();
                AppInfoProvider2.isDebuggable();
            }
        }
    /**
     * Created on the first smoothScrollToPosition call with that RecyclerView's context, then
     * reused by later calls.
     */
    LinearSmoothScroller smoothScroller = null;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return WrappedVirtualLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // 每像素的移动时间：160 / dpi
                    return 160f/displayMetrics.densityDpi;
                }

                //让滑动停留到目标view的中间
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Same centring rule as in WrappedLinearLayoutManager: box 0 to 1000 and view
                    // 1200 to 1400 give -800.
                    int boxCenter = boxStart + (boxEnd - boxStart) / 2;
                    int viewCenter = viewStart + (viewEnd - viewStart) / 2;
                    return boxCenter - viewCenter;
                }
            };
        }

        // The shared scroller is retargeted and restarted, so a new call replaces the target of
        // the previous one.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
