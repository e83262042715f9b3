/*
 * Reads the history feature switches and limits from remote config through ConfigFetcher, on every
 * call with no local caching. Switches are on only when the value is exactly "1" and default to
 * on. Numeric values go through ParseUtils with the same default they are fetched with.
 */
package com.youku.playhistory.utils;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.toolkit.util.ParseUtils;

public class HistoryConfig
{

    public static boolean isHistoryVideoEnabled()
    {
        return "1".equals(ConfigFetcher.getInstance().getConfig("history_config",
                "enable_history_video", "1"));
    }

    public static boolean isForceMergeEnabled()
    {
        return "1".equals(ConfigFetcher.getInstance().getConfig("history_config",
                "enable_force_merge", "1"));
    }

    public static int getMaxHistoryCacheCount()
    {
        return ParseUtils.parseInt(ConfigFetcher.getInstance().getConfig("history_config",
                "max_history_cache_count", "100"), 100);
    }

    /**
     * Unlike the other settings, play_end_buf is read from the play_history namespace.
     */
    public static int getPlayEndBuffer()
    {
        return ParseUtils.parseInt(ConfigFetcher.getInstance().getConfig("play_history",
                "play_end_buf", "10"), 10);
    }
}
