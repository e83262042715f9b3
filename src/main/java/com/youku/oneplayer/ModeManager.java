/*
 * Static helpers that answer player-mode questions, mostly by reading the latest sticky event of a
 * given type on a PlayerContext's event bus, and that publish mode changes by posting sticky
 * events. Screen mode is one integer event: 0 is small screen, 1 full screen and 2 vertical full
 * screen. Multi-screen and local-player checks instead send a synchronous request and release the
 * event afterwards. Picture-in-picture and multi-window checks ask the activity directly, and
 * tiny-window mode reads a context value gated by a config switch.
 */
package com.youku.oneplayer;

import android.os.Build;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.youku.kubus.Event;
import com.youku.kubus.NoProguard;
import com.youku.kubus.Response;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.oneplayer.foldscreen.FoldScreenHelper;

import java.util.Map;

@NoProguard
public class ModeManager {

    /**
     * Caches the config switch read by isTinyWindowMode, where the empty string means not yet
     * loaded; volatile so a loaded value is seen across threads.
     */
    public static volatile String enableTinyWindowCloseDanmaku = "";

    /**
     * Reads the last on_screen_mode_changed sticky event, where value 2 means vertical full
     * screen; no event or a null context gives false.
     */
    public static boolean isVerticalFullScreen(final PlayerContext playerContext) {
        if (playerContext == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (stickyEvent != null) {
            int value = (int) stickyEvent.data;
            return value == 2;
        }
        return false;
    }

    /**
     * Uses the same sticky event as isVerticalFullScreen, where value 1 means full screen.
     */
    public static boolean isFullScreen(final PlayerContext playerContext) {
        if (playerContext == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (stickyEvent != null) {
            int value = (int) stickyEvent.data;
            return value == 1;
        }
        return false;
    }

    /**
     * Below API 24 the platform has no picture-in-picture query, so false is returned.
     */
    public static boolean isPictureInPicture(final PlayerContext playerContext) {
        if (playerContext != null && playerContext.getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return playerContext.getActivity().isInPictureInPictureMode();
            }
        }
        return false;
    }

    /**
     * Loads the switch from config "new_one_player_config" with default "1"; any other value turns
     * tiny-window detection off. If config yields an empty string, it is read again on every call.
     * When the switch is on, the result is the Boolean stored under "isInTinyWindowMode" in the
     * context, and false for a missing or non-Boolean value.
     */
    public static boolean isTinyWindowMode(final PlayerContext playerContext) {
        if ("".equals(ModeManager.enableTinyWindowCloseDanmaku)) {
            ModeManager.enableTinyWindowCloseDanmaku = ConfigProvider.getConfig("new_one_player_config", "enable_tinywindow_close_danmaku", "1");
        }
        if (!ModeManager.enableTinyWindowCloseDanmaku.equals("1")) {
            return false;
        }
        if (playerContext == null) return false;
        Object isInTinyWindowMode = playerContext.get("isInTinyWindowMode");
        if (isInTinyWindowMode != null && (isInTinyWindowMode instanceof Boolean)) {
            return (boolean) isInTinyWindowMode;
        }
        return false;
    }

    /**
     * Unlike the other screen checks, a null context or no mode event yet counts as small screen
     * (true), matching the 0 that getCurrentScreenState returns in that case.
     */
    public static boolean isSmallScreen(final PlayerContext playerContext) {
        if (playerContext == null) return true;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (stickyEvent != null) {
            int value = (int) stickyEvent.data;
            return value == 0;
        }
        return true;
    }

    /**
     * A null context counts as locked (true), but a missing lock event counts as unlocked (false).
     */
    public static boolean isLockScreen(final PlayerContext playerContext) {
        if (playerContext == null) return true;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
        if (stickyEvent != null) {
            boolean value = (boolean) stickyEvent.data;
            return value;
        }
        return false;
    }
    /**
     * Posts a sticky request carrying the mode value; isFullScreen and the other checks read the
     * separate on_screen_mode_changed notification, not this request. The context must be
     * non-null.
     */
    public static void changeScreenMode(final PlayerContext playerContext, int currentMode) {
        Event event = new Event();
        event.type = "kubus://player/request/screen_mode_change";
        event.data = currentMode;
        playerContext.getEventBus().postSticky(event);
    }

    /**
     * Returns the raw mode integer, or 0 when no event exists; the context must be non-null.
     */
    public static int getCurrentScreenState(PlayerContext playerContext){
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if(stickyEvent != null){
            return (int) stickyEvent.data;
        }
        return 0;
    }

    //dlna播放判定
    public static boolean isDlna(final PlayerContext playerContext) {
        // No DLNA mode event, or a null context, means not in DLNA mode.
        if (playerContext == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://dlna/notification/on_dlna_mode_change");
        if (stickyEvent != null) {
            boolean value = (boolean) stickyEvent.data;
            return value;
        }
        return false;
    }

    /**
     * 多屏支持，判断当前窗口是否分屏
     */
    public static boolean isInMultiWindowMode(final PlayerContext playerContext) {
        if (null != playerContext && null != playerContext.getActivity()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return playerContext.getActivity().isInMultiWindowMode();
            }
        }
        return false;
    }

    /**
     * 多屏标准，判断当前窗口是否分屏
     */
    public static boolean isInMultiScreenMode(final PlayerContext playerContext) {
        // Reads only a response with code 200, whose body is cast to a map, and returns its
        // "isShowing" entry. Any exception while requesting or casting is caught and gives false,
        // and the request event is released in the finally block on every path.
        Event event = new Event("kubus://multiscreen/request/request_is_multi_screen_show");
        try {
            Response response = playerContext.getEventBus().request(event, null);
            if (response.code != 200) {
                return false;
            }
            Map body = (Map) response.body;
            return (boolean) body.get("isShowing");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(event);
        }
        return false;
    }

    /**
     * 本地播放模式，即退到本地播放浮层或者其他独立播放界面
     */
    public static boolean isInLocalPlayerMode(final PlayerContext playerContext) {
        // Follows the same request-and-release pattern as isInMultiScreenMode, but the response
        // body itself is the Boolean result.
        Event event = new Event("kubus://localplayer/request/request_is_current_local_player_mode");
        try {
            Response response = playerContext.getEventBus().request(event, null);
            if (response.code != 200) {
                return false;
            }

            return (boolean) response.body;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(event);
        }
        return false;
    }

    /**
     * Reports the hovered state of the FoldDeviceInfo in the fold-mode sticky event; any other
     * data type gives false.
     */
    public static boolean isFoldScreenOnHoveredMode(final PlayerContext playerContext) {
        if (playerContext == null || playerContext.getEventBus() == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_fold_screen_folded_mode_change");
        if (stickyEvent != null && stickyEvent.data instanceof FoldDeviceInfo) {
            return ((FoldDeviceInfo) stickyEvent.data).isHovered();
        }
        return false;
    }

    /**
     * Writes the current full-screen state into the device info's extra params under
     * "isFullScreenMode", stores the info in FoldScreenHelper, then posts it sticky so
     * isFoldScreenOnHoveredMode can read it later. The passed deviceInfo object is modified in
     * place.
     */
    public static void notifyFoldScreenFoldMode(final PlayerContext playerContext, FoldDeviceInfo deviceInfo) {
        if (playerContext == null || playerContext.getEventBus() == null || deviceInfo == null) return;
        Event event = new Event();
        event.type = "kubus://player/notification/on_fold_screen_folded_mode_change";
        boolean fullscreen = isFullScreen(playerContext);
        deviceInfo.extraParams.put("isFullScreenMode", fullscreen);
        event.data = deviceInfo;
        FoldScreenHelper.setCurrentDeviceInfo(deviceInfo);
        playerContext.getEventBus().postSticky(event);
    }

    /**
     * Takes the same steps as notifyFoldScreenFoldMode, but under the device flip-mode event type
     * that isDeviceOnFlipMode reads.
     */
    public static void notifyDeviceEntryFlipMode(final PlayerContext playerContext, FoldDeviceInfo deviceInfo) {
        if (playerContext == null || playerContext.getEventBus() == null || deviceInfo == null) return;
        Event event = new Event();
        event.type = "kubus://player/notification/on_device_flip_mode_change";
        boolean fullscreen = isFullScreen(playerContext);
        deviceInfo.extraParams.put("isFullScreenMode", fullscreen);
        event.data = deviceInfo;
        FoldScreenHelper.setCurrentDeviceInfo(deviceInfo);
        playerContext.getEventBus().postSticky(event);
    }

    /**
     * Flip mode here is the folded state of the FoldDeviceInfo last posted by
     * notifyDeviceEntryFlipMode.
     */
    public static boolean isDeviceOnFlipMode(final PlayerContext playerContext) {
        if (playerContext == null || playerContext.getEventBus() == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_device_flip_mode_change");
        if (stickyEvent != null && stickyEvent.data instanceof FoldDeviceInfo) {
            return ((FoldDeviceInfo) stickyEvent.data).isFolded();
        }
        return false;
    }


    /**
     * Publishes the player's own flip flag, separate from the device flip event, for
     * isPlayerOnFlipMode.
     */
    public static void notifyPlayerFlipModeChanged(final PlayerContext playerContext, boolean flip) {
        if (playerContext == null || playerContext.getEventBus() == null) return;
        Event event = new Event();
        event.type = "kubus://player/notification/on_player_flip_mode_change";
        event.data = flip;
        playerContext.getEventBus().postSticky(event);
    }

    public static boolean isPlayerOnFlipMode(final PlayerContext playerContext) {
        if (playerContext == null || playerContext.getEventBus() == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_player_flip_mode_change");
        if (stickyEvent != null && stickyEvent.data instanceof Boolean) {
            return (boolean) stickyEvent.data;
        }
        return false;
    }

    /**
     * A missing back-play event, or a null context or bus, gives false.
     */
    public static boolean isInBackPlayMode(final PlayerContext playerContext) {
        if (playerContext == null || playerContext.getEventBus() == null) return false;
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_back_play_change");
        if (stickyEvent != null) {
            boolean value = (boolean) stickyEvent.data;
            return value;
        }
        return false;
    }
}
