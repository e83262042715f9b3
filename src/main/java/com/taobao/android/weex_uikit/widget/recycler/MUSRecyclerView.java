package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view a waterfall list mounts: it holds the nested list, adds up how far that list has
 * scrolled, and keeps whether it stands at its top or bottom edge (its layout manager reports both).
 */
public class MUSRecyclerView extends FrameLayout {
    private final MusNestedRecyclerView nestedRecyclerView;
    private int totalScrollOffset;
    private boolean reachTopEdge;
    private boolean reachBottomEdge;

    public MUSRecyclerView(Context context) {
        super(context);
        nestedRecyclerView = new MusNestedRecyclerView(context);
        nestedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                totalScrollOffset += dy;
            }
        });
        addView(nestedRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MusNestedRecyclerView getNestedRecyclerView() {
        return nestedRecyclerView;
    }

    public int getTotalScrollOffset() {
        return totalScrollOffset;
    }

    public void setReachTopEdge(boolean reachTopEdge) {
        this.reachTopEdge = reachTopEdge;
    }

    public void setReachBottomEdge(boolean reachBottomEdge) {
        this.reachBottomEdge = reachBottomEdge;
    }
}
