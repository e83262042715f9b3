/*
 * Reads the eye-protection switch from AppPreferences on every call and makes the activity's
 * overlay match it, adding one ImageView tinted with eyes_protect_color over the whole decor view
 * or removing it. ActivityManager calls this on each create and resume, and the eye_protect_view
 * id lookup keeps repeated calls from stacking overlays.
 */
package com.dalroria.android.init;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.R;

/**
 * Adds or removes the eye-protection overlay on an activity's decor view.
 */
public class EyeProtectManager2 {
    private static transient IpChange $ipChange;
    private static EyeProtectManager2 instance;

    public static void applyToActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "24403")) {
            $ipChange.ipc$dispatch("24403", new Object[]{activity});
            return;
        }
        // The instance is created lazily on first use and holds no state of its own.
        if (instance == null) {
            synchronized (EyeProtectManager2.class) {
                if (instance == null) {
                    instance = new EyeProtectManager2();
                }
            }
        }
        instance.setEyeProtectMode(activity, AppPreferences.isEyesProtectSwitch());
    }

    private void setEyeProtectMode(Activity activity, boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "24399")) {
            $ipChange.ipc$dispatch("24399", new Object[]{this, activity, Boolean.valueOf(enable)});
        } else if (activity != null && activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null && (decorView instanceof ViewGroup)) {
                // Looking up by id makes repeated calls harmless: enabling twice adds one overlay,
                // and disabling with none present does nothing.
                View findViewById = activity.findViewById(R.id.eye_protect_view);
                if (enable) {
                    if (findViewById == null) {
                        // Added last to the decor view at MATCH_PARENT, the overlay draws above
                        // the content and tints the whole window.
                        View imageView = new ImageView(activity);
                        imageView.setId(R.id.eye_protect_view);
                        imageView.setBackgroundColor(activity.getResources().getColor(R.color.eyes_protect_color));
                        ((ViewGroup) decorView).addView(imageView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                    }
                } else if (findViewById != null) {
                    ((ViewGroup) decorView).removeView(findViewById);
                }
                Logger2.debug(activity + " openEyesProtectMode:" + enable);
            }
        }
    }
}
