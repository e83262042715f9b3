/*
 * Implements the IToast service by handing every makeText call to ToastUtils, so toasts use the
 * shared custom layout.
 */
package com.yc.module.simplebase.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yc.sdk.module.IToast;

public class ToastImpl implements IToast {

    @Override
    public Toast makeText(@NonNull Context context, @NonNull CharSequence text, int duration) {
        return ToastUtils.makeText(context, text, duration);
    }
}
