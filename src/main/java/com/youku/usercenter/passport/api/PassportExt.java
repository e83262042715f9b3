/*
 * Bridges the AliMemberSDK session into callback results for Passport callers. getTaobaoSid and
 * getTaobaoSession both call Passport.checkAndLoginTaobao. Once that succeeds, they read the
 * current InternalSession from SessionManager.INSTANCE and copy its fields into a CommonResult; on
 * failure they copy the code and message across instead. handleSidExpireError chains two
 * asynchronous steps: TbAuthService.logout first, then checkAndLoginTaobao from inside the logout
 * success callback, passing on the final outcome. Exceptions thrown while starting these calls
 * become failure callbacks rather than propagating.
 */
package com.youku.usercenter.passport.api;

import android.util.Log;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.session.InternalSession;
import com.ali.user.open.tbauth.TbAuthService;
import com.ali.user.open.tbauth.callback.LogoutCallback;
import com.youku.passport.result.CommonResult;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 对PassportSDK的扩展，支持基于AliMemberSDK的功能
 *
 */
public final class PassportExt {
    public static final String TAG = "PassportExtAliMemberSDK";

    /**
     * 已经登录则直接返回，未登录则唤醒淘宝登录
     */
    public static void getTaobaoSid(final IRequestCallback<CommonResult<String>> aCallback) {
        Log.e(TAG, "call getTaobaoSid");
        // With no callback the method returns before anything starts, so no login is triggered
        // either.
        if (aCallback == null) {
            return;
        }
        try {
            // Created before the asynchronous call and captured by the anonymous callback, which
            // fills it in whichever branch fires.
            final CommonResult<String> result = new CommonResult<>();
            Passport.checkAndLoginTaobao(new IRequestCallback<com.youku.usercenter.passport.api.result.Result>() {
                @Override
                public void onSuccess(com.youku.usercenter.passport.api.result.Result data) {
                    result.setResultCode(0);
                    // The session is read at callback time, after login has finished; if it is
                    // null the caller still gets onSuccess with code 0 and null content.
                    InternalSession session = SessionManager.INSTANCE.getInternalSession();
                    if (session != null) {
                        result.content = session.sid;
                    }
                    aCallback.onSuccess(result);
                }
                @Override
                public void onFailure(com.youku.usercenter.passport.api.result.Result data) {
                    // Code and message come straight from the Passport failure result.
                    result.setResultCode(data.getResultCode());
                    result.setResultMsg(data.getResultMsg());
                    aCallback.onFailure(result);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting checkAndLoginTaobao reach here; the result
            // carries the exception message, but no result code is set.
            CommonResult<String> result = new CommonResult<>();
            result.setResultMsg(e.getMessage());
            aCallback.onFailure(result);
        }
    }

    /**
     * 已经登录则直接返回，未登录则唤醒淘宝登录
     */
    public static void getTaobaoSession(final IRequestCallback<CommonResult<Map<String, String>>> aCallback) {
        Log.e(TAG, "call getTaobaoSession");
        if (aCallback == null) {
            return;
        }
        try {
            final CommonResult<Map<String, String>> result = new CommonResult<>();
            // The map exists before the call so the puts cannot hit null; a null session yields
            // success with an empty map rather than a null content.
            result.content = new HashMap<>();
            Passport.checkAndLoginTaobao(new IRequestCallback<com.youku.usercenter.passport.api.result.Result>() {
                @Override
                public void onSuccess(com.youku.usercenter.passport.api.result.Result data) {
                    result.setResultCode(0);
                    InternalSession session = SessionManager.INSTANCE.getInternalSession();
                    if (session != null) {
                        result.content.put("sid", session.sid);
                        result.content.put("userId", session.userId);
                    }
                    aCallback.onSuccess(result);
                }
                @Override
                public void onFailure(com.youku.usercenter.passport.api.result.Result data) {
                    result.setResultCode(data.getResultCode());
                    result.setResultMsg(data.getResultMsg());
                    aCallback.onFailure(result);
                }
            });
        } catch (Exception e) {
            CommonResult<Map<String, String>> result = new CommonResult<>();
            result.setResultMsg(e.getMessage());
            aCallback.onFailure(result);
        }
    }

    /**
     * Sid过期时调用：先登出，再重新检查并登录淘宝
     */
    public static void handleSidExpireError(final IRequestCallback<Result> aCallback) {
        Log.e(TAG, "call handleSidExpireError");
        // Without the service nothing is logged out and the caller gets a failure with a fixed
        // message; aCallback may be null throughout this method and each branch checks it before
        // use.
        TbAuthService tbAuthService = AliMemberSDK.getService(TbAuthService.class);
        if (tbAuthService == null) {
            if (aCallback != null) {
                Result result = new Result();
                result.setResultMsg("TbAuthService unavailable");
                aCallback.onFailure(result);
            }
            return;
        }
        try {
            tbAuthService.logout(new LogoutCallback() {
                @Override
                public void onSuccess() {
                    // Re-login is started only from the logout success path, so it never runs
                    // while logout is pending or after logout has failed.
                    Passport.checkAndLoginTaobao(new IRequestCallback<Result>() {
                        @Override
                        public void onSuccess(Result result) {
                            if (aCallback != null) {
                                aCallback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFailure(Result result) {
                            if (aCallback != null) {
                                aCallback.onFailure(result);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    // A logout failure ends the chain: its code and message are reported and no
                    // login is attempted.
                    if (aCallback != null) {
                        Result result = new Result();
                        result.setResultCode(code);
                        result.setResultMsg(message);
                        aCallback.onFailure(result);
                    }
                }
            });
        } catch (Exception e) {
            if (aCallback != null) {
                Result result = new Result();
                result.setResultMsg(e.getMessage());
                aCallback.onFailure(result);
            }
        }
    }
}
