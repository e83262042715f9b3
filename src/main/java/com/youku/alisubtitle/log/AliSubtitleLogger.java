package com.youku.alisubtitle.log;

import com.youku.player.util.Logger;

/**
 * Log lines of the subtitle engine wrapper, written through the player's logger.
 */
public class AliSubtitleLogger {

    public static void logi(String tag, String msg) {
        Logger.logi(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Logger.loge(tag, msg);
    }
}
