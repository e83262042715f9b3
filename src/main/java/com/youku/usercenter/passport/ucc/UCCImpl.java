/*
 * Opens a web page through UccH5Presenter and turns its result into either a caller callback or
 * the app's own login handling. openUrl packs the URL and fixed flags into a Bundle and shows a
 * progress dialog around the call when given an Activity. On success or failure it forwards to the
 * CommonDataCallback, or, without one, processes the returned login data or sends a login-fail
 * broadcast. Whether the progress dialog appears at all is decided by RollBackSwitch in show().
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.helper.IUccInterface;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.open.core.util.DialogHelper;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.biz.UccH5Presenter;
import com.ali.user.open.ucc.model.UccParams;
import com.alibaba.fastjson.JSON;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * an implement of IUccInterface by UCC
 */
public class UCCImpl implements IUccInterface {

    @Override
    public void openUrl(final Context context, UrlParam url, final CommonDataCallback callback) {
        Bundle uccParam = new Bundle();
        uccParam.putString("url", url.url);
        // Only the exact string "1" turns the session flag on; null or any other value sends "0".
        uccParam.putString("needSession", "1".equals(url.uccNeedSession) ? "1" : "0");
        uccParam.putString("needToast", "0");
        uccParam.putString("needLocalSession", "0");

        UccParams params = new UccParams();
        // Only the SDK version is filled in before the params are serialised to JSON under
        // "uccParams".
        params.sdkVersion = AppInfo.getInstance().getSdkVersion();
        uccParam.putString("uccParams", JSON.toJSONString(params));
        try {
            // Non-Activity contexts get no progress dialog, and the same check guards each dismiss
            // below.
            if (context instanceof Activity)
                showProgress((Activity) context);
            UccH5Presenter.openUrl(context, uccParam, new UccCallback() {
                @Override
                public void onSuccess(String requestId, Map resultMap) {
                    if (context instanceof Activity)
                        dismissProgress((Activity) context);
                    if (callback != null) {
                        callback.onSuccess(resultMap);
                    } else {
                        // Without a callback the result is treated as a login. A non-empty
                        // "loginData" string is parsed into LoginReturnData and processed, with
                        // url.loginType passed along when present. A null map or missing data
                        // sends the 702 login-fail broadcast.
                        if (resultMap != null) {
                            String loginData = (String) resultMap.get("loginData");
                            if (!TextUtils.isEmpty(loginData)) {
                                Map<String, String> customInfo = new HashMap<String, String>();
                                Log.e("login.LoginThreadHelper", "loginType=" + url.loginType);
                                if (!TextUtils.isEmpty(url.loginType)) {
                                    customInfo.put("loginType", url.loginType);
                                }
                                LoginDataHelper.processLoginReturnData(true, JSON.parseObject(loginData, LoginReturnData.class), customInfo);
                            } else {
                                BroadCastHelper.sendLoginFailBroadcast(702, "");
                            }
                        } else {
                            BroadCastHelper.sendLoginFailBroadcast(702, "");
                        }
                    }
                }

                @Override
                public void onFail(String requestId, int errorCode, String errorMsg) {
                    if (context instanceof Activity)
                        dismissProgress((Activity) context);
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    } else {
                        // Codes 10003, 10004 and 15 are reported as a cancel (701, "user cancel")
                        // with no toast. Every other code is broadcast unchanged and its message
                        // is toasted with the PassportManager context.
                        if (errorCode != 10003 && errorCode != 10004 && errorCode != 15) {
                            BroadCastHelper.sendLoginFailBroadcast(errorCode, errorMsg);
                            SysUtil.showQuickToast(PassportManager.getInstance().getContext(), errorMsg);
                        } else {
                            BroadCastHelper.sendLoginFailBroadcast(701, "user cancel");
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            // If opening throws, the progress dialog is dismissed and the error printed, but no
            // callback or broadcast is sent.
            if (context instanceof Activity)
                dismissProgress((Activity) context);
            throwable.printStackTrace();
        }
    }

    void showProgress(Activity activity) {
        if (show())
            DialogHelper.getInstance().showProgressDialog(activity, "", true, null);
    }

    void dismissProgress(Activity activity) {
        if (show())
            DialogHelper.getInstance().dismissProgressDialog(activity);
    }

    boolean show() {
        // Passes the key and the string "true" to RollBackSwitch.willRollBack; showProgress and
        // dismissProgress act only when this returns true.
        return RollBackSwitch.willRollBack("rollback_login2ucc_progress", "true");
    }
}
