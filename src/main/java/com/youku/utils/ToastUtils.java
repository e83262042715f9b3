/*
 * Toast helpers that move all showing onto the main thread; sCurrent holds the last toast, so each
 * new one cancels it first. showToast builds the toast on the main thread and then calls show,
 * which runs inline there.
 */
package com.youku.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts on the main thread, whichever thread asks; the toast shown before is cancelled.
 */
public class ToastUtils {
    /**
     * Touched only inside runnables that run on the main thread, so it needs no lock.
     */
    private static Toast sCurrent;

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Falls back to the given context when it has no application context.
                show(Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        text, duration));
            }
        });
    }

    public static void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sCurrent != null) {
                    sCurrent.cancel();
                }
                sCurrent = toast;
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // From a background thread the toast appears later, after the call has returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
