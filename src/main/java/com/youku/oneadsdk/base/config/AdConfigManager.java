/*
 * A process-wide singleton that answers ad configuration questions: whether an ad type is enabled,
 * shake sensitivity thresholds, typed config values and bitmap compression. Per-ad-type loaders
 * are created on first request by createStrategy and cached in strategies, while cloud config
 * sources are found by group name in configs. Shake values come from the "yk_ad_shake_config"
 * group, with keys built from the ad type plus a cast id or DSP id. Lookups try the most specific
 * key first, then fall back in a fixed order to "-1" wildcard entries, and finally to the caller's
 * default.
 */
package com.youku.oneadsdk.base.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.oneadsdk.OneAdSdk;
import com.youku.oneadsdk.base.config.loader.BaseConfigLoader;
import com.youku.oneadsdk.base.config.loader.CloudConfigLoader;
import com.youku.oneadsdk.base.config.loader.EmptyConfigLoader;
import com.youku.oneadsdk.base.config.loader.FeedConfigLoader;
import com.youku.oneadsdk.base.config.loader.FeedbackConfigLoader;
import com.youku.oneadsdk.base.config.loader.LandingConfigLoader;
import com.youku.oneadsdk.base.config.loader.PlayerEndConfigLoader;
import com.youku.oneadsdk.base.config.loader.StreamingConfigLoader;
import com.youku.oneadsdk.base.config.loader.WebOverrideFilter;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.oneadsdk.model.IDataFilter;
import com.youku.oneadsdk.model.interfaces.IEndTypeBehaviorFilter;
import com.youku.oneadsdk.utils.AdReportUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigManager {
    private static volatile AdConfigManager instance;

    /**
     * Cache of loaders keyed by ad type; a ConcurrentHashMap, so lookups from several threads need
     * no extra locking.
     */
    private Map<Integer, BaseConfigLoader> strategies = new ConcurrentHashMap<>();
    /**
     * Config sources keyed by group name; findConfig reads it, and a missing group makes every
     * getter return its default.
     */
    private Map<String, ICloudConfig> configs = new ConcurrentHashMap<>();
    private WebOverrideFilter filterHelper;
    private FeedbackConfigLoader shakeConfig;
    private LandingConfigLoader channelConfig;
    private LandingConfigLoader splashConfig;
    private LandingConfigLoader fallbackConfig;


    private boolean initialized = false;

    /**
     * If the SDK has not yet reported init, getContext returns null, so these loaders are built
     * with a null Context.
     */
    private AdConfigManager() {
        try {
            shakeConfig = new FeedbackConfigLoader(getContext());
            channelConfig = new LandingConfigLoader(getContext());
            splashConfig = new LandingConfigLoader(getContext());
            fallbackConfig = new LandingConfigLoader(getContext());
            filterHelper = new WebOverrideFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SDK application context only once OneAdSdk reports init, and null otherwise or
     * if the query throws.
     */
    private Context getContext() {
        Context context = null;
        try {
            if (OneAdSdk.getInstance().hasInit()) {
                context = OneAdSdk.getInstance().getAppContext();
            }
        } catch (Exception e) {
            Log.e("OneAdConfig", "getContext: ", e);
        }
        return context;
    }

    /**
     * Returns true only when the WebOverrideFilter reports URL loading as forbidden for this cast
     * id and DSP id, and false if the helper was never created.
     */
    public boolean passesFilter(IDataFilter filter, String ca, String dspId) {
        return filterHelper != null && filterHelper.isForbidUrlLoading(filter, ca, dspId);
    }

    /**
     * Maps numeric ad types to loader classes, with several types sharing the streaming and feed
     * loaders. Any type not listed, negative ones included, gets a CloudConfigLoader.
     */
    protected BaseConfigLoader createStrategy(Context context, int type) {
        switch (type) {
            case 27:
                return new EmptyConfigLoader(context);
            case 22028:
                return new PlayerEndConfigLoader(context);
            case 1046:
            case 1047:
            case 1055:
                return new StreamingConfigLoader(context);
            case 1054:
            case 22041:
            case 22042:
            case 22043:
            case 22044:
            case 22045:
            case 22046:
                return new FeedConfigLoader(context);
            default:
                return new CloudConfigLoader(context);
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance once the outer null check passes.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null group name gives no config, so callers fall back to their defaults.
     */
    private ICloudConfig findConfig(String group) {
        ICloudConfig config;
        if (TextUtils.isEmpty(group) || configs == null) {
            config = null;
        } else {
            config = configs.get(group);
        }
        return config;
    }

    public String getConfig(String group, String key, String default_result) {
        ICloudConfig config = findConfig(group);
        if (config == null || TextUtils.isEmpty(key)) {
            return default_result;
        } else {
            return config.getConfig(group, key, default_result);
        }
    }

    public int getConfig(String group, String key, int default_result) {
        ICloudConfig config = findConfig(group);
        if (config == null || TextUtils.isEmpty(key)) {
            return default_result;
        } else {
            return config.getConfig(group, key, default_result);
        }
    }

    public boolean getConfig(String group, String key, boolean default_result) {
        ICloudConfig config = findConfig(group);
        if (config == null || TextUtils.isEmpty(key)) {
            return default_result;
        } else {
            return config.getConfig(group, key, default_result);
        }
    }

    @NonNull
    protected BaseConfigLoader getStrategy(int type, boolean isWarning) {
        try {
            BaseConfigLoader config = strategies.get(type);
            if (strategies.get(type) == null && isWarning) {
                config = createStrategy(getContext(), type);
                strategies.put(type, config);
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return new CloudConfigLoader(getContext());
        }
    }

    @Nullable
    public BaseConfigLoader getStrategy(int adType) {
        return getStrategy(adType, true);
    }

    @NonNull
    public LandingConfigLoader getFallbackConfig() {
        return fallbackConfig;
    }

    private void checkConfigs() {
        if (configs == null) {
        }
    }

    /**
     * Negative ad types are always treated as enabled and skip the loader lookup. Disabled types
     * are reported through AdReportUtils.trackLoss with code "5" before the monitor log.
     */
    public boolean isAdEnabled(int adType) {
        if (adType < 0) {
            return true;
        }
        checkConfigs();
        BaseConfigLoader strategy = getStrategy(adType);
        boolean enabled = true;
        if (strategy != null) {
            enabled = strategy.isEnable();
        }
        if (!enabled) {
            AdReportUtils.trackLoss(adType, "5", null);
        }
        AdMonitorTracker.forAdType(adType).debug("op_requestAd", "[YK_SOP][" + adType + "]:enable " + enabled + ", config = " + strategy);
        return enabled;
    }

    public int getSensitivity(int adType, IDataFilter filter) {
        return getSensitivity(String.valueOf(adType), filter);
    }

    /**
     * The lookup order is: a "thresholdHigh" value for this ad's ids, then a shake sensitivity the
     * server sets on the ad's end-type behavior, then getThreshold. The first positive value wins.
     */
    public int getSensitivity(String adType, IDataFilter filter) {
        if (filter == null) {
            return getThreshold(adType, null, null, false);
        }
        // This lookup uses adType as passed in, before the filter-type substitution further down.
        int thresholdHigh = lookupThreshold(adType, filter.getCastId(), filter.getDspId(), filter.isEffect(), "thresholdHigh", 0);
        if (thresholdHigh > 0) {
            return thresholdHigh;
        }
        //允许服务端逐条广告控制阈值
        int sensitivity = 0;
        IEndTypeBehaviorFilter behavior = filter.getEndTypeBehavior();
        if (behavior != null) {
            sensitivity = behavior.getShakeSensitivity();
        }
        if (sensitivity > 0) {
            AdMonitorTracker.forObject(filter).debug("op_interact", "服务端配置灵敏度 = " + sensitivity);
            return sensitivity;
        }
        // Only callers passing an empty string adType get the filter's own type, since the int
        // overload always produces a non-empty string.
        if (filter.getType() > 0 && TextUtils.isEmpty(adType)) {
            adType = String.valueOf(filter.getType());
        }
        sensitivity = getThreshold(adType, filter.getCastId(), filter.getDspId(), filter.isEffect());
        AdMonitorTracker.forObject(filter).setAdType(adType).warn("op_interact", "使用灵敏度 = " + sensitivity);

        return sensitivity;
    }

    /**
     * An empty result or one that fails Integer.parseInt both give defaultValue.
     */
    public int getIntConfig(String adType, IDataFilter filter, String key, int defaultValue) {
        String result = getStringConfig(adType, filter, key, "");
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        try {
            String value = result;
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public boolean getBooleanConfig(String adType, IDataFilter filter, String key, boolean defaultValue) {
        // The default is encoded as "1" or "0" so a missing key comes back as defaultValue. Only
        // "1" and "true" count as true, so "TRUE" reads as false.
        String result = getStringConfig(adType, filter, key, defaultValue ? "1" : "0");
        return "1".equals(result) || "true".equals(result);
    }

    public String getStringConfig(String adType, IDataFilter filter, String key, String defaultValue) {

        if (filter == null) {
            return lookupShakeConfig(adType, null, null, false, key, defaultValue);
        }
        if (filter.getType() > 0 && TextUtils.isEmpty(adType)) {
            adType = String.valueOf(filter.getType());
        }
        return lookupShakeConfig(adType, filter.getCastId(), filter.getDspId(), filter.isEffect(), key, defaultValue);
    }

    /**
     * 查询服务端配置
     */
    public String lookupShakeConfig(String adType, String castId, String dspId, boolean isEffect, String key, String defaultValue) {
        ICloudConfig config = findConfig("yk_ad_shake_config");
        if (config == null) {
            AdMonitorTracker.forObject(adType).debug("op_interact", "ca = " + castId + ", dspId = " + dspId + ", isEffect = " + isEffect + ", " + key + " = " + defaultValue);
            return defaultValue;
        }
        //为空的参数使用-1
        adType = TextUtils.isEmpty(adType) ? "-1" : adType;
        castId = TextUtils.isEmpty(castId) ? "-1" : castId;
        dspId = TextUtils.isEmpty(dspId) ? "-1" : dspId;

        String format = isEffect ? "%s_dsp_%s_" : "%s_ca_%s_";
        // key is appended to the format string itself, so a key containing '%' would be read as a
        // format specifier.
        format += key;
        int len = 4;
        for (int i = 0; i < len; i++) {
            // The first two passes use the real cast or DSP id and the last two use the wildcard;
            // even passes use the real ad type and odd passes "-1".
            String id = i < 2 ? (isEffect ? dspId : castId) : "-1";
            String fmtAdType = i % 2 == 0 ? adType : "-1";
            String value = config.getConfig("yk_ad_shake_config", String.format(format, fmtAdType, id), "");
            if (!TextUtils.isEmpty(value)) {
                AdMonitorTracker.forObject(adType).debug("op_interact", "ca = " + castId + ", dspId = " + dspId + ", isEffect = " + isEffect + ", " + key + " = " + value);
                return value;
            }
        }

        AdMonitorTracker.forObject(adType).debug("op_interact", "ca = " + castId + ", dspId = " + dspId + ", isEffect = " + isEffect + ", " + key + " = " + defaultValue);
        return defaultValue;
    }


    /**
     * 查询服务端配置
     */
    public int getThreshold(String adType, String castId, String dspId, boolean isEffect) {
        int result = lookupThreshold(adType, castId, dspId, isEffect, "thresholdHigh", 0);
        if (result > 0) {
            return result;
        }
        return lookupThreshold(adType, castId, dspId, isEffect, "threshold", 18);
    }

    /**
     * Uses the same four-key fallback order as lookupShakeConfig, but with configKey as the last
     * key segment. Only values above zero count, since -1 is the "not found" marker passed to
     * getConfig, so a configured 0 is skipped.
     */
    public int lookupThreshold(String adType, String castId, String dspId, boolean isEffect, String configKey, int defaultValue) {
        ICloudConfig config = findConfig("yk_ad_shake_config");
        if (config == null) {
            AdMonitorTracker.forObject(adType).debug("op_interact", "ca = " + castId + ", dspId = " + dspId + ", isEffect = " + isEffect + ", threshold = " + defaultValue);
            return defaultValue;
        }
        //为空的参数使用-1
        adType = TextUtils.isEmpty(adType) ? "-1" : adType;
        castId = TextUtils.isEmpty(castId) ? "-1" : castId;
        dspId = TextUtils.isEmpty(dspId) ? "-1" : dspId;

        String format = isEffect ? "%s_dsp_%s_%s" : "%s_ca_%s_%s";
        int len = 4;
        for (int i = 0; i < len; i++) {
            String id = i < 2 ? (isEffect ? dspId : castId) : "-1";
            String fmtAdType = i % 2 == 0 ? adType : "-1";
            int value = config.getConfig("yk_ad_shake_config", String.format(format, fmtAdType, id, configKey), -1);
            if (value > 0) {
                AdMonitorTracker.forObject(adType).debug("op_interact", "ca = " + castId + ", dspId = " + dspId + ", isEffect = " + isEffect
                        + ", configKey = " + configKey
                        + ", config threshold = " + value);
                return value;
            }
        }

        AdMonitorTracker.forObject(adType).debug("op_interact", "ca = " + castId + ", dspId = " + dspId + ", isEffect = " + isEffect
                        + ", configKey = " + configKey
                        + ", threshold = " + defaultValue);
        return defaultValue;
    }

    /**
     * The global "enableBitmapCompress" flag in "one_ad_config" defaults to true and applies when
     * there is no item. With a loader, effect ads use its effect flag and other ads its brand
     * flag. Without one, only effect ads inherit the global flag.
     */
    public boolean isBitmapCompressEnabled(IDataFilter item) {
        boolean bigConfig = getInstance().getConfig("one_ad_config", "enableBitmapCompress", true);
        if (item == null) {
            return bigConfig;
        }
        BaseConfigLoader config = getStrategy(item.getType());
        if (config == null) {
            return item.isEffect() ? bigConfig : false;
        }
        return item.isEffect() ? config.isEffectBitmapCompress() : config.isBrandBitmapCompress();
    }
}
