/*
 * Singleton holding the signed-in account and the baby profile in memory, mirrored to application
 * preferences. Login arrives through handleLogin or checkLoginState, which fill the fields,
 * persist them, then fetch baby info and VIP state and announce changes through the listener
 * managers and EventBus. Logout first syncs play history, favorite IPs and collections in strict
 * sequence, and only then clears fields, preferences, cookies and settings and notifies logout
 * listeners. Baby info is cached in babyInfo and reloaded lazily from preferences. Static helpers
 * derive age group, birth date and gender code from the stored "birth" and "gender" preferences.
 */
package com.dalroria.android.User.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.netBeanLoader.DalroRiaCookieStore;
import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.youku.player.util.AESPlus;
import com.dalroria.android.Favorite.FavorIpUtils;
import com.dalroria.android.Management.mtop.BabyInfoGetMtopRequest;
import com.dalroria.android.Management.mtop.BabyInfoUpdateMtopRequest;
import com.dalroria.android.PlayHistory.CollectManager;
import com.dalroria.android.PlayHistory.PlayHistoryUtils;
import com.dalroria.android.R;
import com.dalroria.android.TvHelper.TvHelperManager;
import com.dalroria.android.User.netBeans.LoginCheckBean;
import com.dalroria.android.User.netBeans.LoginCheckResult;
import com.dalroria.android.User.netBeans.LoginResult;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserUtil {

    private final static String TAG = UserUtil.class.getSimpleName();
    public  static boolean sdkInitialized = false;
    private static String LOGGED_IN_FLAG = "1";
    private static String LOGGED_OUT_FLAG = "0";
    public static  boolean loginCheckDone = false;

    public static  Map<String,String> extraCache = new HashMap<String,String>();

    private UserUtil() {}

    /**
     * The synchronized method ensures that concurrent first calls still create a single instance.
     */
    public static synchronized UserUtil getInstance(){

        if (instance == null){
            instance = new UserUtil();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    /**
     * Only a level of exactly 1 counts as VIP. clearLoginInfo sets it to 0; otherwise it holds
     * whatever the last accepted VIP response or loadLoginInfo stored.
     */
    public boolean isVip(){
        return vipLevel == 1;
    }

    /**
     * Maps null to "", unlike the other getters, which return the raw field and can be null before
     * anything is loaded.
     */
    public String getUserId(){
        return userId != null? userId : "";
    }

    public String getUid() {
        return uid;
    }

    public String getYtid() {
        return ytid;
    }

    public String getUsername(){
        return username;
    }

    /**
     * Writes isLogin as true along with the profile fields; the VIP level is persisted separately
     * by requestVipState under "isVip".
     */
    public void saveLoginInfo(){
        DalroRiaApplication.savePreference("isLogin", true);
        DalroRiaApplication.savePreference("username", username);
        DalroRiaApplication.savePreference("icon_large", iconLarge);
        DalroRiaApplication.savePreference("userid",userId);
        DalroRiaApplication.savePreference("uid", uid);
        DalroRiaApplication.savePreference("icon", icon);
        DalroRiaApplication.savePreference("ytid", ytid);
    }

    /**
     * Restores what saveLoginInfo and requestVipState wrote, so the loggedIn guards in logout and
     * requestVipState reflect the persisted state.
     */
    public void loadLoginInfo(){
        loggedIn = DalroRiaApplication.getBooleanPreference("isLogin");
        username = DalroRiaApplication.getPreference("username");
        iconLarge = DalroRiaApplication.getPreference("icon_large");
        userId = DalroRiaApplication.getPreference("userid");
        uid = DalroRiaApplication.getPreference("uid");
        icon = DalroRiaApplication.getPreference("icon");
        ytid = DalroRiaApplication.getPreference("ytid");
        vipLevel = DalroRiaApplication.getIntPreference("isVip");
    }

    /**
     * Resets preferences and memory but leaves loggedIn and loginPending untouched; logout resets
     * those itself before calling this.
     */
    public void clearLoginInfo(){
        DalroRiaApplication.savePreference("isLogin", false);
        DalroRiaApplication.savePreference("username","");
        DalroRiaApplication.savePreference("icon_large","");
        DalroRiaApplication.savePreference("userid","");
        DalroRiaApplication.savePreference("uid", "");
        DalroRiaApplication.savePreference("icon", "");
        DalroRiaApplication.savePreference("ytid", "");
        DalroRiaApplication.savePreference("isVip", 0);

        uid = "";
        userId = "";
        username = "";
        icon = "";
        ytid = "";
        iconLarge = "";
        vipLevel = 0;
    }

    /**
     * Does nothing unless logged in. Local state is cleared only in the completion callback, after
     * logoutUserData has finished all three syncs, so the syncs still run with the old session.
     */
    public void logout(final Context context){

        if(loggedIn) {
            getInstance().logoutUserData(context, new SysCallback() {
                @Override
                public void onComplete() {
                    loggedIn = false;
                    loginPending = false;
                    clearLoginInfo();
                    // Nulling the cache makes the next getBabyInfo reload from preferences, which
                    // clearBabyInfo then empties.
                    babyInfo = null;
                    clearBabyInfo();

                    //清理cookie即可，不要清理缓存
                    new DalroRiaCookieStore(context, new LoginCheckBean()).removeAll();
                    ChildSettings.System.putString(context.getContentResolver(), "watch.report.cache.json","");

                    // loggedIn is already false here, so logout listeners receive false.
                    LoginOutListenerManger.getInstance().notifyLoginOutStateChanged(loggedIn);
                    ChildSettings.System.putLong(context.getContentResolver(),"app.use.time",0L);
                    ChildSettings.System.putLong(context.getContentResolver(),"app.use.time.",0L);
                    TvHelperManager.getInstance().clearLoginStatus();
                    DalroRiaApplication.loginStateChanged = true;
                    YoukuService.getService(IForbidden.class).loadForbidden(context);
                }
            });
        }

    }

    /**
     * A null result is ignored; a non-null one must carry non-null results. vipLevel is not set
     * here; requestVipState fills it in later.
     */
    public void updateLoginResult(LoginResult result) {
        if (result != null) {
            loggedIn = true;
            username = result.results.username;
            iconLarge = result.results.icon_large;
            userId = result.results.userid;
            uid = result.results.uid;
            icon = result.results.icon;
            ytid = result.results.ytid;
            saveLoginInfo();
        }
    }

    /**
     * Passing null clears the cached object, but saveBabyInfo skips null, so the old preferences
     * stay and getBabyInfo reloads them.
     */
    public void setBabyInfo(final UserBabyInfoResult babyInfo){

        Logger.debug(TAG,"set Baby info");
        this.babyInfo = babyInfo;
        saveBabyInfo(babyInfo);
    }

    private void saveBabyInfo(UserBabyInfoResult babyInfo){
        if (babyInfo != null){
            DalroRiaApplication.savePreference("nick",babyInfo.nick);
            DalroRiaApplication.savePreference("upload_time",babyInfo.upload_time);
            DalroRiaApplication.savePreference("avatar",babyInfo.avatar);
            DalroRiaApplication.savePreference("birth",babyInfo.birth);
            DalroRiaApplication.savePreference("gender",babyInfo.gender);
        }
    }

    /**
     * Never returns null: an empty cache is refilled by loadBabyInfo from preferences, even if
     * nothing was ever saved.
     */
    public UserBabyInfoResult getBabyInfo(){

        if (babyInfo == null)
            babyInfo = loadBabyInfo();
        return babyInfo;
    }

    /**
     * Overwrites every field of the cached object, or of a new one if none exists, with the stored
     * preference values.
     */
    private UserBabyInfoResult loadBabyInfo(){
        if (babyInfo == null) {
            babyInfo = new UserBabyInfoResult();
        }

        babyInfo.nick = DalroRiaApplication.getPreference("nick");
        babyInfo.upload_time = DalroRiaApplication.getPreference("upload_time");
        babyInfo.avatar = DalroRiaApplication.getPreference("avatar");
        babyInfo.birth = DalroRiaApplication.getPreference("birth");
        babyInfo.gender = DalroRiaApplication.getPreference("gender");

        return babyInfo;
    }

    public void clearBabyInfo(){
        DalroRiaApplication.savePreference("nick","");
        DalroRiaApplication.savePreference("upload_time","");
        DalroRiaApplication.savePreference("avatar","");
        DalroRiaApplication.savePreference("birth","");
        DalroRiaApplication.savePreference("gender","");
    }

    public void checkLoginState(final Context context) {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        // Only the network result with request id 1 is acted on; cached results are ignored.
        loader.setCallback(new IBeanLoader.ILoadCallback<LoginCheckResult>() {
            @Override
            public void onCacheResult(int reqId, LoginCheckResult data) {

            }

            @Override
            public void onNetworkResult(int reqId, LoginCheckResult result) {
                if(reqId == 1){
                    if(result.is_login){
                        DalroRiaApplication.savePreference("need_to_init_login","true");
                        // The server's ytid is stored both as ytid and as uid, in memory and in
                        // preferences.
                        DalroRiaApplication.savePreference("ytid",result.ytid);
                        DalroRiaApplication.savePreference("uid",result.ytid);
                        ytid = result.ytid;
                        uid = result.ytid;
                        // The listener call, flag and event fire only on a transition from logged
                        // out to logged in, not on repeated checks.
                        if(!loggedIn) {
                            LoginInListenerManager.getInstance().notifyLoginStateChanged(null);
                            DalroRiaApplication.loginStateChanged =  true ;
                            LoginState loginState = new LoginState();
                            loginState.loggedIn = true;
                            EventBus.getDefault().post(loginState);

                        }
                        loggedIn = true;
                        DalroRiaApplication.savePreference("isLogin",loggedIn);
                        loginPending = false;
                        // Runs after loggedIn is set, because requestVipState does nothing while
                        // logged out.
                        checkVip(context);
                    }
                    else {
                        // If the user is already logged out, logout is a no-op, but
                        // need_to_init_login is still saved as "false".
                        logout(context);
                        DalroRiaApplication.savePreference("need_to_init_login","false");
                    }
                }
            }
        });
        loader.loadFromNetwork(new LoginCheckBean());
    }

    public void requestBabyInfo(final Context context){
        new BabyInfoGetMtopRequest(context).startRequest(new IMtopRequestCallBack<UserBabyInfoResult>() {

                @Override
                public void onResult(boolean isSuc, UserBabyInfoResult data, int errorCode) {
                    if (context != null && isSuc) {
                        Logger.debug(TAG,"get user data success");
                        // For code 300, a non-empty local profile is uploaded to the server
                        // instead of being replaced; without one, the listener only gets the
                        // message and the code.
                        if (data.code == 300) {
                            UserBabyInfoResult baby = UserUtil.getInstance().getBabyInfo();
                            if (baby != null && !baby.isEmpty()) {
                                Logger.debug(TAG, "upload bady info");
                                UserUtil.getInstance().uploadBabyInfo(baby, context);
                            } else {
                                if (babyInfoGetListener != null) {
                                    babyInfoGetListener.onBabyInfoResult("\u65E0\u5B9D\u5B9D\u4FE1\u606F", data.code);
                                    Logger.debug(TAG, "bady info null");
                                }
                            }
                        } else {
                            // Any other code stores and persists the returned profile before
                            // notifying the listener.
                            UserUtil.getInstance().setBabyInfo(data);
                            if (babyInfoGetListener != null) {
                                Logger.debug(TAG,"get user data success");

                                babyInfoGetListener.onBabyInfoResult("\u83B7\u53D6\u5B9D\u5B9D\u4FE1\u606F\u6210\u529F!", data.code);
                            }
                        }
                        // Posted for every successful response, including the code 300 branch,
                        // where nothing is stored locally.
                        BabyInfoState babyInfoState = new BabyInfoState();
                        babyInfoState.updated = true;
                        EventBus.getDefault().post(babyInfoState);
                    } else {
                        // Reached on failure or when context is null; the checks below only log,
                        // and the listener gets onFailure.
                        if (context == null) {
                            Logger.debug(TAG, "context is null");
                        }
                        if(context instanceof Activity && ((Activity)context).isFinishing()) {
                            Logger.debug(TAG,"---------->((Activity) context).isFinishing()");
                        }
                        Logger.debug(TAG,"get user data error");
                        if (babyInfoGetListener != null) {
                            babyInfoGetListener.onFailure();
                        }
                    }
                }
        });
    }

    /**
     * Null is ignored, so a previously set listener cannot be cleared this way.
     */
    public void setBabyInfoGetListener(BabyInfoGetListener listener){
        if (listener != null)
            babyInfoGetListener = listener;
    }

    /**
     * The optional dialog is shown before the request and dismissed when the result arrives, if it
     * is still showing.
     */
    public void uploadBabyInfo(final UserBabyInfoResult babyInfo, final Context context, final MaterialDialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
        new BabyInfoUpdateMtopRequest(context,babyInfo).startRequest(new IMtopRequestCallBack<Boolean>() {
                @Override
                public void onResult(boolean isSuc, Boolean data, int errorCode) {
                    if (dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The profile is stored locally only after the server accepts it with a true
                    // result.
                    if (isSuc) {
                        if(data){
                            setBabyInfo(babyInfo);
                            Utils.showToastText("宝贝信息更新成功");
                        }else{
                            Utils.showToastText("上传失败...");
                        }
                    }else if(!Util.hasNetwork()){
                        Utils.showToastRes(R.string.none_network);
                    }
                }
        });
    }

    public void uploadBabyInfo(final UserBabyInfoResult babyInfo, final Context context) {
        uploadBabyInfo(babyInfo, context, null);
    }

    //登录后同步用户信息
    public void syncUserData(Context context) {
                        /*同步播放历史*/
        PlayHistoryUtils.syncHistory(context, (SysCallback) null);
        // Each sync here is started with a null callback, so nothing waits on or chains after its
        // completion, unlike logoutUserData.
        FavorIpUtils.reportFavorIps(context, null);
                        /*同步收藏*/
        CollectManager.syncCollects(context, (SysCallback) null);

    }

    //登出时同步用户信息 结束后回调到onComplete
    public void logoutUserData(final Context context, final SysCallback callback) {
                        /*同步播放历史*/
        PlayHistoryUtils.syncHistory(context, new SysCallback(){
            @Override
            public void onComplete() {
                // Each step starts only when the previous one reports completion: history, then
                // favorite IPs, then collections, then the caller's callback.
                FavorIpUtils.reportFavorIps(context, new SysCallback() {
                    @Override
                    public void onComplete() {
                        CollectManager.syncCollects(context,new SysCallback(){
                            @Override
                            public void onComplete() {
                                // callback is called without a null check, so callers must pass
                                // one; logout relies on it to clear state last.
                                callback.onComplete();
                            }
                        });
                    }
                });

            }
        });
    }

    public void checkVip(final Context context) {
        requestVipState(context, null);
    }

    public void requestVipState(final Context context, final ICheckVIPStateCallback callback) {
        // With no login or no context, no request is made and the callback gets the current cached
        // VIP status.
        if(loggedIn&&context!=null) {
            new VipInfoGetMtopRequest(context).startRequest(new IMtopRequestCallBack<VipInfoResult>() {

                @Override
                public void onResult(boolean isSuc, VipInfoResult data, int errorCode) {
                    // loggedIn is checked again because a logout can happen while the request is
                    // in flight. The uid must match the current one, ignoring case, so a response
                    // for another account is not applied.
                    if(isSuc && loggedIn) {
                        if(data!=null && data.getUid()!=null && data.getUid().equalsIgnoreCase(uid)) {
                            vipLevel = data.getIs_vip();
                            DalroRiaApplication.savePreference("isVip", vipLevel);

                            VipInfoState vipInfoState  = new VipInfoState();
                            vipInfoState.loaded = isVip();
                            EventBus.getDefault().post(vipInfoState);
                        }
                    }

                    // The callback is always invoked; if the response was not applied, it sees the
                    // previous VIP status.
                    if(callback!=null){
                        callback.onVipStateChecked(isVip());
                    }

                }
            });
        }else{
            if(callback!=null){
                callback.onVipStateChecked(isVip());
            }
        }
    }

    public static UserUtil instance;

    private String username;
    private String iconLarge;
    private String userId;
    private String uid;
    private String icon;
    private String ytid;
    private boolean loggedIn;
    /**
     * Cleared by handleLogin, by checkLoginState on a confirmed login and by logout; otherwise set
     * only through setLoginPending.
     */
    private boolean loginPending;
    private int vipLevel;
    /**
     * Null until getBabyInfo or setBabyInfo fills it, and nulled again on logout.
     */
    public UserBabyInfoResult babyInfo;
    private BabyInfoGetListener babyInfoGetListener;


    public interface SysCallback{
        void onComplete();
    }

    /**
     * Appends length spaces before encrypting; for example, length 2 and "ab" encrypts "ab  ". A
     * length of zero or less appends nothing.
     */
    public static String encryptPadded(int length, String text) {
        for (int i = 0; i < length; i++)
            text += " ";
        return AESPlus.encrypt(text);
    }

    public interface BabyInfoGetListener{
        void onBabyInfoResult(String text, int code);
        void onFailure();
    }

    /**
     * Order matters: fields are stored before the baby info request and syncs, and the listener is
     * registered before requestBabyInfo so the result reaches it.
     */
    public void handleLogin(LoginResult result, BabyInfoGetListener babyInfoListener, Context context) {
        loginPending = false;
        UTUtils.updateAccount(result.results.username,result.results.userid);
        updateLoginResult(result);

        //更新baby info
        setBabyInfoGetListener(babyInfoListener);
        requestBabyInfo(context);

        //同步用户数据
        syncUserData(context);

        YoukuService.getService(IForbidden.class).clearForbidden(context);
    }

    /*
    *从生日算年龄
    * */
    public static String getAgeGroup(){
        // Returns null when no birth is stored, when it fails to parse (the exception is caught),
        // or when the computed age is negative.
        String age = null;
        String strBirth = DalroRiaApplication.getPreference("birth");
        if(!TextUtils.isEmpty(strBirth)){
            try {
                long birth = 0;
                birth = Long.parseLong(strBirth);
                int length = Util.getAge(birth);
                Log.d("UserUtil","age =" + length);
                // Buckets the value from Util.getAge: 2 gives "0_3", 4 gives "3_6", and 6 or more
                // gives "6_10".
                if(length >= 0 && length < 3){
                    age = "0_3";
                }else if(length >= 3 && length < 6){
                    age = "3_6";
                }else if(length >= 6){
                    age = "6_10";
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return age;
    }
    /*
    *从生日算年龄
    * */
    public static int getAge(){
        // Returns -1 when no birth is stored; unlike getAgeGroup, a non-numeric value lets
        // Long.parseLong throw NumberFormatException to the caller.
        String strBirth = DalroRiaApplication.getPreference("birth");
        if(!TextUtils.isEmpty(strBirth)) {
            return Util.getAge(Long.parseLong(strBirth));
        }
        return -1;
    }

    public static String getBirthDate() {
        return formatBirth("yyyy-MM-dd");
    }

    public static String formatBirth(String format){
        String strBirth = DalroRiaApplication.getPreference("birth");
        return formatTimestamp(format, strBirth);
    }

    public static String formatTimestamp(String format, String strBirth) {
        // Returns null for a null or empty timestamp; otherwise the value must parse as a long, or
        // NumberFormatException escapes.
        if(!TextUtils.isEmpty(strBirth)){
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // The string is read as epoch milliseconds and formatted in the default time zone; for
            // example, "86400000" with "yyyy-MM-dd" gives "1970-01-02" under UTC.
            return sdf.format(new Date(Long.parseLong(strBirth)));
        }else{
            return null;
        }
    }

    public static int getGenderCode() {
        String gender = DalroRiaApplication.getPreference("gender");
        return genderToCode(gender);
    }

    public static int genderToCode(String gender) {
        // "female" maps to 1 and "male" to 2; any other value, including null, maps to -1.
        return TextUtils.equals("female", gender)?1: TextUtils.equals("male",gender)?2:-1;
    }

    public interface ICheckVIPStateCallback {
        void onVipStateChecked(boolean isVip);
    }

}
