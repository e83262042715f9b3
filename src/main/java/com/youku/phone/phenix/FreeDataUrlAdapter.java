/*
 * Rewrites image URLs onto other hosts when a switch is on, driven by the Orange namespace
 * "free_image". The constructor reads two switches from the "free_image" preferences. Each Orange
 * update replaces both switches, saves them to those preferences and rebuilds the host mapping.
 * toFreeDataUrl matches the URL's domain against that mapping and parses it lazily if no update
 * has filled it yet.
 */
package com.youku.phone.phenix;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.phenix.common.c_2;
import com.draralor.utils.LogUtils2;
import com.youku.helper.ApplicationHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 图片免流适配类
 */

class FreeDataUrlAdapter implements OrangeConfigListenerV1 {

    private boolean freeDataEnabled = true;
    private boolean customCacheKeyEnabled = true;
    /**
     * Maps a source host to its replacement host. It stays null until the first Orange update or
     * the first eligible toFreeDataUrl call fills it, and an empty map is parsed again on every
     * such call.
     */
    private Map<String, String> freeDataDomainMap;

    /**
     * Both switches are read from disk before the listener is registered, so a value saved from an
     * earlier update applies from the first call.
     */
    FreeDataUrlAdapter() {
        freeDataEnabled = loadFreeDataSwitch();
        customCacheKeyEnabled = loadCustomCacheKeySwitch();

        // 注册orange监听
        OrangeConfig.getInstance().registerListener(
                new String[]{"free_image"}, this);
    }

    /**
     * 返回免流开关值，本地优先
     */
    private boolean loadFreeDataSwitch() {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("free_image", 0);
        // Only the exact string "1" turns the switch on. A missing preference falls back to "1",
        // so the switch is on until an update says otherwise.
        return "1".equals(sp.getString("freedataSwitch", "1"));
    }

    /**
     * 返回自定义缓存key开关值，本地优先
     */
    private boolean loadCustomCacheKeySwitch() {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("free_image", 0);
        return "1".equals(sp.getString("saveCachePathOnly", "1"));
    }

    @Override
    public void onConfigUpdate(String namespace, boolean isFromCache) {
        if (!namespace.equals("free_image")) {
            return;
        }

        // A key absent from the fetched configs gives null, which is saved and then turns its
        // switch off below, because only "1" turns a switch on.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("free_image");
        String isCustomCacheKeyStr = configs.get("saveCachePathOnly");
        String freedataSwitchStr = configs.get("freedataSwitch");

        // 保存本地
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("free_image", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("saveCachePathOnly", isCustomCacheKeyStr);
        editor.putString("freedataSwitch", freedataSwitchStr);
        editor.apply();

        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d("FreeDataUrl", ">>>>>>>>>> 触发Orange更新事件 <<<<<<<<<<<");
            LogUtils2.d("FreeDataUrl", "ORANGE_IS_CUSTOM_CACHE_KEY_KEY: " + isCustomCacheKeyStr);
            LogUtils2.d("FreeDataUrl", "ORANGE_IS_FREE_DATA_KEY: " + freedataSwitchStr);
        }

        customCacheKeyEnabled = "1".equals(isCustomCacheKeyStr);
        freeDataEnabled = "1".equals(freedataSwitchStr);

        freeDataDomainMap = parseDomainMap();
    }

    /**
     * 解析orange下发免流后的域名映射表
     */
    private Map<String, String> parseDomainMap() {
        Map<String, String> domainMap = new HashMap<>();

        // The third argument is used when Orange has no value. Entries are comma-separated
        // "from|to" pairs.
        String freedataDomainConfig = OrangeConfig.getInstance().getConfig(
                "free_image", "freedataDomainMap",
                "r1.pics.example|m-main.pics.example,vimg.cdn.example|m-cdn.pics.example,g1.pics.example|m-main.pics.example");

        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d("FreeDataUrl", "Orange下发配置: " + freedataDomainConfig);
        }
        if (TextUtils.isEmpty(freedataDomainConfig)) {
            return domainMap;
        }
        String[] dataDomains = freedataDomainConfig.split(",");
        // A string of only commas, such as ",,", splits into zero elements because trailing empty
        // strings are dropped, which leaves the map empty.
        if (dataDomains.length <= 0) {
            return domainMap;
        }

        String[] domainSplit;
        for (String item : dataDomains) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            domainSplit = item.split("\\|");
            // An entry without a separator is skipped. "c" splits into one element, and so does
            // "d|", because the trailing empty part is dropped.
            if (domainSplit.length <= 1) {
                continue;
            }

            // Both sides must be non-empty, so "|b" is skipped. In "a|b|c" only a maps to b and
            // the rest is ignored. A later duplicate key overwrites an earlier one.
            if (!TextUtils.isEmpty(domainSplit[0]) && !TextUtils.isEmpty(domainSplit[1])) {
                domainMap.put(domainSplit[0], domainSplit[1]);
                if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                    LogUtils2.d("FreeDataUrl", "域名对: " + domainSplit[0] + " -> " + domainSplit[1]);
                }
            }
        }

        return domainMap;
    }

    /**
     * 如果需要，把原始链接转成免流链接
     */
    String toFreeDataUrl(String url) {
        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d("FreeDataUrl", " -------- 开始免流适配，原始url：" + url);
        }

        // Each early-exit branch returns the input unchanged, which means a null url comes back as
        // null.
        if (!freeDataEnabled) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d("FreeDataUrl", "免流开关已关闭，终止免流适配");
            }
        } else if (TextUtils.isEmpty(url)) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d("FreeDataUrl", "原始url为空，终止免流适配");
            }
        } else if (!url.startsWith("http")) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d("FreeDataUrl", "非网络请求的url直接返回, 不参与任何处理");
            }
        } else {
            String domain = PhenixUtil.getInstance.getDomainFromUrl(url);
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d("FreeDataUrl", "原始图片Url域名为：" + domain);
            }

            if (TextUtils.isEmpty(domain)) {
                if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                    LogUtils2.d("FreeDataUrl", "域名为空，终止免流适配");
                }
            } else {
                // The map is parsed again when it is missing or empty, so the fallback pairs apply
                // even before any update arrives.
                if (freeDataDomainMap == null || freeDataDomainMap.isEmpty()) {
                    freeDataDomainMap = parseDomainMap();
                }

                if (freeDataDomainMap.isEmpty()) {
                    if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                        LogUtils2.d("FreeDataUrl", "服务器下发的域名映射表为空，终止免流适配");
                    }
                } else {
                    Set<String> set = freeDataDomainMap.keySet();
                    for (String key : set) {
                        if (domain.contains(key)) {
                            url = url.replace(domain, freeDataDomainMap.get(key));
                            break;
                        }
                    }
                }
            }
        }

        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d("FreeDataUrl", " -------- 最终免流url：" + url);
        }
        return url;
    }

    /**
     * True only when "saveCachePathOnly" was "1" in preferences or in the latest update.
     */
    boolean isCustomCacheKey() {
        return customCacheKeyEnabled;
    }
}
