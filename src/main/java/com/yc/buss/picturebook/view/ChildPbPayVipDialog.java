/*
 * Shows a full-screen dialog with a transparent window background that offers a VIP purchase and,
 * for signed-out users, a login link. onCreate inflates the layout, and init binds the pay, login
 * and close views, loads the promo image through the resource service with a remote-image
 * fallback, and sends an exposure report when the dialog is shown. The pay path reports a click,
 * shows a verification dialog from the ILock service and, on success, dismisses this dialog and
 * opens jumpUrl in a web view, so setJumpUrl has to be called before the user taps pay. Between
 * onStart and onStop the dialog is registered on the event bus, so login notifications can show or
 * hide the login link.
 */
package com.yc.buss.picturebook.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import java.util.HashMap;

/**
 * Function: 绘本--开通vip菜单
 */
public class ChildPbPayVipDialog extends ChildCompatDialog implements View.OnClickListener {

    /**
     * When AndroidInstantRuntime.support accepts this field, each method hands its arguments to
     * ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private ChildTextView payButton;

    private ChildTextView loginButton;

    private ImageView ivClose;

    private TUrlImageView payVipImage;

    /**
     * Page opened after verification succeeds. If it is null or empty, openJumpUrl returns without
     * dismissing the dialog.
     */
    private String jumpUrl;

    /**
     * Set only when the constructing context is an Activity. When it is null, the pay path does
     * nothing, login falls back to goLogin, and no tracking reports are sent.
     */
    private Activity mActivity;

    public  ChildPbPayVipDialog(Context context){
        super(context);

        if(context instanceof Activity) {
            mActivity = (Activity)context;
        }
    }

