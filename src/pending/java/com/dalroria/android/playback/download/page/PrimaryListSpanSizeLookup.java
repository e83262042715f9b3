/*
 * Decides how many grid spans each row of the widget's primary list takes. A DownloadHeaderItem
 * takes 2 and every other item takes 1, so with a span count of 2 a header fills a row and items
 * sit two per row.
 */
package com.dalroria.android.playback.download.page;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.playback.download.bean.DownloadHeaderItem;

public class PrimaryListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private static transient IpChange $ipChange;
    final ChildDownloadVideoListWidget this$0;

    PrimaryListSpanSizeLookup(ChildDownloadVideoListWidget childDownloadVideoListWidget) {
        this.this$0 = childDownloadVideoListWidget;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public int getSpanSize(int i) {
        IpChange ipChange = $ipChange;
        // Position i is looked up in the outer widget's primaryAdapter, so it must be a valid
        // position there. For example, a header at position 0 returns 2 and the item at position 1
        // returns 1.
        return AndroidInstantRuntime.support(ipChange, "8855") ? ((Integer) ipChange.ipc$dispatch("8855", new Object[]{this, Integer.valueOf(i)})).intValue() : this.this$0.primaryAdapter.getItem(i) instanceof DownloadHeaderItem ? 2 : 1;
    }
}
