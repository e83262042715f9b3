/*
 * Connects the Weex JavaScript layer to the passport and account SDKs. It exposes calls that read
 * the logged-in user, start login or logout, and query or create Taobao and SNS account bindings.
 * Each call answers through a JSCallback with a fastjson JSONObject whose "result" field reports
 * the outcome. The constructor registers a passport listener that turns login and logout into the
 * global Weex events YKEventLogin and YKEventLogout, and onActivityDestroy removes it. The
 * asynchronous calls each create one response object, which the anonymous request callback
 * captures, fills and invokes.
 */
package com.dalroria.android.weex.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAccount;
import com.youku.passport.result.CommonResult;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.api.PassportExt;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.Result;
import com.youku.usercenter.passport.api.result.SNSBindInfo;
import com.youku.usercenter.passport.api.result.TaobaoBindInfo;
import com.youku.usercenter.passport.result.UserInfo;

import java.util.HashMap;

public class WXUserModule extends WXModule {

    /**
     * Outcome values used by the binding, SNS, sid and nickname calls; the user-info calls report
     * the strings "1" and "-1" in "result" instead.
     */
    public static final String WX_SUCCESS = "WX_SUCCESS";
    public static final String WX_FAILED = "WX_FAILED";

    /**
     * Kept in a field so the same instance given to Passport.registerListener in the constructor
     * can be given to unregisterListener in onActivityDestroy. Each handler does nothing while
     * mWXSDKInstance is null.
     */
    private IPassportListener mIPassportListener = new IPassportListener() {
        @Override
        public void onUserLogin() {
            Logger2.debug("WXUserModule", "onUserLogin");
            if (mWXSDKInstance != null) {
                // The payload comes from getUserLoginByMap, so JS receives an empty map if the
                // passport layer does not yet report a logged-in user with non-null user info when
                // this fires.
                mWXSDKInstance.fireGlobalEventCallback("YKEventLogin", getUserLoginByMap());
            }
        }

        // Expiry sends exactly the same YKEventLogout payload as an explicit logout, so JS
        // listeners cannot tell the two apart.
        @Override
        public void onExpireLogout() {
            if (mWXSDKInstance != null) {
                Logger2.debug("WXUserModule", "ExpireLogout");
                HashMap<String, Object> params = new HashMap<>();
                params.put("result", "1");
                params.put("message", "User Logout");
                mWXSDKInstance.fireGlobalEventCallback("YKEventLogout", params);
            }
        }

        @Override
        public void onUserLogout() {
            if (mWXSDKInstance != null) {
                Logger2.debug("WXUserModule", "onUserLogout");
                HashMap<String, Object> params = new HashMap<>();
                params.put("result", "1");
                params.put("message", "User Logout");
                mWXSDKInstance.fireGlobalEventCallback("YKEventLogout", params);
            }
        }

        // Cookie and token refreshes are ignored, so no event reaches JS and a stored accessToken
        // from an earlier getUser is not updated.
        @Override
        public void onCookieRefreshed( final String stoken) {

        }

        @Override
        public void onTokenRefreshed(final String stoken) {

        }
    }   ;

    /**
     * Every module instance registers its own listener here, and it stays registered until
     * onActivityDestroy runs for that instance.
     */
    public WXUserModule() {
        setLoginListener();
        Logger2.debug("WXUserModule", "WXUserModule");
    }

    /**
     * Unlike getUserInfo, the reply has no "result" or "status" field. A logged-out user gets an
     * empty object, and nothing is computed when callback is null.
     */
    @JSMethod
    public void getUser(JSCallback callback) {
        if (callback != null) {
            JSONObject obj = getUserLoginInfo();
            callback.invoke(obj);
        }
    }

