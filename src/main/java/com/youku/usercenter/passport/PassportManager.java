/*
 * A process-wide passport singleton holding the config, context and Account it was started with.
 * init runs its setup once: it keeps the config, creates an Account, installs a
 * PassportDataProvider for the login SDK and, for an Application context, registers an
 * ActivityLifecycle; only then does mInit turn true. Afterwards the session getters read through
 * mAccount. Several request methods forward to PassportService, while others answer their callback
 * with code -101, and logout swaps in a new Account and broadcasts passport_user_logout locally.
 * Before init, the getters fall back to null, 0, false or an empty UserInfo.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.android.nav.Nav;
import com.youku.passport.family.Relation;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.AbsResult;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.passport.result.VerifyMobileResult;
import com.youku.usercenter.account.Account;
import com.youku.usercenter.passport.push.AccsLoginMessageModel;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.CaptchaResultCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.LoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.SNSAddBindData;
import com.youku.usercenter.passport.remote.ISNSRegisterProvider;
import com.youku.usercenter.passport.result.GetPhraseResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.provider.PassportDataProvider;

/**
 * The passport (sign-in) core of this process. The account servers are not part of this build,
 * so this is a stand-in: it keeps the settings, the context and the session the app runs with,
 * nobody is ever logged in, and every request that needs the account servers is answered with a
 * failure that says so.
 */
public class PassportManager {

    /**
     * The navigation target for both startLoginActivity forms and for startLoginActivityForResult.
     */
    private static final String URI_LOGIN = "youku://passport/login";
    /**
     * Every failure this class reports carries this code together with MSG_NOT_LOGIN, whether
     * through fail or through h5ToNativeLogin.
     */
    private static final int CODE_NOT_LOGIN = -101;
    private static final String MSG_NOT_LOGIN = "未登录";

    /**
     * volatile, so the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built instance.
     */
    private static volatile PassportManager sInstance;
    private static String sClickLoginType;

    /**
     * Written inside the synchronized init but read without a lock by isInit, hence volatile.
     */
    private volatile boolean mInit;
    private PassportConfig mConfig;
    private Context mContext;
    private Account mAccount;
    private ISNSRegisterProvider mSNSRegisterProvider;
    private boolean mFingerprintAuthEnabled;
    private boolean mLoginFinishCallbackSwitch;
    /** Hears the answer of the Weibo authorize page opened for it. */
    public ICallback<SNSBindInfo> mAuthorizeCallback;
    /** A logout prompt pushed while the app was in the background; shown when an activity next starts. */
    public AccsLoginMessageModel isShowLogoutDialogModel;
    /** Watches the app's activities: the one in front, the login pages, the app coming to the front. */
    private ActivityLifecycle mLifecycle;

    private PassportManager() {
    }

