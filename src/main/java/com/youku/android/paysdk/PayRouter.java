/*
 * Routes a pay request to one presentation: an embedded CommonPayView, a PayDialog, an H5 page
 * opened through the current user module, or VipPayCenterActivity. routePay lets entries in the
 * PayParamsEntity map override the caller's requested UI, then switches on the first UI value.
 * routeLegacyPay takes the older PayParams type and follows only the caller's choice.
 * PayViewListener attaches an embedded view once the view asks to be shown. It also stores that
 * container in a static weak reference, so a later request without its own container can reuse it.
 */
package com.youku.android.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.payManager.ICommonPayListener;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.entity.PayParams;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.ui.CommonPayView;
import com.youku.android.paysdk.ui.PayDialog;
import com.youku.android.paysdk.ui.VipPayCenterActivity;
import com.youku.android.paysdk.util.ObjectCache;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PayRouter {
    private static final String TAG = PayRouter.class.getSimpleName() + "==";

    /**
     * 收银台路由
     *
     * @param context 上下文
     * @param payparams 收银台入参数据实体
     * @param registerType 用户注册，参考 PayRegiestConstant 选择
     * @param puies 展现方式，参考 PayUiManager.PayUIEnum 选择
     */
    public static void routePay(@NonNull Context context, @NonNull PayParamsEntity payparams, @NonNull PayRegiestConstant registerType, PayUiManager.PayUIEnum... puies) {
        try {
            // With no UI given, Weex is the default; WEEX has no case in the switch below, so it
            // reaches default and opens the pay center activity.
            if(puies.length <= 0){
                puies = new PayUiManager.PayUIEnum[]{PayUiManager.PayUIEnum.WEEX};
            }
            // enum转成hash表
            HashMap<PayParamsEnum, Object> map = payparams != null ? payparams.getParamsEnum() : null;

            ViewGroup customContainer = null;
            // Map entries override the UI in a fixed order, each writing slot 0 of the varargs
            // array in place: a non-null SHOW_VIEW gives NATIVE_VIEW, then H5_URL gives WEB, then
            // EXTR equal to VIDEOPAGE gives NATIVE_VIEW again. For example, a map with both
            // SHOW_VIEW and H5_URL ends as WEB, and the custom container goes unused.
            if (map != null) {
                if (map.containsKey(PayParamsEnum.SHOW_VIEW)) {
                    // The cast expects SHOW_VIEW to hold a ViewGroup; any other type throws
                    // ClassCastException, which sends the request to the catch and the pay center
                    // activity.
                    customContainer = (ViewGroup) map.get(PayParamsEnum.SHOW_VIEW);
                    if (customContainer != null) {
                        if (puies.length > 0) {
                            puies[0] = PayUiManager.PayUIEnum.NATIVE_VIEW;
                        } else {
                            puies = new PayUiManager.PayUIEnum[]{PayUiManager.PayUIEnum.NATIVE_VIEW};
                        }
                    }
                }

                if (map.containsKey(PayParamsEnum.H5_URL)) {
                    if (puies.length > 0) {
                        puies[0] = PayUiManager.PayUIEnum.WEB;
                    } else {
                        puies = new PayUiManager.PayUIEnum[]{PayUiManager.PayUIEnum.WEB};
                    }
                }

                if (map.containsKey(PayParamsEnum.PARAMS)) {
                    // Only logs the raw params as JSON; routing is unaffected.
                    YKPayLog.debug("", "唤起支付时传递过来的params值：" + JSON.toJSONString(map.get(PayParamsEnum.PARAMS)));
                }

                // The == test compares the stored value with the enum constant by identity, which
                // holds because each enum constant is a single object.
                if (map.containsKey(PayParamsEnum.EXTR) && map.get(PayParamsEnum.EXTR) == PayRegiestConstant.VIDEOPAGE) {
                    if (puies.length > 0) {
                        puies[0] = PayUiManager.PayUIEnum.NATIVE_VIEW;
                    } else {
                        puies = new PayUiManager.PayUIEnum[]{PayUiManager.PayUIEnum.NATIVE_VIEW};
                    }
                }
            }

            if (puies.length > 0) {
                // Only the first UI value decides the route; any further values are ignored.
                switch (puies[0]) {
                    // NATIVE and NATIVE_FULLSCREEN_DIALOG are accepted but start nothing.
                    case NATIVE:
                    case NATIVE_FULLSCREEN_DIALOG:
                        break;
                    case NATIVE_VIEW:
                        final CommonPayView payview = new CommonPayView(context);
                        // Without a caller container, the one remembered from an earlier shown
                        // view is reused; if none is alive, container stays null and
                        // onShowStatus(true) fails into its catch, which reports close_pay_view.
                        if (customContainer == null) {
                            customContainer = getContainer();
                        }
                        final ViewGroup container = customContainer;
                        // Nothing is added to the container here; attaching waits until the view
                        // calls onShowStatus(true).
                        payview.setListener(new PayViewListener(container, payview));
                        payview.setBusiness(payparams, registerType);
                        break;
                    case NATIVE_DIALOG:
                        PayDialog payView = new PayDialog(context);
                        payView.setBusiness(payparams, registerType);
                        break;
                    case WEB:
                        // The H5 path needs both a URL and a registered user module; if either is
                        // missing, nothing opens and there is no fallback to the pay center.
                        if (map != null && map.containsKey(PayParamsEnum.H5_URL) && VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
                            //h5链接
                            VipPayModuleManager.getInstance().getCurrentUserModule().jump_h5(map.get(PayParamsEnum.H5_URL).toString());
                        }
                        break;
                    default:
                        startPayCenterActivity(context, payparams, registerType);
                        break;
                }
            }

        } catch (Exception e) {
            // Any exception during routing is reported, and the pay center is then opened with
            // null params as a fallback.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_ROUTER);
            startPayCenterActivity(context, null, registerType);
        }
    }

    /**
     * Opens VipPayCenterActivity with newRouter set. A dead context is replaced by
     * PayApplication's current activity when that one is alive; otherwise the original context is
     * used as given.
     */
    public static void startPayCenterActivity(Context context, PayParamsEntity payparams, PayRegiestConstant registerType) {
        try {
            if (!PayCommonUtil.isContextAlive(context)) {
                if (PayCommonUtil.isActivityAlive(PayApplication.getInstance().getCurrentActivity())) {
                    context = PayApplication.getInstance().getCurrentActivity();
                    if (!PayCommonUtil.isContextAlive(context)){
                        return;
                    }
                }
            }

            Intent intnet = new Intent(context, VipPayCenterActivity.class);
            intnet.putExtra("newRouter", true);
            // On API 23 and below, when PayConfig enables it, the params go into ObjectCache under
            // payParams instead of the intent, so only one of the two carries them.
            if (Build.VERSION.SDK_INT <= 23 && PayConfig.getInstance().isSetIntentParams()) {
                ObjectCache.getInstance().put("payParams", payparams);
            } else {
                intnet.putExtra("payParams", payparams);
            }
            // payUser carries the enum constant's name, or an empty string when no type is given.
            intnet.putExtra("payUser", registerType != null ? registerType.name() : "");
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (!(context instanceof Activity)) {
                intnet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Pins the intent to this app's own package.
            intnet.setPackage(context.getPackageName());
            context.startActivity(intnet);
        } catch (Exception e) {
            // Launch failures are only printed; the caller is not told.
            e.printStackTrace();
        }

    }

    /**
     * 收银台兼容支付SDK旧接口
     */
    public static void routeLegacyPay(Context context, PayParams params, PayRegiestConstant registerType, PayUiManager.PayUIEnum... puies) {

        try {
            // A null or empty UI list, or any value other than NATIVE or WEB, opens the pay center
            // with oldRouter set. It uses the same cache-or-extra rule as startPayCenterActivity
            // but without its dead-context fallback.
            if (puies != null && puies.length > 0) {
                switch (puies[0]) {
                    case NATIVE:
                        break;
                    case WEB:
                        // 跳H5
                        if(VipPayModuleManager.getInstance().getCurrentUserModule() != null){
                            // The legacy route takes its H5 address from the params' Weex degrade
                            // URL; null params throw here and land in the catch below.
                            VipPayModuleManager.getInstance().getCurrentUserModule().jump_h5(params.getWEEX_DEGRADE_H5_URL());
                        }
                        break;
                    default:
                        Intent intnet = new Intent(context, VipPayCenterActivity.class);
                        intnet.putExtra("oldRouter", true);
                        if (Build.VERSION.SDK_INT <= 23 && PayConfig.getInstance().isSetIntentParams()) {
                            ObjectCache.getInstance().put("payParams", params);
                        } else {
                            intnet.putExtra("payParams", params);
                        }
                        intnet.putExtra("payUser", registerType != null ? registerType.name() : "");
                        if (!(context instanceof Activity)) {
                            intnet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intnet.setPackage(context.getPackageName());
                        context.startActivity(intnet);
                        break;
                }
            } else {
                Intent intnet = new Intent(context, VipPayCenterActivity.class);
                intnet.putExtra("oldRouter", true);
                if (Build.VERSION.SDK_INT <= 23 && PayConfig.getInstance().isSetIntentParams()) {
                    ObjectCache.getInstance().put("payParams", params);
                } else {
                    intnet.putExtra("payParams", params);
                }
                intnet.putExtra("payUser", registerType != null ? registerType.name() : "");
                if (!(context instanceof Activity)) {
                    intnet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intnet.setPackage(context.getPackageName());
                context.startActivity(intnet);
            }

        } catch (Exception e) {
            // Unlike routePay, a failure here is only reported; no fallback activity is started.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_ROUTER);
        }
    }

    /**
     * Held weakly so a remembered container does not keep its view hierarchy or activity alive
     * after the page goes away.
     */
    private static WeakReference<ViewGroup> container = null;

    private static void setContainer(ViewGroup viewGroup) {
        container = new WeakReference<ViewGroup>(viewGroup);
    }

    /**
     * Returns null both when nothing was stored and when the stored container has been collected.
     */
    private static ViewGroup getContainer() {
        if (container == null || container.get() == null) {
            return null;
        }
        return container.get();
    }

    /**
     * Connects a CommonPayView's show and hide callbacks to the container it should appear in.
     */
    private static class PayViewListener implements ICommonPayListener {
        private ViewGroup container;
        private CommonPayView commonPayView;

        public PayViewListener(ViewGroup viewGroup, CommonPayView pv) {
            this.container = viewGroup;
            this.commonPayView = pv;
        }

        @Override
        public void onShowStatus(boolean show) {
            try {
                if (show) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Clearing first leaves the pay view as the container's only child, filling it
                    // through MATCH_PARENT.
                    container.removeAllViews();
                    container.addView(commonPayView, params);
                    container.setVisibility(View.VISIBLE);
                    // The container is remembered only after a successful attach, so later
                    // NATIVE_VIEW requests without their own container reuse it.
                    PayRouter.setContainer(container);
                } else {
                    // Hiding leaves the view in place and reports a close_pay_view action through
                    // PayRegisterManager.
                    PayActionEntity action = new PayActionEntity();
                    action.setActionType("close_pay_view");
                    PayRegisterManager.getInstance().reportAction(action);
                }

            } catch (Exception e) {
                // A failure while attaching is treated as a close, so listeners still receive
                // close_pay_view.
                e.printStackTrace();
                PayActionEntity action = new PayActionEntity();
                action.setActionType("close_pay_view");
                PayRegisterManager.getInstance().reportAction(action);
            }

        }
    }
}
