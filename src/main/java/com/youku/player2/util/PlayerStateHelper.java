/*
 * Answers playback-state questions from a PlayerContext: whether lock-screen playback is on,
 * whether an ad is showing and whether the current video is audio-only. A null context always
 * gives false. The lock check combines the context's sticky event with the audio-only check. Debug
 * logging runs only in debuggable builds.
 */
package com.youku.player2.util;

import android.util.Log;

import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;

public class PlayerStateHelper {
    private static final String TAG = "ab";

    public static YoukuVideoInfo getYoukuVideoInfo(PlayerContext playerContext) {
        return PlayerUtils3.getYoukuVideoInfo2(playerContext);
    }

    public static boolean isLockPlaying(PlayerContext playerContext) {
        if (playerContext == null) {
            return false;
        }
        // getStickyEvent may return null, which counts as lock play off; otherwise the event's
        // data is read as a Boolean.
        Event event = playerContext.getEventBus().getStickyEvent("kubus://audio/request/response_lock_play_change");
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "isLockPlaying: " + ((event != null && ((Boolean) event.data).booleanValue()) || isAudioOnly(playerContext)));
        }
        // Audio-only playback counts as lock playing even when the event is absent or false.
        return (event != null && ((Boolean) event.data).booleanValue()) || isAudioOnly(playerContext);
    }

    public static boolean isAdShowing(PlayerContext playerContext) {
        if (playerContext == null) {
            return false;
        }
        return EventBusHelper.requestBoolean(playerContext, new Event("kubus://advertisement/request/is_ad_showing"));
    }

    public static boolean isAudioOnly(PlayerContext playerContext) {
        if (playerContext == null) {
            return false;
        }

        // A missing player or video info yields false rather than an error.
        Player player = playerContext.getPlayer();
        if (player == null) {
            return false;
        }
        SdkVideoInfo videoInfo = player.getVideoInfo();
        if (videoInfo == null) {
            return false;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "isAudioOnly: " + videoInfo.isAudioOnly());
        }
        return videoInfo.isAudioOnly();
    }

}