    public static PassportManager getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (PassportManager.class) {
                if (sInstance == null) {
                    sInstance = new PassportManager();
                }
            }
        }
        return sInstance;
    }

    public static float getFontScale() {
        // Static so that it works before init: with no config yet, the scale is 1.0.
        PassportConfig config = getInstance().mConfig;
        return config != null ? config.getFontScale() : 1.0f;
    }

    public static void setClickLoginType(String loginType) {
        sClickLoginType = loginType;
    }

    /**
     * Opens the page that waits for the passport to finish starting, handing on the link and
     * extras of the page that asked.
     */
    public static void startWaitInitActivity(Activity activity, String data, Bundle extras) {
        Intent intent = new Intent();
        // The page is named by a class string, so a wrong name fails only at startActivity, which
        // throws ActivityNotFoundException if no such activity is declared.
        intent.setClassName(activity, "com.youku.usercenter.passport.api.view.WaitInitActivity");
        // An empty or null link leaves the intent without data rather than parsing an empty URI.
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * Synchronized so that two callers racing to start the passport run the setup only once; the
     * second call's config is ignored, yet its callback still hears success.
     */
    public synchronized void init(PassportConfig config, ICallback<Result> callback) {
        if (!mInit) {
            mConfig = config;
            mContext = config.mContext;
            // The account is made before mInit is set, so any thread that sees isInit true also
            // finds a non-null account.
            mAccount = Account.create(mContext);
            // The login SDK's pages read the app's settings and context from its data provider.
            PassportDataProvider provider = new PassportDataProvider(config);
            provider.context = mContext;
            DataProviderFactory.setDataProvider(provider);
            // Only an Application can register activity callbacks; with any other context,
            // mLifecycle stays null and getCurrentActivity returns null. The Builder passes the
            // application context when one exists.
            if (mContext instanceof Application) {
                ((Application) mContext).registerActivityLifecycleCallbacks(mLifecycle = new ActivityLifecycle(config));
            }
            // Set last, so the flag means the setup has finished.
            mInit = true;
        }
        // Answered on every call, whether first or repeated, always with result code 0 and on the
        // caller's thread.
        if (callback != null) {
            Result result = new Result();
            result.setResultCode(0);
            callback.onSuccess(result);
        }
    }

    /** Whether the login screen tells the app when it closes (set while the login screen is up). */
    public void setLoginFinishCallbackSwitch(boolean on) {
        mLoginFinishCallbackSwitch = on;
    }

    /**
     * Whether the login pages are held in portrait: unless the settings ask for another orientation
     * (ActivityInfo's values; unset is 0), they are.
     */
    public boolean isOrientationPortrait() {
        // Worked cases: no config, 0 or SCREEN_ORIENTATION_PORTRAIT (1) give true;
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE (6) gives false.
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE is itself 0, so passing it also reads as unset
        // and gives true.
        return mConfig == null || mConfig.orientation == 0
                || mConfig.orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public boolean isInit() {
        return mInit;
    }

    public PassportConfig getConfig() {
        return mConfig;
    }

    /**
     * No init check: the forwarding methods below reach PassportService whether or not init has
     * run.
     */
    public PassportService getService() {
        return PassportService.getInstance();
    }

    public void sendSMS(CaptchaCallback<SMSResult> callback, SMSData data) {
        getService().sendSMS(callback, data);
    }

    public void login(LoginCallback<LoginResult> callback, LoginData data) {
        getService().login(callback, data);
    }

    public void refreshCaptcha(CaptchaResultCallback callback, String captchaType) {
        getService().refreshCaptcha(callback, captchaType);
    }

    public void authorize(ICallback<SNSBindInfo> callback, String tlSite, String tuid) {
        getService().authorize(callback, tlSite, tuid);
    }

    public void snsAddBind(ICallback<Result> callback, SNSAddBindData data) {
        getService().snsAddBind(callback, data);
    }

    public void modifyUserInfo(ICallback<Result> callback, PassportData data) {
        getService().modifyUserInfo(callback, data);
    }

    public void havanaChangeNick(ICallback<Result> callback, PassportData data) {
        getService().havanaChangeNick(callback, data);
    }

    public void getPhrase(ICallback<GetPhraseResult> callback, String from) {
        getService().getPhrase(callback, from);
    }

    public Context getContext() {
        return mContext;
    }

    public Account getAccount() {
        return mAccount;
    }

    public Activity getCurrentActivity() {
        // Null before init, or when init got a context that is not an Application.
        return mLifecycle != null ? mLifecycle.getCurrentActivity() : null;
    }

    public int getCurrentSite() {
        return mConfig != null ? mConfig.mSite : 0;
    }

    public String getCurrentUccSite() {
        return mConfig != null ? mConfig.mUccSite : null;
    }

    public boolean isLogin() {
        // False before init; true only once the account holds both a token and a ytid, per
        // Account.isLogin.
        return mAccount != null && mAccount.isLogin();
    }

    /**
     * No login can be under way: the account servers that would complete one are not here.
     */
    public boolean isLogining() {
        return false;
    }

    public String getSToken() {
        return mAccount != null ? mAccount.getSToken() : null;
    }

    public String getYktk() {
        return mAccount != null ? mAccount.yktk : null;
    }

    public String getCookie() {
        return mAccount != null ? mAccount.getCookie() : null;
    }

    public UserInfo getUserInfo() {
        // Never null: before init, callers get an empty UserInfo, just as Account.getUserInfo
        // gives one when it has none.
        return mAccount != null ? mAccount.getUserInfo() : new UserInfo();
    }

    public boolean isBoundMobile() {
        return mAccount != null && mAccount.boundMobile;
    }

    public LoginRecord getLoginRecord() {
        // Needs the context, so this is null before init.
        return mContext != null ? PassportPreference.getInstance(mContext).getLoginRecord() : null;
    }

    public void logout() {
        logout(null);
    }

    /**
     * Drops the session and tells the app's listeners, as a logout from the account servers would.
     */
    public void logout(String from) {
        // When nobody is logged in there is nothing to drop, and no broadcast goes out.
        if (!isLogin()) {
            return;
        }
        // A fresh account replaces the old one instead of clearing its fields, so a caller still
        // holding the old Account keeps its values.
        mAccount = Account.create(mContext);
        // LocalBroadcastManager delivers only within this process, to receivers registered for
        // passport_user_logout.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("passport_user_logout"));
    }

    /**
     * The app came to the front: a signed-in session gets a fresh token unless that step is rolled
     * back. The cookie check (with or without risk control) is the account servers' work, which
     * is not here.
     */
    public void onAppForeground(boolean rollbackGenSToken, boolean needRisk) {
        // Worked cases: logged in with rollbackGenSToken false triggers a refresh;
        // rollbackGenSToken true, or nobody logged in, does nothing.
        if (isLogin() && !rollbackGenSToken) {
            refreshSToken();
        }
    }

    public void refreshSToken() {
        // mAccount is null before init, in which case nothing happens.
        if (mAccount != null) {
            mAccount.refreshSToken();
        }
    }

    public void startLoginActivity(Context context) {
        startLoginActivity(context, null, null);
    }

    public void startLoginActivity(Context context, String from) {
        startLoginActivity(context, from, null);
    }

    public void startLoginActivity(Context context, String from, Bundle bundle) {
        // A bundle the caller passes is changed in place: its from key is overwritten, with null
        // if from is null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("from", from);
        Nav.a(context).a(bundle).aR(URI_LOGIN);
    }

    public void startLoginActivityForResult(Activity activity, int requestCode) {
        Nav.a(activity).b(requestCode).aR(URI_LOGIN);
    }

    public void startAuthActivity(Context context, String shortUrl, String authCode, String authUrl) {
        Bundle bundle = new Bundle();
        // The three values go in under these keys, and nulls are stored as given.
        bundle.putString("short_url", shortUrl);
        bundle.putString("auth_code", authCode);
        bundle.putString("auth_url", authUrl);
        Nav.a(context).a(bundle).aR("youku://passport/qrauth");
    }

    public boolean handleSchema(Uri uri) {
        // Returning false tells callers the link was not handled here.
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false follows the WebViewClient convention of letting the WebView load the URL
        // itself.
        return false;
    }

    public boolean handleCookieError(int resultCode, long logoutTime) {
        return false;
    }

    public boolean isQuickLoginAvailable() {
        return false;
    }

    public boolean isFingerprintAvailable() {
        return false;
    }

    public boolean isFingerprintAuthEnabled() {
        // Held in memory only, so it starts as false in each new process.
        return mFingerprintAuthEnabled;
    }

    public void setFingerprintAuthEnabled(boolean enabled) {
        mFingerprintAuthEnabled = enabled;
    }

    public String getSecurityUrl() {
        // The online security URL is returned whatever mDomain says; this is null before init.
        return mConfig != null ? mConfig.securityUrlOnlineDomain : null;
    }

    public ISNSRegisterProvider getSNSRegisterProvider() {
        return mSNSRegisterProvider;
    }

    public void setSnsRegisterProvider(ISNSRegisterProvider provider) {
        // Stored as given; getSNSRegisterProvider returns null until this is called.
        mSNSRegisterProvider = provider;
    }

    public void validatePassport(String site, String sid) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void SNSAuth(String type, String token) {
    }

    private boolean mMMNeedRecommend;
    private boolean mMMSilentAutoLogin;

    /** Keeps how the WeChat sign-in that is starting should finish, for its auth code to come. */
    public void setMMLoginListener(boolean needRecommend, boolean silentAutoLogin) {
        // Both flags are only stored, and a later call overwrites the earlier pair.
        mMMNeedRecommend = needRecommend;
        mMMSilentAutoLogin = silentAutoLogin;
    }

    public void handleMMAuth(String code) {
    }

    public void handleMMAuthFail() {
    }

    public void h5ToNativeLogin(com.youku.usercenter.passport.remote.ICallback callback) {
        // The remote callback gets code -101 and MSG_NOT_LOGIN directly rather than through fail.
        // A RemoteException from the remote side is printed, not rethrown.
        if (callback != null) {
            try {
                callback.onResult(CODE_NOT_LOGIN, MSG_NOT_LOGIN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This overload takes a callback and answers it with the failure, unlike the two-string
     * SNSAuth above, whose body is empty.
     */
    public void SNSAuth(ICallback<Result> callback, String type, String token) {
        fail(callback, new Result());
    }

    public void SNSAddBind(Activity activity, ICallback<Result> callback, String type) {
        fail(callback, new Result());
    }

    public void SNSDeleteBind(ICallback<Result> callback, String type) {
        fail(callback, new Result());
    }

    public void bindSNS(Activity activity, ICallback<Result> callback, String snsTpa, String snsName,
            boolean sinaFriend, boolean showUserScreen) {
        fail(callback, new Result());
    }

    public void unbindSNS(ICallback<Result> callback, String snsTpa, String snsName) {
        fail(callback, new Result());
    }

    public void bindMobile(String mobile, String code, ICallback<Result> callback) {
        fail(callback, new Result());
    }

    public void checkAndLoginTaobao(ICallback<Result> callback, boolean refresh, boolean autoLogin, boolean loginUi) {
        fail(callback, new Result());
    }

    public void sendLoginInvitation(ICallback<Result> callback, Relation relation) {
        fail(callback, new Result());
    }

    public void verifyMobile(String dmobile, String smobile, String code, ICallback<VerifyMobileResult> callback) {
        // Each failing method builds a result of the type its callback expects, so fail can stay
        // generic.
        fail(callback, new VerifyMobileResult());
    }

    public void pullNicknameModify(String ytid, String nickname, ICallback<ModifyNicknameResult> callback) {
        fail(callback, new ModifyNicknameResult());
    }

    public void openAuthManagerPage(ICallback<UrlResult> callback) {
        fail(callback, new UrlResult());
    }

    public void getUnionToken(ICallback<UnionTokenInfo> callback, String userId, String product) {
        fail(callback, new UnionTokenInfo());
    }

    public void getSNSBindInfo(ICallback<SNSBindInfo> callback, String tlsite) {
        fail(callback, new SNSBindInfo());
    }

    /**
     * Returns the bind info kept on the device for the site (when withCache is set) and answers
     * the callback as getSNSBindInfo does.
     */
    public String getSNSBindInfoSync(ICallback<SNSBindInfo> callback, String tlsite, boolean withCache,
            boolean weakCacheMode) {
        // The callback fails first. The return value is then the site's cached bind info from
        // PassportPreference when withCache is set and init has run, and an empty string
        // otherwise; for example, withCache false gives "" even after init.
        fail(callback, new SNSBindInfo());
        return withCache && mContext != null ? PassportPreference.getInstance(mContext).getSNSInfo(tlsite) : "";
    }

    public void getMCAuthLoginInfo(String unionId, String mcSite, String brand, ICallback<SNSBindInfo> callback) {
        fail(callback, new SNSBindInfo());
    }

    public void snsBind(ICallback<SNSBindInfo> callback, String tlsite) {
        fail(callback, new SNSBindInfo());
    }

    public void snsBindAndAuthorize(ICallback<SNSBindInfo> callback, String tlsite, String scope) {
        fail(callback, new SNSBindInfo());
    }

    public void loginAndAuthorize(ICallback<SNSBindInfo> callback, String scope) {
        fail(callback, new SNSBindInfo());
    }

    private static <T extends AbsResult> void fail(ICallback<T> callback, T result) {
        // A null callback is skipped silently; otherwise the result gets -101 and MSG_NOT_LOGIN
        // before onFailure, and onSuccess is never called from here.
        if (callback != null) {
            result.setResultCode(CODE_NOT_LOGIN);
            result.setResultMsg(MSG_NOT_LOGIN);
            callback.onFailure(result);
        }
    }
}
