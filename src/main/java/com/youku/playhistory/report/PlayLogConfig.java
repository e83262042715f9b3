/*
 * Holds the application context after a one-time init, and reads play-log report rules from remote
 * config.
 */
package com.youku.playhistory.report;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.media.arch.instruments.ConfigFetcher;

public class PlayLogConfig {

    private static Context mAppContext;

    private static boolean initialized = false;

    public static void init(Context mContext) {
        if (initialized) {
            return;
        }

        mAppContext = mContext.getApplicationContext();

        initialized = true;
    }

    /**
     * Reads reportRules from the playlog_config namespace, parses it with fastjson and returns its
     * video object. An empty config or a missing video key gives null.
     */
    public static JSONObject getReportRules() {
        String rules = ConfigFetcher.getInstance().getConfig("playlog_config", "reportRules", null);
        if (!TextUtils.isEmpty(rules)) {
            JSONObject jsonObject = JSON.parseObject(rules);
            if (jsonObject.getJSONObject("video") != null ) {
                return jsonObject.getJSONObject("video");
            }
        }
        return null;
    }

}
