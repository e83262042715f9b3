/*
 * Shows a small loading dialog holding a ChildLoadingView whose animation runs only while the
 * dialog is visible. onCreate builds the view, sets it as content on a transparent window 44dp
 * wide and starts the animation. Later show calls restart the animation, and dismiss stops it
 * after closing the window.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.widget.ChildLoadingView;
import com.yc.sdk.widget.dialog.ChildCompatDialog;

/**
 * loading dialog
 */
public class ChildLoadingDialog extends ChildCompatDialog {
    private static transient IpChange $ipChange;

    private ChildLoadingView loadingView;

    public ChildLoadingDialog(Context context, boolean isCanDismiss) {
        super(context);
        // isCanDismiss decides whether the user can cancel the dialog, for example with the back
        // key.
        setCancelable(isCanDismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26670")) {
            change.ipc$dispatch("26670", new Object[]{
                    ChildLoadingDialog.this,
                    savedInstanceState
            });
        } else {

            super.onCreate(savedInstanceState);

            loadingView = new ChildLoadingView(getContext());

            setContentView(loadingView);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ScreenUtils.dip2px(44f);
            getWindow().setAttributes(lp);


            loadingView.startAnimation();
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26671")) {
            change.ipc$dispatch("26671", new Object[]{
                    ChildLoadingDialog.this
            });
        } else

        {
            // loadingView stays null until onCreate, which the first super.show triggers, so on a
            // first show the animation is started in onCreate instead.
            if (loadingView != null) {
                loadingView.startAnimation();
            }

            super.show();
        }
    }

    @Override
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26669")) {
            change.ipc$dispatch("26669", new Object[]{
                    ChildLoadingDialog.this
            });
        } else {

            super.dismiss();
            // The null check covers a dismiss before the dialog was ever shown.
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
        }
    }
}
