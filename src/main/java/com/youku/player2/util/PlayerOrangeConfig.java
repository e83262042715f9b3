/*
 * Reads player feature switches from remote configuration, some straight from OrangeConfig and
 * most through ConfigProvider, each with a default that applies when the key is unset. Most
 * boolean flags are read once and kept in a static Boolean field, where null means not yet read;
 * after the first read the method returns that stored value without querying again. The other
 * getters, such as the wwan switch, the tips delay and the let-us-look flags, query on every call.
 * Every public method first checks $ipChange: if AndroidInstantRuntime.support accepts the
 * method's key, the result of ipChange.ipc$dispatch is returned in place of the method's own body.
 * No call order is needed, because each stored value is filled lazily on first use.
 */
package com.youku.player2.util;

import android.os.Build;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.File;

public class PlayerOrangeConfig {
    /**
     * Every method reads this hook once into a local, so the support check and the dispatch that
     * follows use the same reference.
     */
    private static transient IpChange $ipChange = null;

    private static String cachedString = null;

    public static boolean isWwanSwitchTwo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31902")) {
            return ((Boolean) ipChange.ipc$dispatch("31902", new Object[0])).booleanValue();
        }
        // True only for exactly "2". With the default "1", both this and isWwanSwitchThree return
        // false.
        return "2".equals(getWwanUiSwitch());
    }

    public static boolean isWwanSwitchThree() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31903")) {
            return ((Boolean) ipChange.ipc$dispatch("31903", new Object[0])).booleanValue();
        }
        return "3".equals(getWwanUiSwitch());
    }

    public static String getWwanUiSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31937")) {
            return (String) ipChange.ipc$dispatch("31937", new Object[0]);
        }
        // Namespace youku_player_wwan, key wwan_ui_switch. Not stored, so a changed remote value
        // shows up on the next call.
        return OrangeConfig.getInstance().getConfig("youku_player_wwan", "wwan_ui_switch", "1");
    }

    public static boolean hasCartoonConfigFile() {
        IpChange ipChange = $ipChange;
        // Tests for a local marker file on external storage instead of reading remote config.
        // Nothing is stored, so each call checks the file system again.
        return AndroidInstantRuntime.support(ipChange, "31950") ? ((Boolean) ipChange.ipc$dispatch("31950", new Object[0])).booleanValue() : new File("/sdcard/youku/player_orange_cartong_config.txt").exists();
    }

    public static boolean show480pAsHighQualityText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32040")) {
            return ((Boolean) ipChange.ipc$dispatch("32040", new Object[0])).booleanValue();
        }
        // Uses a case-sensitive match on "1". The default "0" keeps the feature off unless the
        // config turns it on.
        return "1".equals(OrangeConfig.getInstance().getConfig("youku_detail_player_hdr_config", "show_480p_as_high_quality_text", "0"));
    }

    public static boolean isLeftBottomTipsPendingEnabled() {
        IpChange ipChange = $ipChange;
        // Read fresh on every call. The default "1" means enabled unless the server sets another
        // value.
        return AndroidInstantRuntime.support(ipChange, "31974") ? ((Boolean) ipChange.ipc$dispatch("31974", new Object[0])).booleanValue() : "1".equalsIgnoreCase(ConfigProvider.getConfig("one_player_base_tips", "enable_left_bottom_tips_pending", "1"));
    }

    public static String getLeftBottomTipsPendingMs() {
        IpChange ipChange = $ipChange;
        // Returned as the raw string and not parsed here. The default is empty, so a caller that
        // converts it to milliseconds must handle "" and non-numeric text.
        return AndroidInstantRuntime.support(ipChange, "31941") ? (String) ipChange.ipc$dispatch("31941", new Object[0]) : ConfigProvider.getConfig("one_player_base_tips", "left_bottom_tips_pending_ms", "");
    }

    /**
     * Tri-state holder: null until the first call fills it with TRUE or FALSE.
     */
    private static Boolean pvPageModeEnabled = null;

    public static boolean isPvPageModeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31997")) {
            return ((Boolean) ipChange.ipc$dispatch("31997", new Object[0])).booleanValue();
        }
        // Worked case: if the server value is "0" on the first call, FALSE is stored, and every
        // later call returns false without touching ConfigProvider.
        if (pvPageModeEnabled == null) {
            pvPageModeEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("one_player_base_ut", "enable_pv_page_mode", "1")));
        }
        return pvPageModeEnabled.booleanValue();
    }

    private static Boolean vv19999ModeEnabled = null;

    public static boolean is19999VvModeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31963")) {
            return ((Boolean) ipChange.ipc$dispatch("31963", new Object[0])).booleanValue();
        }
        // Same lazy read-once pattern as the PV page mode flag, with its own namespace and key.
        if (vv19999ModeEnabled == null) {
            vv19999ModeEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("one_player_base_ut", "enable_19999_vv_mode", "1")));
        }
        return vv19999ModeEnabled.booleanValue();
    }

    private static Boolean bolatuRemoteConfigEnabled = null;

    public static boolean isBolatuRemoteConfigEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31966")) {
            return ((Boolean) ipChange.ipc$dispatch("31966", new Object[0])).booleanValue();
        }
        if (bolatuRemoteConfigEnabled == null) {
            // Compares with equalsIgnoreCase. For a one-digit value this gives the same result as
            // equals.
            bolatuRemoteConfigEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("one_player_base_bolatu_remote_config", "enable_config", "1")));
        }
        return bolatuRemoteConfigEnabled.booleanValue();
    }

    private static Boolean displayPaddingEnabled = null;

    public static boolean isDisplayPaddingEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31972")) {
            return ((Boolean) ipChange.ipc$dispatch("31972", new Object[0])).booleanValue();
        }
        if (displayPaddingEnabled == null) {
            // The raw string is kept in a local so debug builds can log it before the comparison.
            String config = ConfigProvider.getConfig("display_padding", "enable_display_padding", "1");
            // Logging only in debuggable builds makes it visible when a value such as "true" fails
            // the "1" check and is stored as false.
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerOrangeConfig", "enable_display_padding: value = " + config);
            }
            displayPaddingEnabled = Boolean.valueOf("1".equalsIgnoreCase(config));
        }
        return displayPaddingEnabled.booleanValue();
    }

    private static Boolean oneplayerSpMmkvEnabled = null;

    public static boolean isOneplayerSpMmkvEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31999")) {
            return ((Boolean) ipChange.ipc$dispatch("31999", new Object[0])).booleanValue();
        }
        if (oneplayerSpMmkvEnabled == null) {
            // Stores the result of the oneplayerbase_sp_2_mmkv switch, which defaults to on.
            oneplayerSpMmkvEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("oneplayerbase_sp_2_mmkv", "enable", "1")));
        }
        return oneplayerSpMmkvEnabled.booleanValue();
    }

    private static Boolean perOptEnabled = null;

    public static boolean isPerOptEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31993")) {
            return ((Boolean) ipChange.ipc$dispatch("31993", new Object[0])).booleanValue();
        }
        if (perOptEnabled == null) {
            String config = ConfigProvider.getConfig("player_per_opt", "enable_per_opt", "1");
            // Logs the raw per_opt value in debug builds before it is reduced to a boolean, the
            // same way as the display padding flag.
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerOrangeConfig", "enable_per_opt: value = " + config);
            }
            perOptEnabled = Boolean.valueOf("1".equalsIgnoreCase(config));
        }
        return perOptEnabled.booleanValue();
    }

    public static boolean isSeekIndicatorAnimEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32027")) {
            return ((Boolean) ipChange.ipc$dispatch("32027", new Object[0])).booleanValue();
        } else if (Build.VERSION.SDK_INT < 29) {
            return false;
        } else {
            // Not stored, so every call on newer devices queries OrangeConfig.
            return "1".equals(OrangeConfig.getInstance().getConfig("youku_player_config", "player_seek_indicator_anim_enable", "1"));
        }
    }

    private static Boolean opVideoInfoEnabled = null;

    public static boolean isOpVideoInfoEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31988")) {
            return ((Boolean) ipChange.ipc$dispatch("31988", new Object[0])).booleanValue();
        } else if (opVideoInfoEnabled != null) {
            return opVideoInfoEnabled.booleanValue();
        } else {
            // Store first and then return, so the first call and later calls return the same
            // value.
            opVideoInfoEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("oneplayerbase_vv_plugin", "enable_op_video_info", "1")));
            return opVideoInfoEnabled.booleanValue();
        }
    }

    private static Boolean userManagerEnabled = null;

    public static boolean isUserManagerEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32000")) {
            return ((Boolean) ipChange.ipc$dispatch("32000", new Object[0])).booleanValue();
        }
        if (userManagerEnabled == null) {
            // Default "1": the user manager stays on unless the player_tips_manager namespace says
            // otherwise.
            userManagerEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("player_tips_manager", "enable_user_manager", "1")));
        }
        return userManagerEnabled.booleanValue();
    }

    private static Boolean axpPauseEventEnabled = null;

    public static boolean isAxpPauseEventEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31964")) {
            return ((Boolean) ipChange.ipc$dispatch("31964", new Object[0])).booleanValue();
        }
        if (axpPauseEventEnabled == null) {
            // Read once. A later change to player_axp_pause_event is not seen by this method once
            // the field is set.
            axpPauseEventEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("player_axp_pause_event", "enable_axp_pause_event", "1")));
        }
        return axpPauseEventEnabled.booleanValue();
    }

    private static Boolean adNoGestureEnabled = null;

    public static boolean isAdNoGestureEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31905")) {
            return ((Boolean) ipChange.ipc$dispatch("31905", new Object[0])).booleanValue();
        }
        if (adNoGestureEnabled == null) {
            // Namespace player_ad_no_gesture, key no_gesture, default on.
            adNoGestureEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("player_ad_no_gesture", "no_gesture", "1")));
        }
        return adNoGestureEnabled.booleanValue();
    }

    public static boolean isQualityByUpsEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31913")) {
            return ((Boolean) ipChange.ipc$dispatch("31913", new Object[0])).booleanValue();
        }
        // The field this reads is declared after the method. That is valid for static fields, and
        // it still starts as null.
        if (qualityByUpsEnabled == null) {
            qualityByUpsEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("player_get_quality", "by_ups", "1")));
        }
        return qualityByUpsEnabled.booleanValue();
    }

    private static Boolean qualityByUpsEnabled = null;

    public static boolean isFlipSeekEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31911")) {
            return ((Boolean) ipChange.ipc$dispatch("31911", new Object[0])).booleanValue();
        }
        if (flipSeekEnabled == null) {
            // Unlike most flags here, the default is "0", so flip seek stays off unless the config
            // sets exactly "1".
            flipSeekEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("one_player_base_gesture", "flip_seek", "0")));
        }
        return flipSeekEnabled.booleanValue();
    }

    private static Boolean flipSeekEnabled = null;

    private static Boolean controlWithHalfEnabled = null;

    public static boolean isControlWithHalfEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31924")) {
            return ((Boolean) ipChange.ipc$dispatch("31924", new Object[0])).booleanValue();
        }
        if (controlWithHalfEnabled == null) {
            // Default "1": controls are shown together with the half-screen mode unless the config
            // disables them.
            controlWithHalfEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("player_show_control", "show_control_with_half", "1")));
        }
        return controlWithHalfEnabled.booleanValue();
    }

    private static Boolean loadingViewDefaultBgEnabled = null;

    /**
     * Declared without an initializer, so it starts as null like the explicitly initialized
     * fields. It is read by isDetailInnovateVvEventEnabled near the end of the class.
     */
    private static Boolean detailInnovateVvEventEnabled;

    public static boolean isLoadingViewDefaultBgEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31923")) {
            return ((Boolean) ipChange.ipc$dispatch("31923", new Object[0])).booleanValue();
        }
        if (loadingViewDefaultBgEnabled == null) {
            // Default "1", so the loading view gets its default background unless the config turns
            // it off.
            loadingViewDefaultBgEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProvider.getConfig("loading_default_background", "set_loading_view_default_bg", "1")));
        }
        return loadingViewDefaultBgEnabled.booleanValue();
    }

    public static boolean isLetUsLookEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31976")) {
            return ((Boolean) ipChange.ipc$dispatch("31976", new Object[0])).booleanValue();
        }
        // Not stored, so the let-us-look switches follow the remote config on every call.
        return "1".equalsIgnoreCase(ConfigProvider.getConfig("new_youku_player_config", "enable_let_us_look", "1"));
    }

    public static boolean isLetUsLookNotifySmallEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31978")) {
            return ((Boolean) ipChange.ipc$dispatch("31978", new Object[0])).booleanValue();
        }
        // Uses a separate namespace from isLetUsLookEnabled, so the notify-small option can be
        // switched on its own.
        return "1".equalsIgnoreCase(ConfigProvider.getConfig("new_let_us_look_config", "enable_notify_small", "1"));
    }

    private static Boolean vrThreadRunEnabled = null;

    /**
     * Returns the stored Boolean object rather than a primitive. On the normal path it is always
     * filled before it is returned.
     */
    public static Boolean isVrThreadRunEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31925")) {
            return (Boolean) ipChange.ipc$dispatch("31925", new Object[0]);
        }
        if (vrThreadRunEnabled == null) {
            // Uses case-sensitive equals, unlike the equalsIgnoreCase checks above. For a digit
            // value the outcome is the same.
            vrThreadRunEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("vr_thread_run", "is_enable", "1")));
        }
        return vrThreadRunEnabled;
    }

    private static Boolean notPlayOnActivePageShowEnabled = null;

    public static Boolean isNotPlayOnActivePageShowEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31918")) {
            return (Boolean) ipChange.ipc$dispatch("31918", new Object[0]);
        }
        if (notPlayOnActivePageShowEnabled == null) {
            // From here on, each flag uses its own namespace with the same key is_enable, so the
            // namespace alone identifies the switch.
            notPlayOnActivePageShowEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_not_play_on_active_page_show", "is_enable", "1")));
        }
        return notPlayOnActivePageShowEnabled;
    }

    private static Boolean soLoaderExceptionEnabled = null;

    public static Boolean isSoLoaderExceptionEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31922")) {
            return (Boolean) ipChange.ipc$dispatch("31922", new Object[0]);
        }
        if (soLoaderExceptionEnabled == null) {
            // Default "1": the so-loader exception behavior is on until the
            // enable_so_loader_exception namespace sets another value.
            soLoaderExceptionEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_so_loader_exception", "is_enable", "1")));
        }
        return soLoaderExceptionEnabled;
    }

    private static Boolean updateUiDialogEnabled = null;

    public static Boolean isUpdateUiDialogEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31926")) {
            return (Boolean) ipChange.ipc$dispatch("31926", new Object[0]);
        }
        if (updateUiDialogEnabled == null) {
            // Read once into updateUiDialogEnabled and returned as the boxed object.
            updateUiDialogEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_update_ui_dialog", "is_enable", "1")));
        }
        return updateUiDialogEnabled;
    }

    private static Boolean autoresumeCheckIdleEnabled = null;

    public static Boolean isAutoresumeCheckIdleEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31906")) {
            return (Boolean) ipChange.ipc$dispatch("31906", new Object[0]);
        }
        if (autoresumeCheckIdleEnabled == null) {
            // Default "1". A server value of "0" on the first call stores FALSE for the rest of
            // the process.
            autoresumeCheckIdleEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_autoresume_checkidle", "is_enable", "1")));
        }
        return autoresumeCheckIdleEnabled;
    }

    private static Boolean oldPlayerEnabled = null;

    public static Boolean isOldPlayerEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31919")) {
            return (Boolean) ipChange.ipc$dispatch("31919", new Object[0]);
        }
        if (oldPlayerEnabled == null) {
            // Same pattern: the enable_old_player namespace, default on, read on the first call
            // only.
            oldPlayerEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_old_player", "is_enable", "1")));
        }
        return oldPlayerEnabled;
    }

    /**
     * No initializer, so the first call sees null and reads the config.
     */
    private static Boolean detailLanguageInfoPointEnabled;

    public static Boolean isDetailLanguageInfoPointEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31917")) {
            return (Boolean) ipChange.ipc$dispatch("31917", new Object[0]);
        }
        if (detailLanguageInfoPointEnabled == null) {
            detailLanguageInfoPointEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_detail_language_info_point", "is_enable", "1")));
        }
        return detailLanguageInfoPointEnabled;
    }

    private static Boolean videoModeOpenTipEnabled;

    public static Boolean isVideoModeOpenTipEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31928")) {
            return (Boolean) ipChange.ipc$dispatch("31928", new Object[0]);
        }
        if (videoModeOpenTipEnabled == null) {
            // Default "1", so the video mode open tip is enabled unless the config says otherwise.
            videoModeOpenTipEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_video_mode_open_tip", "is_enable", "1")));
        }
        return videoModeOpenTipEnabled;
    }

    public static Boolean isDetailInnovateVvEventEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31914")) {
            return (Boolean) ipChange.ipc$dispatch("31914", new Object[0]);
        }
        // Uses the field declared further up, next to the loading view flag. It starts as null and
        // is filled here on the first call.
        if (detailInnovateVvEventEnabled == null) {
            detailInnovateVvEventEnabled = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_detail_innovate_vv_event", "is_enable", "1")));
        }
        return detailInnovateVvEventEnabled;
    }
}
