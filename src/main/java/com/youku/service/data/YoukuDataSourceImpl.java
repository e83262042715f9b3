/*
 * Implements IYoukuDataSource as a lazily created singleton that keeps no data of its own. Each
 * getter reads app-wide state at call time: AppPreferences keys and static fields, Passport login
 * data, config classes or device utilities. Some interface methods throw RuntimeException, and the
 * preference accessors return fixed values without touching storage.
 */
package com.youku.service.data;

import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.config.AppConfig;
import com.youku.config.IdentityConfig;
import com.youku.config.SwitchConfig;
import com.youku.core.context.AppContext;
import com.youku.helper.CommonUtils2;
import com.youku.helper.DeviceSupportUtils;
import com.youku.http.YoukuSdkConfig;
import com.youku.phone.AppPreferences;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;

public class YoukuDataSourceImpl implements IYoukuDataSource {
    private static IYoukuDataSource instance;

    private YoukuDataSourceImpl() {
    }

    /**
     * The instance is created on the first call while the class lock is held, so concurrent first
     * callers all receive the same object.
     */
    public static synchronized IYoukuDataSource getInstance() {
        IYoukuDataSource iYoukuDataSource;
        synchronized (YoukuDataSourceImpl.class) {
            if (instance == null) {
                instance = new YoukuDataSourceImpl();
            }
            iYoukuDataSource = instance;
        }
        return iYoukuDataSource;
    }

    @Override
    public String getCookie() {
        return CommonUtils2.getCookie();
    }

    @Override
    public String getUserId() {
        // Reads the stored value under key "uid"; getUserNumberId, getUserName and getUserIcon
        // follow the same pattern, each with its own key.
        return AppPreferences.getPreference("uid");
    }

    @Override
    public String getUserNumberId() {
        return AppPreferences.getPreference("userNumberId");
    }

    @Override
    public String getUserName() {
        return AppPreferences.getPreference("userName");
    }

    @Override
    public String getUserIcon() {
        return AppPreferences.getPreference("userIcon");
    }

    @Override
    public boolean isLogined() {
        // Login state is asked of Passport on each call rather than read from the stored
        // preferences.
        return Passport.isLogin();
    }

    @Override
    public long getTimeStamp() {
        return YoukuSdkConfig.timeStamp;
    }

    @Override
    public boolean isVIP() {
        return CommonUtils2.isVip();
    }

    @Override
    public boolean isHD2Supported() {
        return DeviceSupportUtils.isHD2Supported();
    }

    /**
     * Throws RuntimeException on every call, as do getNewSecretId, hasAdvMessage and
     * isUnicomMessageShow.
     */
    @Override
    public boolean isHD3Supported() {
        throw new RuntimeException("This is not available API.");
    }

    @Override
    public boolean isShow1080P() {
        return DeviceSupportUtils.isHD3Supported();
    }

    @Override
    public String getGUID() {
        return AppPreferences.GUID;
    }

    @Override
    public String getUtdid() {
        // UTDevice needs the application context; any exception is printed and turned into an
        // empty string, so this method does not throw.
        try {
            return UTDevice.getUtdid(AppContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getUserAgent() {
        return AppPreferences.userAgent;
    }

    @Override
    public String getWirelessPid() {
        return IdentityConfig.pid;
    }

    @Override
    public String getPid() {
        // Unlike getWirelessPid, which reads a static field, this asks IdentityConfig using the
        // application context.
        return IdentityConfig.getPid(AppContext.getApplicationContext());
    }

    @Override
    public String getVersion() {
        return AppConfig.versionName;
    }

    @Override
    public boolean isTablet() {
        return AppPreferences.isTablet;
    }

    @Override
    public boolean isPad() {
        return CommonUtils2.isPad();
    }

    @Override
    public String getNewSecretId() {
        throw new RuntimeException("This is not available API.");
    }

    @Override
    public boolean isVipUserTemp() {
        return AppConfig.released;
    }

    @Override
    public boolean hasAdvMessage() {
        throw new RuntimeException("This is not available API.");
    }

    @Override
    public boolean isUnicomMessageShow() {
        throw new RuntimeException("This is not available API.");
    }

    @Override
    public boolean isH5SubscriptionSwitch() {
        return SwitchConfig.isH5SubscriptionSwitch();
    }

    @Override
    public int getLatestSubscribeType() {
        return AppConfig.deviceLevel;
    }

    @Override
    public boolean isHighEnd() {
        return AppPreferences.isHighEnd;
    }

    @Override
    public String getYKTK() {
        return Passport.getYktk();
    }

    @Override
    public String getSToken() {
        return Passport.getSToken();
    }

    @Override
    public String getYtid() {
        UserInfo userInfo = Passport.getUserInfo();
        // Prefers the Passport user id; if getUserInfo returns null, or its mUid is null or empty,
        // the stored "userNumberId" value is returned instead.
        if (userInfo == null || TextUtils.isEmpty(userInfo.mUid)) {
            return AppPreferences.getPreference("userNumberId");
        }
        return userInfo.mUid;
    }

    @Override
    public long getLaunchTime() {
        // Launch time is not tracked here, so -1 is returned on every call.
        return -1;
    }

    /**
     * The preference getters ignore both key and default: the String forms return null, the int
     * and long forms return -1, and the boolean forms return false.
     */
    @Override
    public String getPreference(String key, String defaultValue) {
        return null;
    }

    @Override
    public String getPreference(String key) {
        return null;
    }

    @Override
    public int getPreferenceInt(String key, int defaultValue) {
        return -1;
    }

    @Override
    public int getPreferenceInt(String key) {
        return -1;
    }

    @Override
    public long getPreferenceLong(String key) {
        return -1;
    }

    @Override
    public boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return false;
    }

    @Override
    public boolean getPreferenceBoolean(String key) {
        return false;
    }

    /**
     * The savePreference overloads and setGameCenterAndAppCenterShowFreeFlowDialog have empty
     * bodies, so nothing is stored.
     */
    @Override
    public void savePreference(String key, Boolean value) {
    }

    @Override
    public void savePreference(String key, int value) {
    }

    @Override
    public void savePreference(String key, long value) {
    }

    @Override
    public void savePreference(String key, String value) {
    }

    @Override
    public void setGameCenterAndAppCenterShowFreeFlowDialog(Boolean show) {
    }
}
