/*
 * Shows a long toast with the message and swallows any exception thrown while creating or showing
 * it.
 */
package com.youku.ribut.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast基础类
 */
public class ToastUtil2 {
    public static void showToast(final Context context, String msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }
}
