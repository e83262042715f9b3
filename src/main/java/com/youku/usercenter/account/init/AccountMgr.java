/*
 * Process-wide singleton that holds the signed-in Account, Honor OAuth user info, the cached
 * history accounts and a masked phone number. Initialization always goes through syncInitAccount,
 * called either directly or on a background thread started by asyncInitAccount. Both paths hold
 * `lock`, return early once initialized, and report to the single IAccountListener. getAccount
 * does not initialize by itself; it asks the listener to start initialization. updateOauthUserInfo
 * merges new info into the stored copy, sends a local broadcast and saves it asynchronously.
 */
package com.youku.usercenter.account.init;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.OauthUserInfo;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.libs.LoginRecord;
import com.youku.usercenter.account.Account;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.util.OauthUserInfoUtils;

import java.util.List;
import java.util.Map;

public class AccountMgr {

    private static final String TAG = AccountContext.getLogTag(AccountMgr.class);

    /**
     * These fields are volatile because getters read them without taking `lock`, while
     * initialization writes them on another thread.
     */
    private volatile Account account;
    private volatile OauthUserInfo oauthUserInfo;
    private volatile boolean accountInited = false;
    /**
     * Filled only by loadHistoryAccounts, so getHistoryAccountCount reports 0 until that has run.
     */
    private List<HistoryAccount> historyAccounts;
    /**
     * Serializes initialization, so concurrent init calls wait and then see the finished state
     * instead of creating a second Account.
     */
    private final Object lock = new Object();
    private volatile IAccountListener accountListener;
    private String maskMobile;

    private static volatile AccountMgr instance;

    private AccountMgr(){}

