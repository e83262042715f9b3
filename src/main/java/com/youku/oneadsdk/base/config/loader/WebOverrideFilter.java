/*
 * Decides whether a web view should refuse to load an http url whose host fully matches a regex in
 * a configured blacklist, and reports each refusal. The blacklist is read once, lazily, from
 * AdConfigManager as a JSON string array and then cached in the instance. isForbidUrlLoading
 * compiles each pattern on every call, stops at the first match and hands it to reportReject.
 * Every failure inside the check is logged and treated as allowed.
 */
package com.youku.oneadsdk.base.config.loader;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.youku.oneadsdk.OneAdSdk;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.model.IDataFilter;
import com.youku.oneadsdk.utils.AdReportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebOverrideFilter {

    /**
     * Stays null until the first getBlacklist call. After that loadBlacklist is not reached again,
     * so later config changes do not reach an existing instance.
     */
    private List<String> blacklist;

    public List<String> getBlacklist() {
        if (blacklist == null) {
            loadBlacklist();
        }
        return blacklist;
    }

    private void loadBlacklist() {
        if (blacklist == null) {
            blacklist = new ArrayList<>();
        } else {
            blacklist.clear();
        }
        
        // When no remote value exists, the fallback holds two patterns, the first matching numeric
        // dotted hosts.
        String config = AdConfigManager.getInstance().getConfig("yk_ad_web_config", "overrideBlacks", "[\"^(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])(.(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])){3}$\",\".*baidu.com.*\"]");
        // An empty config leaves the list empty, and isForbidUrlLoading then allows every url.
        if (TextUtils.isEmpty(config)) return;
        // Malformed JSON makes parseArray throw. Inside isForbidUrlLoading this ends in the catch,
        // and the url is allowed. The list has already been allocated, so later calls see an empty
        // blacklist and do not parse again.
        List<String> list = JSON.parseArray(config, String.class);
        blacklist.addAll(list);
    }

    public boolean isForbidUrlLoading(IDataFilter filter, String url, String pageUrl) {
        try {
            List<String> regexList = getBlacklist();
            if (regexList == null || regexList.isEmpty()) return false;

            if (TextUtils.isEmpty(url)) return false;

            // 如果是scheme，直接放行
            if (!url.startsWith("http")) {
                return false;
            }

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) return false;

            // matches() requires the whole host to match. For example, "ads\\.test" fails against
            // host "cdn.ads.test", while ".*ads\\.test" matches it.
            for (String regex : regexList) {
                if (TextUtils.isEmpty(regex)) continue;
                // An invalid regex throws PatternSyntaxException, which jumps to the catch. Later
                // patterns are not tried, and the url is allowed.
                Pattern pattern = Pattern.compile(regex);
                if (pattern == null) continue;

                Matcher matcher = pattern.matcher(host);
                if (matcher.matches()) {
                    reportReject(filter, url, regex, host, pageUrl);
                    return true;
                }
            }
        }catch (Exception e) {
            Log.e("AdWebConfig", "isForbidUrlLoading: ", e);
        }
        return false;
    }

    /**
     * Tracks event 19999 with the ad type (0 when filter is null) and the host, and adds the
     * matched regex, the blocked url and the page url to the map. Failures are only logged and
     * never reach the caller.
     */
    private static void reportReject(IDataFilter filter, String url, String regex, String host, String pageUrl) {
        try {
            Map<String, String> trackArgs = AdReportUtils.buildReportParams(filter);
            trackArgs.put("rejectReg", regex);
            trackArgs.put("overrideUrl", url);
            trackArgs.put("url", pageUrl);
            int adType = filter != null ? filter.getType() : 0;
            OneAdSdk.getInstance().getTracker().track("oneadsdk", 19999, "oad_webview_override", String.valueOf(adType), host, trackArgs);
        }catch (Exception e) {
            Log.e("AdWebConfig", "reportReject: ", e);
        }
    }
}
