/*
 * An endless recycler view that computes its own answer to horizontal-scroll queries from its
 * offset, extent and range, so parents that ask canScrollHorizontally learn whether the list still
 * has room in that direction. While loading, it claims it can scroll.
 */
package com.yc.module.cms.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;

public class ChildForViewPagerRecyclerView extends DalroRiaEndlessRecylerView {
    private static transient IpChange $ipChange;

    public ChildForViewPagerRecyclerView(Context context) {
        super(context);
    }

    public ChildForViewPagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildForViewPagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean canScrollHorizontally(int direction) {
        if (AndroidInstantRuntime.support($ipChange, "16519")) {
            return ((Boolean) $ipChange.ipc$dispatch("16519", new Object[]{this, Integer.valueOf(direction)})).booleanValue();
        }
        super.canScrollHorizontally(direction);
        // While loading is set, it reports that it can scroll both ways, so the gesture stays with
        // this list.
        if (this.loading) {
            return true;
        }
        int offset = computeHorizontalScrollOffset();
        int extent = computeHorizontalScrollExtent();
        if (extent > 0) {
            RecyclerView.LayoutManager lm = getLayoutManager();
            // a horizontal list measures its visible extent from the layout width without padding
            if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == 0) {
                extent = (lm.getWidth() - getPaddingLeft()) - getPaddingRight();
            }
        }
        // The range is total content width minus the visible width. Example: content 1000 and
        // extent 400 give 600. At offset 0 a leftward query returns false. At offset 599 a
        // rightward query returns false because the test is offset < range - 1. At offset 300 both
        // directions return true. Content that exactly fits gives 0 and reports false both ways.
        int range = computeHorizontalScrollRange() - extent;
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            if (offset > 0) {
                return true;
            }
            return false;
        } else if (offset < range - 1) {
            return true;
        } else {
            return false;
        }
    }
}
