/*
 * Shows one of two fixed long toasts about the system orientation lock state, at most twice in
 * total across all instances, and never while the instance is suppressed.
 */
package com.youku.oneplayerbase.plugin.orientation;

import android.content.Context;
import android.widget.Toast;

import com.draralor.utils.LogUtils2;
import com.youku.utils.ToastUtils;

/**
 * 屏幕方向锁定状态提示,最多显示两次
 */
public class OrientationTip {

    private final Context mContext;

    private boolean suppressTip;
    /**
     * Static, so every OrientationTip in the process shares the two-toast limit; nothing here
     * resets it.
     */
    private static int tipTimes;

    public OrientationTip(Context context) {
        this.mContext = context;
    }

    public void showNotLockedTip() {
        showTip("\u7cfb\u7edf\u672a\u9501\u5b9a\u65b9\u5411");
    }

    public void showLockedTip() {
        showTip("\u7cfb\u7edf\u5df2\u9501\u5b9a\u65b9\u5411");
    }

    private void showTip(String tip) {
        LogUtils2.d("PlayerOrientationTip", "mAutoRotateTipTimes:" + tipTimes);
        // A suppressed call returns without incrementing, so it does not use up one of the two
        // shows.
        if (tipTimes < 2 && !suppressTip) {
            tipTimes++;
            ToastUtils.show(Toast.makeText(mContext, tip, Toast.LENGTH_LONG));
        }
    }

    public void setTipSuppressed(boolean suppress) {
        this.suppressTip = suppress;
    }
}