    /**
     * Success needs both SdkServiceLocator.isLogin() and non-null passport user info. "info"
     * carries the whole UserInfo serialized to a JSON string, so JS must parse that field a second
     * time.
     */
    @JSMethod
    public void getUserInfo(JSCallback callback) {
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        JSONObject obj = new JSONObject();
        if (SdkServiceLocator.isLogin() && userInfo != null) {
            obj.put("result", "1");
            obj.put("status", "success");
            obj.put("message", "Get User Info");
            obj.put("info", JSONObject.toJSONString(userInfo));
        } else {
            obj.put("result", "-1");
            obj.put("status", "failed");
            obj.put("message", "Not login");
        }
        if (callback != null) {
            callback.invoke(obj);
        }
    }

    /**
     * Both branches report "1". When logged out, this only opens the login page and replies at
     * once with {"result":"1","message":"Start Login"} and no "status". The finished login reaches
     * JS later through the YKEventLogin event, not through this callback.
     */
    @JSMethod
    public void login(JSCallback callback) {
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        JSONObject obj = new JSONObject();
        if (SdkServiceLocator.isLogin() && userInfo != null) {
            obj.put("result", "1");
            obj.put("status", "success");
            obj.put("message", "User is logged in.");
            obj.put("info", JSONObject.toJSONString(userInfo));
        } else {
            // Not logged in yet: open the login page
            SdkServiceLocator.goLogin(mWXSDKInstance.getContext());
            obj.put("result", "1");
            obj.put("message", "Start Login");
        }
        if (callback != null) {
            callback.invoke(obj);
        }
    }

    @JSMethod
    public void logout(JSCallback callback) {
        // Logout is requested before the reply is built, so the callback always reports "1"
        // regardless of what the passport layer does. YKEventLogout arrives separately through the
        // listener when the passport layer calls onUserLogout.
        PassportManager.getInstance().logout();
        JSONObject obj = new JSONObject();
        obj.put("result", "1");
        obj.put("message", "User Logout");
        if (callback != null) {
            callback.invoke(obj);
        }
    }

    /**
     * With uiThread = false, Weex runs this on the JS thread and hands the returned object
     * straight back, so JS can read the user synchronously instead of passing a callback.
     */
    @JSMethod(uiThread = false)
    public JSONObject fetchUser() {
        return getUserLoginInfo();
    }

