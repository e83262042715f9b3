/*
 * RecyclerView decoration that gives each item the same gap to its right and below, sized in dp
 * and converted to pixels on each call. The conversion is skipped when a replacement is registered
 * on $ipChange for this method.
 */
package com.dalroria.android.playback.download.page;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;
    final ChildDownloadVideoListWidget this$0;

    ItemSpacingDecoration(ChildDownloadVideoListWidget childDownloadVideoListWidget) {
        this.this$0 = childDownloadVideoListWidget;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8574")) {
            ipChange.ipc$dispatch("8574", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        // Only right and bottom are set, which gives 14dp after each item and 12dp under it. Any
        // gap between an item and the list's left or top edge has to come from elsewhere.
        rect.right = ScreenUtils.dip2px(14.0f);
        rect.bottom = ScreenUtils.dip2px(12.0f);
    }
}
