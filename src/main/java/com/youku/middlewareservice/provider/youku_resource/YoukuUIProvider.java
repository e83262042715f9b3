package com.youku.middlewareservice.provider.youku_resource;

import android.content.Context;

/**
 * showToast takes a CharSequence, so styled text can be passed as well as a String.
 */
public interface YoukuUIProvider {

    void loadingShow(Context context);

    void loadingDismiss();

    /**
     * 展示Toast弹窗
     * @param context
     * @param message
     * @param duration
     */
    void showToast(Context context, CharSequence message, int duration);
}