    /**
     * Builds the user snapshot returned by getUser and fetchUser. It returns an empty object
     * unless the login check passes and passport user info exists.
     */
    private JSONObject getUserLoginInfo() {
        JSONObject obj = new JSONObject();
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        if (SdkServiceLocator.isLogin() && userInfo != null) {

			obj.put("uid", userInfo.mUid);
			obj.put("accessToken", PassportManager.getInstance().getSToken());
			obj.put("nickName", userInfo.mNickName);
			obj.put("avatarUrl", userInfo.mAvatarUrl);
			obj.put("userName", userInfo.mUserName);
			// isLogin and isLogined repeat the same check under two key names, so JS code that
			// reads either key sees the same value.
			obj.put("isLogin",SdkServiceLocator.isLogin());
            obj.put("isLogined",SdkServiceLocator.isLogin());
			obj.put("userId", userInfo.mUid);
            // Account-service lookups are wrapped so that a failure drops only the remaining
            // service fields. For example, if getYtid throws, userNumberId stays, ytid, isVip and
            // vipGrade are missing, and userIcon is still added below.
            try {
                obj.put("userNumberId", ServiceManager.getService(IAccount.class).getUserNumberId());
                obj.put("ytid", ServiceManager.getService(IAccount.class).getYtid());
                obj.put("isVip", ServiceManager.getService(IAccount.class).isVIP());
                obj.put("vipGrade", getVipLevel());
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
			// userIcon repeats avatarUrl under a second key name.
			obj.put("userIcon", userInfo.mAvatarUrl);
        }
        return obj;
    }

    /**
     * Reads the "gradeData" JSON string from the private "youku_vip_pref" shared preferences and
     * returns its vip_level as a string. For example, {"vip_level":3} yields "3". The result is
     * null when the entry is absent or empty, has no vip_level, or parsing throws.
     */
    private String getVipLevel() {
        try {
            String json = mWXSDKInstance.getContext().getSharedPreferences("youku_vip_pref", Context.MODE_PRIVATE).getString("gradeData", null) ;
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSON.parseObject(json) ;
                if (object != null && object.containsKey("vip_level")) {
                    return object.getString("vip_level") ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the same fields as getUserLoginInfo, but in a HashMap because fireGlobalEventCallback
     * takes a map. A key added to one builder must be added to the other to keep the event payload
     * and the fetched user aligned.
     */
    private HashMap<String, Object> getUserLoginByMap() {
        HashMap<String, Object> params = new HashMap<>();
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        if (SdkServiceLocator.isLogin() && userInfo != null) {
			params.put("uid", userInfo.mUid);
			params.put("accessToken", PassportManager.getInstance().getSToken());
			params.put("nickName", userInfo.mNickName);
			params.put("avatarUrl", userInfo.mAvatarUrl);
			params.put("userName", userInfo.mUserName);
			params.put("isLogin",SdkServiceLocator.isLogin());
            params.put("isLogined",SdkServiceLocator.isLogin());
			params.put("userId", userInfo.mUid);
            try {
                params.put("userNumberId", ServiceManager.getService(IAccount.class).getUserNumberId());
                params.put("ytid", ServiceManager.getService(IAccount.class).getYtid());
                params.put("isVip", ServiceManager.getService(IAccount.class).isVIP());
                params.put("vipGrade", getVipLevel());
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
			params.put("userIcon", userInfo.mAvatarUrl);
        }
        return params;
    }

    /**
     * Unregistering here stops passport login and logout notifications from reaching this module
     * after its activity is gone.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        unPassportListener();
    }

    private void setLoginListener(){
        Passport.registerListener(mIPassportListener);
    }

    private void unPassportListener(){
        Passport.unregisterListener(mIPassportListener);
    }

    /**
     * Success is reported only when the returned info says the account is bound. An unbound or
     * null result gives {"result":"WX_FAILED"} with no error code, while a request failure adds
     * errorCode and errorMsg.
     */
    @JSMethod
    public void queryTaobaoBinding(final JSCallback callback, String isShowLogin) {
        if (callback == null) {
            return;
        }
        // One response object per call, filled by whichever handler runs; each path through
        // handleBindSuccess and handleBindFailure invokes the callback once.
        final JSONObject response = new JSONObject();
        Passport.getTaobaoBindInfo(new IRequestCallback<TaobaoBindInfo>() {
            @Override
            public void onSuccess(TaobaoBindInfo result) {
                handleBindSuccess((TaobaoBindInfo) result);
            }

            @Override
            public void onFailure(TaobaoBindInfo result) {
                handleBindFailure((TaobaoBindInfo) result);
            }

            public void handleBindSuccess(TaobaoBindInfo taobaoBindInfo) {
                // Reports success only when the account is actually bound
                boolean bindSuccess = taobaoBindInfo != null && taobaoBindInfo.mBinded;
                if (bindSuccess) {
                    response.put("result", WX_SUCCESS);
                    // Detail fields are added only when mBindInfo is present, so a bound account
                    // without detail yields just {"result":"WX_SUCCESS"}.
                    if (taobaoBindInfo != null && taobaoBindInfo.mBindInfo != null) {
                        response.put("source", taobaoBindInfo.mBindInfo.mTlsite);
                        response.put("openUserId", taobaoBindInfo.mBindInfo.mTuid);
                        response.put("nickname", taobaoBindInfo.mBindInfo.mNickName);
                        response.put("avatarUrl", taobaoBindInfo.mBindInfo.mPortrait);
                        response.put("ytid", taobaoBindInfo.mBindInfo.mYtid);
                    }
                    callback.invoke(response);
                } else {
                    response.put("result", WX_FAILED);
                    callback.invoke(response);
                }
            }

            public void handleBindFailure(TaobaoBindInfo taobaoBindInfo) {
                response.put("result", WX_FAILED);
                response.put("errorCode", taobaoBindInfo.getResultCode());
                response.put("errorMsg", taobaoBindInfo.getResultMsg());
                callback.invoke(response);
            }
        });
    }

    /**
     * Unlike queryTaobaoBinding, this forwards isShowLogin and reports WX_SUCCESS for any non-null
     * info, leaving the bound state to the "mBinded" field. For example, an unbound account gives
     * {"result":"WX_SUCCESS","mBinded":false}.
     */
    @JSMethod
    public void queryTaobaoBindingByCache(final JSCallback callback, boolean isShowLogin) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        Passport.getTaobaoBindInfo(new IRequestCallback<TaobaoBindInfo>() {
            @Override
            public void onSuccess(TaobaoBindInfo result) {
                handleBindSuccess((TaobaoBindInfo) result);
            }

            @Override
            public void onFailure(TaobaoBindInfo result) {
                handleBindFailure((TaobaoBindInfo) result);
            }

            public void handleBindSuccess(TaobaoBindInfo taobaoBindInfo) {
                if (taobaoBindInfo != null) {
                    response.put("result", WX_SUCCESS);
                    if (taobaoBindInfo != null && taobaoBindInfo.mBindInfo != null) {
                        response.put("source", taobaoBindInfo.mBindInfo.mTlsite);
                        response.put("openUserId", taobaoBindInfo.mBindInfo.mTuid);
                        response.put("nickname", taobaoBindInfo.mBindInfo.mNickName);
                        response.put("avatarUrl", taobaoBindInfo.mBindInfo.mPortrait);
                        response.put("ytid", taobaoBindInfo.mBindInfo.mYtid);
                    }
                    // Added after the detail fields, so it is present whether or not mBindInfo was
                    // returned.
                    response.put("mBinded", taobaoBindInfo.mBinded);
                    callback.invoke(response);
                }
            }

            public void handleBindFailure(TaobaoBindInfo taobaoBindInfo) {
                response.put("result", WX_FAILED);
                response.put("errorCode", taobaoBindInfo.getResultCode());
                response.put("errorMsg", taobaoBindInfo.getResultMsg());
                callback.invoke(response);
            }
        }, isShowLogin);
    }

    /**
     * Forwards tbedu to Passport.addBindTaobao. Success carries only the result value, and failure
     * adds the passport error code and message.
     */
    @JSMethod
    public void userBindTaoBao(JSCallback callback, String tbedu) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        Passport.addBindTaobao(new IRequestCallback<Result>() {
            @Override
            public void onSuccess(Result result) {

                response.put("result", WX_SUCCESS);
                callback.invoke(response);
            }

            @Override
            public void onFailure(Result result) {
                response.put("result", WX_FAILED);
                response.put("errorCode", result.getResultCode());
                response.put("errorMsg", result.getResultMsg());
                callback.invoke(response);
            }
        }, tbedu);
    }

    /**
     * The binding detail fields match those of the Taobao queries. onFailure checks for null, so
     * JS still receives WX_FAILED when no failure detail comes back.
     */
    @JSMethod
    public void getSNSBindInfo(JSCallback callback, String snsType, boolean isShowLogin) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        Passport.getSNSBindInfo(new IRequestCallback<SNSBindInfo>() {
            @Override
            public void onSuccess(SNSBindInfo result) {
                response.put("result", WX_SUCCESS);
                if (result != null && result.mBindInfo != null) {
                    response.put("source", result.mBindInfo.mTlsite);
                    response.put("openUserId", result.mBindInfo.mTuid);
                    response.put("nickname", result.mBindInfo.mNickName);
                    response.put("avatarUrl", result.mBindInfo.mPortrait);
                    response.put("ytid", result.mBindInfo.mYtid);
                }
                callback.invoke(response);
            }

            @Override
            public void onFailure(SNSBindInfo snsBindInfo) {
                response.put("result", WX_FAILED);
                if (snsBindInfo != null) {
                    response.put("errorCode", snsBindInfo.getResultCode());
                    response.put("errorMsg", snsBindInfo.getResultMsg());
                }
                callback.invoke(response);
            }
        }, snsType, isShowLogin);
    }

    /**
     * Forwards snsType and code to Passport.bindSNS. Success reports only WX_SUCCESS, and failure
     * adds errorCode and errorMsg.
     */
    @JSMethod
    public void bindSNS(JSCallback callback, String snsType, String code) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        Passport.bindSNS(new IRequestCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                response.put("result", WX_SUCCESS);
                callback.invoke(response);
            }

            @Override
            public void onFailure(Result result) {
                response.put("result", WX_FAILED);
                response.put("errorCode", result.getResultCode());
                response.put("errorMsg", result.getResultMsg());
                callback.invoke(response);
            }
        }, snsType, code);
    }

    /**
     * Same reply shape as bindSNS, but it calls the bindSNS overload that also takes autoRegFlag.
     */
    @JSMethod
    public void bindSNS2(JSCallback callback, String snsType, String code, boolean autoRegFlag) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        Passport.bindSNS(new IRequestCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                response.put("result", WX_SUCCESS);
                callback.invoke(response);
            }

            @Override
            public void onFailure(Result result) {
                response.put("result", WX_FAILED);
                response.put("errorCode", result.getResultCode());
                response.put("errorMsg", result.getResultMsg());
                callback.invoke(response);
            }
        }, snsType, code, autoRegFlag);
    }

    /**
     * On success, "sid" carries the string content of the CommonResult, and failure reports the
     * passport error code and message.
     */
    @JSMethod
    public void queryTaobaoSid(HashMap<String, String> params, final JSCallback callback) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        PassportExt.getTaobaoSid(new IRequestCallback<CommonResult<String>>() {
            @Override
            public void onSuccess(CommonResult<String> result) {
                response.put("result", WX_SUCCESS);
                response.put("sid", result.content);
                callback.invoke(response);
            }

            @Override
            public void onFailure(CommonResult<String> result) {
                response.put("result", WX_FAILED);
                response.put("errorCode", result.getResultCode());
                response.put("errorMsg", result.getResultMsg());
                callback.invoke(response);
            }
        });
    }

    /**
     * Delegates recovery from an expired sid to PassportExt and reports only the outcome, plus the
     * error code and message on failure.
     */
    @JSMethod
    public void handleSidExpireError(HashMap<String, String> params, final JSCallback callback) {
        if (callback == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        PassportExt.handleSidExpireError(new IRequestCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                response.put("result", WX_SUCCESS);
                callback.invoke(response);
            }

            @Override
            public void onFailure(Result result) {
                response.put("result", WX_FAILED);
                response.put("errorCode", result.getResultCode());
                response.put("errorMsg", result.getResultMsg());
                callback.invoke(response);
            }
        });
    }

    /**
     * Takes no callback, and any exception is caught and printed, so JS gets no signal whether the
     * dialog opened.
     */
    @JSMethod
    public void pullLoginDialog(String source) {
        try {
            Passport.pullLoginDialog(source);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JSMethod
    public void pullNickNameModify(String nickName, String source, JSCallback callback) {
        // When JS passes no callback, null is handed to the passport layer, so the change still
        // runs without a reply. Each callback instance owns its json field, so one call's reply
        // never mixes with another's.
        Passport.pullNicknameModify(nickName, source, callback == null ? null : new IRequestCallback<ModifyNicknameResult>() {
            final JSONObject json = new JSONObject();

            @Override
            public void onSuccess(ModifyNicknameResult  result) {
             json.put("result",WX_SUCCESS);
             // The nickname comes from the result instead of echoing the requested nickName, so JS
             // sees the name the passport layer reports as applied.
             json.put("nickname",result.mModifySuccessedNickname);
             callback.invoke(json);
            }

            @Override
            public void onFailure(ModifyNicknameResult  result) {
                json.put("result",WX_FAILED);
                json.put("errorCode",result.getResultCode());
                json.put("errorMsg",result.getResultMsg());
                callback.invoke(json);
            }
        });
    }

}
