/*
 * Shows a toast through ToastUtils, skips null or empty messages, and logs any failure at info
 * level instead of throwing it.
 */
package com.youku.xadsdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.utils.ToastUtils;

public class ToastManager {

    private static final String TAG = "ToastManager";

    public static void showToast(@NonNull Context context, String message, int duration) {
        if (!TextUtils.isEmpty(message)) {
            try {
                ToastUtils.show(Toast.makeText(context, message, duration));
            } catch (Throwable ex) {
                LogUtils.i(TAG, "showToast: failed." + ex);
            }
        }
    }
}
