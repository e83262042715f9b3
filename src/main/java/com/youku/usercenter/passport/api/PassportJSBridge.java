/*
 * Exposes Passport account operations to web pages as a WindVane JS bridge plugin registered under
 * WVYoukuAccountJSBridge. execute maps each incoming action name by reflection onto a private
 * method taking (String params, WVCallBackContext), so a new action needs a private method with
 * exactly that name and signature. Most handlers parse params as JSON, validate required keys,
 * call a Passport API and turn its callback result into a WVResult success or error carrying the
 * result's JSON. showLoginPage also keeps one LoginStatusReceiver in mLoginStatusReceiver to
 * report the login outcome from local broadcasts. Unexpected exceptions go through callError,
 * which sends a default Result's JSON.
 */
package com.youku.usercenter.passport.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.BindResult;
import com.youku.usercenter.passport.api.result.Result;
import com.youku.usercenter.passport.api.result.SNSBindInfo;
import com.youku.usercenter.passport.remote.ICallback;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passport JS Bridge类
 *
 */
public class PassportJSBridge extends WVApiPlugin {
    private static final String TAG = "PassportJSBridge";

    public static final String JS_BRIDGE_ACCOUNT = "WVYoukuAccountJSBridge";

    /**
     * Any Throwable during registration is printed and swallowed, so a failed registration leaves
     * the bridge unavailable without crashing the caller; the log line records the current process
     * id.
     */
    public static void register() {
        try {
            Log.d(TAG, "initJSBridge in " + android.os.Process.myPid());
            WVPluginManager.registerPlugin(JS_BRIDGE_ACCOUNT, PassportJSBridge.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用与action同名的私有方法（参数为String和WVCallBackContext）
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean result = true;
        try {
            // getDeclaredMethod finds private methods declared on this class only, and invoking
            // them needs no setAccessible because the calling code is in the same class. Example:
            // action "isBoundMobile" runs isBoundMobile(params, callback).
            PassportJSBridge.class.getDeclaredMethod(action, String.class, WVCallBackContext.class).invoke(this, params, callback);
        } catch (NoSuchMethodException e) {
            // Unknown action names return false, and the callback is not called on this path.
            e.printStackTrace();
            result = false;
        } catch (Throwable e) {
            // Any other failure, including an exception thrown inside the handler (which invoke
            // wraps in InvocationTargetException), sends a generic error and still returns true.
            if (callback != null) {
                WVResult wVResult = new WVResult();
                wVResult.setData(new Result().toJson());
                callback.error(wVResult);
            }
            e.printStackTrace();
        }
        return result;
    }

    private void queryThirdBindStatus(String params, final WVCallBackContext aCallback) {
        // Every handler does nothing for a null callback, since all results are reported through
        // it.
        if (aCallback == null) {
            return;
        }
        try {
            // A params string that is not valid JSON throws here and ends in the catch below.
            final JSONObject paramsObj = new JSONObject(params);
            String nameType = paramsObj.optString("tlsite");
            // A missing or empty tlsite is rejected with code -104 before any Passport call is
            // made.
            if (TextUtils.isEmpty(nameType)) {
                WVResult wVResult = new WVResult();
                SNSBindInfo errorInfo = new SNSBindInfo();
                errorInfo.setResultCode(-104);
                wVResult.setData(errorInfo.toJson());
                aCallback.error(wVResult);
                return;
            }
            // usecache defaults to false when absent or not a boolean.
            boolean useCache = paramsObj.optBoolean("usecache", false);
            Passport.getSNSBindInfo(new IRequestCallback<SNSBindInfo>() {
                @Override
                public void onSuccess(SNSBindInfo aData) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(aData.toJson());
                    aCallback.success(wVResult);
                }

                @Override
                public void onFailure(SNSBindInfo aData) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(aData.toJson());
                    aCallback.error(wVResult);
                }
            }, nameType, useCache);
        } catch (Throwable e) {
            // Unlike the other handlers, this path uses an empty SNSBindInfo rather than
            // callError, so the error payload has the same type as the success payload.
            WVResult wVResult = new WVResult();
            wVResult.setData(new SNSBindInfo().toJson());
            aCallback.error(wVResult);
            e.printStackTrace();
        }
    }

