package com.youku.asyncview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates a layout ahead of use and hands the view out once, keyed by layer type.
 */
public abstract class AsyncViewPreLoader {

    private final SparseArray<View> views = new SparseArray<>();

    public abstract int getLayoutId();

    /** Inflates getLayoutId() for layerType, unless a view for it is waiting. */
    public synchronized void preload(Context context, int layerType) {
        if (views.get(layerType) == null) {
            views.put(layerType, LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        }
    }

    /** The preloaded view for layerType, removed from the cache; null when there is none. */
    public synchronized View popView(int layerType) {
        View view = views.get(layerType);
        views.remove(layerType);
        return view;
    }
}
