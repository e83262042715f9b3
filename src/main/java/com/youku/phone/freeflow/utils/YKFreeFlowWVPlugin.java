/*
 * WindVane JS bridge plugin registered under YKFreeFlowJSBridge that lets H5 pages drive Unicom
 * free-flow subscription and read device state. execute dispatches on the action name. The
 * subscribe and activate actions decode a DES-encrypted phone number, reject it if it differs from
 * the cached subscribed number, and otherwise start a RequestRelatedShipTask that caches the
 * result and answers the page. deviceInfo gathers network, carrier, identity and traffic data into
 * one result. The test actions query the current result or force a refresh for a given number.
 * Each async answer goes back through the WVCallBackContext passed to execute.
 */
package com.youku.phone.freeflow.utils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.ta.utdid2.android.utils.PhoneInfoUtils;
import com.youku.config.AppConfig;
import com.youku.config.IdentityConfig;
import com.youku.core.context.AppContext;
import com.youku.core.process.ProcessUtils;
import com.youku.data.traffic.DataTrafficStatistics;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.request.RequestRelatedShipListener;
import com.youku.phone.freeflow.request.RequestRelatedShipTask;
import com.youku.phone.freeflow.state.CarrierUtils;
import com.youku.phone.freeflow.state.RefreshHelper;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.unicom.PhoneNumberCipher;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKFreeFlowWVPlugin extends WVApiPlugin {

    private static final String TAG = "JsBridge";

    private static final String WV_JS_NAME = "YKFreeFlowJSBridge";

    /**
     * JS 调用 开通/更新 免流关系
     */
    private static final String WV_JS_PLAY_METHOD = "unicomSubscribe";

    /**
     * JS 调用 开通/更新 免流关系
     */
    private static final String WV_JS_ACTIVATION_METHOD = "unicomActivate";

    /**
     * 页面凭证参数解密密钥
     */
    private static final String PASSWORD_CRYPT_KEY = "REPLACE_WITH_DES_KEY";

    public static void register() {
        // The boolean argument to registerPlugin is passed through unchanged.
        WVPluginManager.registerPlugin(WV_JS_NAME, YKFreeFlowWVPlugin.class, true);
    }

    public static void unregister() {
        WVPluginManager.unregisterPlugin(WV_JS_NAME);
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning false tells WindVane the call was not handled; no callback is invoked.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(params)) {
            FreeFlowLog.logDebug(TAG, "YKFreeFlowWVPlugin.execute.activon|params.null");
            return false;
        }

        WVResult result = new WVResult();

        // Both action names share one handler, and it answers asynchronously, so true is returned
        // before the result is known.
        if (WV_JS_PLAY_METHOD.equals(action) || WV_JS_ACTIVATION_METHOD.equals(action)) {
            // Called before the subscribe and device-info paths only, not before the test actions.
            RefreshHelper.onAppForegroundAlt();
            subscribeOrActive(params, callbackContext);
            return true;

        } else if ("deviceInfo".equals(action)) {
            RefreshHelper.onAppForegroundAlt();
            getDeviceInfo(callbackContext);
            return true;

        } else if ("testQuertInfo".equals(action)) {
            // A null current result is answered through error with info "null", so the page can
            // tell the two cases apart.
            YKFreeFlowResult freeFlowResult = FreeFlowApi.getInstance().getCurrentFreeFlowResult();
            if (freeFlowResult != null){
                String info = freeFlowResult .toString();
                FreeFlowLog.logInfo(TAG, "js查询订购关系:" + info);
                result.addData("info", info);
                callbackContext.success(result);
            } else {
                FreeFlowLog.logInfo(TAG, "js查询订购关系为空");
                result.addData("info", "null");
                callbackContext.error(result);
            }
            return true;

        } else if ("testQuertId".equals(action)) {
            // Reads the "default" entry directly and calls getFreeFlowId on it without a null
            // check.
            YKFreeFlowResult freeFlowResult = FreeFlowApi.getFreeFlowResult("default");
            String freeFlowId = freeFlowResult.getFreeFlowId();
            if (!TextUtils.isEmpty(freeFlowId) ){
                FreeFlowLog.logInfo(TAG, "js查询伪码或手机号:" + freeFlowId);
                result.addData("id", freeFlowId);
                callbackContext.success(result);
            } else {
                FreeFlowLog.logInfo(TAG, "js查询伪码或手机号为空");
                result.addData("id", "null");
                callbackContext.error(result);
            }
            return true;

        } else if ("testPlay".equals(action)) {
            try {
                JSONObject obj = new JSONObject(params);
                // Test actions read "user_id", while the subscribe path reads "userid". If the key
                // is absent, true is still returned but no callback is made.
                if (obj.has("user_id") && !TextUtils.isEmpty(obj.optString("user_id"))){
                    String phone = obj.optString("user_id");
                    // Decryption failure lands in the catch below and answers error with no
                    // payload.
                    phone = DesCipher.decode(phone, PASSWORD_CRYPT_KEY);

                    FreeFlowLog.logDebug(TAG, "准备更新订购关系: " + phone);
                    // The number is prefixed with "86" before encryption, matching the subscribe
                    // path, so the stored identity has the same form.
                    RequestRelatedShipTask.requestRelatedShip(null, CarrierType.UNICOM, PhoneNumberCipher.encrypt("86" + phone));
                    result.addData("id", phone);
                    callbackContext.success(result);
                }
            } catch (Throwable e) {
                FreeFlowErrorReporter.reportThrowable(e);
                callbackContext.error();
            }

            return true;

        } else if ("testActivition".equals(action)) {
            try {
                JSONObject obj = new JSONObject(params);
                if (obj.has("user_id") && !TextUtils.isEmpty(obj.optString("user_id"))){
                    String phone = obj.optString("user_id");
                    phone = DesCipher.decode(phone, PASSWORD_CRYPT_KEY);

                    FreeFlowLog.logInfo(TAG, "准备更新订购关系: " + phone);
                    RequestRelatedShipTask.requestRelatedShip(null, CarrierType.UNICOM, PhoneNumberCipher.encrypt("86" + phone));
                    result.addData("id", phone);
                    callbackContext.success(result);
                }
            } catch (Throwable e) {
                FreeFlowErrorReporter.reportThrowable(e);
                callbackContext.error();
            }

            return true;
        }

        return false;
    }


    //开通关系
    private void subscribeOrActive(final String params, final WVCallBackContext context) {
        try {
            JSONObject obj = new JSONObject(params);
            // A missing or empty userid answers error() with no payload.
            if (obj.has("userid") && !TextUtils.isEmpty(obj.optString("userid"))) {
                final String userId = obj.optString("userid");

                String phone = DesCipher.decode(userId, PASSWORD_CRYPT_KEY);

                FreeFlowLog.logInfo(TAG, "准备更新订购关系: " + phone);

                // Set before the request so the tracker tags it with this start value.
                FreeFlowTracker.sdkStartTag = "5";


                // Encrypted with the "86" prefix so it can be compared directly with the cached
                // compatible phone number below.
                String encrpytPhone = PhoneNumberCipher.encrypt("86" + phone);

                YKFreeFlowResult cacheResult = ResultCache.instance.getFreeFlowResult("default");
                String cacheId = cacheResult.getCompatiblePhoneNumber(); //缓存的订购号码
                // Only an existing, different cached number blocks the request; with no cache, or
                // the same number, it goes ahead.
                if (!TextUtils.isEmpty(cacheId) && !TextUtils.equals(cacheId, encrpytPhone)) {
                    JSONObject jsonObj = new JSONObject();
                    // This early reply puts the plaintext number in "phone" and the cached
                    // encrypted id in "msg", whereas the task callbacks below return the original
                    // userid.
                    jsonObj.put("phone", phone);
                    jsonObj.put("error", 0);
                    jsonObj.put("msg", cacheId);
                    jsonObj.put("time", System.currentTimeMillis());

                    String usePhoneNumber = "";
                    try {
                        String realPhoneNumber = PhoneNumberCipher.decrypt(cacheId);
                        int phoneNumLength = realPhoneNumber.length();
                        // Masks the cached number to its first 3 and last 4 of the final 11
                        // digits. For example, "8613812345678" (length 13) gives
                        // substring(2,5)="138" and substring(9,13)="5678", so the text is
                        // "当前号码:138****5678，". A decrypt failure or a number shorter than 11
                        // throws and is swallowed, leaving only the generic hint.
                        usePhoneNumber += String.format("当前号码:%s****%s，", realPhoneNumber.substring(phoneNumLength - 11, phoneNumLength - 8), realPhoneNumber.substring(phoneNumLength - 4, phoneNumLength));
                    } catch (Throwable e) {

                    }

                    String errInfo = usePhoneNumber + "请将上网卡切换至已订购的SIM卡，并重启4G网络";

                    JSONArray retArray = new JSONArray();
                    // The user-facing hint goes in a one-element "ret" array.
                    retArray.put(errInfo);
                    jsonObj.put("ret", retArray);

                    context.error(jsonObj.toString());
                    return;
                }

                // The task is keyed by the SIM's ICCID, unlike the refresher's IMSI-based calls.
                String iccId = CarrierUtils.getIccId();

                RequestRelatedShipTask task = new RequestRelatedShipTask(iccId, CarrierType.UNICOM, encrpytPhone, new RequestRelatedShipListener() {
                    @Override
                    public void onSuccess(String key, YKFreeFlowResult result) {
                        // The result is cached before the page is answered, so a later deviceInfo
                        // call already sees it.
                        ResultCache.instance.cacheResult(key, result);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("phone", userId);
                            jsonObj.put("error", 1);
                            jsonObj.put("msg", result.getFreeFlowId());
                            jsonObj.put("time", System.currentTimeMillis());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.success(jsonObj.toString());
                    }

                    @Override
                    public void onFailed(String errorInfo) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("phone", userId);
                            jsonObj.put("error", 0);
                            jsonObj.put("msg", errorInfo);
                            jsonObj.put("time", System.currentTimeMillis());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.error(jsonObj.toString());
                    }
                });
                // Runs asynchronously; exactly one of the listener methods answers the page.
                task.execute();
            } else {
                context.error();
            }
        } catch (Throwable e) {
            // JSON parsing, DES decode or encryption errors all end here with an error() carrying
            // no payload.
            FreeFlowErrorReporter.reportThrowable(e);
            context.error();
        }
    }


    /**
     * Builds one synchronous result. carrier is 1 for Unicom, 2 for Telecom, 0 for Mobile and -1
     * otherwise or when unknown. network is "0" on Wi-Fi and "1" otherwise. product_status is 0
     * with no result, 1 when subscribed and 2 when not.
     */
    private void getDeviceInfo(WVCallBackContext context) {
        WVResult result = new WVResult();

        boolean isWifi = NetworkUtils2.isWifi();
        int carrierCode;

        String networkCode = isWifi ? "0" : "1";

        CarrierType carrierType = CarrierUtils.detectCarrierType();
        if (carrierType != null) {
            switch (carrierType) {
                case UNICOM:
                    carrierCode = 1;
                    break;
                case TELECOM:
                    carrierCode = 2;
                    break;
                case MOBILE:
                    carrierCode = 0;
                    break;
                default:
                    carrierCode = -1;
                    break;
            }
        } else {
            carrierCode = -1;
        }

        // 获取免流状态
        YKFreeFlowResult freeFlowResult = FreeFlowApi.getInstance().getCurrentFreeFlowResult();

        result.addData("carrier", String.valueOf(carrierCode));
        // Without a free-flow result, user_id is an empty string, while the product fields below
        // are null.
        result.addData("user_id", freeFlowResult != null ? freeFlowResult.getFreeFlowId() : "");
        result.addData("network", networkCode);
        result.addData("app_version", AppConfig.versionName);
        result.addData("app_name", ProcessUtils.getCurrentProcessName());
        result.addData("guid", AppConfig.GUID);
        result.addData("pid", IdentityConfig.pid);
        // If the data-source service cannot be obtained or throws, utdid is sent as null and the
        // error is reported.
        try {
            IYoukuDataSource service = ServiceLocator.getService(IYoukuDataSource.class);
            result.addData("utdid", service.getUtdid());

        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
            result.addData("utdid", (String)null);
        }

        result.addData("device", "Android");
        // The value under the "imsi" key comes from PhoneInfoUtils.getImei and is URL-encoded.
        result.addData("imsi", com.youku.network.NetworkUtils2.urlEncode(PhoneInfoUtils.getImei(AppContext.getApplication())));
        result.addData("product_id", freeFlowResult != null ? freeFlowResult.getProductId() : null);
        result.addData("product_name", freeFlowResult != null ? freeFlowResult.getProductName() : null);

        // 获取订购状态
        int productState;
        if (freeFlowResult != null) {
            productState = freeFlowResult.isSubscribed() ? 1 : 2;
        } else {
            productState = 0;
        }
        result.addData("product_status", productState);
        // The two traffic entries come from the same call and differ only in the boolean argument.
        result.addData("freeFlowDataBytes", DataTrafficStatistics. getTodayMobileCellDataTrafficBytes(true));
        result.addData("cellularDataBytes", DataTrafficStatistics.getTodayMobileCellDataTrafficBytes(false));
        context.success(result);
    }
}
