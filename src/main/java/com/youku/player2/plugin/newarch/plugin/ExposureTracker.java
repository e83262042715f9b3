/*
 * Walks the rows a LinearLayoutManager currently shows and asks the presenter of each sufficiently
 * visible BaseViewHolder to report exposure, descending into rows whose item view is itself a
 * RecyclerView. Visibility is the fraction of a view's area on screen, compared with the threshold
 * from ExposureConfigMgr. Other layout managers produce no reports.
 */
package com.youku.player2.plugin.newarch.plugin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ut.mini.exposure.ExposureConfigMgr;
import com.youku.player2.plugin.newarch.BaseViewHolder;

public class ExposureTracker {

    /**
     * 简版曝光：遍历可见条目，对可见的条目上报曝光，嵌套的列表递归处理
     */
    public static void trackExposure2(RecyclerView parent) {
        if (parent == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            int start = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int end = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // -1 is RecyclerView.NO_POSITION, returned when nothing is laid out, so an empty list
            // reports nothing.
            if (start == -1 || end == -1 || end < start) {
                return;
            }
            for (int i = start; i <= end; i++) {
                // Errors are caught per position so one failing row does not stop the remaining
                // rows.
                try {
                    RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null && viewHolder.itemView != null) {
                        if (viewHolder.itemView instanceof RecyclerView) {
                            // A nested list is judged by its own children; the nested list view
                            // itself is never reported.
                            trackExposure2((RecyclerView) viewHolder.itemView);
                            continue;
                        }
                        if (ExposureTracker.isVisableToUser(viewHolder.itemView) && viewHolder instanceof BaseViewHolder && ((BaseViewHolder) viewHolder).getPresenter() != null) {
                            ((BaseViewHolder) viewHolder).getPresenter().trackExposure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isVisableToUser(View view) {
        return (viewSize(view) >= ExposureConfigMgr.dimThreshold);
    }

    private static double viewSize(View view) {
        Rect rect = new Rect();
        final int originSize = view.getWidth() * view.getHeight();
        // Example: a 200x100 view with 200x50 on screen gives 10000 / 20000 = 0.5; zero-sized or
        // fully off-screen views count as 0.
        if (view.getGlobalVisibleRect(rect) && originSize > 0) {
            return (rect.width() * rect.height() * 1.0) / originSize;
        } else {
            return 0;
        }
    }
}
