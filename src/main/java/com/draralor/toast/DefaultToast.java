/*
 * A toast whose show cancels the last one shown through this class before showing itself, and does
 * nothing when Util.shouldHideToast is true unless forceShow is set.
 */
package com.draralor.toast;

import android.content.Context;
import android.widget.Toast;

import com.draralor.utils.Util;

/**
 * Toast基类
 */

public class DefaultToast extends Toast {

    private static DefaultToast current; // 当前显示的Toast

    private boolean forceShow; //是否强制显示

    private Context context;

    public DefaultToast(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        if (Util.shouldHideToast(context) && !forceShow) return;
        cancelCurrent(); // 取消当前显示的Toast
        current = this; // 将自己设置成当前Toast
        super.show();
    }

    public static void cancelCurrent() {
        if (current != null) current.cancel();
    }


}
