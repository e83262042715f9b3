// Stand-in for the Weex 2 engine's template download facade (engine code; outside, not served by any registry): no template server is reachable here, so a download comes back as the network failure its callers handle; local replacements set from the devtools are kept.
package com.taobao.android.alimuise;

import com.taobao.android.weex_framework.MUSInstanceMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSAliMuiseFacade {

    private static final MUSAliMuiseFacade INSTANCE = new MUSAliMuiseFacade();

    /** Template key -> host that serves it instead. */
    private final Map<String, String> localReplace = new ConcurrentHashMap<String, String>();

    public static MUSAliMuiseFacade getInstance() {
        return INSTANCE;
    }

    public void downloadOrLoadCache(String url, String md5, String version, boolean disableCache,
                                    MUSInstanceMonitorInfo monitorInfo, IMUSTemplateManager.DownloadCallback callback) {
        if (callback != null) {
            callback.onFailed("-1", "network error: template not downloaded: " + url);
        }
    }

    /** Whether the page's url is served by a local replacement. */
    public boolean isLocalReplace(MUSInstanceMonitorInfo monitorInfo) {
        if (monitorInfo == null || localReplace.isEmpty()) {
            return false;
        }
        String url = monitorInfo.getUrl();
        if (url == null) {
            return false;
        }
        for (String key : localReplace.keySet()) {
            if (url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the host replacing the template under key; a null host clears it. */
    public void setLocalReplace(String key, String host) {
        if (key == null) {
            return;
        }
        if (host == null) {
            localReplace.remove(key);
        } else {
            localReplace.put(key, host);
        }
    }

    public Map<String, String> getLocalReplaceSnapshot() {
        return new HashMap<String, String>(localReplace);
    }

    public void clearLocalReplace() {
        localReplace.clear();
    }
}
