/*
 * WindVane JavaScript bridge that lets a web page open the half-screen pay cashier, or create an
 * order and start payment. Every execute call first re-initialises the SDK for the web view's
 * context and installs a monitor whose listener is bound to that call's callback, then dispatches
 * on the action name. Close, success and failure events from that listener return to the page as a
 * JSON object with a state code (0, 1 or 2) and a message. Setup failures return an error at once.
 * The last dialog fragment created is kept so that a close event can dismiss it.
 */
package com.youku.android.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.youku.android.paysdk.module.VipPayBaseModule;
import com.youku.android.paysdk.payManager.IPayMonitorListener;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;
import com.youku.android.paysdk.ui.CommonPayDialogFragment;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.YKPayLog;

import java.util.HashMap;

public class VipPaySDKJSBridge extends WVApiPlugin {

    private static final String TAG = "PaySDKJSBridge";

    /**
     * Action names matched in execute. Any other name is reported as not handled.
     */
    public static final String ACTION_GO_HALF_PAY_CASHIER_DIALOG = "GoHalfPayCashier";
    @VisibleForTesting
    static final String ACTION_CREATE_ORDER_AND_GO_PAY_EVENT = "VipCreateOrderGoPay";
    /**
     * Last cashier dialog created by doGoHalfPayCashierDialogHandler. The close_pay_view handler
     * dismisses it if it is visible and then clears it.
     */
    private CommonPayDialogFragment dialogFragment = null;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        YKPayLog.debug("", "xxxxx   paysdk js bridge  " + params);
        initPaySdk(callback);
        if (ACTION_GO_HALF_PAY_CASHIER_DIALOG.equals(action)) {
            doGoHalfPayCashierDialogHandler(params, callback);
            return true;
        } else if (ACTION_CREATE_ORDER_AND_GO_PAY_EVENT.equals(action)) {
            createOrderByRequest(params, callback);
            return true;
        }
        return false;
    }

    /**
     * Parses params as an OrderCreateRequest, marks the current payer type as VIP, clears the
     * order type and starts payment with the plugin's context. It answers the callback only on
     * failure: no usable web view or malformed JSON gives callback.error(). A JSON that parses to
     * null starts nothing and sends no reply.
     */
    private void createOrderByRequest(String params, WVCallBackContext callback) {
        try {
            if (mWebView != null && mWebView.getContext() != null) {
                YKPayLog.debug(TAG, "====creat order   wxsdkinstance   now for cashierDialog   " + params);
                PayRegisterManager.getInstance().setCurrentType(PayRegiestConstant.VIP);
                OrderCreateRequest request = JSON.parseObject(params, OrderCreateRequest.class);
                if (request != null) {
                    request.setOrderType("");
                    PayManager.getInstance().startPay(mContext, request);
                }
            } else {
                onResule(callback, false, null);
            }

        } catch (JSONException e) {
            onResule(callback, false, null);
        }
    }

    /**
     * Needs a web view with a context; otherwise nothing is set up. An Activity context also
     * becomes the SDK's current activity and the owner of the Weex instance, which the
     * close_pay_view branch checks. Any exception is printed and swallowed, so execute still
     * continues.
     */
    private void initPaySdk(final WVCallBackContext callback) {
        try {
            if (mWebView != null && mWebView.getContext() != null) {
                PayApplication.getInstance().init(mWebView.getContext());
                if (mWebView.getContext() instanceof Activity) {
                    WeexInstanceManager.getInstance().selectInstanceFor((Activity) mWebView.getContext());
                    PayApplication.getInstance().setCurrentActivity((Activity) mWebView.getContext());
                }
                // Each call installs a new builder whose listener captures this call's callback
                // and tags the caller as PAYJSBRIDGE.
                WeexInstanceManager.getInstance().setBuilder(new WeexInstanceManager.Builder()
                        .setRegiestConstant(PayRegiestConstant.PAYJSBRIDGE)
                        .setMonitorListener(new IPayMonitorListener() {
                            @Override
                            public void obsverver(PayActionEntity payActionEntity) throws Exception {
                                JSONObject result = new JSONObject();
                                // Maps pay actions to state codes 0, 1 and 2, each with the
                                // action's JSON extra as its message. Other action types send
                                // nothing back.
                                switch (payActionEntity.getActionType()) {
                                    case "close_pay_view":
                                        // A close first finishes VipPayViewActivity if it is the
                                        // current activity and still running. Only otherwise is a
                                        // visible dialog dismissed.
                                        if (PayApplication.getInstance().getCurrentActivity() != null && "VipPayViewActivity".equals(PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName())
                                                && !PayApplication.getInstance().getCurrentActivity().isFinishing()) {
                                            PayApplication.getInstance().getCurrentActivity().finish();
                                        } else if (dialogFragment != null && dialogFragment.isVisible()) {
                                            dialogFragment.dismiss();
                                            dialogFragment = null;
                                        }
                                        result.put("state", 0);
                                        result.put("message", payActionEntity.getJsonExtr());
                                        onResule(callback, true, result.toJSONString());
                                        break;

                                    case "PAY_SUCCESS":
                                        result.put("state", 1);
                                        result.put("message", payActionEntity.getJsonExtr());
                                        onResule(callback, true, result.toJSONString());
                                        break;

                                    case "PAY_FAILUE":
                                        result.put("state", 2);
                                        result.put("message", payActionEntity.getJsonExtr());
                                        onResule(callback, true, result.toJSONString());
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).bindModule(new VipPayBaseModule() {
                            @Override
                            protected void openH5(Context mContext, String url) {
                                Nav.a(mContext).aR(url);
                            }

                            @Override
                            protected void openNative(Context mContext, String url) {
                                Nav.a(mContext).aR(url);
                            }
                        }).copy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cashier either as an activity or as a dialog fragment, as chosen by PayConfig. The
     * activity route encodes params into the query, so {"a":1} becomes params=%7B%22a%22%3A1%7D.
     * It also sets the intent's package, so only this app can resolve the intent.
     */
    private void doGoHalfPayCashierDialogHandler(String params, WVCallBackContext callback) {
        try {
            if (mWebView != null && mWebView.getContext() != null) {
                if (PayConfig.getInstance().isBanPingDialogToActivity()) {
                    Uri url = Uri.parse("youku://vippay/view?params=" + Uri.encode(params));
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    intent.putExtra("payUser", PayRegiestConstant.PAYJSBRIDGE);
                    intent.setPackage(mWebView.getContext().getPackageName());
                    mWebView.getContext().startActivity(intent);
                } else {
                    // The raw params string is stored under the PARAMS key, the same key that
                    // buildWeexParamsFromEntity parses as a PayServiceParamsEntity. The fragment
                    // is kept in dialogFragment for the close handler.
                    dialogFragment = new CommonPayDialogFragment();
                    PayParamsEntity entity = new PayParamsEntity();
                    HashMap<PayParamsEnum, Object> mpay = new HashMap<>();
                    mpay.put(PayParamsEnum.PARAMS, params);
                    entity.setParamsEnum(mpay);
                    dialogFragment.setBuiness(entity, PayRegiestConstant.PAYJSBRIDGE);
                }
            } else {
                onResule(callback, false, null);
            }
        } catch (JSONException e) {
            onResule(callback, false, null);
        }
    }

    /**
     * Sends the result to the page, and a null callback is ignored. false sends error(), and true
     * sends success with the data parsed as a JSON object. Empty data, or data that fails to
     * parse, still sends success with no payload.
     */
    private void onResule(WVCallBackContext callback, boolean result, String data) {
        if (callback != null) {
            if (result) {
                WVResult mresult = new WVResult();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        mresult.setData(new org.json.JSONObject(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.success(mresult);
            } else {
                callback.error();
            }
        }
    }
}
