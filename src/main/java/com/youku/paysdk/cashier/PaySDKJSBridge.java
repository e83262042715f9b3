/*
 * Answers the WindVane JS action "GoHalfPayCashier" and returns false for any other action, so the
 * bridge does not treat those as handled. The handler either opens the half-screen payment route
 * or parses the JSON params into two entity types and opens the cashier through VipCashierManager.
 * The cashier's pay result comes back through a listener and onResule turns it into a WVResult. A
 * missing web view or context, or a fastjson parse error, is reported through callback.error().
 */
package com.youku.paysdk.cashier;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.youku.paysdk.entity.ExternalGoPayParamsEntity;
import com.youku.paysdk.entity.VipGoPayParamsEntity;
import com.youku.paysdk.listener.ICashierPayResult;
import com.youku.paysdk.util.OrangeConfig;

public class PaySDKJSBridge extends WVApiPlugin {
    private static final String TAG = "PaySDKJSBridge";
    public static final String ACTION_GO_HALF_PAY_CASHIER_DIALOG = "GoHalfPayCashier";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean result = false;
        if (ACTION_GO_HALF_PAY_CASHIER_DIALOG.equals(action)) {
            doGoHalfPayCashierDialogHandler(params, callback);
            result = true;
        }
        return result;
    }

    private void doGoHalfPayCashierDialogHandler(String params, final WVCallBackContext callback) {
        try {
            if (mWebView != null && mWebView.getContext() != null) {
                // The flag must be exactly "true". On this path params go into the halfscreen
                // route URI-encoded, and the callback never receives a result.
                if (!TextUtils.isEmpty(OrangeConfig.getInstance().getBanPingDialogToActivity())
                        && OrangeConfig.getInstance().getBanPingDialogToActivity().equals("true")) {
                    Nav.a(mWebView.getContext()).aR("vendor://payment/halfscreen?params=" + Uri.encode(params));
                } else {
                    VipGoPayParamsEntity vipParams = null;
                    ExternalGoPayParamsEntity externalParams = null;
                    // Empty or null params give default entities instead of nulls, so openCashier
                    // always receives two objects. A non-empty string is parsed twice from the
                    // same JSON, once for each entity type.
                    if (TextUtils.isEmpty(params)) {
                        externalParams = new ExternalGoPayParamsEntity();
                        vipParams = new VipGoPayParamsEntity();
                    } else {
                        externalParams = JSON.parseObject(params, ExternalGoPayParamsEntity.class);
                        vipParams = JSON.parseObject(params, VipGoPayParamsEntity.class);
                    }
                    // The listener captures callback and wraps each trade state in an object; for
                    // example, state 1 becomes {"state":1,"message":""} and is sent as a success.
                    VipCashierManager.openCashier(mWebView.getContext(), vipParams, externalParams, new ICashierPayResult() {
                        public void onPayResult(int tradeState) {
                            JSONObject object = new JSONObject();
                            object.put("state", tradeState);
                            object.put("message", "");
                            if (callback != null) {
                                PaySDKJSBridge.this.onResule(callback, true, object.toJSONString());
                            }
                        }
                    });
                }
            } else {
                // Without a web view or its context there is nothing to open the cashier on, so
                // the call fails at once.
                onResule(callback, false, null);
            }
        } catch (JSONException e) {
            onResule(callback, false, null);
        }
    }

    /**
     * A null callback makes this a no-op. On success, strJsonData is re-parsed into an org.json
     * object for WVResult.setData. If that parse fails, the stack trace is printed and an empty
     * WVResult is still sent as a success.
     */
    private void onResule(WVCallBackContext callback, boolean isSuccess, String strJsonData) {
        if (callback != null) {
            if (isSuccess) {
                WVResult result = new WVResult();
                if (!TextUtils.isEmpty(strJsonData)) {
                    try {
                        org.json.JSONObject jsonResult = new org.json.JSONObject(strJsonData);
                        result.setData(jsonResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.success(result);
            } else {
                callback.error();
            }
        }
    }
}
