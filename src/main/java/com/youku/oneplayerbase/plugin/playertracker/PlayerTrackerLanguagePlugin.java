/*
 * Tracks which audio languages play during one VV and the play time recorded for each, and sends
 * the result as the languageinfo VV argument. A VV start clears all state and seeds the list with
 * the video's current language. Each finished language switch first stores a play time from the
 * provider for the language in effect, then appends the new language. At VV end the plugin stores
 * one last play time, sums the times per language into code#time pairs, posts them through
 * PlayerTrackerHelper, and clears again.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.helper.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.AppPreferences;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VV 部分参数字段补充
 * languageinfo
 * 记录切换的语言种类和对应语言种类的播放时长
 * 例子：zh#280;zh-HK#1080
 */

public class PlayerTrackerLanguagePlugin extends AbsPlugin {
    /**
     * Patch hook: a supported id sends the call to the patch and skips the method body.
     */
    private static transient IpChange $ipChange;
    /**
     * This builder is reused across reports; clear() resets its length so text does not pile up
     * between VVs.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    /**
     * Runs parallel to durations: entry i is the language whose play time is durations[i], and
     * durations normally lags by one entry until the next switch or the VV end.
     */
    private List<String> languageCodes = new ArrayList<>();
    private List<Long> durations = new ArrayList<>();
    /**
     * Holds the per-language totals built by buildFormatInfo, and is emptied by clear().
     */
    private HashMap<String, Long> mHashMap = new HashMap<>();
    /**
     * May be null, in which case no play times are recorded and switches only add codes.
     */
    private IPlayerTrackerPlugin playTimeProvider;

    public PlayerTrackerLanguagePlugin(PlayerContext context, PluginConfig2 config, IPlayerTrackerPlugin provider) {
        super(context, config);
        playTimeProvider = provider;
        mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_language_change_finish"}, threadMode = ThreadMode.POSTING)
    public void onLanguageChangeFinish(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7842")) {
            ipChange.ipc$dispatch("7842", new Object[]{this, event});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "onLanguageChangeFinish");

        Map<String, String> map = (Map<String, String>) event.data;
        if (null == map) {
            return;
        }
        // A missing langCode adds null to the list, and buildFormatInfo then prints it as the text
        // null.
        String langCode = map.get("langCode");
        if (null != playTimeProvider) {
            // 记录本次语言代码对应的时长
            recordPlayDuration(playTimeProvider.getCurrentPlayTime());
        }
        // 添加本次切换的语言代码
        addLanguageCode(langCode);
    }

    private void recordPlayDuration(long playedDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7845")) {
            ipChange.ipc$dispatch("7845", new Object[]{this, playedDuration});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "onPlayDurationChange " + playedDuration);
        // A time is recorded only when exactly one code still lacks one: codes [zh] with durations
        // [] at time 280 gives durations [280]. Otherwise the last code is dropped and no time is
        // stored: codes [zh, zh-HK] with durations [] becomes [zh].
        if (durations.size() + 1 != languageCodes.size()) {
            if (languageCodes.size() > 0) {
                // 时长与语言代码对不上时，丢弃最后一个语言代码
                languageCodes.remove(languageCodes.size() - 1);
            }
        } else {
            durations.add(playedDuration);
        }
    }

    private void addLanguageCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7827")) {
            ipChange.ipc$dispatch("7827", new Object[]{this, code});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "addLanguageCode " + code);
        languageCodes.add(code);

    }

    private void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7835")) {
            ipChange.ipc$dispatch("7835", new Object[]{this});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "clear");
        durations.clear();
        languageCodes.clear();
        formatBuilder.setLength(0);
        mHashMap.clear();
    }

    private void addCurrentLanguage(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7831")) {
            ipChange.ipc$dispatch("7831", new Object[]{this, playerContext});
            return;
        }
        // Without video info no seed language is added, so the first switch records no time,
        // because the sizes 0+1 and 0 do not match.
        if (playerContext == null || playerContext.getPlayer() == null || playerContext.getPlayer().getVideoInfo() == null) {
            return;
        }
        SdkVideoInfo videoInfo = playerContext.getPlayer().getVideoInfo();
        languageCodes.add(videoInfo.getCurrentLanguage());
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "addLanguageCodeStatus " + videoInfo.getCurrentFormat());
    }

    // 生成上报给服务器的数据格式
    private String buildFormatInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7839")) {
            return (String) ipChange.ipc$dispatch("7839", new Object[]{this});
        }
        if (AppPreferences.isFlagBW) Logger2.error("PlayerTrackerLanguagePlugin", "getFormatInfo");
        if (AppPreferences.isFlagBW) Logger2.error("PlayerTrackerLanguagePlugin", "languageCodeList is \n" + languageCodes.toString());
        if (AppPreferences.isFlagBW) Logger2.error("PlayerTrackerLanguagePlugin", "durationList is \n" + durations.toString());
        // Only indices that have a time are summed, so a trailing code without one is skipped.
        // Example: codes [zh, zh-HK, zh] with durations [280, 900, 1200] gives zh=1480 and
        // zh-HK=900.
        for (int i = 0; i < languageCodes.size(); i++) {
            if (i < durations.size()) {
                String languageCode = languageCodes.get(i);
                long playDuration = durations.get(i);
                if (mHashMap.containsKey(languageCode)) {
                    Long duration = mHashMap.get(languageCode);
                    if (duration != null) {
                        playDuration += duration;
                    }
                }
                mHashMap.put(languageCode, playDuration);
            }
        }
        // Output order follows HashMap iteration, not the order of the switches.
        for (Map.Entry<String, Long> entry : mHashMap.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                Long value = entry.getValue();
                // The builder is empty after clear(), so the first pair gets no leading semicolon.
                if (formatBuilder.length() > 0) {
                    formatBuilder.append(";");
                }
                formatBuilder.append(key);
                formatBuilder.append("#");
                formatBuilder.append(value);
            }
        }
        return formatBuilder.toString();
    }


    /**
     * VV开始，清除之前的记录并添加当前语言
     */
    @Subscribe(eventType = {"kubus://analytics/notification/on_vv_start"})
    public void onVVStart(Event ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7852")) {
            ipChange.ipc$dispatch("7852", new Object[]{this, ev});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "onVVStart");
        // Resetting first makes the seeded current language index 0, ready to pair with the first
        // recorded time.
        clear();
        addCurrentLanguage(getPlayerContext());
    }

    /**
     * VV结束，生成上报数据
     */
    @Subscribe(eventType = {"kubus://analytics/notification/on_vv_end"})
    public void onVVEnd(Event ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7849")) {
            ipChange.ipc$dispatch("7849", new Object[]{this, ev});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "onVVEnd");

        // This supplies the final play time for the language in effect before the data is
        // formatted.
        if (null != playTimeProvider) {
            // 记录本次语言代码对应的时长
            recordPlayDuration(playTimeProvider.getCurrentPlayTime());
        }

        Map<String, String> map = new HashMap<>();
        String code = buildFormatInfo();
        map.put("languageinfo", code);

        // The data is posted even when the string is empty, for example when no play time was
        // recorded.
        PlayerTrackerHelper.postVVArgs(mPlayerContext, map);
        if (AppPreferences.isFlagBW) Logger2.debug("PlayerTrackerLanguagePlugin", "onVVEnd->FormatInfo " + code);
        // Clearing after the post keeps this VV's totals out of the next report.
        clear();
    }
}