    /**
     * Double-checked locking; the volatile `instance` ensures other threads never see a partly
     * constructed object.
     */
    public static AccountMgr getInstance() {
        if (instance == null) {
            synchronized (AccountMgr.class) {
                if (instance == null) {
                    instance = new AccountMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on this object, not on `lock`; true only when the flag is set and an Account
     * exists.
     */
    public synchronized boolean isAccountInited() {
        return accountInited && account != null;
    }

    public Account getAccount(){
        // Returns at once, possibly null; the listener's onNeedInit is expected to trigger
        // initialization, and the caller must ask again later.
        if(account == null && accountListener != null){
            accountListener.onNeedInit();
        }
        return account;
    }
    /**
     * 返回荣耀相关用户信息
     */
    public OauthUserInfo getOauthUserInfo() {
        return oauthUserInfo;
    }

    /**
     * 更新荣耀相关用户信息
     * @param info 用户信息 {@link OauthUserInfo}
     */
    public void updateOauthUserInfo(OauthUserInfo info) {
        // The pull time is recorded before the null check, so it is updated even when no info
        // arrives.
        PassportPreference.getInstance().setPullHonorInfoTime(System.currentTimeMillis());
        if (info == null) {
            return;
        }
        // The first info is stored as given. Later updates overwrite only a non-empty firstName or
        // avatar and add ext entries with putAll, so keys are never removed. Example: stored ext
        // {a=1} merged with {a=2, b=3} becomes {a=2, b=3}.
        if (this.oauthUserInfo == null) {
            this.oauthUserInfo = info;
        } else {
            if (!TextUtils.isEmpty(info.firstName)) {
                this.oauthUserInfo.firstName = info.firstName;
            }
            if (!TextUtils.isEmpty(info.avatar)) {
                this.oauthUserInfo.avatar = info.avatar;
            }
            if (info.ext != null) {
                if (this.oauthUserInfo.ext == null) {
                    this.oauthUserInfo.ext = info.ext;
                } else {
                    this.oauthUserInfo.ext.putAll(info.ext);
                }
            }
        }
        Intent intent = new Intent("action_passport_honor_info_update");
        LocalBroadcastManager.getInstance(AccountContext.getContext()).sendBroadcast(intent);
        OauthUserInfoUtils.asyncSave(oauthUserInfo);
    }

    public void asyncInitAccount(final Context context){
         // Only the check and the thread start happen under `lock`. If two calls arrive before
         // initialization finishes, each starts a "pst-act-a-i" thread, and the later one returns
         // early inside syncInitAccount.
         synchronized (lock) {
        if(isAccountInited()){
            AdapterForTLog.logd(TAG,"asyncInitAccount isAccountInited:"+accountInited+" mAccount:"+account);
            if(accountListener != null){
                accountListener.onInitResult(true,"success");
            }
            return;
        }
        Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    syncInitAccount(context);
                }
            }, "pst-act-a-i");
         thread.start();
        }
    }

    public Account syncInitAccount(Context context){
        try{
            AdapterForTLog.loge(TAG,"syncInitAccount");
             // Creation runs entirely under `lock`, so a second caller blocks until the first
             // finishes and then takes the early-return branch.
             synchronized (lock) {
            if(isAccountInited()){
                AdapterForTLog.logd(TAG,"syncInitAccount isAccountInited:"+accountInited+" mAccount:"+account);
                if(accountListener != null){
                    accountListener.onInitResult(true,"success");
                }
                return account;
            }
            // `account` is assigned before refreshSToken. If the refresh throws, `account` stays
            // non-null but `accountInited` stays false. A later call then creates a new Account,
            // and this call returns the partly set-up one after reporting failure.
            account = Account.create(context);
            account.refreshSToken();
            // Honor user info is restored from storage only in the Honor package.
            if (PassportBridgeYouku.isHonorPKG()) {
                oauthUserInfo = OauthUserInfoUtils.load();
            }
            accountInited = true;
            AdapterForTLog.loge(TAG,"syncInitAccount success ");
            if(accountListener != null){
                accountListener.onInitResult(true,"success");
            }
        }
        }catch (Exception e){
            AdapterForTLog.loge(TAG,"syncInitAccount faild ",e);
            if(accountListener != null){
                // The exception message passed on may be null.
                accountListener.onInitResult(false,e.getMessage());
            }
        }
        return account;
    }

    public void setAccountListener(IAccountListener listener){
        // Replaces any earlier listener rather than adding one; passing null stops callbacks.
        this.accountListener = listener;
    }
    /**
     * 获取登录record
     */
    public static LoginRecord getLoginRecord2(Context context) {
        return PassportPreference.getInstance(context).getLoginRecord();
    }

    /**
     * 获取老版登录utdid
     */
    public static String getOldLoginUtdid2(Context context) {
        return PassportPreference.getInstance(context).getOldLoginUtdid();
    }

    public void getLoginMaskPhone(final CommonDataCallback callback) {
        String token = DataProviderFactory.getDataProvider().getAuthSDKInfo();
        NumberAuthService numberAuthService = ServiceFactory.getService(NumberAuthService.class);
        // Fails at once with code -1 when the auth SDK info is empty or no NumberAuthService is
        // registered, without contacting the service.
        if (TextUtils.isEmpty(token) || numberAuthService == null) {
            String err = "authsdk authSDKInfo is null or NumberAuthService is null numberAuthService=:" + numberAuthService;
            AdapterForTLog.loge(TAG,"getLoginMaskPhone "+err);
            if (callback != null) {
                callback.onFail(-1, err);
            }
            return;
        }
        try {
            // The timeout is in milliseconds and comes from the "OneKeyTimeout" switch, with a
            // default of 5000.
            int timeout = LoginSwitch.getSwitch("OneKeyTimeout", 5000);//开关，超时时间默认为5秒
            TLogAdapter.e(TAG, "timeout=" + timeout);
            UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE");
            numberAuthService.getLoginMaskPhone(timeout, new CommonDataCallback() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    AdapterForTLog.loge(TAG,"getLoginMaskPhone success");
                    if(data != null){
                        // Caches the "number" entry for getMaskMobile; a null map keeps the
                        // previous value.
                        maskMobile = data.get("number");
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(int errcode, String errMsg) {
                    AdapterForTLog.loge(TAG,"getLoginMaskPhone Failed, " + errMsg);
                    if (callback != null) {
                        callback.onFail(errcode, errMsg);
                    }
                }
            });
        } catch (Throwable e) {
            // Only exceptions thrown while starting the request land here; they are reported as
            // code -1 with the message appended.
            TLogAdapter.e(TAG, "throw:" + e.getMessage());
            if (callback != null) {
                callback.onFail(-1, "authsdk getLoginMaskPhone error" + e.getMessage());
            }
        }
    }


    /**
     * Reloads and filters on every call and replaces the cached list that getHistoryAccountCount
     * reads.
     */
    public List<HistoryAccount> loadHistoryAccounts() {
        List<HistoryAccount> loadedHistoryAccounts = SecurityGuardManagerWraper.getHistoryAccounts();
        historyAccounts = SecurityGuardManagerWraper.filterThreeMonthHistoryAccounts(loadedHistoryAccounts);
        return historyAccounts;
    }

    /** The saved accounts that signed in within the last three months. */
    public List<HistoryAccount> getRecentHistoryAccounts() {
        return loadHistoryAccounts();
    }

    public int getHistoryAccountCount() {
        // Counts the cached list without reloading it.
        if (historyAccounts == null) {
            return 0;
        } else {
            return historyAccounts.size();
        }
    }

    /**
     * onInitResult runs on the thread doing the work, which is the background thread for
     * asyncInitAccount. The exception is the already-initialized case, where it runs on the
     * caller's thread.
     */
    public interface IAccountListener{
        void onNeedInit();
        void onInitResult(boolean success,String error);
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        // Overrides the value cached by getLoginMaskPhone.
        this.maskMobile = maskMobile;
    }
}
