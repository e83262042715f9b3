/*
 * A Weex module that lets cashier pages read screen metrics and the status bar setting, set the
 * status bar text colour, close themselves and open URLs. finish and openUrl walk up from the
 * render root to the nearest VipPay2View or CommonPayView. That decides whether the page is
 * embedded in a pay view or owns a whole activity. The status bar methods act only when the pay
 * config isPaymentStatusBarTransparent parses as true and the hosting activity is a
 * VipPayment2Activity.
 */
package com.youku.android.paysdk.weex2.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.AppConfig;
import com.taobao.android.nav.Nav;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.youku.android.paysdk.cashier2.VipPay2View;
import com.youku.android.paysdk.cashier2.VipPayment2Activity;
import com.youku.android.paysdk.ui.CommonPayView;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.utils.YoukuUIUtil;
import com.youku.vip.lib.utils.ConfigHelper;
import com.youku.vip.lib.utils.DisplayUtils;
import com.youku.vip.lib.utils.StatusBarUtils;
import com.youku.vip.lib.utils.TemplateLoader;

public class VipWeexMUSModule extends MUSModule {
    private static final String TAG = "VipWeexMUSModule";

    public VipWeexMUSModule(String unique, MUSDKInstance instance) {
        super(unique, instance);
    }

    @MUSMethod(uiThread = false)
    public boolean isStatusBarTransparent() {
        String isPaymentStatusBarTransparent = ConfigHelper.getInstance().getPayConfig("isPaymentStatusBarTransparent", "false");
        // parseBoolean accepts "true" in any case, and every other value, including the "false"
        // default, gives false.
        boolean isStatusbarTransparent = Boolean.parseBoolean(isPaymentStatusBarTransparent);
        return isStatusbarTransparent && (TemplateLoader.getActivity(getCurContext()) instanceof VipPayment2Activity);
    }

    @MUSMethod(uiThread = false)
    public JSONObject getScreenInfo() {
        JSONObject screenResult = new JSONObject();
        // Sizes come from the application context stored in AppConfig, not from the page's own
        // activity.
        screenResult.put("screenWidth", DisplayUtils.getScreenWidth(AppConfig.mContext));
        screenResult.put("screenHeight", DisplayUtils.getScreenHeight(AppConfig.mContext));
        screenResult.put("statusBarHeight", StatusBarUtils.getStatusBarHeight());
        return screenResult;
    }

    @MUSMethod(uiThread = true)
    public void setStatusBarStyle(String barStyle) {
        String isPaymentStatusBarTransparent = ConfigHelper.getInstance().getPayConfig("isPaymentStatusBarTransparent", "false");
        boolean isStatusbarTransparent = Boolean.parseBoolean(isPaymentStatusBarTransparent);
        if (isStatusbarTransparent) {
            //沉浸式页面改文字颜色
            Activity activity = TemplateLoader.getActivity(getCurContext());
            if (activity instanceof VipPayment2Activity) {
                // Only the exact string "lightContent" gives light text. Any other value,
                // including null, sets black text.
                boolean isDark = !"lightContent".equals(barStyle);
                YoukuUIUtil.setStatusBarTextColorBlack(activity, isDark);
            }
        }
    }


    @MUSMethod(uiThread = true)
    public void finish(final String mode) {
        // "view", in any case, closes an embedded pay view. Any other mode, null included,
        // finishes the hosting activity when the context is one.
        if ("view".equalsIgnoreCase(mode)) {
            if (getInstance() != null) {
                View renderRoot = getInstance().getRenderRoot();
                // The climb stops at a VipPay2View or CommonPayView, or when the parent is not a
                // View, which leaves renderRoot null.
                while (renderRoot != null && !(renderRoot instanceof VipPay2View)
                        && !(renderRoot instanceof CommonPayView)) {
                    ViewParent viewParent = renderRoot.getParent();
                    renderRoot = viewParent instanceof View ? (View) viewParent : null;
                    if (null == renderRoot) {
                        break;
                    }
                }

                if (renderRoot instanceof VipPay2View) {
                    final ViewGroup rootView = (ViewGroup) renderRoot.getParent();
                    if (rootView != null) {
                        // The view is detached from its container, set to state 0 and its hint
                        // animation started. When the animation ends, the container is hidden
                        // unless it is the activity's content view.
                        rootView.removeView(renderRoot);
                        VipPay2View pay2View = (VipPay2View) renderRoot;
                        pay2View.setState(0);
                        pay2View.hint(null, new VipPay2View.OnAnimationFinishListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (rootView.getId() != android.R.id.content) {
                                    rootView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }

                // 收银台广播
                if (getCurContext() != null) {
                    // The close broadcast is sent whether or not a pay view was found. The viewTag
                    // extra is added only when the view reached has a String tag.
                    Intent intent = new Intent("com.youku.action.PAY_VIEW_CLOSE");
                    if (renderRoot != null && renderRoot.getTag() instanceof String) {
                        intent.putExtra("viewTag", renderRoot.getTag().toString());
                    }
                    getCurContext().sendBroadcast(intent);
                    YKPayLog.debug(TAG, "finish " + mode);
                }
            }

        } else {
            if (getCurContext() instanceof Activity) {
                ((Activity) getCurContext()).finish();
            }
        }
    }

    @MUSMethod(uiThread = true)
    public void openUrl(final String url) {
        boolean subPageOpened = false;
        if (getInstance() != null) {
            View renderRoot = getInstance().getRenderRoot();
            // Unlike finish, a null render root is checked once before the loop, so the loop
            // conditions need no null test.
            if (renderRoot != null) {
                while (!(renderRoot instanceof VipPay2View)
                        && !(renderRoot instanceof CommonPayView)) {
                    ViewParent viewParent = renderRoot.getParent();
                    renderRoot = viewParent instanceof View ? (View) viewParent : null;
                    if (null == renderRoot) {
                        break;
                    }
                }
                if (renderRoot instanceof VipPay2View) {
                    ((VipPay2View) renderRoot).loadUlr(url, null);
                    subPageOpened = true;
                } else if (renderRoot instanceof CommonPayView) {
                    ViewParent parent = renderRoot.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup pl = (ViewGroup) parent;
                        // A CommonPayView is replaced rather than reused. Every child of its
                        // parent is removed, and a new view with the same tag loads the URL.
                        pl.removeAllViews();
                        CommonPayView payView = new CommonPayView(renderRoot.getContext());
                        payView.setTag(renderRoot.getTag());
                        payView.loadCashierUrl(url);
                        pl.addView(payView);
                        YKPayLog.debug(TAG, "openUrl CommonPayView : " + url);
                        subPageOpened = true;
                    }
                }
            }
            // Falls back to Nav when no pay view was found, or when the CommonPayView's parent is
            // not a ViewGroup.
            if (!subPageOpened) {
                Nav.from(getCurContext()).toUri(url);
            }
        } else {
            // With no instance there is no UI context, so navigation starts from the application
            // context.
            Nav.from(AppConfig.mContext).toUri(url);
        }

    }

    /**
     * Returns null when the module has no instance, and callers check for that before using the
     * result.
     */
    private Context getCurContext() {
        if (getInstance() != null) {
            return getInstance().getUIContext();
        } else {
            return null;
        }
    }
}
