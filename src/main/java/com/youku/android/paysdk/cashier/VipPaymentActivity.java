/*
 * Opens the cashier screen described by the launch URI. Its sceneType query parameter picks the
 * status-bar style, decides whether the YKVipPaymentBridge callback is kept and selects the alarm
 * that is logged. CashierViewManager then shows the page inside payment_root, after Weex
 * initialization when needed. Closing runs through finish, which plays VipPayView's hide animation
 * when such a child exists, then sends a close broadcast and finishes without transition
 * animations.
 */
package com.youku.android.paysdk.cashier;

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
import com.youku.appalarm.AlarmHelper;
import com.youku.vip.lib.utils.ConfigHelper;
import com.dalroria.android.weex.WeexInitChecker;
import com.youku.weex.WeexPageNavigator;
import com.dalroria.android.R;

public class VipPaymentActivity extends VipCashierBaseActivity {
    private FrameLayout mRootView;
    private boolean isHandlerFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.vip_no_anim, R.anim.vip_no_anim);
        // Runs before super.onCreate and setContentView because requestWindowFeature must be
        // called before content is added.
        handlerStatusBar();
        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String sceneType = getSceneType(intent.getData());
        // Only the two "New" scene types keep the pending bridge callback; every other value,
        // including null, clears it.
        if (!"fullScreenNew".equals(sceneType) && !"simpleScreenNew".equals(sceneType)) {
            YKVipPaymentBridge.wvCallback = null;
        }
        // Alarm 6100 marks full-screen and 6101 half-screen; any other scene type logs 6102 with
        // the URI, and a missing scene type counts as full-screen.
        if (!TextUtils.isEmpty(sceneType)) {
            if (sceneType.contains("fullScreen")) {
                AlarmHelper.alarm("vip-pay-cashier-plato", "6100", "进入柏拉图全屏收银台");
            } else if (sceneType.contains("simpleScreen")) {
                AlarmHelper.alarm("vip-pay-cashier-plato", "6101", "进入柏拉图半屏收银台");
            } else {
                AlarmHelper.alarm("vip-pay-cashier-plato", "6102", intent.getData() == null ? "页面错误" : "uri = " + intent.getData().toString());
            }
        } else {
            AlarmHelper.alarm("vip-pay-cashier-plato", "6100", "进入柏拉图全屏收银台");
        }

        this.setContentView(R.layout.activity_payment);
        mRootView = findViewById(R.id.payment_root);
        // For the "view" scene type the activity finishes at once, since no VipPayView child
        // exists yet and finish closes directly. It then navigates to the same URI and shows the
        // cashier with no root view.
        if ("view".equalsIgnoreCase(sceneType)) {
            finish();
            Nav.a(AppConfig.mContext).d(intent.getData());
            showCashierView(intent, null);
        } else {
            showCashierView(intent, mRootView);
        }
    }

    private void handlerStatusBar() {
        Intent intent = getIntent();
        if (intent == null) { return;}
        String sceneType = getSceneType(intent.getData());

        // When the remote config flag reads "true" it overrides the scene type and the status bar
        // is made transparent.
        if (Boolean.parseBoolean(ConfigHelper.getInstance().getPayConfig("isPaymentStatusBarTransparent", "false"))) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setStatusBarTransparent();
            return;
        }

        // Full-screen or unspecified scenes get an opaque dark status bar; other scenes get a
        // transparent one with no title.
        if (TextUtils.isEmpty(sceneType) || sceneType.contains("fullScreen")) {
            int color = Color.parseColor("#1C2029");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setStatusBarTransparent();
        }
    }

    private void showCashierView(Intent intent, FrameLayout rootView) {
        boolean needInitWeex = true;
        if (intent != null) {
            // needInitWeex defaults to true; an explicit false skips initialization and shows the
            // cashier even if Weex is not yet initialized.
            if (intent.getExtras() != null && intent.getExtras().containsKey("needInitWeex")) {
                needInitWeex = intent.getExtras().getBoolean("needInitWeex");
            }
        }

        if (!WXSDKEngine.isInitialized() && needInitWeex) {
            // Showing waits until initialization finishes; on error nothing is shown and the
            // activity is not finished.
            WeexInitChecker.instance.tryInitAndRegister(new WeexInitChecker.WeexInitCallBack() {
                @Override
                public void onFinish() {
                    showCashierViewInner(intent, rootView);
                }

                @Override
                public void onError(WeexInitChecker.InitError error) {
                }

            });
            return;
        }
        showCashierViewInner(intent, rootView);
    }

    private void showCashierViewInner(Intent intent, FrameLayout rootView) {
        if (intent != null) {
            CashierViewManager.getInstance().show(rootView, intent.getData());
        }
    }

    /**
     * Returns the sceneType parameter. When it is empty but a width parameter is present, the
     * scene is treated as simpleScreen; a null URI yields null.
     */
    private String getSceneType(Uri uri) {
        String sceneType = null;
        if (uri != null) {
            sceneType = uri.getQueryParameter("sceneType");
            if (TextUtils.isEmpty(sceneType) && !TextUtils.isEmpty(uri.getQueryParameter("width"))) {
                sceneType = "simpleScreen";
            }
        }
        return sceneType;
    }

    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置系统状态栏处于可见状态
            window.getDecorView().setSystemUiVisibility(View
                .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS表示此window负责绘制StatusBar的背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs the default navigation bar setter 300 ms after resume, only when none is set;
        // mRootView is null if onCreate returned early.
        if (mRootView != null) {
            if (WXSDKEngine.getActivityNavBarSetter() == null) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WXSDKEngine.setActivityNavBarSetter(new WeexPageNavigator(1));
                    }
                }, 300);
            }
        }
    }

    @Override
    public void finish() {
        // Ignores repeat calls while the hide animation runs; the flag is reset in the animation
        // callback.
        if (isHandlerFinish) {return;}
        VipPayView vipPayView = null;
        // Uses the first VipPayView child of the root view.
        if (mRootView != null && mRootView.getChildCount() > 0) {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View childView = mRootView.getChildAt(i);
                if (childView instanceof VipPayView) {
                    vipPayView = (VipPayView) childView;
                    break;
                }
            }
        }
        if (vipPayView == null) {
            closePage();
            overridePendingTransition(R.anim.vip_no_anim, R.anim.vip_no_anim);
            return;
        }

        isHandlerFinish = true;
        // The Weex instance is torn down before the view starts sliding out.
        vipPayView.destroySDKInstance();
        vipPayView.hint(this, new VipPayView.OnAnimationFinishListener() {
            @Override
            public void onAnimationEnd() {
                closePage();
                overridePendingTransition(R.anim.vip_no_anim, R.anim.vip_no_anim);
                isHandlerFinish = false;
            }
        });
    }

    private void closePage() {
        // The close broadcast is sent before the superclass finish runs.
        sendClosePageBroadcast();
        super.finish();
    }

    private void sendClosePageBroadcast() {
        Intent intent_closeCashier = new Intent("PaymentCloseCashierNotification");
        sendBroadcast(intent_closeCashier);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Alarm 6103 logs the exit with the scene type; string concatenation prints "null" when
        // the URI carries no scene type.
        AlarmHelper.alarm("vip-pay-cashier-plato", "6103",
                "退出柏拉图收银台 sceneType = " + (getIntent() == null ? "" : getSceneType(getIntent().getData())));

    }
}
