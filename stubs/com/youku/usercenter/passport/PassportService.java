// Stand-in for the passport's sign-in service (sign-in services are not rebuilt): every call that
// would reach the sign-in server answers failure, so no one is ever logged in; the local state the
// screens hand it (nickname, mobile, listeners) is kept.
package com.youku.usercenter.passport;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.result.AbsResult;
import com.youku.passport.result.CommonResult;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.CaptchaResultCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.LoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.SNSAddBindData;
import com.youku.usercenter.passport.data.SNSDeleteBindData;
import com.youku.usercenter.passport.data.SNSSwitchBindData;
import com.youku.usercenter.passport.handler.AbsSNSLoginHandler;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.result.AuthSignResult;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.GetPhraseResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.result.TaobaoTokenResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lazily created singleton whose server-facing calls answer synchronously on the caller's
 * thread. The fail helper stamps a new result object with RESULT_SERVICE_UNAVAILABLE and its
 * message, then hands it to onFailure; a null callback gets nothing. The register methods skip
 * null and already-added listeners. They keep listeners in copy-on-write lists, so
 * processTaobaoLoginResult can call onLoginFail on each one while others register or unregister.
 * setMoible keeps both numbers locally and copies the masked one into PassportManager's user info.
 * setBoundMobile sets the account's flag. Each writes to that object only when it exists.
 */
public class PassportService {

    private static final String TAG = "YKLogin.PassportService";
    /** Result code of every server call: the sign-in service cannot be reached. */
    public static final int RESULT_SERVICE_UNAVAILABLE = -1;
    private static final String MSG_SERVICE_UNAVAILABLE = "sign-in service unavailable";

    /** Hears how a Taobao sign-in started from a passport screen ends. */
    public interface TaobaoLoginListener {
        void onLoginSuccess(boolean flag);

        void onLoginFail();

        void onLoginCancel(int code);

        /** A Taobao sign-in came back with this account, before it is checked. */
        default void onProcessTaobaoLoginResult(HistoryAccount account) {
        }
    }

    /** Hears that a Taobao registration was abandoned. */
    public interface TaobaoRegisterListener {
        void onRegisterCancel();
    }

    private static volatile PassportService sInstance;

    private final List<TaobaoLoginListener> mLoginListeners = new CopyOnWriteArrayList<>();
    private final List<TaobaoRegisterListener> mRegisterListeners = new CopyOnWriteArrayList<>();
    private String mModifiedNickname;
    private String mMobile;
    private String mMaskMobile;
    private String mVerifyMobileResult;

    public static PassportService getInstance() {
        if (sInstance == null) {
            synchronized (PassportService.class) {
                if (sInstance == null) {
                    sInstance = new PassportService();
                }
            }
        }
        return sInstance;
    }

    private static <T extends AbsResult> void fail(ICallback<T> callback, T result) {
        if (callback != null) {
            result.setResultCode(RESULT_SERVICE_UNAVAILABLE);
            result.setResultMsg(MSG_SERVICE_UNAVAILABLE);
            callback.onFailure(result);
        }
    }

