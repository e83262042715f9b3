/*
 * Exposes Weex-callable methods for the payment cashier: opening a URL, closing, firing a global
 * event, status bar styling and screen metrics. openUrl and finish both walk up from the Weex
 * instance's view to the nearest VipPayView or CommonPayView and act on that view. When no such
 * view is found, openUrl falls back to the Nav call and finish still broadcasts a close intent.
 * The status bar methods act only when the remote pay config flag is on and the hosting activity
 * is a VipPaymentActivity.
 */
package com.youku.android.paysdk.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.AppConfig;
import com.taobao.android.nav.Nav;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.youku.android.paysdk.ui.CommonPayView;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.utils.YoukuUIUtil;
import com.youku.vip.lib.utils.ConfigHelper;
import com.youku.vip.lib.utils.DisplayUtils;
import com.youku.vip.lib.utils.StatusBarUtils;
import com.youku.vip.lib.utils.TemplateLoader;

import java.util.HashMap;

public class VipWeexModule extends WXModule {

    private static final String TAG = "VipWeexModule";

    /**
     * Null when no Weex instance is bound, so callers must allow for a null context.
     */
    private Context getCurContext() {
        return null != mWXSDKInstance ? mWXSDKInstance.getContext() : null;
    }

    @WXModuleAnno
    public void openUrl(final String url) {
        if (null != mWXSDKInstance) {
            View parent = mWXSDKInstance.i();
            if (parent != null) {
                // Walks up from the instance's view until a VipPayView or CommonPayView, or the
                // top of the view hierarchy, is reached.
                while (!(parent instanceof VipPayView) && !(parent instanceof CommonPayView)) {
                    ViewParent next = parent.getParent();
                    if (!(next instanceof View)) {
                        break;
                    }
                    parent = (View) next;
                }
                // A VipPayView loads the URL itself. A CommonPayView is swapped for a new
                // CommonPayView in the same container.
                if (parent instanceof VipPayView) {
                    ((VipPayView) parent).loadUlr(url, null);
                    return;
                } else if (parent instanceof CommonPayView) {
                    ViewParent viewParent = parent.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ViewGroup container = (ViewGroup) viewParent;
                        // Removing all views drops the old pay view and any siblings, so the
                        // container ends up holding only the new view.
                        container.removeAllViews();
                        CommonPayView commonPayView = new CommonPayView(parent.getContext());
                        // Copying the tag keeps the new view identifiable the same way as the one
                        // it replaces.
                        commonPayView.setTag(parent.getTag());
                        commonPayView.loadCashierUrl(url);
                        container.addView(commonPayView);
                        YKPayLog.debug(TAG, "openUrl CommonPayView : " + url);
                        return;
                    }
                }
            }
            // Reached when the instance view is null, no pay view is found, or a CommonPayView has
            // no ViewGroup parent.
            Nav.a(getCurContext()).aR(url);
        }else{
            Nav.a(AppConfig.mContext).aR(url);
        }


    }

    @WXModuleAnno
    public void finish(final String url) {
        // The value "view", in any case, closes the enclosing pay view. Any other value, including
        // null, finishes the hosting Activity if the context is one.
        if ("view".equalsIgnoreCase(url)) {
            if (null != mWXSDKInstance) {
                View view = mWXSDKInstance.i();
                // The walk stops at the first pay view, or leaves view null when the parent chain
                // ends.
                while (!(view instanceof VipPayView) && !(view instanceof CommonPayView)) {
                    if ((view = (View) view.getParent()) == null) {
                        break;
                    }
                }
                if (view instanceof VipPayView) {
                    final ViewGroup parentGroup = (ViewGroup) view.getParent();
                    if (parentGroup != null) {
                        // The view is detached before its state is reset and its hint animation
                        // runs. When the animation ends, the former parent is hidden unless it is
                        // the activity's content root.
                        parentGroup.removeView(view);
                        final VipPayView payView = (VipPayView) view;
                        payView.setState(0);
                        payView.hint(null, new VipPayView.OnAnimationFinishListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (parentGroup.getId() != android.R.id.content) {
                                    parentGroup.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }

                // The close broadcast is sent whether or not a VipPayView was found. The viewTag
                // extra is added only for a String tag, so receivers can tell which pay view
                // closed.
                if (null != mWXSDKInstance.getContext()) {
                    Intent intent = new Intent("com.youku.action.PAY_VIEW_CLOSE");
                    if(null != view && view.getTag() instanceof String) {
                        intent.putExtra("viewTag", view.getTag().toString());
                    }
                    mWXSDKInstance.getContext().sendBroadcast(intent);
                    YKPayLog.debug(TAG, "finish " + url);
                }
            }
        } else {
            if (getCurContext() instanceof Activity) {
                ((Activity) getCurContext()).finish();
            }
        }
    }

    @WXModuleAnno
    public void sendGlobalEvent(String eventName) {
        if (null != mWXSDKInstance) {
            // The body is empty, so listeners get only the event name.
            final HashMap<String, Object> body = new HashMap<>();
            mWXSDKInstance.fireGlobalEventCallback(eventName, body);
        }
    }

    @JSMethod
    public void setStatusBarStyle(String style) {
        // The flag defaults to "false", and parseBoolean is true only for "true" in any case.
        if (Boolean.parseBoolean(ConfigHelper.getInstance().getPayConfig("isPaymentStatusBarTransparent", "false"))) {
            // 仅在支付主页面修改状态栏字体颜色, 弹窗支付暂不支持
            Activity activity = TemplateLoader.getActivity(getCurContext());
            if (activity instanceof VipPaymentActivity) {
                // Any style other than "lightContent", including null, selects black status bar
                // text.
                YoukuUIUtil.setStatusBarTextColorBlack(activity, !"lightContent".equals(style));
            }
        }
    }

    /**
     * Uses the same config flag and activity check as setStatusBarStyle. The result is returned
     * straight to the script, and the call is not posted to the UI thread.
     */
    @JSMethod(uiThread = false)
    public boolean isStatusBarTransparent() {
        return Boolean.parseBoolean(ConfigHelper.getInstance().getPayConfig("isPaymentStatusBarTransparent", "false"))
            && TemplateLoader.getActivity(getCurContext()) instanceof VipPaymentActivity;
    }

    @JSMethod(uiThread = false)
    public JSONObject getScreenInfo() {
        JSONObject jsonObject = new JSONObject();
        // Uses AppConfig.mContext rather than the instance context, so it works even when no
        // instance is bound.
        jsonObject.put("screenWidth", DisplayUtils.getScreenWidth(AppConfig.mContext));
        jsonObject.put("screenHeight", DisplayUtils.getScreenHeight(AppConfig.mContext));
        jsonObject.put("statusBarHeight", StatusBarUtils.getStatusBarHeight());
        return jsonObject;
    }
}
