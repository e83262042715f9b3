/*
 * Keeps the ad click rules as a list of AdClickConfigInfo parsed from a JSON array, and picks the
 * rule for an ad type. Online JSON comes in through parseConfig, which replaces the list and saves
 * the raw text to SharedPreferences. When a lookup finds no list yet, it parses the saved text, or
 * a built-in default if none is saved, and does not save it again. The list is rebuilt and scanned
 * under mObject, so a parse and a scan do not interleave.
 */
package com.youku.xadsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.config.model.AdClickConfigInfo;

import java.util.ArrayList;
import java.util.List;

class AdClickConfig2 {

    private static final String TAG = "AdClickConfig";

    private Context mContext;
    /**
     * Lock shared by parseConfig and findConfigByAdType around each change to the list and each
     * scan of it.
     */
    private final Object mObject = new Object();
    private List<AdClickConfigInfo> adClickConfigList;

    public AdClickConfig2(Context context) {
        mContext = context;
    }

    /**
     * A failed or empty parse returns early and leaves the current list and the saved text as they
     * were. Otherwise the list is cleared and refilled in place, and the raw string is saved only
     * when fromOnline is true.
     */
    void parseConfig(String config, boolean fromOnline) {
        List<AdClickConfigInfo> configList = null;
        try {
            configList = JSON.parseArray(config, AdClickConfigInfo.class);
        } catch (Exception e) {
            LogUtils.d(TAG, "parseConfig: exception.", e);
        }
        synchronized (mObject) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "parseConfig: configList = " + configList);
            }
            if (configList == null || configList.isEmpty()) {
                return;
            }
            if (adClickConfigList == null) {
                adClickConfigList = new ArrayList<>();
            } else {
                adClickConfigList.clear();
            }
            adClickConfigList.addAll(configList);
            if (fromOnline) {
                cacheConfig(config);
            }
        }
    }

    AdClickConfigInfo findConfigByAdType(int adType) {
        if (adClickConfigList == null) {
            String config = readCachedConfig();
            parseConfig(config, false);
        }
        AdClickConfigInfo matchConfig = null;
        AdClickConfigInfo defaultConfig = null;
        synchronized (mObject) {
            // The first entry whose adType contains the requested type wins, and until then the
            // first entry containing -1 is remembered as the fallback. Example with the
            // non-isTudou default: adType 7 matches the second entry, while adType 3 matches
            // nothing and gets the first, -1 entry.
            for (AdClickConfigInfo configInfo : adClickConfigList) {
                // adType 含 -1 的配置作为默认配置
                if (defaultConfig == null && configInfo != null && configInfo.getAdType() != null
                        && configInfo.getAdType().contains(-1)) {
                    defaultConfig = configInfo;
                }
                if (configInfo != null && configInfo.getAdType() != null
                        && configInfo.getAdType().contains(adType)) {
                    matchConfig = configInfo;
                    break;
                }
            }
        }
        return matchConfig == null ? defaultConfig : matchConfig;
    }

    private String readCachedConfig() {
        if (mContext != null) {
            // The same key names both the preferences file and the entry inside it.
            SharedPreferences preferences = mContext.getSharedPreferences(getConfigKey(), Context.MODE_PRIVATE);
            String defaultValue;
            // The built-in defaults differ by isTudou(). One has a single catch-all -1 entry; the
            // other has that entry plus a rule for types 7, 10 and 12 with an explicit
            // autoWhiteScheme list.
            if (AppEnvironment.isTudou()) {
                defaultValue = "[{ \"adType\": [-1], \"supportCuf\": [0, 1, 2, 10, 11, 12], " +
                        "\"deeplink\": { \"directSupport\": 1, \"webAutoSupport\": 1, " +
                        "\"webClickSupport\": 1, \"autoWhiteScheme\": [\"*\"], " +
                        "\"clickWhiteScheme\": [\"*\"] }}]";
            } else {
                defaultValue = "[{\"adType\":[-1],\"supportCuf\":[0,1,2,10,11,12,22],\"deeplink\":{\"directSupport" +
                        "\":1,\"webAutoSupport\":1,\"webClickSupport\":1,\"autoWhiteScheme\":[\"*\"],\"clickWhiteScheme\":[\"*\"]}},{\"adType\":[7,10,12],\"supportCuf\":" +
                        "[0,1,2,10,11,12,22],\"deeplink\":{\"directSupport\":1,\"webAutoSupport\":1,\"webClickSupport\":1," +
                        "\"clickWhiteScheme\":[\"*\"],\"autoWhiteScheme\":[\"youku\",\"tbopen\",\"tmall\",\"taobao\",\"aligame\",\"ykshortvideo\",\"kaola\",\"alipay\",\"alipays\",\"eleme\"]" +
                        "}}]";
            }
            return preferences.getString(getConfigKey(), defaultValue);
        }
        return "";
    }

    private void cacheConfig(String config) {
        if (mContext == null) {
            return;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(getConfigKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getConfigKey(), config);
        editor.apply();
    }

    private String getConfigKey() {
        return "mm_adsdk_config_click";
    }
}
