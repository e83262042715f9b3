/*
 * Keeps hot-start splash ad state in one process-wide instance: the time of the last hot-start ad
 * request, whether auto-play happened, and fatigue data (a last time in milliseconds and a count)
 * read from shared preferences. The setters log only when debug logging is on and then overwrite
 * the field, while refreshFatigueInfo replaces the cached FatigueInfo with a newly read one on
 * each call.
 */
package com.youku.xadsdk.bootad.fatigue;

import android.content.SharedPreferences;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.util2.AdUtils2;

public class HotSplashAdContext {

    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance.
     */
    private static final HotSplashAdContext instance = new HotSplashAdContext();
    private long lastHotStartAdRequestTime;
    private boolean hasAutoPlay;
    private FatigueInfo fatigueInfo;

    private HotSplashAdContext() {
    }

    public static HotSplashAdContext getInstance() {
        return instance;
    }

    public void setLastHotStartAdRequestTime(long lastHotStartAdRequestTime) {
        if (DebugConfig.debugLog) {
            String timeStr = AdUtils2.formatTime(lastHotStartAdRequestTime, "yyyy-MM-dd HH:mm:ss");
            LogUtils.d("HotSplashAdContext", "setLastHotStartAdRequestTime: lastHotBootAdRequestTime = " + timeStr);
        }
        this.lastHotStartAdRequestTime = lastHotStartAdRequestTime;
    }

    public void setHasAutoPlay(boolean hasAutoPlay) {
        if (DebugConfig.debugLog) {
            LogUtils.d("HotSplashAdContext", "setHasAutoPlay: mHasAutoPlay = " + this.hasAutoPlay + ", hasAutoPlay = " + hasAutoPlay);
        }
        this.hasAutoPlay = hasAutoPlay;
    }

    /**
     * 从本地存储重新读取热启广告疲劳度信息。
     */
    public void refreshFatigueInfo() {
        this.fatigueInfo = readFatigueInfo();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Missing keys fall back to 0, so preferences that were never
     * written yield lastTimeMs 0 and times 0.
     */
    private FatigueInfo readFatigueInfo() {
        SharedPreferences preferences = AppEnvironment.getApplication()
                .getSharedPreferences("mm_adsdk_fatigue_info", 0);
        FatigueInfo fatigueInfo = new FatigueInfo();
        fatigueInfo.lastTimeMs = preferences.getLong("lastTimeMs", 0L);
        fatigueInfo.times = preferences.getInt("times", 0);
        return fatigueInfo;
    }

    public static class FatigueInfo {
        public long lastTimeMs;
        public int times;
    }
}
