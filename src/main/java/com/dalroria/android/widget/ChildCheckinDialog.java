/*
 * Shows a check-in dialog whose title, day and button text are handed to the protected constructor
 * and pushed into the views each time the dialog starts. onCreate inflates the layout, makes the
 * window background transparent and widens it, then init wires the clicks. Taps on the content
 * area are consumed, and taps on the surrounding container dismiss. The OK button dismisses,
 * starts login when the user is not logged in, and tells the OKListener whether it did. Every
 * method first offers its call to $ipChange and runs its own body only when
 * AndroidInstantRuntime.support declines that method's id.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;

/**
 * 签到弹窗
 */
public class ChildCheckinDialog extends ChildCompatDialog {
    /**
     * Shared by the class's methods, each of which checks it with its own id string; the anonymous
     * listeners declare their own field of the same name.
     */
    private static transient IpChange $ipChange;

    private CheckinTitleView titleView;
    private Button okButton;

    private String title;
    private String day;
    private String btnText;
    /**
     * May be null; the OK handler checks it before calling onOk.
     */
    private OKListener okListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27061")) {
            change.ipc$dispatch("27061", new Object[]{
                    ChildCheckinDialog.this,
                    savedInstanceState
            });
        } else {

            super.onCreate(savedInstanceState);
            // The layout must be set before init runs, because init looks up btnOk, tvTitle,
            // content and container in it.
            setContentView(R.layout.child_checkin_dialog_layout);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Uses the screen's longer side in pixels whatever the orientation, so the width stays
            // the same when the device rotates.
            lp.width = ScreenUtils.getLongSide(getContext());
            getWindow().setAttributes(lp);

            init();
        }
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27059")) {
            change.ipc$dispatch("27059", new Object[]{
                    ChildCheckinDialog.this
            });
        } else {

            // Cached here for onStart, which Android calls after onCreate when the dialog is
            // shown, so both fields are set before they are used.
            okButton = findViewById(R.id.btnOk);
            titleView = findViewById(R.id.tvTitle);

            // 拦截内容区域的点击，避免触发外层关闭弹窗
            findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26640")) {
                        change.ipc$dispatch("26640", new Object[]{
                                this ,
                                view
                        });
                    }
                }
            });

            // Closes the dialog on a tap on the container view; taps on the content view are
            // consumed by the handler above instead.
            findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "27198")) {
                        change.ipc$dispatch("27198", new Object[]{
                                this ,
                                view
                        });
                    } else {
                        dismiss();
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "27115")) {
                        change.ipc$dispatch("27115", new Object[]{
                                this ,
                                view
                        });
                    } else {
                        // The dialog is dismissed before login state is read, so it is gone
                        // whether or not the login screen is opened.
                        dismiss();
                        boolean isLogin = SdkServiceLocator.isLogin();
                        if (!isLogin) {
                            SdkServiceLocator.goLogin(getContext());
                        }

                        if (okListener != null) {
                            // Passes true only when goLogin was just called for this tap; a
                            // logged-in user gives false.
                            okListener.onOk(!isLogin);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27062")) {
            change.ipc$dispatch("27062", new Object[]{
                    ChildCheckinDialog.this
            });
        } else {

            super.onStart();
            // These fields come from the constructor and are read on every start; a null title, day
            // or button text is passed to the views as is.
            titleView.setTitle(title, day);
            okButton.setText(btnText);
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27068")) {
            change.ipc$dispatch("27068", new Object[]{
                    ChildCheckinDialog.this
            });
        } else

        {
            super.show();
        }
    }

    /**
     * Only stores the values; the views do not exist yet and receive them in onStart.
     */
    protected ChildCheckinDialog(Context context, String title, String day, String btnText, OKListener okListener) {
        super(context);
        this.title = title;
        this.day = day;
        this.btnText = btnText;
        this.okListener = okListener;
    }

    public interface OKListener {
        /**
         *
         * @param isJustLogin 是否因未登录而跳转去登录
         */
        void onOk(boolean isJustLogin);
    }
}
