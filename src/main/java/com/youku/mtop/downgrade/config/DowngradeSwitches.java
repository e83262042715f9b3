/*
 * Exposes the downgrade feature switches read from a remote config namespace, caching each one in
 * a static field after the first read. Each Boolean getter treats the value "1", compared ignoring
 * case, as on. Every switch defaults to "1" except the old-MD5 switch, which defaults to "0". The
 * first isMtopDowngradeEnabled2 call registers update listeners. An update to the main namespace
 * clears and re-reads the cached switches, while force-fail values are read fresh on every call.
 */
package com.youku.mtop.downgrade.config;

import android.os.IBinder;
import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.config.OneConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.mtop.downgrade.util.MtopLog;

public class DowngradeSwitches {

    /**
     * A null Boolean field means the switch has not been read yet; its getter fills it from
     * config.
     */
    public static Boolean tlogEnabled;
    public static Boolean paramsCheckEnabled;
    private static Boolean downgradeEnabled;
    private static Boolean userTrackEnabled;
    private static Boolean logKeyEnabled;
    private static Boolean requestForLogKeyEnabled;
    /**
     * Upper bound for the alarm rate, and the fallback when the configured rate is out of range or
     * unreadable.
     */
    private static volatile int defaultAlarmRate = 1000;
    private static Integer alarmRate;
    /**
     * Cached split of the blacklist setting. An empty setting caches a one-element array holding
     * the empty string, so the setting is not fetched again.
     */
    private static String[] blacklist;
    private static Boolean useOldMd5;
    /**
     * Set after the first isMtopDowngradeEnabled2 call, so later calls skip listener registration.
     */
    private static boolean initialized;
    /**
     * App version name, cached once it is non-empty, used for force-fail matching.
     */
    private static String versionName;

    /**
     * 熔断开关,独立配置名称和key
     */
    private static final String ONE_CONFIG_NAME_SPACE = "mtop_downgrade_config";
    private static final String CONFIG_KEY_ALARM_RATE = "alarm_rate";
    private static final String CONFIG_KEY_USE_UT = "enable_ut";
    private static final String CONFIG_KEY_ENABLE_LOG_KEY = "enable_log_key";
    private static final String CONFIG_KEY_BLACKLIST = "api_blacklist";
    private static final String CONFIG_KEY_ENABLE_DOWNGRADE = "enable_downgrade";
    private static final String CONFIG_KEY_ENABLE_TLOG = "enable_tlog";
    private static final String CONFIG_KEY_ENABLE_PARAMS_CHECK = "enable_params_check";
    private static final String CONFIG_KEY_USE_OLD_MD5 = "use_old_md5";
    private static final String CONFIG_KEY_ENABLE_LOGKEY_REQUEST = "enable_request_for_logkey";
    private static final String ONE_CONFIG_NAME_SPACE_MTOP_RECOVER_FORCE_FAIL = "mtop_recover_force_fail";

    /**
     * Registers listeners on first use. It then returns the cached switch, or reads it with
     * default "1" and caches it.
     */
    public static boolean isMtopDowngradeEnabled2() {
        if (!initialized) {
            registerConfigListeners();
            initialized = true;
        }
        Boolean cached = downgradeEnabled;
        if (cached != null) {
            return cached;
        }
        String result = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_ENABLE_DOWNGRADE, "1");
        downgradeEnabled = "1".equalsIgnoreCase(result);

