/*
 * Keeps weak references to views and nested recycler views, split into a general list and an
 * attached list, plus two public flags that callers read and set. The getters hand out the live
 * lists, so callers add and remove entries directly, while isAttached checks the attached list by
 * object identity.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollManager {
    private List<WeakReference<View>> views = new ArrayList<>();
    public boolean enabled = false;
    public List<WeakReference<MusNestedRecyclerView>> nestedRecyclerViews = new ArrayList<>();
    public boolean pending = false;
    private List<WeakReference<MusNestedRecyclerView>> attachedNestedRecyclerViews = new ArrayList<>();

    public List<WeakReference<View>> getViews() {
        return views;
    }

    public List<WeakReference<MusNestedRecyclerView>> getNestedRecyclerViews() {
        return nestedRecyclerViews;
    }

    public List<WeakReference<MusNestedRecyclerView>> getAttachedNestedRecyclerViews() {
        return attachedNestedRecyclerViews;
    }

    /**
     * Identity scan of the attached list; a cleared reference yields null, so a null argument
     * matches it.
     */
    public boolean isAttached(MusNestedRecyclerView musNestedRecyclerView) {
        for (int i = 0; i < attachedNestedRecyclerViews.size(); i++) {
            WeakReference<MusNestedRecyclerView> view = attachedNestedRecyclerViews.get(i);
            if (musNestedRecyclerView == view.get()) {
                return true;
            }
        }

        return false;
    }
}
