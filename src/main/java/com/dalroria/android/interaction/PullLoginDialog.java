/*
 * Login prompt dialog with a header image and a spoken text-to-speech prompt that starts when its
 * views are built and stops when it leaves the window. Tapping login records a UT click with
 * spmPrefix + ".button.login", then calls SdkServiceLocator.goLogin with the host activity. Every
 * handled click, whether on close, login or the root view, dismisses the dialog. show() copies the
 * activity's system UI visibility onto the dialog window.
 */
package com.dalroria.android.interaction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.ChildAlertDialog;
import com.dalroria.android.R;

import java.util.HashMap;

public class PullLoginDialog extends ChildAlertDialog implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private View mRootView;
    private ImageView mClose;
    private TUrlImageView headerImage;
    private ChildTextView loginButton;

    private Activity mActivity;
    private String mUTPageName;
    private String spmPrefix;

    /**
     * The activity is kept for goLogin and for copying its system UI flags; utPageName and
     * spmPrefix are used only by the login click event.
     */
    public PullLoginDialog(Activity activity, String utPageName, String spmPrefix) {
        super(activity);
        this.mActivity = activity;
        this.mUTPageName = utPageName;
        this.spmPrefix = spmPrefix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10602")) {
            ipChange.ipc$dispatch("10602", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_common_image_dialog);
        // A transparent window background lets only the layout's own drawing show around the
        // dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A touch outside the dialog cancels it, which also stops the speech through
        // onDetachedFromWindow.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10597")) {
            ipChange.ipc$dispatch("10597", new Object[]{this});
            return;
        }
        mClose = (ImageView) findViewById(com.yc.module.common.R.id.dialog_close);
        loginButton = (ChildTextView) findViewById(R.id.dialog_login_btn);
        mRootView = findViewById(R.id.root_view);
        headerImage = (TUrlImageView) findViewById(R.id.dialog_header_img);
        headerImage.setImageUrl("https://img.alicdn.com/imgextra/i4/O1CN01x28vGy1jResk0xgZs_!!6000000004545-2-tps-1080-467.png");
        mClose.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The root view listens too, so a tap anywhere on the dialog's content dismisses it.
        mRootView.setOnClickListener(this);
        // Speech begins as the views are built in onCreate; onDetachedFromWindow stops it however
        // the dialog closes.
        ServiceManager.getService(IPlayTTSService.class).playTTS(AppInfo2.getApplication().getString(R.string.common_dialog_star_tts));
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10599")) {
            ipChange.ipc$dispatch("10599", new Object[]{this, v});
            return;
        }
        // Only the login button records an event and opens login; the other views fall straight
        // through to dismiss.
        if (v == loginButton) {
            HashMap<String, String> clickProperties = new HashMap<>();
            clickProperties.put("spm", spmPrefix + ".button.login");
            ServiceManager.getService(IUTBase.class).utControlClick(mUTPageName, "buttonlogin", clickProperties);
            SdkServiceLocator.goLogin(mActivity);
        }
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10605")) {
            ipChange.ipc$dispatch("10605", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10609")) {
            ipChange.ipc$dispatch("10609", new Object[]{this});
            return;
        }
        // Show unfocusable first so the dialog takes over the activity's system UI visibility
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // The decor view exists only after super.show, so the activity's flags are copied at this
        // point.
        getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
        // Clearing the flag afterwards makes the dialog focusable again so it can receive input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