        if (MtopLog.isEnable()) {
            MtopLog.logDebug("DowngradeOneConfig", "isMtopDowngradeEnabled() - mIsDownGradeEnable:" + downgradeEnabled + "  result:" + result);
        }
        return "1".equalsIgnoreCase(result);

    }

    public static boolean isUserTrackOpen2() {
        if (userTrackEnabled != null) {
            return userTrackEnabled;
        }
        String result = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_USE_UT, "1");
        userTrackEnabled = "1".equalsIgnoreCase(result);
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("DowngradeOneConfig", "isUserTrackOpen() - sIsUserTrackOpen:" + userTrackEnabled);
        }
        return userTrackEnabled;

    }

    public static String[] getDowngradeBlacklist2() {

        if (blacklist != null) {
            return blacklist;
        }
        // Default empty string, meaning no blacklist entries beyond the single empty one.
        String value = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_BLACKLIST, "");
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("DowngradeOneConfig", "getDowngradeBlacklist() - value:  " + value);
        }
        blacklist = new String[]{value};
        if (!TextUtils.isEmpty(value)) {
            blacklist = value.split(",");
        }
        return blacklist;
    }

    /**
     * Accepts 0 to 1000 inclusive, and caches only an in-range value. An out-of-range or
     * unparsable value returns 1000 without caching, so the config is read again on the next call.
     * Example: "500" returns and caches 500, while "2000" returns 1000.
     */
    public static int getAlarmRate() {
        if (alarmRate != null) {
            return alarmRate;
        }
        String alarmResult = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_ALARM_RATE, String.valueOf(defaultAlarmRate));
        try {
            int rate = Integer.parseInt(alarmResult);
            if (MtopLog.isEnable()) {
                MtopLog.logError("DowngradeOneConfig", "config trackRate:" + rate);
            }
            if (rate >= 0 && rate <= defaultAlarmRate) {
                alarmRate = rate;
                return alarmRate;
            }
            return defaultAlarmRate;
        } catch (Throwable e) {
            if (MtopLog.isEnable()) {
                e.printStackTrace();
                MtopLog.logError("DowngradeOneConfig", "get alarm rate error:" + e.getMessage());
            }
        }
        return defaultAlarmRate;

    }

    /**
     * Denies every API while downgrade is off. Otherwise it denies an API whose name exactly
     * equals a blacklist entry once double quotes are removed, so the setting "\"api.a\",api.b"
     * blocks both api.a and api.b.
     */
    public static boolean isApiAllowed(String api) {
        if (!isMtopDowngradeEnabled2()) {
            return false;
        }

        String[] blacklist = getDowngradeBlacklist2();
        if (blacklist != null && blacklist.length > 0) {
            for (String item : blacklist) {
                if (item.replace("\"", "").equals(api)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isLogKeyEnabled() {
        if (logKeyEnabled != null) {
            return logKeyEnabled;
        }
        String configValue = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_ENABLE_LOG_KEY, "1");
        logKeyEnabled = "1".equalsIgnoreCase(configValue);
        return logKeyEnabled;

    }

    public static boolean isTlogEnabled() {
        if (tlogEnabled != null) {
            return tlogEnabled;
        }
        String configValue = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_ENABLE_TLOG, "1");
        tlogEnabled = "1".equalsIgnoreCase(configValue);
        return tlogEnabled;

    }

    public static boolean isParamsCheckEnabled() {
        if (paramsCheckEnabled != null) {
            return paramsCheckEnabled;
        }
        String configValue = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_ENABLE_PARAMS_CHECK, "1");
        paramsCheckEnabled = "1".equalsIgnoreCase(configValue);
        return paramsCheckEnabled;

    }

    public static boolean isOldMd5Enabled() {
        if (useOldMd5 != null) {
            return useOldMd5;
        }
        String configValue = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_USE_OLD_MD5, "0");
        useOldMd5 = "1".equalsIgnoreCase(configValue);
        return useOldMd5;
    }

    public static boolean isRequestForLogKeyEnabled() {
        if (requestForLogKeyEnabled != null) {
            return requestForLogKeyEnabled;
        }
        String configValue = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE, CONFIG_KEY_ENABLE_LOGKEY_REQUEST, "1");
        requestForLogKeyEnabled = "1".equalsIgnoreCase(configValue);
        return requestForLogKeyEnabled;
    }

    /**
     * The config key is the API name, and its value is a comma-separated list of version names.
     * The API is forced to fail when any trimmed entry is all_version, or equals the app's version
     * name ignoring case. Example: "8.1.0, all_version" matches every version. An empty API or an
     * empty value gives false.
     */
    public static boolean isForceFailEnabled(String api) {

        if (TextUtils.isEmpty(versionName)) {
            versionName = AppInfoProvider2.getInstance().getVersionName();
        }
        boolean result = false;
        // The do-while(false) lets each early exit break to the shared logging below.
        do {
            if (TextUtils.isEmpty(api)) {
                break;
            }
            String value = ConfigProvider.getConfig(ONE_CONFIG_NAME_SPACE_MTOP_RECOVER_FORCE_FAIL, api, "");
            if (TextUtils.isEmpty(value)) {
                break;
            }

            String[] values = value.split(",");
            int length = values == null ? 0 : values.length;
            for (int i = 0; i < length; i++) {
                String singeVersion = values[i] == null ? null : values[i].trim();
                if ("all_version".equalsIgnoreCase(singeVersion)
                        || (!TextUtils.isEmpty(singeVersion) && singeVersion.equalsIgnoreCase(versionName))) {
                    result = true;
                    break;
                }
            }
        } while (false);
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("DowngradeOneConfig", "isEnableForceFail, methodId:" + api + " result:" + result);
        }
        return result;
    }

    /**
     * Clears each of these cached switches and re-reads it at once, so later getters see the
     * updated values.
     */
    private static void refreshAllConfigs() {
        if (MtopLog.isEnable()) {
            MtopLog.logError("DowngradeOneConfig", "refresh config");
        }
        alarmRate = null;
        getAlarmRate();
        downgradeEnabled = null;
        isMtopDowngradeEnabled2();
        userTrackEnabled = null;
        isUserTrackOpen2();
        logKeyEnabled = null;
        isLogKeyEnabled();
        blacklist = null;
        getDowngradeBlacklist2();
        tlogEnabled = null;
        isTlogEnabled();
        paramsCheckEnabled = null;
        isParamsCheckEnabled();
        requestForLogKeyEnabled = null;
        isRequestForLogKeyEnabled();
    }

    /**
     * The force-fail listener only logs, since isForceFailEnabled keeps no cache to clear;
     * asBinder returns null in both listeners.
     */
    public static void registerConfigListeners() {
        // Any change in the main namespace triggers a full refresh, whatever key changed.
        ConfigProvider.registerListener(ONE_CONFIG_NAME_SPACE, new OneConfigProvider.IUpdateListenerInterface() {
            @Override
            public void onConfigUpdate(String s, String s1, String s2) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError("DowngradeOneConfig", "ONE_CONFIG_NAME_SPACE onConfigUpdate namespace:" + s + "  oldvalue:" + s1 + "   newvalue:" + s2);
                }
                refreshAllConfigs();
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });

        ConfigProvider.registerListener(ONE_CONFIG_NAME_SPACE_MTOP_RECOVER_FORCE_FAIL, new OneConfigProvider.IUpdateListenerInterface() {
            @Override
            public void onConfigUpdate(String s, String s1, String s2) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError("DowngradeOneConfig", "ONE_CONFIG_NAME_SPACE_MTOP_RECOVER_FORCE_FAIL onConfigUpdate namespace:" + s + "  oldvalue:" + s1 + "   newvalue:" + s2);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
}
