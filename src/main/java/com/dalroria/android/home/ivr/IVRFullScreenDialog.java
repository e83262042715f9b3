/*
 * Shows a full-screen dialog with one image and a caption taken from an IVRDTO, and closes it by
 * itself five seconds after show. Tapping the image opens the item's jump URL when it has one,
 * sends a tracking event and dismisses. The shared Handler holds the pending auto-dismiss; both
 * dismiss and the dismiss listener clear it so it cannot fire after the dialog has closed. Callers
 * learn of each dismiss call through DisimissListener.
 */
package com.dalroria.android.home.ivr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.ChildAlertDialog;
import com.dalroria.android.R;
import com.dalroria.android.dto.huluwa.IVRDTO;
import com.dalroria.android.utils.DeviceLevel;

import java.util.HashMap;

public class IVRFullScreenDialog extends ChildAlertDialog implements View.OnClickListener {
    /**
     * When the runtime reports support for a method's id, that method forwards to this object
     * through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private Activity activity;
    private DisimissListener dismissListener;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the dialog.
     */
    private Handler handler = new Handler();
    private TUrlImageView imageView;
    private IVRDTO ivrData;
    /**
     * Posted by show; it checks isShowing so a dialog closed earlier is left alone, and any
     * exception from dismiss is only logged.
     */
    private final Runnable dismissRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "9328")) {
                ipChange$.ipc$dispatch("9328", new Object[]{this});
                return;
            }
            try {
                if (IVRFullScreenDialog.this.isShowing()) {
                    IVRFullScreenDialog.this.dismiss();
                }
            } catch (Exception e) {
                Logger2.error("IVRFullScreenDialog", e.getMessage());
            }
        }
    };
    private ChildTextView title;

    /**
     * The activity is kept for routing on click and for copying its system UI visibility in show.
     */
    public IVRFullScreenDialog(@NonNull Activity context, IVRDTO ivrData2) {
        super(context, R.style.TransparentDialog);
        this.activity = context;
        this.ivrData = ivrData2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9082")) {
            ipChange$.ipc$dispatch("9082", new Object[]{this, savedInstanceState});
            return;
        }
        // Window size and gravity are set before super.onCreate and setContentView so the dialog
        // fills the screen from its first layout.
        configureFullScreenWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ivr_dialog);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9022")) {
            ipChange$.ipc$dispatch("9022", new Object[]{this});
            return;
        }
        // Both views are looked up by ids from another module's R class, and ivrData must be
        // non-null by this point.
        this.imageView = (TUrlImageView) findViewById(com.yc.childpbplayer.R.id.image);
        this.imageView.setImageUrl(getImageUrl());
        this.title = (ChildTextView) findViewById(com.yc.childpbplayer.R.id.title);
        this.title.setText(this.ivrData.showText);
        this.imageView.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "9267")) {
                    ipChange$.ipc$dispatch("9267", new Object[]{this, dialog});
                    return;
                }
                // Drops the pending auto-dismiss however the dialog was closed.
                IVRFullScreenDialog.this.handler.removeCallbacksAndMessages(null);
            }
        });
    }

    private String getImageUrl() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9019")) {
            return (String) ipChange$.ipc$dispatch("9019", new Object[]{this});
        } else if (DeviceLevel.cachedScore > 90.0f) {
            return !TextUtils.isEmpty(this.ivrData.picUrlHuge) ? this.ivrData.picUrlHuge : this.ivrData.picUrl;
        } else {
            return this.ivrData.picUrl;
        }
    }

    private void trackExposure() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9134")) {
            ipChange$.ipc$dispatch("9134", new Object[]{this});
            return;
        }
        // Event params are the spm plus a JSON string holding the jump URL, show type and show
        // text.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", NewHomeVideoKeys.ipContentSpm);
        JSONObject joTrack = new JSONObject();
        joTrack.put("jumpUrl", this.ivrData.jumpUrl);
        joTrack.put("showType", this.ivrData.showType);
        joTrack.put("showText", this.ivrData.showText);
        hashMap.put("trackInfo", joTrack.toJSONString());
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), NewHomeVideoKeys.clickIpContent, hashMap);
    }

    @Override
    public void dismiss() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9017")) {
            ipChange$.ipc$dispatch("9017", new Object[]{this});
            return;
        }
        // super.dismiss runs first, then the caller's listener, then pending callbacks are
        // dropped; the listener runs on each call of this method, whether or not the dialog was
        // showing.
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    public void setDismissListener(DisimissListener dismissListener2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9129")) {
            ipChange$.ipc$dispatch("9129", new Object[]{this, dismissListener2});
            return;
        }
        this.dismissListener = dismissListener2;
    }

    @Override
    public void show() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9132")) {
            ipChange$.ipc$dispatch("9132", new Object[]{this});
            return;
        }
        // The same window flag is set before super.show and cleared only after the activity's
        // system UI visibility has been copied.
        getWindow().setFlags(8, 8);
        super.show();
        // Auto-dismiss after 5000 ms; dismiss and the dismiss listener both remove it early.
        this.handler.postDelayed(this.dismissRunnable, 5000);
        // Copies the activity's system UI visibility so the dialog keeps the same bars shown or
        // hidden.
        getWindow().getDecorView().setSystemUiVisibility(this.activity.getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(8);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9078")) {
            ipChange$.ipc$dispatch("9078", new Object[]{this, v});
            return;
        }
        // An empty jump URL skips routing, but tracking and dismiss still run.
        if (!TextUtils.isEmpty(this.ivrData.jumpUrl)) {
            RouterUtils.openRoute(this.activity, this.ivrData.jumpUrl);
        }
        trackExposure();
        dismiss();
    }

    private void configureFullScreenWindow() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9076")) {
            ipChange$.ipc$dispatch("9076", new Object[]{this});
            return;
        }
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions match the parent, the gravity is bottom and the decor padding is
        // removed, so the dialog covers the whole window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private String getPageName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "9020")) {
            return (String) ipChange$.ipc$dispatch("9020", new Object[]{this});
        } else if (ChildConfig.isEnglishLanguage()) {
            return "page_newenghome";
        } else {
            return "page_home";
        }
    }

    /**
     * Notified from dismiss after the dialog has closed.
     */
    public interface DisimissListener {
        void onDismiss();
    }
}
