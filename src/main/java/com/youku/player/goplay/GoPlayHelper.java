package com.youku.player.goplay;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player.util.PreferenceUtils;

/**
 * The user's play settings (skip head and tail, preferred language, hardware decoding, debug info)
 * read from the player preferences, and a few flags shared by the player parts.
 */
public class GoPlayHelper {
    /** Set once initialize has run; cleared when the player strategy is torn down. */
    public static boolean isActive;
    /** Players must use the system media player. */
    public static boolean forceSystemPlayer;
    /** The device cannot run the second-generation native player. */
    public static boolean uplayer2NoSupport;
    /** Partner id sent with play statistics. */
    public static String pid = "";

    private static OPVideoInfo.PlayState sPlayState = OPVideoInfo.PlayState.STATE_IDLE;

    /**
     * Loads the settings once in the background so later reads are served from memory.
     */
    public static void initialize() {
        isSkipHeadTail();
        getPreferredLanguage();
        useHardwareDecode();
        isActive = true;
    }

    public static OPVideoInfo.PlayState getPlayState() {
        return sPlayState;
    }

    public static boolean isSkipHeadTail() {
        return PreferenceUtils.getPreferenceBoolean("skip_head", true);
    }

    /** The "skh" request flag: head and tail are skipped. */
    public static boolean isSkhEnabled() {
        return isSkipHeadTail();
    }

    /** Null when the user chose no language. */
    public static String getPreferredLanguage() {
        String language = PreferenceUtils.getPreference("prefer_language");
        return TextUtils.isEmpty(language) ? null : language;
    }

    /** On by default from Android 7.0, as the player config does. */
    public static boolean useHardwareDecode() {
        return PreferenceUtils.getPreferenceBoolean("hardware_decode", Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    /** Debug info is shown only in debuggable builds whose player debug switch is on. */
    public static boolean isDebugInfoEnabled(Context context) {
        return AppInfoProvider2.isDebuggable() && PreferenceUtils.getPreferenceBoolean("player_debug_info", false);
    }

    public static boolean isPlayerInfoOverlayEnabled(Context context) {
        return isDebugInfoEnabled(context);
    }

    public static boolean shouldShowPlayerInfo(Context context) {
        return isDebugInfoEnabled(context);
    }
}