    private void bindThirdAccount(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            String nameType = paramsObj.optString("tlsite");
            if (TextUtils.isEmpty(nameType)) {
                WVResult wVResult = new WVResult();
                Result result = new Result();
                result.setResultCode(-104);
                wVResult.setData(result.toJson());
                aCallback.error(wVResult);
                return;
            }
            // source is optional; optString returns an empty string when it is missing, and that
            // empty string is passed on as is.
            String callbackUrl = paramsObj.optString("source");
            boolean viaH5 = paramsObj.optBoolean("viah5", false); //是否通过H5进行绑定
            Passport.bindSNS(new IRequestCallback<Result>() {
                @Override
                public void onSuccess(Result aData) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(aData.toJson());
                    aCallback.success(wVResult);
                }

                @Override
                public void onFailure(Result aData) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(aData.toJson());
                    aCallback.error(wVResult);
                }
            }, nameType, callbackUrl, viaH5);
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void unbindThirdAccount(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            String nameType = paramsObj.optString("tlsite");
            // Same rule as the other bind handlers: an empty tlsite gives -104 and no unbind is
            // attempted.
            if (TextUtils.isEmpty(nameType)) {
                WVResult wVResult = new WVResult();
                Result result = new Result();
                result.setResultCode(-104);
                wVResult.setData(result.toJson());
                aCallback.error(wVResult);
                return;
            }
            String callbackUrl = paramsObj.optString("source");

            Passport.unbindSNS(new IRequestCallback<Result>() {
                @Override
                public void onSuccess(Result aData) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(aData.toJson());
                    aCallback.success(wVResult);
                }

                @Override
                public void onFailure(Result aData) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(aData.toJson());
                    aCallback.error(wVResult);
                }
            }, nameType, callbackUrl);
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void getUnionToken(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            String site = paramsObj.optString("unitId");
            String from = paramsObj.optString("from");
            // Checks run in order: an empty unitId gives -104, then a logged-out user gives -106,
            // and only after both pass is a token requested.
            if (TextUtils.isEmpty(site)) {
                WVResult wVResult = new WVResult();
                Result result = new Result();
                result.setResultCode(-104);
                wVResult.setData(result.toJson());
                aCallback.error(wVResult);
                return;
            }
            if (!Passport.isLogin()) {
                WVResult wVResult = new WVResult();
                Result result = new Result();
                result.setResultCode(-106);
                wVResult.setData(result.toJson());
                aCallback.error(wVResult);
                return;
            }
            // from selects the API: an empty value calls getUnionToken(site), and anything else
            // calls getUnionTokenByUnit(site, from).
            if (TextUtils.isEmpty(from)) {
                Passport.getUnionToken(new IRequestCallback<UnionTokenInfo>() {
                    @Override
                    public void onSuccess(UnionTokenInfo result) {
                        WVResult wVResult = new WVResult();
                        wVResult.setData(result.toJson());
                        aCallback.success(wVResult);
                    }

                    @Override
                    public void onFailure(UnionTokenInfo result) {
                        WVResult wVResult = new WVResult();
                        wVResult.setData(result.toJson());
                        aCallback.error(wVResult);
                    }
                }, site);
            } else {
                Passport.getUnionTokenByUnit(new IRequestCallback<UnionTokenInfo>() {
                    @Override
                    public void onSuccess(UnionTokenInfo result) {
                        WVResult wVResult = new WVResult();
                        wVResult.setData(result.toJson());
                        aCallback.success(wVResult);
                    }

                    @Override
                    public void onFailure(UnionTokenInfo result) {
                        WVResult wVResult = new WVResult();
                        wVResult.setData(result.toJson());
                        aCallback.error(wVResult);
                    }
                }, site, from);
            }
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void pullLoginDialog(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            String from = paramsObj.optString("from");
            // Success is sent as soon as the dialog request is made, not when the user finishes,
            // and its payload is empty.
            Passport.pullLoginDialog(from);
            aCallback.success(new WVResult());
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void loginAndAuth(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            // params are ignored and the site argument is fixed. Every outcome, including failure
            // codes, comes back through success with the code as a string (for example 0 becomes
            // "0"), so the page must inspect the code field.
            Passport.loginAndAuthorize(new ICallback.Stub() {
                @Override
                public void onResult(int code, String data) {
                    WVResult result = new WVResult();
                    result.addData("code", "" + code);
                    result.addData("message", data);
                    aCallback.success(result);
                }
            }, "sina");
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void snsBind(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            // Same reporting scheme as loginAndAuth: params are unused, and the result is always
            // delivered through success with code and message.
            Passport.snsBind(new ICallback.Stub() {
                @Override
                public void onResult(int code, String data) {
                    WVResult result = new WVResult();
                    result.addData("code", "" + code);
                    result.addData("message", data);
                    aCallback.success(result);
                }
            }, "sina");
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void getAccesstoken(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            // Also reports only through success, with code and message; params are not read.
            Passport.getSNSBindInfoSync(new ICallback.Stub() {
                @Override
                public void onResult(int code, String data) {
                    WVResult result = new WVResult();
                    result.addData("code", "" + code);
                    result.addData("message", data);
                    aCallback.success(result);
                }
            }, "sina", true, true);
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void pullNicknameModify(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            String from = paramsObj.optString("from");
            // tips is forwarded as the toast text; both values default to empty strings when
            // absent.
            String toast = paramsObj.optString("tips");
            Passport.pullNicknameModify(from, toast, new IRequestCallback<ModifyNicknameResult>() {
                @Override
                public void onSuccess(ModifyNicknameResult result) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(result.toJson());
                    aCallback.success(wVResult);
                }

                @Override
                public void onFailure(ModifyNicknameResult result) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(result.toJson());
                    aCallback.error(wVResult);
                }
            });
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    /***
     * 淘宝授权管理页面h5地址
     */
    private void getAuthManagerPage(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            // params are not read; the UrlResult JSON is relayed unchanged to success or error.
            Passport.getAuthManagerPage(new IRequestCallback<UrlResult>() {
                @Override
                public void onSuccess(UrlResult result) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(result.toJson());
                    aCallback.success(wVResult);
                }

                @Override
                public void onFailure(UrlResult result) {
                    WVResult wVResult = new WVResult();
                    wVResult.setData(result.toJson());
                    aCallback.error(wVResult);
                }
            });
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    /**
     * Holds the receiver registered by the latest showLoginPage call, so the next call can
     * unregister it before registering a new one.
     */
    private LoginStatusReceiver mLoginStatusReceiver;

    private void showLoginPage(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString turns a JSON boolean into its text, so both true and "true" match the
            // checks below; any other value, or a missing key, counts as false.
            String close = jsonObject.optString("needClosePage");
            String needLogout = jsonObject.optString("needLogout");
            if ("true".equals(needLogout)) {
                // When requested, logout runs before the login page is opened.
                Passport.logout();
            }
            Passport.startLoginActivity();
            // mContext comes from WVApiPlugin; the page can only be closed when it is an Activity,
            // and a failure to finish is logged without stopping the steps that follow.
            if ("true".equals(close) && mContext != null && mContext instanceof Activity) {
                try {
                    ((Activity) mContext).finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Without a context no receiver is registered, so the page is never told the login
            // outcome, although the login page is still started.
            if (mContext != null) {
                if (mLoginStatusReceiver != null) {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLoginStatusReceiver);
                }
                // Login success and cancel broadcasts both go to this one receiver, which holds
                // the callback of this call.
                mLoginStatusReceiver = new LoginStatusReceiver(aCallback);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("passport_user_login");
                intentFilter.addAction("passport_login_cancel");
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mLoginStatusReceiver, intentFilter);
            }
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    /**
     * Turns the first login or cancel broadcast into a single success callback with isLogin set,
     * then unregisters itself so the callback is answered only once.
     */
    private static class LoginStatusReceiver extends BroadcastReceiver {
        WVCallBackContext callback;

        public LoginStatusReceiver(WVCallBackContext callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (callback == null) {
                    return;
                }
                WVResult wvResult = new WVResult();
                String action = intent.getAction();
                // Actions other than these two are ignored and leave the receiver registered.
                if (TextUtils.equals(action, "passport_user_login")) {
                    wvResult.addData("isLogin", true);
                    callback.success(wvResult);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                } else if (TextUtils.equals(action, "passport_login_cancel")) {
                    wvResult.addData("isLogin", false);
                    callback.success(wvResult);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindMobile(String params, final WVCallBackContext aCallback) {
        try {
            if (aCallback == null) {
                return;
            }
            Passport.bindMobile(new IRequestCallback<BindResult>() {
                @Override
                public void onSuccess(BindResult result) {
                    final WVResult wvResult = new WVResult();
                    wvResult.setData(result.toJson());
                    aCallback.success(wvResult);
                }

                @Override
                public void onFailure(BindResult result) {
                    WVResult wvResult = new WVResult();
                    wvResult.setData(result.toJson());
                    aCallback.error(wvResult);
                }
            });
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    private void isBoundMobile(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) return;
        try {
            // Synchronous: the bound state is read immediately and returned under the key
            // isBounded.
            final boolean bounded = Passport.isBoundMobile();
            WVResult wvResult = new WVResult();
            wvResult.addData("isBounded", bounded);
            aCallback.success(wvResult);
        } catch (Throwable e) {
            callError(aCallback, e);
        }
    }

    /**
     * The error payload is a default Result's JSON; the exception detail goes only to the stack
     * trace, never to the page.
     */
    private void callError(WVCallBackContext aCallback, Throwable e) {
        if (aCallback == null) {
            return;
        }
        WVResult wvResult = new WVResult();
        wvResult.setData(new Result().toJson());
        aCallback.error(wvResult);
        e.printStackTrace();
    }

    private void setupLoginPageInfoOnce(String params, final WVCallBackContext aCallback) {
        if (aCallback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            // The title value is stored through setSToken, not as a display title field.
            String sToken = paramsObj.optString("title");
            // LinkedHashMap keeps protocol order; a repeated name replaces the URL but keeps its
            // first position, e.g. [{A,u1},{B,u2},{A,u3}] gives {A=u3, B=u2}.
            LinkedHashMap<String, String> tags = new LinkedHashMap<>();
            JSONArray protocols = paramsObj.optJSONArray("protocols");
            int index = 0;
            // If protocols is absent, optJSONArray returns null and length() throws, so the catch
            // reports an error; a non-object item throws from getJSONObject in the same way.
            int length = protocols.length();
            while (index < length) {
                JSONObject item = protocols.getJSONObject(index);
                tags.put(item.optString("name"), item.optString("url"));
                index++;
            }
            // Both config values are written only after every item has parsed, so any exception
            // above leaves PassportConfig2 unchanged.
            PassportConfig2.getInstance().setSToken(sToken);
            PassportConfig2.getInstance().setTags(tags);
            aCallback.success(new WVResult());
        } catch (Exception e) {
            callError(aCallback, e);
        }
    }
}
