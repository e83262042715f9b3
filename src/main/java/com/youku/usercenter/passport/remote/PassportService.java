/*
 * Exposes the passport login subsystem to other processes through a binder stub that a bound
 * client calls like a local interface. Most stub methods forward to the PassportManager singleton,
 * which holds the shared login state; a few answer at once, read preferences, or ask the Huawei
 * service. Asynchronous calls wrap the caller's remote ICallback in a local callback that reduces
 * each result to an int code plus a string, delivered through sendCallbackResult. Clients are
 * expected to initialize first with init or initWithCallback, which turns the parcelled remote
 * config into the manager's own config. Codes used here are 0 for success, -101 for a generic
 * failure, 601 for bound but not authorized, 602 for missing bind data and 604 for no Huawei
 * service.
 */
package com.youku.usercenter.passport.remote;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.coordinator.ExecutorInjector;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.open.core.service.impl.ExecutorServiceInjectManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.family.Relation;
import com.youku.passport.result.AbsResult;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.passport.result.VerifyMobileResult;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.RemoteCallback;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.util.SysUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Bound Android service whose whole client surface is the binder returned from onBind; it keeps no
 * login state of its own and relies on PassportManager for it.
 */
public class PassportService extends Service{
    /**
     * One stub instance lives as long as the service, so every client that binds receives this
     * same object. Calls from other processes arrive on binder threads, so whatever these methods
     * reach in PassportManager may be entered concurrently.
     */
    private final Binder serviceStub = new IPassportService.Stub(){

        @Override
        public void init(PassportConfig config) throws RemoteException {
            // Passes a null callback, so the caller gets no completion signal. The config must be
            // non-null because initManager reads its fields directly.
            initManager(null, config);
        }

        @Override
        public void initWithCallback(final ICallback callback, PassportConfig config)
                throws RemoteException {
            // Debug logging is enabled only when a config is present and its mDebug flag is set; a
            // null config just turns logging off here.
            final boolean debugEnabled = (config != null) && config.mDebug;
            final String runningInfo = SysUtil.getRunningInfo();
            // Start time for the cost log below. It measures only until initManager returns, for
            // example a start of 1000 and an end of 1250 logs 250 ms; any work the manager
            // finishes later through the callback is not counted.
            final long costs = SystemClock.uptimeMillis();
            if (debugEnabled) {
                Log.d("YKLogin.PassportManager", runningInfo + " 1) initWithCallback " + callback);
            }
            // When the manager is already initialized, success is reported at once and
            // initialization is skipped, so a second client binding does not rebuild the manager's
            // config.
            if (PassportManager.getInstance().isInit()) {
                AdapterForTLog.loge("YKLogin.PassportManager", runningInfo + " 1.5) Initiated by other process");
                sendCallbackResult(callback, 0, "Success");
                return;
            }

            // Adapts the manager's local callback to the remote one. Success always reports 0 with
            // "Success", and failure always reports -101 with the fixed retry message, so the
            // Result's own code and message never reach the client.
            initManager(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                void handleSuccess(Result result) {
                    sendCallbackResult(callback, 0, "Success");
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                void handleFailure(Result result) {
                    // Fixed user-facing retry prompt, reused wherever this class reports a generic
                    // failure.
                    sendCallbackResult(callback, -101, "系统开小差，请重试");
                }

            }, config);

            if (debugEnabled) {
                Log.d("YKLogin.PassportManager", runningInfo + " 4) initWithCallback costs: " + (SystemClock.uptimeMillis() - costs));
            }

        }

        // Translates the parcelled remote PassportConfig into the manager's own PassportConfig,
        // injects the shared thread pool into both login SDKs, and then starts initialization. The
        // callback may be null, as it is when called from init. The config must not be null.
        private void initManager(com.youku.usercenter.passport.callback.ICallback<Result> callback, PassportConfig config) {
            HashMap<String, String> statMap = new HashMap<String, String>();
            // Statistics travel as a plain map: the product id is stored under "appStore" and the
            // device guid under "guid".
            statMap.put("appStore", config.mPid);
            statMap.put("guid", config.mGuid);
            // Two Domain types meet here: the remote enum coming from the client and the manager's
            // own enum. Any remote value other than PRE, TEST or TRUNK, null included, ends up as
            // ONLINE.
            com.youku.usercenter.passport.Domain clientDomain = com.youku.usercenter.passport.Domain.DOMAIN_ONLINE;
            if (config.mDomain == Domain.DOMAIN_PRE) {
                clientDomain = com.youku.usercenter.passport.Domain.DOMAIN_PRE;
            } else if (config.mDomain == Domain.DOMAIN_TEST) {
                clientDomain = com.youku.usercenter.passport.Domain.DOMAIN_TEST;
            } else if (config.mDomain == Domain.DOMAIN_TRUNK) {
                clientDomain = com.youku.usercenter.passport.Domain.DOMAIN_TRUNK;
            }

            // Both SDK coordinators receive the same executor taken from the bridge. Any Throwable
            // is swallowed, so a failure while injecting never stops initialization.
            try {
                ThreadPoolExecutor executor = PassportBridgeYouku.getThreadPoolExecutor();
                ExecutorInjector.setInjectThreadPoolExecutor(executor);
                ExecutorServiceInjectManager.setInjectThreadPoolExecutor(executor);
            } catch (Throwable e) {
            }

            // Copies every client option onto the builder. The theme becomes Tudou when the client
            // asks for "THEME_TUDOU" or when the bridge itself reports Tudou; in every other case
            // it is Youku.
            com.youku.usercenter.passport.PassportConfig pc =
                new com.youku.usercenter.passport.PassportConfig.Builder(PassportService.this)
                .setProductLineInfo(config.mAppId, config.mAppSecret)
                .setSNSLoginSupport(config.mQQLoginSupport, config.mMMLoginSupport,
                        config.mWeiboLoginSupport, config.mTaobaoLoginSupport,
                        config.mAlipayLoginSupport)
                .setAppIdsAndUrl(config.mQQAppId, config.mMMAppId, config.mWeiboAppId,
                        config.mWeiboRedirectUrl, config.mAlipayAppId, config.mAlipayPid,
                        config.mAlipaySignType)
                .setDebug(config.mDebug)
                .setStatistics(statMap)
                .setTheme("THEME_TUDOU".equals(config.mTheme) || PassportBridgeYouku.isTudou()
                        ? PassportTheme.THEME_TUDOU : PassportTheme.THEME_YOUKU)
                .setDomain(clientDomain).setUseMtop(config.mUseMtop).setUseOrange(config.mUseOrange)
                .setOrientation(config.orientation)
                .setPassportHelpUrl(config.mHelperUrl)
                .setAgreementUrl(config.mAgreementUrl)
                .setPrivacyUrl(config.mPrivacyUrl)
                .setAuthSDKInfo(config.authSDKInfo)
                .setHideAccountPhoneSwitch(config.mHideAccountPhoneSwitch)
                .setNeedNormalGuide(config.mNeedNormalGuideLogin)
                .setFullyCustomizedOneKeyLoginFragment(config.mFullyCustomizedOneKeyLoginFragment)
                .setFullyCustomizeNormalGuideLoginFragment(config.mFullyCustomizeNormalGuideLoginFragment)
                .setIsCar(config.mIsCar)
                .setFontScale(PassportBridgeYouku.getFontScale())
                .setGoogleId(config.mGoogleAppId)
                .setSite(config.mSite)
                .setUccSite(config.mUccSite)

                .setDailyDomain(config.dailyDomain)
                .setPreDomain(config.preDomain)
                .setOnlineDomain(config.onlineDomain)
                .setSessionDailyDomain(config.sessionDailyDomain)
                .setSessionPreDomain(config.sessionPreDomain)
                .setSessionOnlineDomain(config.sessionOnlineDomain)
                .setSecurityUrlPreDomain(config.securityUrlPreDomain)
                .setSecurityUrlOnlineDomain(config.securityUrlOnlineDomain)
                .setSaveHistoryAccount(config.isSaveHistoryAccount)
                .setHonorAppId(config.mHonorAppId)
                .setHonorLoginSupport(config.mHonorLoginSupport)
                .setFullyCustomizedScanYoukuFragment(config.mFullyCustomizedScanYoukuFragment)
                .setFullyCustomizeLoginFragment(config.fullyCustomizeLoginFragment)
                .setFullyCustomizeMobileLoginFragment(config.fullyCustomizeMobileLoginFragment)
                .setNeedOneKeyLogin(config.needOneKeyLogin)
                .setSecurityAuthCode(config.mSecurityAuthCode)
                .setUccAlertDialogFragment(config.uccAlertDialogFragment)
                .setChildUrl(config.mChildUrl)
                .setUccWebLayout(config.uccWebLayout)
                .build();
            // The theme bundle is attached to the built config's theme object, not through the
            // builder, and it has to be in place before init so the manager sees it.
            pc.mTheme.setThemeBundle(config.getThemeBundle()); 
            // Hands the finished config and the possibly null callback to the manager, which
            // reports the outcome of initialization through that callback.
            PassportManager.getInstance().init(pc, callback);
        }

        @Override
        public void validatePassport(String site, String sid) throws RemoteException {
            // Forwards the site and session id to the manager; nothing comes back to the caller.
            PassportManager.getInstance().validatePassport(site, sid);
        }

        @Override
        public boolean isLogin() throws RemoteException {
            return PassportManager.getInstance().isLogin();
        }

        @Override
        public String getSToken() throws RemoteException {
            return PassportManager.getInstance().getSToken();
        }

        @Override
        public String getYktk() throws RemoteException {
            return PassportManager.getInstance().getYktk();
        }

        @Override
        public String getEncryptedYtId() throws RemoteException {
            // Reads the encrypted id straight from PassportPreference through the application
            // context instead of going through the manager.
            return PassportPreference.getInstance(getApplicationContext()).getEncryptedYtid();
        }

        @Override
        public String getCookie() throws RemoteException {
            return PassportManager.getInstance().getCookie();
        }

        @Override
        public void logout() throws RemoteException {
            PassportManager.getInstance().logout();
        }

        @Override
        public UserInfo getUserInfo() throws RemoteException {
            // Copies the manager's user info into the parcelable UserInfo field by field, turning
            // each null into "" so that none of the eleven copied fields crosses the binder as
            // null. The manager must return a non-null object, since it is dereferenced without a
            // check.
            com.youku.usercenter.passport.result.UserInfo userInfo = PassportManager.getInstance().getUserInfo();
            UserInfo result = new UserInfo();

            result.mUserName = userInfo.mUserName == null ? "" : userInfo.mUserName;
            result.mUid = userInfo.mUid == null ? "" : userInfo.mUid;
            result.mYoukuUid = userInfo.mYoukuUid == null ? "" : userInfo.mYoukuUid;
            result.mYid = userInfo.mYid == null ? "" : userInfo.mYid;
            result.mNickName = userInfo.mNickName == null ? "" : userInfo.mNickName;
            result.mEmail = userInfo.mEmail == null ? "" : userInfo.mEmail;
            result.mRegion = userInfo.mRegion == null ? "" : userInfo.mRegion;
            result.mMobile = userInfo.mMobile == null ? "" : userInfo.mMobile;
            result.mAvatarUrl = userInfo.mAvatarUrl == null ? "" : userInfo.mAvatarUrl;
            result.mDyAvatarUrl = userInfo.mDyAvatarUrl == null ? "" : userInfo.mDyAvatarUrl;
            result.mDyAvatarBgColor = userInfo.mDyAvatarBgColor == null ? "" : userInfo.mDyAvatarBgColor;
            return result;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException {
            // Forwards activity results that the client receives to the manager, presumably so
            // that login flows started through it can finish; only the forwarding is visible here.
            PassportManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void SNSAuth(String type, String token) throws RemoteException {
            PassportManager.getInstance().SNSAuth(type, token);
        }

        @Override
        public void SNSLogin(final ICallback callback, String type, String token)
                throws RemoteException {
            // SNSLogin goes through the manager's callback form of SNSAuth. Success reports 0 with
            // the result's message, and failure forwards the result's own code and message. Most
            // later adapters follow this same pattern.
            PassportManager.getInstance().SNSAuth(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                void handleSuccess(Result result) {
                    sendCallbackResult(callback, 0, result.getResultMsg());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                void handleFailure(Result result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, type, token);
        }

        @Override
        public void handleMMAuth(String code) throws RemoteException {
            PassportManager.getInstance().handleMMAuth(code);
        }

        @Override
        public void getSNSBindInfos(final ICallback callback) throws RemoteException {
            // Replies right away with -101 and the retry message without contacting the manager.
            sendCallbackResult(callback, -101, "系统开小差，请重试");
        }

        @Override
        public void SNSAddBind(final ICallback callback, String type) throws RemoteException {
            // Binding needs a foreground activity from the manager. When there is none, the call
            // only logs, and the remote callback is never invoked.
            final Activity activity = PassportManager.getInstance().getCurrentActivity();
            if (activity != null) {
                // Success reports 0 with the result message, and failure forwards the result's
                // code and message.
                PassportManager.getInstance().SNSAddBind(activity, new com.youku.usercenter.passport.callback.ICallback(){
                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((Result) result);
                    }

                    void handleSuccess(Result result) {
                        sendCallbackResult(callback, 0, result.getResultMsg());
                    }

                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((Result) result);
                    }

                    void handleFailure(Result result) {
                        sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                    }
                }, type);
            } else {
                Logger.e("SNSAddBind Activity is null!");
            }
        }

        @Override
        public void SNSDeleteBind(final ICallback callback, String type) throws RemoteException {
            // Needs no activity, unlike SNSAddBind; results are mapped the same way, 0 or the
            // result's own code, with the message.
            PassportManager.getInstance().SNSDeleteBind(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                void handleSuccess(Result result) {
                    sendCallbackResult(callback, 0, result.getResultMsg());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                void handleFailure(Result result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, type);
        }

        @Override
        public void bindSNS(final ICallback callback, String snsTpa, String snsName, boolean sinaFriend,
                boolean showUserScreen) throws RemoteException {
            // Like SNSAddBind, this needs the manager's current activity. With none available it
            // logs and leaves the callback uncalled.
            final Activity activity = PassportManager.getInstance().getCurrentActivity();
            if (activity != null) {
                PassportManager.getInstance().bindSNS(activity, new com.youku.usercenter.passport.callback.ICallback(){
                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((Result) result);
                    }

                    void handleSuccess(Result result) {
                        sendCallbackResult(callback, 0, result.getResultMsg());
                    }

                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((Result) result);
                    }

                    void handleFailure(Result result) {
                        sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                    }
                }, snsTpa, snsName, sinaFriend, showUserScreen);
            } else {
                Logger.e("bindSNS Activity is null!");
            }
        }

        @Override
        public void unbindSNS(final ICallback callback, String snsTpa, String snsName)
                throws RemoteException {
            // Unbinding needs no activity. Results go back as 0 or the failure code, with the
            // result message.
            PassportManager.getInstance().unbindSNS(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                void handleSuccess(Result result) {
                    sendCallbackResult(callback, 0, result.getResultMsg());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                void handleFailure(Result result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, snsTpa, snsName);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) throws RemoteException {
            // Passes null as the manager's first argument and returns its decision for the URL
            // unchanged.
            return PassportManager.getInstance().shouldOverrideUrlLoading(null, url);
        }

        @Override
        public void h5ToNativeLogin(ICallback callback) throws RemoteException {
            // The remote callback goes to the manager as is, with no adapter, so the manager calls
            // it directly.
            PassportManager.getInstance().h5ToNativeLogin(callback);
        }

        @Override
        public void refreshSToken() throws RemoteException {
            PassportManager.getInstance().refreshSToken();
        }

        @Override
        public boolean handleCookieError(int resultCode, long logoutTime)
                throws RemoteException {
            // Returns the manager's verdict on the cookie error code and logout time unchanged.
            return PassportManager.getInstance().handleCookieError(resultCode, logoutTime);
        }

        @Override
        public boolean isLogining() throws RemoteException {
            return PassportManager.getInstance().isLogining();
        }

        @Override
        public boolean isBoundMobile() throws RemoteException {
            return PassportManager.getInstance().isBoundMobile();
        }

        @Override
        public void bindMobile(String mobile, String vCode, final ICallback callback)
                throws RemoteException {
            // Success reports 0 with the result message; failure forwards the result's code and
            // message.
            PassportManager.getInstance().bindMobile(mobile, vCode, new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                void handleSuccess(Result result) {
                    sendCallbackResult(callback, 0, result.getResultMsg());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                void handleFailure(Result result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            });
        }

        @Override
        public void verifyMobile(String dmobile, String smobile, String code,
                final ICallback callback) throws RemoteException {
            // On success the payload is the full VerifyMobileResult serialized to JSON rather than
            // a message, so the client must parse it. Failure still carries only the code and
            // message.
            PassportManager.getInstance().verifyMobile(dmobile, smobile, code, new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((VerifyMobileResult) result);
                }

                void handleSuccess(VerifyMobileResult result) {
                    sendCallbackResult(callback, 0, result.toJson().toString());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((VerifyMobileResult) result);
                }

                void handleFailure(VerifyMobileResult result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            });
        }

        @Override
        public void pullNicknameModify(String ytid, String nickname, final ICallback callback) {
            // Same shape as verifyMobile: success sends the ModifyNicknameResult as a JSON string
            // and failure sends the code and message.
            PassportManager.getInstance().pullNicknameModify(ytid, nickname, new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((ModifyNicknameResult) result);
                }

                void handleSuccess(ModifyNicknameResult result) {
                    sendCallbackResult(callback, 0, result.toJson().toString());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((ModifyNicknameResult) result);
                }

                void handleFailure(ModifyNicknameResult result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            });
        }
        
        @Override
        public void addRelation(ICallback callback) {
        }
        
        @Override
        public String getSNSBindInfoSync(final ICallback callback, String snsTpa, boolean sinaFriend,
                boolean showUserScreen) {
            // Gives an answer two ways at once: asynchronously through the callback and
            // synchronously through the returned string built from the manager's return value. The
            // two may differ, because each is built from different data.
            String info = PassportManager.getInstance().getSNSBindInfoSync(new com.youku.usercenter.passport.callback.ICallback() {

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                void handleSuccess(SNSBindInfo result) {
                    // A null callback skips all work in this branch, JSON building included.
                    if (callback != null) {
                        try {
                            // A missing result or bind item yields 602 with an empty payload.
                            // Otherwise the five fields are sent as JSON.
                            if (result != null && result.mBindInfo != null) {
                                JSONObject object = new JSONObject();
                                object.put("isAuthorized", result.mBindInfo.isAuthorized);
                                object.put("accessToken", result.mBindInfo.mAccessToken);
                                object.put("uid", result.mBindInfo.mTuid);
                                object.put("nickName", result.mBindInfo.mNickName);
                                object.put("avatarUrl", result.mBindInfo.mPortrait);
                                // Authorization decides the code. For example isAuthorized 1 sends
                                // code 0, while 0 or any other value sends 601; the JSON payload
                                // is the same in both cases.
                                if (result.mBindInfo.isAuthorized == 1) {
                                    sendCallbackResult(callback, 0, object.toString());
                                } else {
                                    sendCallbackResult(callback, 601, object.toString());
                                }
                            } else {
                                sendCallbackResult(callback, 602, "");
                            }
                        } catch (Throwable t) {
                            // A failure while building the JSON is reported the same way as
                            // missing data, 602 with an empty payload.
                            sendCallbackResult(callback, 602, "");
                        }
                    }
                }

                void handleFailure(SNSBindInfo result) {
                    if (callback != null) {
                        try {
                            // Calls the callback directly with -101 and an empty string, unlike
                            // sendCallbackResult, which would be given the retry message, and
                            // swallows any Throwable from the remote call.
                            callback.onResult(-101, "");
                        } catch (Throwable t) {

                        }
                    }
                }
            }, snsTpa, sinaFriend, showUserScreen);
            
            // The synchronous result is the manager's string parsed with fastjson into an
            // SNSOpenItem, then written back out with the same five keys the callback path uses.
            // An empty info string, a null parse result or a JSON failure all return "".
            if (!TextUtils.isEmpty(info)) {
                SNSBindInfos.SNSOpenItem openItem = JSON.parseObject(info, SNSBindInfos.SNSOpenItem.class);
                if (openItem != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("isAuthorized", openItem.isAuthorized);
                        object.put("accessToken", openItem.accessToken);
                        object.put("uid", openItem.uid);
                        object.put("nickName", openItem.nickName);
                        object.put("avatarUrl", openItem.avatarUrl);
                        // Replaces the raw manager string with the normalized JSON, so the caller
                        // only ever sees these five keys or an empty string.
                        info = object.toString();
                        return info;
                    } catch (Throwable e) {
                        return "";
                    }
                }
            }
            return "";
        }
        
        @Override
        public void setSnsRegisterProvider(ISNSRegisterProvider provider) throws RemoteException {
            PassportManager.getInstance().setSnsRegisterProvider(provider);
        }

        @Override
        public void getSNSBindInfo(final ICallback callback, String snsTpa) throws RemoteException {
            // Reports success with code 0 in every case; the payload is either the bind item as
            // JSON or "" when there is no item. Its keys (ytid, tuid, tlsite, nickname, portrait,
            // access_token) differ from the five keys the bind-and-authorize methods use.
            PassportManager.getInstance().getSNSBindInfo(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                void handleSuccess(SNSBindInfo result) {
                    String bindInfo = "";
                    try {
                        // A null result throws inside the try, and that lands in the catch, so the
                        // client still gets code 0 with an empty payload.
                        SNSBindInfos.SNSBindItem item = result.mBindInfo;
                        if (item != null) {
                            JSONObject object = new JSONObject();
                            object.put("ytid", item.mYtid);
                            object.put("tuid", item.mTuid);
                            object.put("tlsite", item.mTlsite);
                            object.put("nickname", item.mNickName);
                            object.put("portrait", item.mPortrait);
                            object.put("access_token", item.mAccessToken);
                            bindInfo = object.toString();
                        }
                    } catch (Throwable t) {
                        // Errors are only logged here. The callback after this still fires with
                        // whatever bindInfo holds, which is "" if the JSON was never finished.
                        Logger.l(t);
                    }
                    sendCallbackResult(callback, 0, bindInfo);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                void handleFailure(SNSBindInfo result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, snsTpa);
        }

        @Override
        public void getMCAuthLoginInfo(final ICallback callback, String unionid, String mcSite, String lastLoginSite,
                String brand) throws RemoteException {
            // Hands only unionid, mcSite and brand to the manager. Success is formatted exactly as
            // in getSNSBindInfo, with code 0 and either the item JSON or "".
            PassportManager.getInstance().getMCAuthLoginInfo(unionid, mcSite, brand, new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                void handleSuccess(SNSBindInfo result) {
                    String bindInfo = "";
                    try {
                        SNSBindInfos.SNSBindItem item = result.mBindInfo;
                        if (item != null) {
                            JSONObject object = new JSONObject();
                            object.put("ytid", item.mYtid);
                            object.put("tuid", item.mTuid);
                            object.put("tlsite", item.mTlsite);
                            object.put("nickname", item.mNickName);
                            object.put("portrait", item.mPortrait);
                            object.put("access_token", item.mAccessToken);
                            bindInfo = object.toString();
                        }
                    } catch (Throwable t) {
                        Logger.l(t);
                    }
                    // Code 0 is sent even when the bind item was missing or the JSON failed; in
                    // those cases the payload is "".
                    sendCallbackResult(callback, 0, bindInfo);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                void handleFailure(SNSBindInfo result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            });
            
        }

        @Override
        public void pullRelation(ICallback callback, String unionId, String brand)
                throws RemoteException {
        }

        @Override
        public void getUserTags(ICallback callback, String sinceId, String count, String format)
                throws RemoteException {
        }

        @Override
        public void getUpdatedUserInfo(final ICallback callback) throws RemoteException {
            // Answers at once with -101 and the retry message without touching the manager.
            sendCallbackResult(callback, -101, "系统开小差，请重试");
        }

        @Override
        public void handleMMAuthFail() throws RemoteException {
            // Tells the manager that WeChat-style auth failed; no callback is involved.
            PassportManager.getInstance().handleMMAuthFail();
        }

        @Override
        public void snsBind(final ICallback callback, String snsTpa) throws RemoteException {
            // Success maps as in getSNSBindInfoSync: 0 when authorized, 601 when bound but not
            // authorized, 602 when the data is missing. A failure whose result is null falls back
            // to -101 with the retry message.
            PassportManager.getInstance().snsBind(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                void handleSuccess(SNSBindInfo result) {
                    if (result != null && result.mBindInfo != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("isAuthorized", result.mBindInfo.isAuthorized);
                            object.put("accessToken", result.mBindInfo.mAccessToken);
                            object.put("uid", result.mBindInfo.mTuid);
                            object.put("nickName", result.mBindInfo.mNickName);
                            object.put("avatarUrl", result.mBindInfo.mPortrait);
                            if (result.mBindInfo.isAuthorized == 1) {
                                sendCallbackResult(callback, 0, object.toString());
                            } else {
                                sendCallbackResult(callback, 601, object.toString());
                            }
                            // Returns after the authorized or unauthorized reply so that the 602
                            // fallback below runs only when the data was missing or the JSON
                            // failed.
                            return;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    sendCallbackResult(callback, 602, "");
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                void handleFailure(SNSBindInfo result) {
                    // Null-checks the result before reading its code, so a failure without a
                    // result still gives the client a reply.
                    if (result != null) {
                        sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                    } else {
                        sendCallbackResult(callback, -101, "系统开小差，请重试");
                    }
                }
            }, snsTpa);
        }

        @Override
        public void snsBindAndAuthorize(final ICallback callback, String snsTpa, String scope) throws RemoteException {
            // Same result mapping as snsBind, with a scope passed through to the manager for
            // authorization.
            PassportManager.getInstance().snsBindAndAuthorize(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                void handleSuccess(SNSBindInfo result) {
                    if (result != null && result.mBindInfo != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("isAuthorized", result.mBindInfo.isAuthorized);
                            object.put("accessToken", result.mBindInfo.mAccessToken);
                            object.put("uid", result.mBindInfo.mTuid);
                            object.put("nickName", result.mBindInfo.mNickName);
                            object.put("avatarUrl", result.mBindInfo.mPortrait);
                            if (result.mBindInfo.isAuthorized == 1) {
                                sendCallbackResult(callback, 0, object.toString());
                            } else {
                                sendCallbackResult(callback, 601, object.toString());
                            }
                            // Stops here after a successful reply. Reaching the lines below means
                            // the bind data was absent or the JSON threw.
                            return;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    sendCallbackResult(callback, 602, "");
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                void handleFailure(SNSBindInfo result) {
                    if (result != null) {
                        sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                    } else {
                        sendCallbackResult(callback, -101, "系统开小差，请重试");
                    }
                }
            }, snsTpa, scope);
        }

        @Override
        public void loginAndAuthorize(final ICallback callback, String scope) throws RemoteException {
            // Login plus authorization for the given scope. Success uses the same 0, 601 and 602
            // mapping as snsBind, and failure forwards the result's code and message.
            PassportManager.getInstance().loginAndAuthorize(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                void handleSuccess(SNSBindInfo result) {
                    if (result != null && result.mBindInfo != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("isAuthorized", result.mBindInfo.isAuthorized);
                            object.put("accessToken", result.mBindInfo.mAccessToken);
                            object.put("uid", result.mBindInfo.mTuid);
                            object.put("nickName", result.mBindInfo.mNickName);
                            object.put("avatarUrl", result.mBindInfo.mPortrait);
                            if (result.mBindInfo.isAuthorized == 1) {
                                sendCallbackResult(callback, 0, object.toString());
                            } else {
                                sendCallbackResult(callback, 601, object.toString());
                            }
                            return;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    // Missing bind data and JSON errors both end up here as 602 with an empty
                    // payload.
                    sendCallbackResult(callback, 602, "");
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                void handleFailure(SNSBindInfo result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, scope);
        }

        @Override
        public boolean isQuickLoginAvailable() throws RemoteException {
            return PassportManager.getInstance().isQuickLoginAvailable();
        }

        @Override
        public void sendLoginInvitation(ICallback callback, String relationInString)
                throws RemoteException {
            // Rebuilds the Relation from its JSON string with fastjson. The RemoteCallback
            // wrapper, not the code here, decides what reaches the client.
            Relation relation = JSON.parseObject(relationInString, new TypeReference<Relation>() {});
            PassportManager.getInstance().sendLoginInvitation(new RemoteCallback<>(callback), relation);
        }

        @Override
        public boolean firstLogin() throws RemoteException {
            // Treats the device as logging in for the first time when no old login utdid has been
            // stored, whether that value is null or empty.
            return TextUtils.isEmpty(PassportPreference.getInstance(
                PassportManager.getInstance().getContext()).getOldLoginUtdid());
        }

        @Override
        public boolean handleSchema(String url) {
            // Any Throwable, such as one from Uri.parse on a null url or from the manager, turns
            // into false instead of crossing the binder.
            try {
                return PassportManager.getInstance().handleSchema(Uri.parse(url));
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public void isHuaweiLogin(final ICallback callback) throws RemoteException {
            try {
               // Each call looks up HuaweiService from the factory. When the service exists, an
               // auth code request decides the result: success sends 0 with "", and failure
               // forwards the SDK's code and message. When it is missing the result is 604, and
               // any Throwable gives -101 with an empty message.
               if (ServiceFactory.getService(HuaweiService.class) != null) {
                   ServiceFactory.getService(HuaweiService.class).getAuthCode(new CommonDataCallback() {
                       @Override
                       public void onSuccess(Map<String, String> map) {
                           sendCallbackResult(callback,0,"");
                       }

                       @Override
                       public void onFail(int i, String s) {
                           sendCallbackResult(callback,i,s);
                       }
                   });
               } else
                   sendCallbackResult(callback, 604, "");
            } catch (Throwable e) {
                e.printStackTrace();
                sendCallbackResult(callback, -101, "");
            }
        }

        @Override
        public void queryDeviceUserInfo(final ICallback callback, String deviceId) {
            // Always answers -101 with the retry message; the device id is not used.
            sendCallbackResult(callback, -101, "系统开小差，请重试");
        }

        @Override
        public void openAuthManagerPage(final ICallback callback) throws RemoteException {
            // On success the payload is the UrlResult serialized to JSON, so the client reads the
            // page URL out of that JSON. Failure sends the code and message.
            PassportManager.getInstance().openAuthManagerPage(new com.youku.usercenter.passport.callback.ICallback(){
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((UrlResult) result);
                }

                void handleSuccess(UrlResult result) {
                    sendCallbackResult(callback, 0, result.toJson().toString());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((UrlResult) result);
                }

                void handleFailure(UrlResult result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            });
        }

        @Override
        public String getSecurityUrl() throws RemoteException {
            return PassportManager.getInstance().getSecurityUrl();
        }

        @Override
        public boolean isFingerprintAvailable() throws RemoteException {
            return PassportManager.getInstance().isFingerprintAvailable();
        }

        @Override
        public boolean isFingerprintAuthEnabled() throws RemoteException {
            return PassportManager.getInstance().isFingerprintAuthEnabled();
        }

        @Override
        public void setFingerprintAuthEnabled(boolean enabled) throws RemoteException {
            PassportManager.getInstance().setFingerprintAuthEnabled(enabled);
        }

        @Override
        public void pullLoginDialog(String statMsg)
                throws RemoteException {
            // Starts the login activity from the application context, which carries no activity
            // task of its own, and passes statMsg through for statistics.
            PassportManager.getInstance().startLoginActivity(PassportService.this.getApplicationContext(), statMsg);
        }

        @Override
        public String getLoginRecord() throws RemoteException {
            // Serializes the manager's login record with fastjson so it crosses the binder as a
            // single string.
            return JSON.toJSONString(PassportManager.getInstance().getLoginRecord());
        }

        @Override
        public void getUnionToken(final ICallback callback, String userId) throws RemoteException {
            // Requests the union token with an empty product string, which is the only difference
            // from getUnionTokenByUnit. If serialization throws, success is still reported with
            // code 0 and an empty payload.
            PassportManager.getInstance().getUnionToken(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((UnionTokenInfo) result);
                }
                
                void handleSuccess(UnionTokenInfo result) {
                    String resultInJson = "";
                    try {
                        resultInJson = result.toJson().toString();
                    } catch (Throwable t) {
                        Logger.l(t);
                    }
                    sendCallbackResult(callback, 0, resultInJson);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((UnionTokenInfo) result);
                }
                
                void handleFailure(UnionTokenInfo result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, userId, "");
        }

        @Override
        public void checkAndLoginTaobao(final ICallback callback, boolean refresh, boolean autologin, boolean loginUi)
                throws RemoteException {
            // The three flags go to the manager unchanged. Success sends 0 with the result
            // message, and failure sends the result's code and message.
            PassportManager.getInstance().checkAndLoginTaobao(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }
                
                void handleSuccess(Result result) {
                    sendCallbackResult(callback, 0, result.getResultMsg());
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }
                
                void handleFailure(Result result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
                
            }, refresh, autologin, loginUi);
        }
        
        @Override
        public void getUnionTokenByUnit(final ICallback callback, String userId, String product) throws RemoteException {
            // Same flow as getUnionToken except that the caller's product is passed instead of an
            // empty string.
            PassportManager.getInstance().getUnionToken(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((UnionTokenInfo) result);
                }
                
                void handleSuccess(UnionTokenInfo result) {
                    String resultInJson = "";
                    try {
                        resultInJson = result.toJson().toString();
                    } catch (Throwable t) {
                        Logger.l(t);
                    }
                    sendCallbackResult(callback, 0, resultInJson);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((UnionTokenInfo) result);
                }
                
                void handleFailure(UnionTokenInfo result) {
                    sendCallbackResult(callback, result.getResultCode(), result.getResultMsg());
                }
            }, userId, product);
        }
    };

    /**
     * The single exit point for replies to remote callbacks. A null callback is skipped silently,
     * and an Exception thrown by the remote side, such as a dead client process, is logged and
     * swallowed so that it never propagates back into the manager's callback chain.
     */
    private void sendCallbackResult(ICallback callback, int ret, String resultString) {
        if (callback != null) {
            try {
                callback.onResult(ret, resultString);
            } catch (Exception e) {
                Logger.l(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Logs each bind and hands every client the same stub, whatever the intent contains.
        AdapterForTLog.loge("YKLogin.PassportService", "Passport remote Service onBind");
        return serviceStub;
    }

}
