/*
 * Declares small UI helpers: tips from text or a string resource id, each with an optional
 * duration, a toast from any object, and status bar text colouring.
 */
package com.youku.middlewareservice.provider.youku;

import android.app.Activity;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.YoukuUIUtilsProviderImpl, which callers load by class name.
 */
public interface YoukuUIUtilsProvider {
    void showTips(String msg);

    void showTips(String msg, long duration);

    void showTips(int resId);

    void showTips(int resId, long duration);

    void showToast(Object tips);

    void setStatusBarTextColorBlack(Activity activity, boolean dark);
}
