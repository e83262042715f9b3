/*
 * Weex module that pages call to report pay results, go back, log in, log, create orders, follow
 * H5 links and open the half-screen cashier. Results go to VipCashierManager.dispatchPayResult,
 * keyed by this module's mWXSDKInstance. creatOrder gives payHandler to PayManager.doPayMtop and
 * to the bottom sheet, and the payment flow then posts coded messages to it. payHandler turns
 * those codes into results and updates VipCashierManager's static bottomSheet, unused and
 * unusedText fields, which are shared with the rest of the cashier.
 */
package com.youku.paysdk.cashier;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.orange.e_2;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.youku.middlewareservice.provider.youku_resource.YoukuUIProviderProxy;
import com.youku.paysdk.PayManager;
import com.youku.paysdk.entity.ExternalGoPayParamsEntity;
import com.youku.paysdk.entity.VipGoPayParamsEntity;
import com.youku.paysdk.entity.VipWeexToNativeParamEntity;
import com.youku.paysdk.listener.ICashierPayResult;
import com.youku.paysdk.util.OrangeConfig;
import com.youku.service.ServiceLocator;
import com.youku.service.util.NetworkUtils2;
import com.youku.service.launch.ILaunch;
import com.youku.usercenter.passport.api.Passport;

/**
 * 会员业务Weex模块
 */
public class VipPayWeexModule extends WXModule {
    public static final String TAG = "VipCashier";

    /**
     * 支付结果返回通知
     */
    @WXModuleAnno
    public void onPayResult(int resultCode) {
        // The page's code is forwarded unchanged, unlike goBack and goLogin, which always send 0.
        VipCashierManager.dispatchPayResult(mWXSDKInstance, resultCode);
    }

    /**
     * 返回
     */
    @WXModuleAnno
    public void goBack() {
        VipCashierManager.dispatchPayResult(mWXSDKInstance, 0);
    }

    /**
     * 登录
     */
    @WXModuleAnno
    public void goLogin() {
        // Starts the login screen first and then reports result 0, so the cashier caller gets the
        // same code as for goBack.
        Passport.startLoginActivity(mWXSDKInstance.getContext());
        VipCashierManager.dispatchPayResult(mWXSDKInstance, 0);
    }

    /**
     * 日志输出
     */
    @WXModuleAnno
    public void log(String msg) {
        com.alibaba.analytics.utils.Logger.i(TAG, "logger:" + msg);
    }

