/*
 * Holds the list of ad type codes the SDK supports, read once at construction from the remote
 * config namespace with a built-in comma-separated default. getConfig2 looks up one key and falls
 * back to the default when the result is empty, and isAdTypeSupported checks a type string against
 * the loaded list.
 */
package com.youku.xadsdk.base.util;

import android.text.TextUtils;
import android.util.Log;

import com.youku.oneadsdk.base.config.AdConfigManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告配置中心.
 */

public class AdConfigCenter2 {

    // 配置的namespace
    private static final String NAMESPACE = "one_ad_config";

    // 支持的AdType列表
    private static final String KEY_ADTYPE_LIST = "adtype_list";
    private final String defaultAdTypeList = "12,10,8,25,2008,2002,7,1430711337,1433218285";

    private volatile List<String> adTypeList;

    private static final String TAG = "AdConfigCenter";

    private final String defaultEnabledFlag = "1";

    public AdConfigCenter2() {
        adTypeList = new CopyOnWriteArrayList<>();
        loadAdTypeList();
    }

    public static AdConfigCenter2 getInstance() {
        return ConfigCenterHolder.instance;
    }

    private static final class ConfigCenterHolder {
        private static final AdConfigCenter2 instance = new AdConfigCenter2();
    }

    private void loadAdTypeList() {
        if (adTypeList != null) {
            adTypeList.clear();
        }

        // The list is built only here, from the constructor, so config changes after construction
        // are not picked up by this instance.
        String adTypes = getConfig2(KEY_ADTYPE_LIST, defaultAdTypeList, false);
        if (TextUtils.isEmpty(adTypes)) {
            return;
        }
        // Entries are not trimmed, so a config value like "12, 10" yields "12" and " 10", and the
        // type "10" would then not match.
        String[] adTypeArray = adTypes.split(",");
        adTypeList.addAll(Arrays.asList(adTypeArray));
    }

    public final String getConfig2(String key, String def, boolean streamOnly) {
        String res = AdConfigManager.getInstance().getConfig(NAMESPACE, key, def);
        Log.d(TAG, "getConfig: " + key + "->" + res + ", def = " + def);
        return !TextUtils.isEmpty(res) ? res : def;
    }

    /**
     * 判断点位类型是否在配置的AdType列表中。
     *
     * @param adType 点位类型.
     * @return boolean - 是否支持该点位类型.
     */
    public boolean isAdTypeSupported(String adType) {
        return adType != null && !TextUtils.isEmpty(adType) &&
                adTypeList != null && adTypeList.contains(adType);
    }
}
