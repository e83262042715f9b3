/*
 * Interface through which the services read the signed-in user, the device and the build, and read
 * and write typed preferences by string key. Where the values come from is left to the
 * implementation.
 */
package com.youku.service.data;

/**
 * The app, user and device data the services read, and the app's preferences;
 * implemented by {@link YoukuDataSourceImpl}.
 */
public interface IYoukuDataSource {
    String getCookie();

    String getUserId();

    String getUserNumberId();

    String getUserName();

    String getUserIcon();

    boolean isLogined();

    long getTimeStamp();

    boolean isVIP();

    boolean isHD2Supported();

    boolean isHD3Supported();

    boolean isShow1080P();

    String getGUID();

    String getUtdid();

    String getUserAgent();

    String getWirelessPid();

    String getPid();

    String getVersion();

    boolean isTablet();

    boolean isPad();

    String getNewSecretId();

    boolean isVipUserTemp();

    boolean hasAdvMessage();

    boolean isUnicomMessageShow();

    boolean isH5SubscriptionSwitch();

    int getLatestSubscribeType();

    boolean isHighEnd();

    String getYKTK();

    String getSToken();

    String getYtid();

    long getLaunchTime();

    /**
     * The one-argument reads give no fallback, so what a missing key returns is up to the
     * implementation.
     */
    String getPreference(String key, String defaultValue);

    String getPreference(String key);

    int getPreferenceInt(String key, int defaultValue);

    int getPreferenceInt(String key);

    /**
     * Only the one-argument form is declared for long values.
     */
    long getPreferenceLong(String key);

    boolean getPreferenceBoolean(String key, boolean defaultValue);

    boolean getPreferenceBoolean(String key);

    /**
     * Takes a boxed Boolean, unlike the int and long overloads, so a null argument compiles here.
     */
    void savePreference(String key, Boolean value);

    void savePreference(String key, int value);

    void savePreference(String key, long value);

    void savePreference(String key, String value);

    /**
     * Also takes a boxed Boolean, so callers may pass null.
     */
    void setGameCenterAndAppCenterShowFreeFlowDialog(Boolean show);
}
