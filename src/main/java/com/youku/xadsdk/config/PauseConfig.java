/*
 * Serves Pause settings from the JSON stored under its key, and also decides whether a URL's host
 * is on a WebView blacklist. The blacklist comes from ConfigFetcher, not from the stored JSON. It
 * is loaded once into a static list that all instances share.
 */
package com.youku.xadsdk.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.onepage.util.LogUtil2;
import com.youku.xadsdk.config.model.PauseConfigInfo;

import java.util.Arrays;
import java.util.List;

public class PauseConfig extends BaseConfig<PauseConfigInfo> {

    public PauseConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new PauseConfigInfo();
    }

    public boolean isEnablePortrait() {
        loadConfig(PauseConfigInfo.class);
        return config.getEnablePortrait();
    }

    public boolean isEnabled() {
        loadConfig(PauseConfigInfo.class);
        return config.getEnabled();
    }

    /**
     * A null supported-type list means no restriction, so every creative type passes; otherwise
     * the match must be exact.
     */
    public boolean isCreativeTypeSupported(String creativeType) {
        loadConfig(PauseConfigInfo.class);
        if (config.getSupportCreativeType() == null) {
            return true;
        }
        return config.getSupportCreativeType().contains(creativeType);
    }

    public boolean useHardwareDecode() {
        loadConfig(PauseConfigInfo.class);
        return config.useHardwareDecode();
    }

    public int getLoopRequestInterval() {
        loadConfig(PauseConfigInfo.class);
        return config.getLoopRequestInterval();
    }

    public int getFeedLoopRequestInterval() {
        loadConfig(PauseConfigInfo.class);
        return config.getFeedLoopRequestInterval();
    }

    public boolean isEnableFullScreenPauseAd() {
        loadConfig(PauseConfigInfo.class);
        return config.getEnableFullScreenPauseAd();
    }

    public boolean isEnableVRFullScreenPauseAd() {
        loadConfig(PauseConfigInfo.class);
        return config.getEnableVRFullScreenPauseAd();
    }

    public int getFullScreenTimeout() {
        loadConfig(PauseConfigInfo.class);
        return config.getFullScreenTimeout();
    }

    public boolean getEnableCsjDsp() {
        loadConfig(PauseConfigInfo.class);
        return config.getEnableCsjDsp();
    }

    /**
     * Filled on the first blacklist check and reused after that. It is static, so every
     * PauseConfig instance shares it.
     */
    private static List<String> webViewBlacklist = null;

    public boolean isInWebViewBlacklist(String url) {
        // A blank URL, a parse that gives no host, or any exception all count as not blacklisted.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = null;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                host = uri.getHost();
            }
            if (host == null || TextUtils.isEmpty(host)) {
                return false;
            }
            if (webViewBlacklist == null) {
                webViewBlacklist = loadWebViewBlacklist(Arrays.asList("mos.m.taobao.com", "test.m.taobao.com"));
            }

            // A host matches an entry exactly or as a subdomain. With the entry example.com, host
            // a.example.com matches but badexample.com does not, because of the leading dot.
            for (String url_host : webViewBlacklist) {
                if (host.equals(url_host) || host.endsWith("." + url_host)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the list as a JSON string array from ConfigFetcher, passing it a built-in JSON
     * default. If the fetched text is empty or fails to parse, the passed-in list is returned
     * instead.
     */
    public List<String> loadWebViewBlacklist(List<String> deftulWebviewBlackList) {
        String defaultblacklist = "[\"mos.m.taobao.com\",\"test.m.taobao.com\"]";
        String jsonWebviewBlackList =
                ConfigFetcher.getInstance().getConfig("youku_ad_config", "pause_ad_webview_backlist", defaultblacklist);
        if (TextUtils.isEmpty(jsonWebviewBlackList)) {
            return deftulWebviewBlackList;
        }

        try {
            List<String> backlist = JSON.parseArray(jsonWebviewBlackList, String.class);
            return backlist;
        } catch (Exception e) {
            if(LogUtil2.DEBUG) {
                e.printStackTrace();
            }
        }
        return deftulWebviewBlackList;
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_pause";
    }
}
