/*
 * Registers the account-related WindVane JS bridge plugins and serves this plugin's H5 actions.
 * execute maps the action name to a private method of this class with the signature (String,
 * WVCallBackContext) and invokes it by reflection. Each handler parses its JSON params, calls
 * passport or number-auth services, and answers through the callback: success with data, or an
 * error result carrying "HY_PARAM_ERR". getLoginMaskPhone and simLogin reply later, from service
 * callbacks, rather than before returning. register() has to run before any page calls these
 * plugin names.
 */
package com.youku.usercenter.passport.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.LoginDataRepository;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.push.AccsLoginMessageModel;
import com.youku.usercenter.passport.util.MiscUtil;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class PassportJSBridge extends WVApiPlugin {

    public static final String JS_BRIDGE_ACCOUNT = "aluPassportJSBridge";
    private static final String TAG = "aluPassportJSBridge";

    /**
     * The two try blocks are independent, so a failure registering this plugin does not stop
     * registration of the auth, account and third-party plugins. The process id is logged to show
     * which process did the registration.
     */
    public static void register() {
        try {
            TLogAdapter.d(JS_BRIDGE_ACCOUNT
                , "initJSBridge in "
                    + android.os.Process.myPid());
            WVPluginManager.registerPlugin(JS_BRIDGE_ACCOUNT, PassportJSBridge.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // The rollback switch only skips the aluAuth and aluAccount plugins; the third-party
            // bridge is registered in both branches unless an earlier call in this block throws.
            if(!RollBackSwitch.willRollBack("rollback_register_auth_jsbridge")){
                TLogAdapter.e(TAG, "initAuthJSbridge");
                WVPluginManager.registerPlugin("aluAuth", WVIntentModule.class);
                WVPluginManager.registerPlugin("aluAccount", WVUserModule.class);
            }else{
                TLogAdapter.e(TAG,"rollback register auth jsbridge");
            }
            WVPluginManager.registerPlugin(PassportThirdJSBridge.NAME,PassportThirdJSBridge.class);
        } catch (Throwable throwable) {
            TLogAdapter.e(TAG, "PassportJSBridge error dump:", throwable);
        }
    }

    /**
     * 统一处理JSBridge 接口反射调用
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // getDeclaredMethod finds methods declared on this class only, including private ones, and
        // the action must match a method name exactly. For example, action "getDeviceType"
        // resolves to getDeviceType(params, callback).
        Class clazz = PassportJSBridge.class;
        boolean result = true;
        try {
            Method method = clazz.getDeclaredMethod(action, String.class, WVCallBackContext.class);
            method.invoke(this, params, callback);
        } catch (java.lang.NoSuchMethodException e) {
            result = false;
            e.printStackTrace();
        } catch (Throwable e) {
            WVResult wvResult = new WVResult();
            if (null!= callback) callback.error(wvResult);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * H5设置m端的手机号参数
     * @param params {
     *     mobile: 手机号,
     *     maskMobile: 掩码手机号
     * }
     */
    private void setBoundMobile(String params, WVCallBackContext callback) {
        try {
            // optString yields an empty string for a missing key, so absent fields are passed on
            // as "". Invalid or null params throw and end in the error callback.
            JSONObject jsonObject = new JSONObject(params);
            String realMobile = jsonObject.optString("mobile");
            String maskMobile = jsonObject.optString("maskMobile");
            PassportManager.getInstance().getService().setMoible(realMobile, maskMobile);
            // The bound flag is set to true whatever mobile values were received.
            PassportManager.getInstance().getService().setBoundMobile(true);
            WVResult resultSuc = new WVResult();
            callback.success(resultSuc);
        } catch (Throwable e) {
            setErrorCallback(callback);
        }
    }

    /**
     * H5设置m端的推送参数
     * @param params {
     *     title: "标题",
     *     content: "内容1",
     *     subContent: "内容2",
     *     buttonText: "",
     *     url: 跳转链接
     * }
     */
    private void setPushMessage(String params, WVCallBackContext callback) {
        try {
            AccsLoginMessageModel model = new AccsLoginMessageModel();
            model.title = "我就是个标题";
            model.content = "我就是第一行内容";
            model.subContent = "我就是第二行内容";
            model.buttonText = "购买汇演";
            model.url = "https://www.baidu.com";
            // The model is serialized with fastjson and stored as the logout-push preference. The
            // preference instance is obtained from the webview's context.
            PassportPreference.getInstance(callback.getWebview().getContext()).setLogoutPush(JSON.toJSONString(model));
            WVResult resultSuc = new WVResult();
            callback.success(resultSuc);
        } catch (Throwable e) {
            setErrorCallback(callback);
        }
    }

    /**
     * This is the shared failure reply for parse errors, missing data and service failures alike.
     * It dereferences callback, so it throws if callback is null.
     */
    private void setErrorCallback(WVCallBackContext callback) {
        WVResult failResult = new WVResult();
        failResult.setResult("HY_PARAM_ERR");
        callback.error(failResult);
    }

    /**
     * 向H5提供设备类型：Pad、FoldExpand 或 Phone。
     */
    private void getDeviceType(String params, WVCallBackContext callback) {
        try {
            WVResult resultSuc = new WVResult();
            // Pad is tested before FoldExpand, so a device that satisfies both reports "Pad". A
            // device that satisfies neither keeps the default "Phone".
            String result = "Phone";
            if (MiscUtil.isPad()) {
                result = "Pad";
            } else if (MiscUtil.isFoldExpand()) {
                result = "FoldExpand";
            }

            resultSuc.addData("type", result);
            callback.success(resultSuc);
        } catch (Exception e) {
            setErrorCallback(callback);
        }
    }

    private void getLoginMaskPhone(String params, final WVCallBackContext callback) {
        try {
            // optInt returns 0 when timeout_ms is missing or not numeric, and that 0 is handed to
            // the service unchanged.
            int time = new JSONObject(params).optInt("timeout_ms");
            ServiceFactory.getService(NumberAuthService.class).getLoginMaskPhone(time, new CommonDataCallback() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    try {
                        AdapterForTLog.loge(TAG, "getLoginMaskPhone success");
                        // When the service reports success with a null map, neither success nor
                        // error is sent to the page.
                        if(result != null){
                            String mobile = result.get("number");
                            WVResult resultSuc = new WVResult();
                            resultSuc.addData("number", mobile);
                            callback.success(resultSuc);
                        }
                    } catch (Throwable e) {
                        TLogAdapter.e(TAG, "getLoginMaskPhone error1 dump:", e);
                        setErrorCallback(callback);
                    }

                }

                @Override
                public void onFail(int code, String s) {
                    setErrorCallback(callback);
                }
            });
        } catch (Exception e) {
            TLogAdapter.e(TAG, "getLoginMaskPhone error2 dump:", e);
            setErrorCallback(callback);
        }
    }
    /**
     * The flow has two steps. First a number-auth token is requested with "openLoginView"; that
     * token is then sent to simLogin as tokenType "NUMBER". The page receives success only after
     * the RPC succeeds, and a failure in either step sends the error result.
     */
    private void simLogin(String params, final WVCallBackContext callback) {
        try {
            ServiceFactory.getService(NumberAuthService.class).getLoginToken("openLoginView", new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(String token) {
                    LoginParam loginParam = new LoginParam();
                    loginParam.tokenType = "NUMBER";
                    loginParam.token = token;
                    LoginDataRepository.getInstance().simLogin(loginParam, new RpcRequestCallback() {

                        @Override
                        public void onSuccess(RpcResponse result) {
                            WVResult resultSuc = new WVResult();
                            callback.success(resultSuc);
                        }

                        @Override
                        public void onError(RpcResponse result) {
                            setErrorCallback(callback);
                        }
                    });
                }

                @Override
                public void onGetAuthTokenFail(int errorCode, String errorMsg) {
                    setErrorCallback(callback);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while obtaining the service or starting the token request are
            // caught here.
            TLogAdapter.e(TAG, "simLogin error", e);
            setErrorCallback(callback);
        }
    }
}
