/*
 * Adds the page URL to crash reports. When a crash is caught, it returns a new map holding the
 * last URL passed to setCurrentUrl under "wx2_current_url".
 */
package com.taobao.android.weex_ability.crash;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class CrashCaughtListener implements IUTCrashCaughtListener {

    private String currentUrl = "";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        HashMap<String, Object> map = new HashMap<>();
        // A null or empty URL leaves the map empty rather than adding a blank entry.
        if (!TextUtils.isEmpty(currentUrl)) {
            map.put("wx2_current_url", currentUrl);
        }
        return map;
    }

    public void setCurrentUrl (String url) {
        this.currentUrl = url;
    }

}
