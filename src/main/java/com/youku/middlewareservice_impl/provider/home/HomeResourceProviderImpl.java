/*
 * Holds drawables and views keyed by a type string so they can be handed over once. Each pick
 * removes the entry, so a second pick for the same type returns null until something is put again.
 */
package com.youku.middlewareservice_impl.provider.home;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.home.HomeResourceProvider;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 首页资源
 */
@Keep
public class HomeResourceProviderImpl implements HomeResourceProvider {

    /**
     * Concurrent maps let puts and picks run on different threads. A put for an existing type
     * replaces the earlier value. Null keys or values throw NullPointerException.
     */
    private ConcurrentHashMap<String, Drawable> mDrawables = new ConcurrentHashMap<>(16);
    private ConcurrentHashMap<String, View> mViews = new ConcurrentHashMap<>(16);

    public void putInitialDrawable(String type, Drawable d) {
        mDrawables.put(type, d);
    }

    public Drawable pickInitialDrawable(String type) {
        return mDrawables.remove(type);
    }

    public void putInitialView(String type, View v) {
        mViews.put(type, v);
    }

    public View pickInitialView(String type) {
        return mViews.remove(type);
    }
}
