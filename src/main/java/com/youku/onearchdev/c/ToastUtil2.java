/*
 * Shows messages through one shared Toast, created from AppContext on first use. Empty or null
 * messages are ignored. show uses a long duration and centres the toast.
 */
package com.youku.onearchdev.c;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil2 {

    private static Toast mToast;

    private static boolean toastShowing;

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showToast(String msg, int time, int gravity) {
        if (!TextUtils.isEmpty(msg)) {
            // reuse one toast so a new message replaces the current one
            if (mToast == null) {
                mToast = Toast.makeText(AppContext.getApplication(), msg, time);
                mToast.setGravity(gravity, 0, 0);
            } else {
                // Gravity is set again on reuse because each call may pass a different gravity.
                mToast.setText(msg);
                mToast.setDuration(time);
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.show();
        }
    }

}