    public boolean isTestEnv() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        return config != null && config.mDomain != null && config.mDomain != Domain.DOMAIN_ONLINE;
    }

    public String getSToken() {
        return PassportManager.getInstance().getSToken();
    }

    public void registerTaobaoLoginListener(TaobaoLoginListener listener) {
        if (listener != null && !mLoginListeners.contains(listener)) {
            mLoginListeners.add(listener);
        }
    }

    public void unregisterTaobaoLoginListener(TaobaoLoginListener listener) {
        mLoginListeners.remove(listener);
    }

    public void registerTaobaoRegListener(TaobaoRegisterListener listener) {
        if (listener != null && !mRegisterListeners.contains(listener)) {
            mRegisterListeners.add(listener);
        }
    }

    public void unregisterTaobaoRegListener(TaobaoRegisterListener listener) {
        mRegisterListeners.remove(listener);
    }

    /** A passport screen is done with its sign-in flow. */
    public void onLoginFinish() {
        Log.d(TAG, "onLoginFinish");
    }

    /** The Taobao sign-in answer cannot be checked with the server: the listeners hear it failed. */
    public void processTaobaoLoginResult(String extData, String from, ICallback<Result> callback) {
        for (TaobaoLoginListener listener : mLoginListeners) {
            listener.onLoginFail();
        }
        fail(callback, new Result());
    }

    public void loginByAuthCode(ICallback<SNSLoginResult> callback, String authCode) {
        fail(callback, new SNSLoginResult());
    }

    public void getLoginType(ICallback<CommonResult<LoginArgument>> callback, String dataToken) {
        fail(callback, new CommonResult<LoginArgument>());
    }

    public void getAuthSign(ICallback<AuthSignResult> callback) {
        fail(callback, new AuthSignResult());
    }

    public void getAuthCode(ICallback<AuthCodeResult> callback, String appId, String appPackage,
                            String publicKeyDigest, String authSign) {
        fail(callback, new AuthCodeResult());
    }

    /** The phone maker's account service is not there: answers not signed in. */
    public void getAuthCode(CommonDataCallback callback) {
        if (callback != null) {
            callback.onFail(RESULT_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE);
        }
    }

    public void applySsoTokenV2(ICallback<AuthCodeResult> callback, Bundle params) {
        fail(callback, new AuthCodeResult());
    }

    public void genTaobaoTokenWithSession(String type, String session, ICallback<TaobaoTokenResult> callback) {
        fail(callback, new TaobaoTokenResult());
    }

    public void SNSAddBind(Activity activity, ICallback<Result> callback, String tlSite, boolean force, String ext) {
        fail(callback, new Result());
    }

    /** Needs a signed-in account and an auth sign from the server, so it is never reached here. */
    public void startYKAuthActivityForResult(Activity activity, String authSign, int requestCode, boolean quick) {
        Log.w(TAG, "startYKAuthActivityForResult without a sign-in service");
    }

    /** The nickname dialog follows a successful sign-in, which this stand-in never gives. */
    public void showNickNameDialog(String from, String oldNickname) {
        Log.w(TAG, "showNickNameDialog without a signed-in account");
    }

    /** Third-party sign-in is not available: there is no handler for any site. */
    public AbsSNSLoginHandler getSNSLoginHandler(String tlSite) {
        return null;
    }

    public void sendSMS(CaptchaCallback<SMSResult> callback, SMSData data) {
        fail(callback, new SMSResult());
    }

    public void login(LoginCallback<LoginResult> callback, LoginData data) {
        fail(callback, new LoginResult());
    }

    public void refreshCaptcha(CaptchaResultCallback callback, String captchaType) {
        fail(callback, new CaptchaResult());
    }

    public void authorize(ICallback<SNSBindInfo> callback, String tlSite, String tuid) {
        fail(callback, new SNSBindInfo());
    }

    public void snsAddBind(ICallback<Result> callback, SNSAddBindData data) {
        fail(callback, new Result());
    }

    public void snsDeleteBind(ICallback<Result> callback, SNSDeleteBindData data) {
        fail(callback, new Result());
    }

    public void snsSwitchBind(Activity activity, ICallback<Result> callback, SNSSwitchBindData data) {
        fail(callback, new Result());
    }

    public void modifyUserInfo(ICallback<Result> callback, PassportData data) {
        fail(callback, new Result());
    }

    public void havanaChangeNick(ICallback<Result> callback, PassportData data) {
        fail(callback, new Result());
    }

    public void getPhrase(ICallback<GetPhraseResult> callback, String from) {
        fail(callback, new GetPhraseResult());
    }

    public void setModifySuccessedNickname(String nickname) {
        mModifiedNickname = nickname;
    }

    public String getModifiedNickname() {
        return mModifiedNickname;
    }

    public void setBoundMobile(boolean bound) {
        if (PassportManager.getInstance().getAccount() != null) {
            PassportManager.getInstance().getAccount().boundMobile = bound;
        }
    }

    public void setMoible(String mobile, String maskMobile) {
        mMobile = mobile;
        mMaskMobile = maskMobile;
        if (PassportManager.getInstance().getUserInfo() != null) {
            PassportManager.getInstance().getUserInfo().mMobile = maskMobile;
        }
    }

    public void setVerifyMobileResult(String result) {
        mVerifyMobileResult = result;
    }
}
