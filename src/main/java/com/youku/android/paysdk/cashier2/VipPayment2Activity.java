/*
 * Hosts the payment cashier in its own activity: it configures the status bar, reads the scene
 * type from the launch URI, reports entry and exit alarms, and hands the root container to
 * `Cashier2Manager` to show the cashier view. `finish` is intercepted so a `VipPay2View` in the
 * root can play its slide-out animation before the page actually closes. The actual close goes
 * through `closePage`, which broadcasts a close notification first.
 */
package com.youku.android.paysdk.cashier2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.draralor.utils.AppConfig;
import com.taobao.android.nav.Nav;
import com.taobao.weex.WXSDKEngine;
import com.ut.mini.UTAnalytics;
import com.youku.android.paysdk.YKVipPaymentBridge;
import com.youku.android.paysdk.cashier.VipCashierBaseActivity;
import com.dalroria.android.weex2.Weex2Bootstrap;
import com.youku.appalarm.AlarmHelper;
import com.youku.vip.lib.utils.ConfigHelper;
import com.dalroria.android.R;

public class VipPayment2Activity extends VipCashierBaseActivity {

    private FrameLayout mRootView;
    /**
     * Set while the exit animation plays so repeated `finish` calls are ignored until it ends.
     */
    private boolean isHandlerFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before `super.onCreate` to suppress the entry animation.
        overridePendingTransition(R.anim.vip_no_anim, R.anim.vip_no_anim);

        // Window features must be requested before any content is set, so status-bar setup
        // precedes `super.onCreate` and `setContentView`.
        handlerStatusBar();

        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);

        Intent intent = getIntent();
        if (intent != null) {
            String sceneType = getSceneType(intent.getData());
            // The bridge callback survives only for the "fullScreenNew" and "simpleScreenNew"
            // scenes and is cleared for every other scene, including a missing one.
            if ("fullScreenNew".equals(sceneType)
                    || "simpleScreenNew".equals(sceneType)) {
            } else {
                YKVipPaymentBridge.wvCallback = null;
            }
            // A missing scene or any containing "fullScreen" reports 6100. Any containing
            // "simpleScreen" reports 6101. Anything else reports 6102 with the URI, or an error
            // text when there is none.
            if (TextUtils.isEmpty(sceneType) || sceneType.contains("fullScreen")) {
                AlarmHelper.alarm("vip-pay-cashier-plato", "6100", "进入柏拉图全屏收银台");
            } else if(sceneType.contains("simpleScreen")) {
                AlarmHelper.alarm("vip-pay-cashier-plato", "6101", "进入柏拉图半屏收银台");
            } else {
                AlarmHelper.alarm("vip-pay-cashier-plato", "6102", intent.getData() == null ? "页面错误" : "uri = " + intent.getData().toString());
            }

            setContentView(R.layout.activity_payment);

            mRootView = findViewById(R.id.payment_root);
            // For the "view" scene this activity finishes at once, navigates to the launch URI,
            // and shows the cashier with no root container.
            if ("view".equalsIgnoreCase(sceneType)) {
                finish();
                Nav.a(AppConfig.mContext).d(intent.getData());
                showCashierView(intent, null);
            } else {
                showCashierView(intent, mRootView);
            }
        } else {
            finish();
        }
    }

    private void handlerStatusBar() {
        Intent intent = getIntent();
        if (intent != null) {
            String sceneType = getSceneType(intent.getData());
            // A remote config flag, defaulting to false, forces a transparent status bar for every
            // scene.
            boolean isTransparent = Boolean.parseBoolean(ConfigHelper.getInstance().getPayConfig("isPaymentStatusBarTransparent", "false"));

            if (isTransparent) {
                //需要状态栏沉浸的
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setStatusBarTransparent();
            } else if (TextUtils.isEmpty(sceneType) || sceneType.contains("fullScreen")) {
                //全屏收银台状态栏颜色
                int statusBarColor = Color.parseColor("#1C2029");
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= 21) {
                    this.getWindow().setStatusBarColor(statusBarColor);
                }
            } else {
                //需要状态栏沉浸的
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setStatusBarTransparent();
            }
        }
    }

    private void showCashierView(Intent intent, FrameLayout rootView) {
        boolean needWeexInit = true;
        // Weex2 is initialised unless the launch extras explicitly set "needInitWeex" to false.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("needInitWeex")) {
            needWeexInit = intent.getExtras().getBoolean("needInitWeex");
        }
        if (needWeexInit) {
            Weex2Bootstrap.init(getApplication());
        }
        showCashierViewInner(intent, rootView);
    }

    private void showCashierViewInner(Intent intent, FrameLayout rootView) {
        if (intent != null) {
            Cashier2Manager.getInstance().show(rootView, intent.getData());
        }
    }

    private String getSceneType(Uri uri) {
        if (uri != null) {
            String sceneType = uri.getQueryParameter("sceneType");
            // An empty scene with a "width" parameter counts as half screen, e.g. "?width=375"
            // gives "simpleScreen". A null URI gives null.
            if (TextUtils.isEmpty(sceneType) && !TextUtils.isEmpty(uri.getQueryParameter("width"))) {
                sceneType = "simpleScreen";
            }
            return sceneType;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private void setStatusBarTransparent() {
        // On API 21 and higher, content extends under a transparent status bar. On API 19 to 20 a
        // translucent flag is used instead. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=5.x的手机
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置Window flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 设置透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mRootView != null) {
            WXSDKEngine.getActivityNavBarSetter();
        }
    }

    @Override
    public void finish() {
        if (isHandlerFinish) {
            return;
        }

        VipPay2View view = null;
        // Only direct children of the root are searched, and the first `VipPay2View` found is
        // used.
        if (mRootView != null && mRootView.getChildCount() > 0) {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                if (child instanceof VipPay2View) {
                    view = (VipPay2View) child;
                    break;
                }
            }
        }

        if (view == null) {
            // With no cashier view there is nothing to animate, so the page closes at once without
            // a transition.
            closePage();

            overridePendingTransition(R.anim.vip_no_anim, R.anim.vip_no_anim);
        } else {
            isHandlerFinish = true;

            VipPay2View vipPayView = view;
            // The Weex instance is destroyed before the exit animation, so the animation plays
            // over a view whose instance is already gone.
            vipPayView.destroyMUSInstance();

            vipPayView.hint(VipPayment2Activity.this, new VipPay2View.OnAnimationFinishListener() {
                @Override
                public void onAnimationEnd() {
                    // Closing goes through `closePage`, not this method, so the completion does
                    // not re-enter the animation path. The flag is reset after the close.
                    closePage();

                    overridePendingTransition(R.anim.vip_no_anim, R.anim.vip_no_anim);

                    isHandlerFinish = false;
                }
            });
        }
    }
    /**
     * Broadcasts before the real `super.finish()`, so receivers learn of the close even though the
     * overridden `finish` is bypassed.
     */
    private void closePage() {
        sendClosePageBroadcast();
        super.finish();
    }

    private void sendClosePageBroadcast() {
        Intent intent = new Intent("PaymentCloseCashierNotification");
        sendBroadcast(intent);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The exit alarm repeats the scene type derived from the launch URI, or an empty string
        // without an intent.
        AlarmHelper.alarm("vip-pay-cashier-plato", "6103", "退出柏拉图收银台 sceneType = " + (getIntent() != null ? getSceneType(getIntent().getData()) : ""));
    }
}
