/*
 * Decides whether the TV-helper feature can be offered, from three things: a remote config flag,
 * the devices the TVHelperSDK reports, and a cached login-status reply. fetchLoginStatus and
 * fetchUserInfo request data for the current user's ytid and parse the JSON string into the result
 * classes. The parsed login status is kept in this shared singleton, where isLoggedIn and
 * isAvailable read it. fetchLoginStatus must succeed before isLoggedIn can return true, and
 * clearLoginStatus undoes that.
 */
package com.dalroria.android.TvHelper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.TvHelper.sdk.TVHelperSDK;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;

import junit.framework.AssertionFailedError;

public class TvHelperManager {
    public static TvHelperManager instance;

    /**
     * The lazy singleton is created on the first call; synchronized keeps concurrent first calls
     * from building two instances.
     */
    public static synchronized TvHelperManager getInstance() {
        if (null == instance) {
            instance = new TvHelperManager();
        }
        return instance;
    }

    public interface GetLoginStatusCallback {
        void onSuccess(KuBaoUserLoginStatusResult result);
        void onFailed();
    }

    private boolean checking = false;
    /**
     * Assigned only by fetchUserInfo's success callback, and not cleared anywhere in this class.
     */
    private KuBaoUserInfoResult userInfo = null;
    /**
     * The last login-status reply, set asynchronously by fetchLoginStatus and set to null by
     * clearLoginStatus.
     */
    private KuBaoUserLoginStatusResult loginStatus = null;

    private String logTag = "TvHelperManager";

    /**
     * A current device index of 0 or more counts as connected.
     */
    public boolean isDeviceConnected() {
        return TVHelperSDK.getInstance().getCurrentDevIndex() >= 0 ? true : false;
    }

    /**
     * Returns false if the device list is null or empty, or if the SDK throws while those checks
     * run. Otherwise it logs each device model and stops at the first model that starts with the
     * case-sensitive prefix "CoolBox".
     */
    public boolean hasCoolBoxDevice() {
        boolean ret = false;
        try {
            if(TVHelperSDK.getInstance().getDevices() == null)
                return false;
            if(TVHelperSDK.getInstance().getDevices().size() == 0)
                return false;
        } catch(AssertionFailedError e) {
            return ret;
        } catch (Exception e) {
            return ret;
        }

        for(int i=0; i<TVHelperSDK.getInstance().getDevices().size(); ++i) {
            Log.d(logTag, ((DevmgrPublic.DevInfo) TVHelperSDK.getInstance().getDevices().get(i)).deviceModel);
            if (((DevmgrPublic.DevInfo) TVHelperSDK.getInstance().getDevices().get(i)).deviceModel.startsWith(
                    "CoolBox"
            )) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public DevmgrPublic.DevInfo getSelectedDevice(){
        // Only an index of exactly -1 gives null; any other index is passed straight to the device
        // list's get.
        return -1 == TVHelperSDK.getInstance().getCurrentDevIndex() ? null : (DevmgrPublic.DevInfo) TVHelperSDK.getInstance().getDevices().get(TVHelperSDK.getInstance().getCurrentDevIndex());
    }

    /**
     * True only when the app user is logged in and every level of the cached reply down to
     * results.string is non-null.
     */
    public boolean isLoggedIn() {
        boolean ret = false;
        if (UserUtil.getInstance().isLoggedIn()) {
            if (null != loginStatus &&
                    null !=loginStatus.yunos_tv_tvchild_getloginstatus_response &&
                    null !=loginStatus.yunos_tv_tvchild_getloginstatus_response.result &&
                    null != loginStatus.yunos_tv_tvchild_getloginstatus_response.result.results &&
                    null != loginStatus.yunos_tv_tvchild_getloginstatus_response.result.results.string) {
                Log.d(logTag, "login size: " + loginStatus.yunos_tv_tvchild_getloginstatus_response.result.results.string.size()
                );
                // For example, a list with one entry gives size 1 and true, while an empty list
                // gives false.
                ret = (loginStatus.yunos_tv_tvchild_getloginstatus_response.result.results.string.size() > 0);
            }
        }
        return ret;
    }

    /**
     * After this call isLoggedIn returns false until a later fetchLoginStatus stores a new reply.
     */
    public void clearLoginStatus() {
        if (null != loginStatus) {
            loginStatus = null;
        }
    }

    public void fetchUserInfo() {
        // This needs a non-empty ytid and the feature enabled; otherwise nothing is requested. The
        // result lands in userInfo asynchronously, and failures are only logged, with no caller
        // told.
        if (!TextUtils.isEmpty(UserUtil.getInstance().getYtid()) && this.isXiaokubaoEnabled()) {
            TVHelperSDK.getInstance().getUserInfo(UserUtil.getInstance().getYtid(), new TVHelperSDK.TVHelperTopListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d(logTag, "top for login: " + result);
                    try {
                        userInfo = new KuBaoUserInfoResult();
                        userInfo = JSON.parseObject(result, KuBaoUserInfoResult.class);
                    } catch(Exception e) {
                        Log.d(logTag, "top parse error: " + result + " error: " + e.toString());
                    }
                }

                @Override
                public void onFailure() {
                    Log.d(logTag, "top failed");
                }
            });
        }
    }

    public void fetchLoginStatus(final GetLoginStatusCallback callback) {
        // This needs a non-empty ytid, the feature enabled and the app user logged in. If any
        // check fails, no request is made and the callback is never called.
        if (!TextUtils.isEmpty(UserUtil.getInstance().getYtid()) && this.isXiaokubaoEnabled() && UserUtil.getInstance().isLoggedIn()) {
            TVHelperSDK.getInstance().getLoginStatus(UserUtil.getInstance().getYtid(), new TVHelperSDK.TVHelperTopListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d(logTag, "top for login status: " + result);
                    try {
                        // If parsing throws, loginStatus keeps this empty object, whose null
                        // response makes isLoggedIn return false, and the caller gets
                        // onSuccess(null) rather than onFailed.
                        loginStatus = new KuBaoUserLoginStatusResult();
                        loginStatus = JSON.parseObject(result, KuBaoUserLoginStatusResult.class);
                        callback.onSuccess(loginStatus);
                    } catch(Exception e) {
                        Log.d(logTag, "top parse error: " + result + " error: " + e.toString());
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure() {
                    Log.d(logTag, "getLoginStatus failed");
                    // A request failure leaves the previously cached loginStatus as it was.
                    callback.onFailed();
                }
            });
        }
    }

    public boolean isAvailable() {
        boolean ret = false;
        if (this.isXiaokubaoEnabled()) {
            ret = this.isLoggedIn();
            // With the feature enabled, a CoolBox device overrides the login result. Logged out
            // with a "CoolBox" model gives true; logged out with no such model gives false. When
            // the feature is disabled the result is false.
            ret = this.hasCoolBoxDevice() ? true : ret;
        }
        return ret;
    }

    public boolean isCoolBoxAvailable() {
        // Unlike isAvailable, login state plays no part here.
        return this.isXiaokubaoEnabled() && this.hasCoolBoxDevice();
    }

    public boolean isXiaokubaoEnabled() {
        boolean ret = true;
        try {
            // Only the exact string "0" disables the feature. A null or any other value keeps it
            // enabled, and an exception from the config lookup falls into the catch below.
            if("0".equals(DalroRiaApplication.initResult.result.xiaokubao)){
                ret = false;
            }
        }catch (Exception e){
            // config missing: treat as enabled
        }
        return ret;
    }
}
