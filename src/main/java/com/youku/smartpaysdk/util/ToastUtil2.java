/*
 * Shows a short toast by posting it to a main-thread handler, so callers on any thread can use it.
 * A null context or empty text shows nothing.
 */
package com.youku.smartpaysdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the short tips the smart pay rules ask for.
 */
public class ToastUtil2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
