/*
 * An AlertDialog that applies a custom window animation when created and will not show once its
 * host activity is gone or finishing. Each overridden method first checks the static $ipChange
 * hook with a string key; when AndroidInstantRuntime.support accepts it, the call goes to that
 * hook and the method's own body is skipped.
 */
package com.yc.sdk.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.screen.NotchScreenHelper;
import com.dalroria.android.R;

public class ChildAlertDialog extends AlertDialog {
    private static transient IpChange $ipChange;

    public ChildAlertDialog(@NonNull final Context context) {
        super(context);
    }

    public ChildAlertDialog(@NonNull final Context context, final int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17489")) {
            ipChange.ipc$dispatch("17489", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Set on each onCreate, so the animation style is already in place when the window
            // first appears.
            initAnim();
        }
    }

    private void initAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17486")) {
            ipChange.ipc$dispatch("17486", new Object[]{this});
            return;
        }
        Window window = getWindow();
        // getWindow can return null, and the animation is then skipped rather than failing.
        if (window != null) {
            window.setWindowAnimations(R.style.child_dialog_anim);
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17496")) {
            ipChange.ipc$dispatch("17496", new Object[]{this});
            return;
        }
        // Only show while the hosting activity is still alive.
        Activity activity = ViewUtils.getActivity(getContext());
        // A null activity, as when the context does not lead to one, also blocks showing, so
        // show() does nothing in that case.
        if (activity != null && !activity.isFinishing()) {
            // The window is handed over before super.show() so its adjustments are in place when
            // the dialog first appears.
            NotchScreenHelper.getInstance().fullScreenOnApi26Plus(getWindow());
            super.show();
        }
    }
}
