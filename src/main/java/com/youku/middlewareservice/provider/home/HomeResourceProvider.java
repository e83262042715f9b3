package com.youku.middlewareservice.provider.home;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.home.HomeResourceProviderImpl, which callers load by class name.
 */
public interface HomeResourceProvider {
    void putInitialDrawable(String type, Drawable d);

    Drawable pickInitialDrawable(String type);

    void putInitialView(String type, View v);

    View pickInitialView(String type);
}
