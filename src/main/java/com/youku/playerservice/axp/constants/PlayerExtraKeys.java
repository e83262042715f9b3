/*
 * Holds one public static array of option key strings that callers read directly, in the order the
 * literal lists them.
 */
package com.youku.playerservice.axp.constants;

public class PlayerExtraKeys {
    public static final String[] extraKeys = {"openType", "arouseRefer", "isArouse", "playFirst", "arouseTraceId", "upsExtras", "upsExt", "upsExtMap", "headerExtras", "enableLaifengSei", "play_ability", "reqAudioId", "disableDownloadInfo", "disableDrm", "disableDownloadInfo", "player_history_reference_sid", "alphaVideo"};
}