    /**
     * Handler() binds to the current thread's looper, so this module must be created on a thread
     * that has one. The loading indicator is dismissed for every message, even a null one. Results
     * are dispatched only when the context is an Activity. Code 1100 with String data gives result
     * 1 and the success page. Codes 1101, 1102 and 1104 give result 2. Code 1103 stores the order
     * id. Every Throwable is caught and logged.
     */
    Handler payHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                YoukuUIProviderProxy.loadingDismiss();
                if (msg == null) {
                    com.alibaba.analytics.utils.Logger.i(TAG, "payHandler null == msg");
                    return;
                }
                Context context = mWXSDKInstance.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    switch (msg.what) {
                        case 1100:
                            if (msg.obj instanceof String) {
                                String pageData = (String) msg.obj;
                                // The dispatch runs on the UI thread even though the handler may
                                // run elsewhere. pageData is captured for showPageSuccess.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        VipCashierManager.dispatchPayResult(mWXSDKInstance, 1);
                                        VipCashierManager.showPageSuccess(pageData);
                                    }
                                });
                            }
                            // Codes 1100 to 1102 clear unused, 1103 sets it together with
                            // unusedText, and 1104 leaves it unchanged.
                            VipCashierManager.unused = false;
                            break;
                        case 1101:
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    VipCashierManager.dispatchPayResult(mWXSDKInstance, 2);
                                }
                            });
                            VipCashierManager.unused = false;
                            break;
                        case 1102:
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    VipCashierManager.dispatchPayResult(mWXSDKInstance, 2);
                                }
                            });
                            VipCashierManager.unused = false;
                            break;
                        case 1103:
                            // The order id is stored only while a bottom sheet exists, and it
                            // marks that sheet's payment as pending.
                            if (msg.obj instanceof String) {
                                if (VipCashierManager.bottomSheet != null) {
                                    String orderId = (String) msg.obj;
                                    VipCashierManager.bottomSheet.payPending = true;
                                    VipCashierManager.bottomSheet.tradeId = orderId;
                                }
                            }
                            VipCashierManager.unused = true;
                            // msg is non-null here. If obj is not a String, the cast throws, and
                            // the outer catch logs it.
                            VipCashierManager.unusedText = (msg != null && msg.obj != null) ? (String) msg.obj : "";
                            break;

                        case 1104:
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    VipCashierManager.dispatchPayResult(mWXSDKInstance, 2);
                                }
                            });
                            break;

                    }
                }
            } catch (Throwable e) {
                com.alibaba.analytics.utils.Logger.e(TAG, "payHandler error " + e.getMessage());
            }
        }
    };

    /**
     * 创建订单
     */
    @WXModuleAnno
    public void creatOrder(String bizCode, String params) {
        try {
            Context context = mWXSDKInstance.getContext();
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                if (!Passport.isLogin()) {
                    ServiceLocator.getService(ILaunch.class).goLogin(mWXSDKInstance.getContext());
                    return;
                }
                if (TextUtils.isEmpty(params)) {
                    return;
                }
                if (VipCashierManager.bottomSheet != null) {
                    VipCashierManager.bottomSheet.payHandler = payHandler;
                }
                VipWeexToNativeParamEntity param = JSON.parseObject(params, VipWeexToNativeParamEntity.class);
                if (param != null && param.getOrderCreateRequest() != null) {
                    PayManager.getInstance().doPayMtop(activity, payHandler, bizCode, "", "", "", param.getOrderCreateRequest());
                }
            }
        } catch (Throwable e) {
            com.alibaba.analytics.utils.Logger.e(TAG, "creatOrder error ");
        }
    }

    /**
     * WEEX 页面跳转 H5 化页面
     */
    @WXModuleAnno
    public void jump_h5(String params) {
        if (!NetworkUtils2.hasInternet()) {
            NetworkUtils2.showTips("网络异常，请确认后重试");
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String url = jsonObject.getString("url");
            String isToWeex = e_2.a().getConfig("yk_pay_sdk_common_config", "ToWeexCashier", "false");
            String kumiaoH5Url = e_2.a().getConfig("yk_pay_sdk_common_config", "KumiaoCashierH5Url", "https://sky.vip.vendor.example/svip/tvvip");
            String vipH5Url = e_2.a().getConfig("yk_pay_sdk_common_config", "VipCashierH5Url", "https://h5.vip.vendor.example/buy");
            // The link is handled inside the pay view instead of by navigation only when a pay
            // view exists, ToWeexCashier is "true", and the url contains one of the two configured
            // H5 URLs. A url that contains the first configured URL gives biz "cibn" and pagekey
            // vip.trade.order.render.cibn. Otherwise "default" is used.
            if (VipCashierManager.currentPayView != null && isToWeex.equals("true")
                    && ((!TextUtils.isEmpty(kumiaoH5Url) && url.contains(kumiaoH5Url)) || (!TextUtils.isEmpty(vipH5Url) && url.contains(vipH5Url)))) {
                String bizInfo = "{" +
                        "\"activityCode\":\"vendor_app_android\"," +
                        "\"biz\":\"default\"," +
                        "\"pagekey\":\"vip.trade.order.render.default\"," +
                        "\"tags\":\"\"" +
                        "}";
                String complePageKey = "vip.trade.order.render.default";
                if (url.contains(kumiaoH5Url)) {
                    bizInfo = "{" +
                            "\"activityCode\":\"vendor_app_android\"," +
                            "\"biz\":\"cibn\"," +
                            "\"pagekey\":\"vip.trade.order.render.cibn\"," +
                            "\"tags\":\"\"" +
                            "}";
                    complePageKey = "vip.trade.order.render.cibn";
                }
                VipGoPayParamsEntity entity = JSON.parseObject(bizInfo, VipGoPayParamsEntity.class);
                VipCashierManager.reloadPayPage(entity, complePageKey);
                return;
            } //外部链接
            else if (!TextUtils.isEmpty(url)) {
                Nav.a(mWXSDKInstance.getContext()).aR(url);
            }
        } catch (Throwable e) {
            com.alibaba.analytics.utils.Logger.e(TAG, "[jump_h5] " + e.getMessage());
        }
    }

    @WXModuleAnno
    public void goVodExchange(String params, JSCallback success, JSCallback error) {

    }

    /**
     * Returns null when there is no instance, and that null is passed on to navigation or
     * openCashier.
     */
    private Context getCurContext() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.getContext();
        }
        return null;
    }

    @WXModuleAnno
    public void goHalfScreenCashier(String params, final JSCallback success, final JSCallback error) {
        if (!TextUtils.isEmpty(OrangeConfig.getInstance().getBanPingDialogToActivity())
                && OrangeConfig.getInstance().getBanPingDialogToActivity().equals("true")) {
            Nav.a(getCurContext()).aR("vendor://payment/halfscreen?params=" + Uri.encode(params));
            VipCashierManager.registerPayResult(mWXSDKInstance, new ICashierPayResult() {
                public void onPayResult(int tradeState) {
                    JSONObject object = new JSONObject();
                    object.put("state", tradeState);
                    object.put("message", "");
                    if (success != null) {
                        success.invoke(JSON.toJSON(object));
                    }
                }
            });
        } else {
            VipGoPayParamsEntity vipParams = null;
            ExternalGoPayParamsEntity externalParams = null;
            if (TextUtils.isEmpty(params)) {
                externalParams = new ExternalGoPayParamsEntity();
                vipParams = new VipGoPayParamsEntity();
            } else {
                externalParams = JSON.parseObject(params, ExternalGoPayParamsEntity.class);
                vipParams = JSON.parseObject(params, VipGoPayParamsEntity.class);
            }
            VipCashierManager.openCashier(getCurContext(), vipParams, externalParams, new ICashierPayResult() {
                public void onPayResult(int tradeState) {
                    JSONObject object = new JSONObject();
                    object.put("state", tradeState);
                    object.put("message", "");
                    if (success != null) {
                        success.invoke(JSON.toJSON(object));
                    }
                }
            });
        }
    }

}
