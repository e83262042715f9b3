/*
 * Shows a fixed busy message as a short toast, posted to the main looper and built with the
 * application context. Requests are dropped when disabled, when the context is null, or within two
 * seconds of the last accepted one; the throttle state is static and guarded by the class lock.
 */
package com.youku.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.utils.ToastUtils;

public class ThrottledToast {
    private static long minIntervalMillis = 2000; // 2s

    private static long lastShownTime;

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static volatile boolean enabled = true;

    public static void showBusyToast(Context context) {
        showToast(context, "被挤爆了，请稍候再试");
    }

    private static synchronized void showToast(final Context context, final String message) {
        if (context == null) return;
        if (!enabled) return;
        long cur = System.currentTimeMillis();
        // Example: last shown at 10000, a call at 12000 differs by exactly 2000 and is dropped,
        // while 12001 passes; the first call always passes because lastShownTime starts at 0.
        if (cur - lastShownTime <= minIntervalMillis) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shown with the application context, not the caller's context
                ToastUtils.show(Toast.makeText(AppInfoProvider2.getAppContext(), message , Toast.LENGTH_SHORT));
            }
        });
        lastShownTime = cur;
    }
}
