package com.youku.arch.v3.page;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.youku.arch.v3.adapter.ContentAdapter;

/**
 * The layout manager and content adapter a page's RecyclerView is set up with.
 */
public class RecycleViewSettings {

    private VirtualLayoutManager layoutManager;
    private ContentAdapter adapter;

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public ContentAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ContentAdapter adapter) {
        this.adapter = adapter;
    }

    /** Gives the view the layout manager and the adapter; either may be left unset. */
    public void config(RecyclerView recyclerView) {
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }
}
