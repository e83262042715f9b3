/*
 * Item decoration for lists backed by CommonAdapter. getItemOffsets resolves the view's adapter
 * position and passes the rect to applyOffsets, which leaves it unchanged in this class so
 * subclasses decide the spacing. getDimensionOffset turns a dimension resource into pixels for
 * them.
 */
package com.yc.sdk.base.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2333")) {
            change.ipc$dispatch("2333", new Object[]{this, rect, view, recyclerView, state});
        } else {
            int position = recyclerView.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Views of any other adapter type get no offsets.
            if (adapter instanceof CommonAdapter)
                applyOffsets(rect, recyclerView, (CommonAdapter) adapter, position);
        }
    }

    protected int getDimensionOffset(int resId, RecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2335")) {
            return ((Integer) change.ipc$dispatch("2335", new Object[]{this, Integer.valueOf(resId), recyclerView})).intValue();
        } else {
            // Non-positive resource ids or a missing RecyclerView give 0; getDimensionPixelOffset
            // truncates, so 8.7px becomes 8.
            if (resId <= 0 || recyclerView == null) return 0;
            return recyclerView.getContext().getResources().getDimensionPixelOffset(resId);
        }
    }

    protected void applyOffsets(Rect rect, RecyclerView recyclerView, CommonAdapter adapter, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2332")) {
            change.ipc$dispatch("2332", new Object[]{this, rect, recyclerView, adapter, Integer.valueOf(position)});
        }
    }
}
