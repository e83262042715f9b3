/*
 * Handles calls from web pages through WindVane: execute matches an action name and runs one
 * handler, and most handlers answer JavaScript through onResule as a fastjson-serialized
 * PayJsResult. The two broadcast actions run at once. Every other action first runs initPaySdk,
 * which binds the web view's Activity to the pay SDK and installs a builder. That builder carries
 * a monitor listener bound to the caller's callback. payProduct and goPay only start or continue
 * payment. Their outcome reaches JavaScript later through that listener. Static state is shared by
 * all bridge instances: the registered wvCallback and the cached device OAID, which background
 * threads fill in.
 */
package com.youku.android.paysdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.openid.OpenIdHelper;
import com.draralor.utils.AppConfig;
import com.draralor.utils.LogUtils2;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.youku.android.paysdk.payManager.IPayMonitorListener;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.entity.DoPayData;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;
import com.youku.android.paysdk.payWays.JsPayBridge;
import com.youku.android.paysdk.module.VipPayBaseModule;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.phone.deviceinfo.InstalledPackagesHelper;

import java.util.List;
import java.util.Set;

public class YKVipPaymentBridge extends WVApiPlugin {

    public static final String ACTION_TO_URL = "jumpToUrl";
    public static final String ACTION_PAY_PRODUCT = "payProduct";
    public static final String ACTION_CREATE_ORDER = "createOrder";
    public static final String ACTION_SEND_SUCCESS_Broadcast = "sendSuccessBroadcast";
    public static final String ACTION_SEND_NATIVE_BROADCAST = "sendNativeBroadcast";
    public static final String ACTION_IS_ALIPAY_INSTALLED = "isAliPayInstalled";
    public static final String ACTION_GET_DEVICE_OAID = "getDeviceOAID";
    public static final String ACTION_IS_INSTALLED_FOR_PACKAGE = "isInstalledAppForPackageName";
    public static final String ACTION_GETCONFIGBYPARAM = "getConfigByParam";
    public static final String ACTION_GO_PAY = "goPay";
    public static final String ACTION_IS_ANDROID_PAD = "isAndroidPad";
    public static final String ACTION_GO_WXSCORE_EVENT = "goWxScorePage";
    public static final String TAG = "YKVipPaymentBridge";
    public static final String ACTION_JUMP_BACK = "jump_back";
    public static final String ACTION_CLOSE_VIEW = "close_view";
    /**
     * Action name that stores the caller's callback in the static wvCallback instead of replying
     * to it.
     */
    private final String REGISTER_WV_CALLBACK = "registerWvCallback";
    /**
     * Static, so one slot is shared across every bridge instance; the most recent
     * registerWvCallback call overwrites any earlier one.
     */
    public static WVCallBackContext wvCallback;
    /**
     * Rebuilt on each initPaySdk call, so it always reports to the callback of the latest
     * initializing action.
     */
    IPayMonitorListener payMonitorListener = null;
    /**
     * Cached device OAID, empty until a background fetch stores it; volatile because worker
     * threads write it and the main thread reads it.
     */
    public static volatile String OAID = "";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        YKPayLog.debug(TAG, "action: " + action + " xxxxx   paysdk js bridge  " + params);
        // Broadcast actions return before initPaySdk, so they never replace the listener or
        // builder set up for an ongoing payment.
        if (ACTION_SEND_SUCCESS_Broadcast.equals(action)) {
            sendSuccessBroadcast(callback, params);
            return true;
        } else if (ACTION_SEND_NATIVE_BROADCAST.equals(action)) {
            sendNativeBroadcast(params, callback);
            return true;
        }
        // From here on every action, including unrecognised ones, re-binds the SDK to the current
        // web view and installs a new listener bound to this callback.
        initPaySdk(callback);

