/*
 * Shows a pop-up with two actions for the current web page, copying its link and opening it in the
 * system browser; each action can be reached from its text or its image. onCreate sets the layout
 * and a transparent 360dp-wide window, then init binds the four views to one click handler and
 * starts loading a background image. Clicks are forwarded to an OnPopItemClickListener set by the
 * caller and then dismiss the dialog; with no listener set they only dismiss it. show copies the
 * host activity's system UI visibility onto the dialog.
 */
package com.dalroria.android.webview.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.e_2;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;

public class WebViewMoreDialog extends ChildCompatDialog implements View.OnClickListener{

    private static transient IpChange $ipChange;

    //切换系统浏览器、复制链接view
    public ChildTextView systemBrowserTextView;
    public ImageView systemBrowserImage;
    public ChildTextView copyTextView;
    public ImageView copyImage;

    private ConstraintLayout rootLayout;

    /**
     * Optional, and it can be set before or after show; while it is null, both actions only
     * dismiss the dialog.
     */
    private OnPopItemClickListener popItemClickListener;
    /**
     * The host activity: it is passed on to goInBrowser and is the source of the system UI flags
     * copied in show.
     */
    public Activity mActivity;

    public WebViewMoreDialog(Activity activity) {
        super(activity);
        mActivity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "14092")) {
            $ipChange.ipc$dispatch("14092", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.fragment_more_popup);
        // A transparent window background leaves only the layout's own background visible, and the
        // loaded image may later replace that background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is fixed, at 360dp; the height keeps whatever the window attributes
        // already held.
        layoutParams.width = ScreenUtils.dip2px(360.0f);
        getWindow().setAttributes(layoutParams);
        // init runs after setContentView because it looks up its views in that layout.
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "14079")) {
            $ipChange.ipc$dispatch("14079", new Object[]{this});
            return;
        }

        rootLayout = findViewById(R.id.container);
        systemBrowserTextView = (ChildTextView) findViewById(R.id.webViewMoreInSystemTxt);
        systemBrowserImage = findViewById(R.id.webViewMoreInSystemImg);
        copyTextView = (ChildTextView) findViewById(R.id.webViewMoreCopyTxt);
        copyImage = findViewById(R.id.webViewMoreCopyImg);
        // All four views share this dialog as their listener, and onClick tells them apart by id.
        copyImage.setOnClickListener(this);
        systemBrowserImage.setOnClickListener(this);
        systemBrowserTextView.setOnClickListener(this);
        copyTextView.setOnClickListener(this);

        // Load the dialog background image
        com.taobao.phenix.intf.b_2.a().a_12("https://img.alicdn.com/imgextra/i4/O1CN01kvcpLn1sZI1MYK9zf_!!6000000005780-2-tps-1080-320.png")
                .b(new IPhenixListener() {
                    @Override
                    public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
                        return onImageLoaded((e_2) event);
                    }


                    public boolean onImageLoaded(e_2 event) {
                        BitmapDrawable drawable = event.a();
                        // The load completes asynchronously. The background is replaced only when
                        // a drawable arrives and event.iJ() is false; otherwise the layout keeps
                        // its current background.
                        if (drawable != null && !event.iJ()) {
                            rootLayout.setBackground(drawable);
                        }
                        return true;
                    }
                }).a_6();

    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "14084")) {
            $ipChange.ipc$dispatch("14084", new Object[]{this, view});
            return;
        }

        // The text id and the image id of an action map to the same handler; clicks from views
        // with other ids are ignored.
        if (view.getId() == R.id.webViewMoreCopyTxt || view.getId() == R.id.webViewMoreCopyImg) {
            onCopyClick();
        } else if (view.getId() == R.id.webViewMoreInSystemTxt || view.getId() == R.id.webViewMoreInSystemImg) {
            onSystemBrowserClick();
        }
    }

    public void onCopyClick() {
        if (AndroidInstantRuntime.support($ipChange, "14089")) {
            $ipChange.ipc$dispatch("14089", new Object[]{this});
            return;
        }

        if(popItemClickListener != null){
            popItemClickListener.copyLink();
            // The success tip depends only on a listener being set, not on what copyLink did.
            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.tips_copy_succeed));
        }
        // Dismissed whether or not a listener handled the click; the same holds for the browser
        // action.
        dismiss();
    }

    public void onSystemBrowserClick() {
        if (AndroidInstantRuntime.support($ipChange, "14075")) {
            $ipChange.ipc$dispatch("14075", new Object[]{this});
            return;
        }

        if(popItemClickListener != null){
            // Passes the host activity so the listener has an Activity to work with.
            popItemClickListener.goInBrowser(mActivity);
        }
        dismiss();
    }


    public void setPopItemClickListener(OnPopItemClickListener popItemClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "14094")) {
            $ipChange.ipc$dispatch("14094", new Object[]{this, popItemClickListener});
            return;
        }

        this.popItemClickListener = popItemClickListener;
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "14095")) {
            $ipChange.ipc$dispatch("14095", new Object[]{this});
            return;
        }

        // Show without focus so the activity's system UI visibility can be copied first
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // Copying the activity's flags keeps settings such as hidden system bars unchanged while
        // the dialog is up. Clearing NOT_FOCUSABLE afterwards lets the dialog take key input, such
        // as the back press that setCancelable(true) relies on.
        getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Implemented by the caller to carry out both actions; the dialog itself neither copies nor
     * opens anything.
     */
    public interface OnPopItemClickListener {
        void copyLink();

        void goInBrowser(Activity activity);
    }
}