    public void setJumpUrl(String url) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12630")) {
            change.ipc$dispatch("12630", new Object[]{this, url});
            return;
        }

        this.jumpUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12576")) {
            change.ipc$dispatch("12576", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_pb_pay_vip_dialog);

        // init runs only when a window exists; without one, no views are bound and no listeners
        // are set.
        Window window = getWindow();
        if(window != null) {
            // With a transparent background and MATCH_PARENT on both axes, the layout alone
            // defines everything visible across the whole screen.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            init();
        }
    }

    private void init() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12571")) {
            change.ipc$dispatch("12571", new Object[]{this});
            return;
        }

        payButton = (ChildTextView) findViewById(R.id.tvDoPay);
        payButton.setOnClickListener(this);
        loginButton = (ChildTextView) findViewById(R.id.tvLogin);
        loginButton.setOnClickListener(this);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        // The span colours only the two characters located by indexOf, so the end index of
        // position + 2 must match that substring's length if the text changes.
        SpannableStringBuilder loginBuilder = new SpannableStringBuilder("已是小小星宝或星宝会员？登录");
        int loginColor = ContextCompat.getColor(getContext(), R.color.child_pic_detail_login_color);
        int position = "已是小小星宝或星宝会员？登录".indexOf("登录");
        loginBuilder.setSpan(new ForegroundColorSpan(loginColor), position, position + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginButton.setText(loginBuilder);

        payVipImage = (TUrlImageView) findViewById(R.id.ivPayVipImg);
        // The drawable is looked up by name. When the resource service cannot find it, the image
        // is loaded from a fixed remote URL instead.
        ServiceManager.getService(IResourceService.class).getDrawableByName("child_ip_pay_vip", new IResourceService.RemoteResourceNotFoundCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFindRemoteResourceFail() {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12495")) {
                    change.ipc$dispatch("12495", new Object[]{this});
                    return;
                }

                payVipImage.setImageUrl("https://cdn.example/child/img/android_packet_size/child_ip_pay_vip.png");
            }

            @Override
            public void onFindRemoteResourceSuccess(Drawable drawable) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12498")) {
                    change.ipc$dispatch("12498", new Object[]{this, drawable});
                    return;
                }

                payVipImage.setImageDrawable(drawable);

            }
        });

        // Initial visibility comes from the current login state; later changes arrive through
        // onLoginChange.
        updateLoginVisibility(SdkServiceLocator.isLogin());

        setCanceledOnTouchOutside(false);
        // Exposure is reported with position "buy" each time the dialog is shown.
        setOnShowListener(new DialogInterface.OnShowListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow(DialogInterface dialog) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12507")) {
                    change.ipc$dispatch("12507", new Object[]{this, dialog});
                    return;
                }

                reportExposure("buy");
            }
        });
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12619")) {
            change.ipc$dispatch("12619", new Object[]{this});
            return;
        }

        super.onStop();
        // Unregistering on stop, paired with registering in onStart, keeps login events away from
        // a hidden dialog. The isRegistered checks prevent registering or unregistering twice.
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12615")) {
            change.ipc$dispatch("12615", new Object[]{this});
            return;
        }

        super.onStart();
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
    }

    /**
     * Requires init to have bound loginButton. Logged-in users get GONE, so the link takes no
     * space in the layout.
     */
    public void updateLoginVisibility(boolean isLogin) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12572")) {
            change.ipc$dispatch("12572", new Object[]{this, isLogin});
            return;
        }

        if(isLogin) {
            loginButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12574")) {
            change.ipc$dispatch("12574", new Object[]{this, v});
            return;
        }

        int id = v.getId();
        if(id == R.id.tvDoPay) {
            // The click is reported before any checks, so it is counted even when the ILock
            // service or the Activity is missing and nothing else happens.
            reportClick("buy");
            ILock iLock = ServiceManager.getService(ILock.class);
            if (iLock != null && mActivity != null) {
                // Purchases go through the lock dialog first. Only onSuccess continues to
                // openJumpUrl, and this dialog stays open meanwhile.
                DialogDisplay.showImmersive(iLock.createLockDialog(mActivity, new ILock.IVertifyCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {
                        IpChange change = $ipChange;
                        if(AndroidInstantRuntime.support(change, "12516")) {
                            change.ipc$dispatch("12516", new Object[]{this});
                            return;
                        }

                        openJumpUrl();
                    }

                    @Override
                    public void onClose() {IpChange change = $ipChange; if(AndroidInstantRuntime.support(change, "12512")) {change.ipc$dispatch("12512", new Object[]{this});}}

                    @Override
                    public void onFail() {IpChange change = $ipChange; if(AndroidInstantRuntime.support(change, "12513")) {change.ipc$dispatch("12513", new Object[]{this});}}
                }), mActivity);
            }
        } else if(id == R.id.tvLogin) {
            reportClick("login");
            // The dialog closes before login starts. With an Activity, login is started for a
            // result with request code 2; otherwise a plain login is launched from the dialog's
            // context.
            dismiss();
            if (mActivity != null) {
                SdkServiceLocator.goLoginForResult(mActivity, 2);
            } else {
                SdkServiceLocator.goLogin(getContext());
            }
        } else if(id == R.id.ivClose) {
            // cancel, unlike dismiss, also notifies any registered cancel listener.
            cancel();
        }
    }

    private void openJumpUrl() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12522")) {
            change.ipc$dispatch("12522", new Object[]{this});
            return;
        }

        // An empty URL returns here and leaves the dialog open.
        if (TextUtils.isEmpty(jumpUrl))
            return;
        dismiss();
        // The web view is asked for portrait orientation, and on devices where
        // ChildConfig.isSpecialDevice is true, also for a hidden title bar. Request code 1001 is
        // used in both branches.
        Bundle bundle = new Bundle();
        bundle.putString("orientation", "portrait");
        if (ChildConfig.isSpecialDevice())
            bundle.putBoolean("forceHidetitlebar", true);
        if (mActivity != null)
            ServiceManager.getService(IWebViewAdapter.class).goWebView(mActivity, jumpUrl,
                    1001, bundle);
        else
            ServiceManager.getService(IWebViewAdapter.class).goWebView(getContext(), jumpUrl,
                    1001, bundle);
    }

    /**
     * Subscribed to both login and baby-info notifications. Either event's data is cast to
     * LoginStateChange, and null data leaves the login link as it is.
     */
    @Subscribe(eventType = {"kubus://child/notification/login_change", "kubus://child/notification/baby_info_change"})
    public void onLoginChange(Event event) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12578")) {
            change.ipc$dispatch("12578", new Object[]{this, event});
            return;
        }

        LoginStateChange loginStateChange = (LoginStateChange) event.data;
        if (null != loginStateChange) {
            updateLoginVisibility(loginStateChange.login);
        }
    }

    /**
     * Reports only when the host Activity is a PbPlayerActivity. The page args gain an spm made of
     * the page SPM plus the position, e.g. SPM "a.b" and pos "buy" give "a.b.buy", and the
     * exposure is sent as "showcontent" under the page name.
     */
    private void reportExposure(String pos) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12623")) {
            change.ipc$dispatch("12623", new Object[]{this, pos});
            return;
        }

        if(mActivity instanceof PbPlayerActivity) {
            PbPlayerActivity activity = (PbPlayerActivity) mActivity;
            HashMap<String, String> args = activity.getUTPageArgs();
            // A null args map is replaced by a new one so the spm entry can always be added.
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("spm", activity.getUTPageSPM() + "." + pos);
            ServiceManager.getService(IUTBase.class).utSendExposure(activity.getUTPageName(), "showcontent",
                    args);
        }
    }

    /**
     * Uses the same page check and spm as reportExposure. The click is named "click_" plus pos,
     * and its track string joins IUTBase.SITE, the page name and the lower-cased pos with dots.
     */
    private void reportClick(String pos) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12620")) {
            change.ipc$dispatch("12620", new Object[]{this, pos});
            return;
        }

        if(mActivity instanceof PbPlayerActivity) {
            PbPlayerActivity activity = (PbPlayerActivity) mActivity;
            HashMap<String, String> args = activity.getUTPageArgs();
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("spm", activity.getUTPageSPM() + "." + pos);
            UtTracker.sendClickWithTrackInfo(activity.getUTPageName(), "click_" + pos,
                    IUTBase.SITE + "." + activity.getUTPageName() + "." + pos.toLowerCase(), args);
        }
    }
}