        if (ACTION_PAY_PRODUCT.equals(action)) {
            payProduct(params, callback);
            return true;
        } else if (ACTION_CREATE_ORDER.equals(action)) {
            createOrder(params, callback);
            return true;
        } else if (ACTION_GO_PAY.equals(action)) {
            goPay(params, callback);
            return true;
        } else if (ACTION_IS_ALIPAY_INSTALLED.equals(action)) {
            isAliPayInstalled(callback);
            return true;
        } else if (ACTION_GET_DEVICE_OAID.equals(action)) {
            getDeviceOAID(callback);
            return true;
        } else if (ACTION_IS_INSTALLED_FOR_PACKAGE.equals(action)) {
            isInstalledAppForPackageName(params, callback);
            return true;
        } else if (ACTION_TO_URL.equals(action)) {
            // Passes through jumpToUrl's result, which is false only when no application context
            // exists.
            return jumpToUrl(params);
        } else if (ACTION_GETCONFIGBYPARAM.equals(action)) {
            getConfigByParam(params, callback);
            return true;
        } else if (ACTION_IS_ANDROID_PAD.equals(action)) {
            // With no callback the check is skipped, yet the action still counts as handled.
            if (callback != null) {
                boolean isPad = DeviceInfoProvider.isPad();
                WVResult wvResult = new WVResult();
                wvResult.addData("isAndroidPad", isPad);
                callback.success(wvResult);
            }
            return true;
        } else if (ACTION_GO_WXSCORE_EVENT.equals(action)) {
            requestWxScoreParams(params, callback);
            return true;
        } else if (REGISTER_WV_CALLBACK.equals(action)) {
            // The callback is kept for later use and gets no reply now.
            wvCallback = callback;
            return true;
        } else if (ACTION_CLOSE_VIEW.equals(action)) {
            close_view();
            return true;
        } else if (ACTION_JUMP_BACK.equals(action)) {
            jump_back();
            return true;
        }
        return false;
    }

    private void requestWxScoreParams(String params, WVCallBackContext callback) {

        // The boolean from payByJson becomes the success/error choice; a thrown exception becomes
        // an error whose message is the exception text.
        PayJsResult payJsResult = new PayJsResult();
        try {
            onResule(callback, new JsPayBridge().payByJson(params), payJsResult);
        } catch (Exception e) {
            payJsResult.message = e.getMessage();
            onResule(callback, false, payJsResult);
        }

    }


    /**
     * Only resumes a payment already prepared in PayManager; success is not answered here but
     * later by the monitor listener installed in initPaySdk.
     */
    private void goPay(String params, WVCallBackContext callback) {
        PayJsResult payJsResult = new PayJsResult();
        try {
            if (PayManager.getInstance().payData != null && PayManager.getInstance().payData.isValidPay()) {
                PayManager.getInstance().continuePay();
            } else {
                payJsResult.message = "paydata is not valid";
                onResule(callback, false, payJsResult);
            }
        } catch (Exception e) {
            // Any exception from the validity check or continuePay is reported with this fixed
            // message.
            payJsResult.message = "parse request error";
            onResule(callback, false, payJsResult);
        }

    }

    private void createOrder(String params, WVCallBackContext callback) {
    }

    /**
     * Starts a new payment from a JSON order request, but only when the plugin's context is an
     * Activity; errors are answered at once, while the pay result arrives later through the
     * listener.
     */
    private void payProduct(String params, WVCallBackContext callback) {
        PayJsResult payJsResult = new PayJsResult();
        try {
            if (mContext != null && mContext instanceof Activity) {
                PayAlarmReporter.Alarm("6310", "调用支付 PAYJSBRIDGE payProduct");
                // Sets the current registration type to PAYJSBRIDGE, the same constant the builder
                // in initPaySdk registers with.
                PayRegisterManager.getInstance().setCurrentType(PayRegiestConstant.PAYJSBRIDGE);
                OrderCreateRequest request = JSON.parseObject(params, OrderCreateRequest.class);
                if (request != null) {
                    // A missing or empty order type is normalised to "", so a request without
                    // orderType never carries null.
                    if (TextUtils.isEmpty(request.getOrderType())) {
                        request.setOrderType("");
                    }
                    PayManager.getInstance().startPayWithMode(mContext, request, true);
                } else {
                    payJsResult.message = "request is empty";
                    onResule(callback, false, payJsResult);
                }
            } else {
                payJsResult.message = "context is error";
                onResule(callback, false, payJsResult);
            }
        } catch (JSONException e) {
            payJsResult.message = "parse request error";
            onResule(callback, false, payJsResult);
        }
    }

    /**
     * Reads orderDetail and orderId from the params; if params are not a JSON object both stay "",
     * and the reply is success exactly when sendH5PayBroadcast reports the broadcast as sent.
     */
    private void sendSuccessBroadcast(WVCallBackContext callback, String params) {

        JSONObject jsonObject = JSON.parseObject(params);
        String orderdetail = "";
        String orderId = "";
        if (jsonObject != null) {
            orderdetail = jsonObject.getString("orderDetail");
            orderId = jsonObject.getString("orderId");
        }
        boolean isSend = PayCommonUtil.sendH5PayBroadcast(mContext, orderdetail, orderId);
        if (isSend) {
            onResule(callback, true, null);
        } else {
            onResule(callback, false, null);
        }
    }


    /**
     * Expects {"action": ..., "params": {...}} and sends an app-internal broadcast; for example
     * {"action":"a.b","params":{"n":1}} sends Intent "a.b" with the string extra n="1". A null
     * context or empty params returns with no reply.
     */
    private void sendNativeBroadcast(String params, WVCallBackContext callback) {

        Log.d(TAG, "sendNativeBroadcast() called with: params = [" + params + "], " + mContext);
        if (mContext == null || TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String action = jsonObject.getString("action");
            Intent intent = new Intent(action);

            JSONObject paramsObj = jsonObject.getJSONObject("params");

            if (paramsObj != null) {
                Set<String> set = paramsObj.keySet();
                if (set != null) {
                    // Every value is added as a String extra through getString, whatever its JSON
                    // type; null keys are skipped.
                    for (String key : set) {
                        if (key != null) {
                            intent.putExtra(key, paramsObj.getString(key));
                        }
                    }
                }
            }

            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
            onResule(callback, true, null);
        } catch (Exception e) {
            Log.d(TAG, "sendNativeBroadcast: catch " + e.getMessage());

            onResule(callback, false, null);
        }
    }


    /**
     * Needs a web view with a context; without one nothing is initialised. Any exception is
     * printed and swallowed, so the calling action still proceeds.
     */
    private void initPaySdk(final WVCallBackContext callback) {
        try {
            if (mWebView != null && mWebView.getContext() != null) {
                PayApplication.getInstance().init(mWebView.getContext());
                Context context = mWebView.getContext();
                // Only an Activity context is selected as the Weex instance and current activity;
                // other context types just get the SDK init.
                if (context instanceof Activity) {
                    WeexInstanceManager.getInstance().selectInstanceFor((Activity) mWebView.getContext());
                    PayApplication.getInstance().setCurrentActivity((Activity) (mWebView.getContext()));
                }
                // Maps pay outcomes to PayJsResult. Each branch calls onResule with done=true, so
                // JavaScript always gets the success callback, and a failure shows only in type
                // and code.
                payMonitorListener = new IPayMonitorListener() {
                    @Override
                    public void obsverver(PayActionEntity actionEntity) throws Exception {
                        PayJsResult payJsResult = new PayJsResult();
                        switch (actionEntity.getActionType()) {
                            // Message is set to "", so onResule replaces it with "success"; the
                            // trade id is added as order_id when PayManager still holds a valid
                            // payData.
                            case "PAY_ACTION_SUCCESS":
                                payJsResult.message = "";
                                payJsResult.type = "success";
                                payJsResult.code = actionEntity.resultCode;
                                DoPayData payData = PayManager.getInstance().payData;
                                if (!TextUtils.isEmpty(actionEntity.response)) {
                                    try {
                                        // A response that does not parse as JSON leaves res at its
                                        // prior value.
                                        payJsResult.res = (JSONObject) JSON.parse(actionEntity.response);
                                    } catch (Exception e) {

                                    }
                                }
                                if (payData != null && payData.isValidPay()) {
                                    payJsResult.res.put("order_id", payData.getTrade_id());
                                }
                                YKVipPaymentBridge.this.onResule(callback, true, payJsResult);
                                break;
                            // No message is set here, so onResule fills in "success" because done
                            // is true; type "fail" is what tells JavaScript the payment failed.
                            case "PAY_ACTION_FAILUE":
                                payJsResult.type = "fail";
                                payJsResult.code = actionEntity.resultCode;
                                DoPayData payData1 = PayManager.getInstance().payData;
                                if (!TextUtils.isEmpty(actionEntity.response)) {
                                    try {
                                        payJsResult.res = (JSONObject) JSON.parse(actionEntity.response);
                                    } catch (Exception e) {

                                    }
                                }
                                if (payData1 != null && payData1.isValidPay()) {
                                    payJsResult.res.put("order_id", payData1.getTrade_id());
                                }
                                YKVipPaymentBridge.this.onResule(callback, true, payJsResult);
                                break;
                            // Reports the fixed code "6006" and adds no order id, since no valid
                            // order is assumed at this stage.
                            case "PAY_CREATE_ORDER_FAILUE":
                                payJsResult.message = "";
                                payJsResult.type = "fail";
                                payJsResult.code = "6006";
                                if (!TextUtils.isEmpty(actionEntity.response)) {
                                    try {
                                        payJsResult.res = (JSONObject) JSON.parse(actionEntity.response);
                                    } catch (Exception e) {

                                    }
                                }
                                YKVipPaymentBridge.this.onResule(callback, true, payJsResult);
                                break;
                            // Fixed code "6023"; only the response body, if any, is attached.
                            case "PAY_TARGET_APP_NOT_EXITS":
                                payJsResult.type = "fail";
                                payJsResult.code = "6023";
                                if (!TextUtils.isEmpty(actionEntity.response)) {
                                    try {
                                        payJsResult.res = (JSONObject) JSON.parse(actionEntity.response);
                                    } catch (Exception e) {

                                    }
                                }
                                YKVipPaymentBridge.this.onResule(callback, true, payJsResult);
                                break;
                            // An unconfirmed payment is reported with type "success" and the SDK's
                            // own result code, plus order_id when payData is valid.
                            case "PAY_NOT_CONFIRM":
                                payJsResult.type = "success";
                                payJsResult.code = actionEntity.resultCode;
                                DoPayData payData2 = PayManager.getInstance().payData;
                                if (!TextUtils.isEmpty(actionEntity.response)) {
                                    try {
                                        payJsResult.res = (JSONObject) JSON.parse(actionEntity.response);
                                    } catch (Exception e) {

                                    }
                                }
                                if (payData2 != null && payData2.isValidPay()) {
                                    payJsResult.res.put("order_id", payData2.getTrade_id());
                                }
                                YKVipPaymentBridge.this.onResule(callback, true, payJsResult);
                                break;
                        }
                    }
                };
                // Registers a copy of the builder; the bound module sends both H5 and native URLs
                // through Nav, so either kind opens by the same URL routing.
                WeexInstanceManager.getInstance().setBuilder(new WeexInstanceManager.Builder()
                        .setRegiestConstant(PayRegiestConstant.PAYJSBRIDGE)
                        .setMonitorListener(payMonitorListener)
                        .bindModule(new VipPayBaseModule() {
                            @Override
                            protected void openH5(Context context, String url) {
                                Nav.from(context).toUri(url);
                            }

                            @Override
                            protected void openNative(Context context, String url) {
                                Nav.from(context).toUri(url);
                            }
                        }).copy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when callback is null. Otherwise it fills a missing result or message, sends
     * the whole PayJsResult as JSON to success or error, and if anything throws sends a bare error
     * with no payload.
     */
    private void onResule(WVCallBackContext callback, boolean done, PayJsResult payJsResult) {
        if (callback == null) {
            return;
        }
        try {
            if (payJsResult == null) {
                payJsResult = new PayJsResult();
            }
            if (TextUtils.isEmpty(payJsResult.message)) {
                payJsResult.message = done ? "success" : "fail";
            }

            if (done) callback.success(JSON.toJSONString(payJsResult));
            else callback.error(JSON.toJSONString(payJsResult));
            // Starts an OAID prefetch after each reply, so a later getDeviceOAID can usually
            // answer straight from the cache.
            getOAID();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Params are a JSON object keyed by package name; installed packages get the value true and
     * others keep the caller's value. For example, {"x.y":false,"p.q":false} with only p.q
     * installed comes back as {"x.y":false,"p.q":true}.
     */
    private void isInstalledAppForPackageName(String params, WVCallBackContext callback) {
        PayJsResult payJsResult = new PayJsResult();
        payJsResult.code = "success";
        payJsResult.message = "检测是否安装了指定的应用";
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(params);
            // The special package key is answered by intent resolution; if it is the only key, the
            // reply is sent without scanning installed packages.
            if (jsonObject != null && jsonObject.containsKey("com.eg.android.AlipayGphone")) {
                jsonObject.put("com.eg.android.AlipayGphone", isAliPayInstalled());
                if (jsonObject.size() == 1) {
                    payJsResult.res = jsonObject;
                    onResule(callback, true, payJsResult);
                    return;
                }
            }
            List<PackageInfo> packageInfoList = InstalledPackagesHelper.getInstalledPackages2(AppConfig.mContext);
            if (packageInfoList != null) {
                for (int j = 0; j < packageInfoList.size(); ++j) {
                    String packName = packageInfoList.get(j).packageName;
                    // The special key is skipped so the package scan cannot overwrite the
                    // intent-based answer stored above.
                    if (jsonObject.containsKey(packName) && !"com.eg.android.AlipayGphone".equals(packName)) {
                        jsonObject.put(packName, Boolean.TRUE);
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached after an exception too, so the reply is still a success carrying whatever
        // jsonObject held at that point.
        payJsResult.res = jsonObject;
        onResule(callback, true, payJsResult);
    }

    /**
     * Always replies success; the installed flag is carried in res.isInstalled and repeated in the
     * message.
     */
    private void isAliPayInstalled(WVCallBackContext callback) {
        boolean isInstalled = isAliPayInstalled();
        PayJsResult payJsResult = new PayJsResult();
        payJsResult.code = "success";
        payJsResult.message = "是否安装了支付宝：" + isInstalled;
        payJsResult.res = new JSONObject();
        payJsResult.res.put("isInstalled", isInstalled);
        onResule(callback, true, payJsResult);
    }

    /**
     * With a cached OAID it replies at once; otherwise it fetches on a new thread and posts the
     * reply to the main looper. The post runs even when the fetch throws, and the reply then
     * carries the unchanged OAID.
     */
    private void getDeviceOAID(final WVCallBackContext callback) {
        if (TextUtils.isEmpty(OAID)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OAID = OpenIdHelper.getOAID(mContext);
                    } catch (Throwable ignored) {
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            replyDeviceOAID(callback);
                        }
                    });
                }
            }).start();
            return;
        }
        replyDeviceOAID(callback);
    }

    private void replyDeviceOAID(WVCallBackContext callback) {
        PayJsResult payJsResult = new PayJsResult();
        payJsResult.code = "success";
        payJsResult.message = "设备OAID：" + OAID;
        payJsResult.res = new JSONObject();
        payJsResult.res.put("OAID", OAID);
        onResule(callback, true, payJsResult);
    }

    /**
     * Fire-and-forget fetch: each call made while OAID is empty starts another thread, and the
     * last thread to finish sets the value.
     */
    public void getOAID() {
        if (TextUtils.isEmpty(OAID)) {
            try {
                new Thread((new Runnable() {
                    @Override
                    public void run() {
                        OAID = OpenIdHelper.getOAID(mContext);
                    }
                })).start();
            } catch (Throwable localThrowable) {
            }
        }
    }

    /**
     * True when some activity can handle a VIEW intent for the scheme URI below; it resolves the
     * intent without launching anything.
     */
    private boolean isAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(AppConfig.mContext.getPackageManager());
        return componentName != null;
    }

    /**
     * Params are {"url": ..., "exported": bool}; an empty or missing url does nothing. Apart from
     * the missing-context case it returns true, even when the params fail to parse, which is only
     * logged.
     */
    private boolean jumpToUrl(String params) {
        if (AppInfoProvider2.getAppContext() == null) {
            return false;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            String url = json.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                boolean exported = json.optBoolean("exported", false);
                if (exported) {
                    // The config value is checked with a substring contains, so a scheme like
                    // "alipays" matches the default "alipays" and is launched as an external VIEW
                    // intent.
                    String aliPayScheme = getOrangeConfig("yk_pay_sdk_common_config", "exported", "alipays");
                    if (aliPayScheme != null && aliPayScheme.contains(uri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is required because the activity is started from the
                        // Application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppInfoProvider2.getApplication().startActivity(intent);
                    } else {
                        Nav.from(AppInfoProvider2.getAppContext()).toUri(url);
                    }
                } else {
                    Nav.from(AppInfoProvider2.getAppContext()).toUri(url);
                }
            }
        } catch (Exception e) {
            LogUtils2.d("WXPage", e);
        }
        return true;
    }

    /**
     * Expects {"group_name": ..., "key": ...}; a missing or empty config value gives an error
     * reply, and a found value goes under res.data with a success reply.
     */
    private void getConfigByParam(String params, WVCallBackContext callback) {
        PayJsResult payJsResult = new PayJsResult();
        try {
            JSONObject json = JSON.parseObject(params);
            String configValue = getOrangeConfig(json.getString("group_name"), json.getString("key"), null);
            if (TextUtils.isEmpty(configValue)) {
                onResule(callback, false, payJsResult);
            } else {
                payJsResult.res.put("data", configValue);
                onResule(callback, true, payJsResult);
            }
        } catch (Exception e) {
            onResule(callback, false, payJsResult);
        }
    }

    /**
     * Returns the default without querying OrangeConfig when either the group or the key is empty.
     */
    private String getOrangeConfig(String groupName, String key, String defaultValue) {
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    /**
     * Forwards to the current user module if one is registered, and reports the back action to
     * PayAlarmReporter either way.
     */
    private void jump_back() {

        if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
            VipPayModuleManager.getInstance().getCurrentUserModule().jump_back();
        }

        PayAlarmReporter.reportUserAction("返回上级", "");
    }

    /**
     * Same pattern as jump_back: closes through the current user module when present and always
     * reports the close action.
     */
    private void close_view() {

        if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
            VipPayModuleManager.getInstance().getCurrentUserModule().close_view();
        }

        PayAlarmReporter.reportUserAction("关闭页面", "");
    }


}
