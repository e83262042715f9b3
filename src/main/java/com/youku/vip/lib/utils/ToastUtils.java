/*
 * Shows a toast through YoukuUIProviderProxy and ignores calls with a null context; the
 * two-argument form passes a duration of 0.
 */
package com.youku.vip.lib.utils;

import android.content.Context;

import com.youku.middlewareservice.provider.youku_resource.YoukuUIProviderProxy;

public class ToastUtils {
    public static void showToast(final Context context, final CharSequence msg, int duration) {
        if (context != null) {
            YoukuUIProviderProxy.showToast(context, msg, duration);
        }
    }

    public static void showToast(final Context context, final CharSequence msg) {
        showToast(context, msg, 0);
    }
}
