/*
 * Finds the horizontal offset of the video inside its parent view. It asks the player's event bus
 * for the real rendered video width, then centres that width within the parent's width. Both
 * methods return 0 when inputs are missing or the request fails, so a caller cannot tell a failure
 * from a real zero.
 */
package com.yc.module.player.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.oneplayer.PlayerContext;

public class VideoSizeUtils {
    private static transient IpChange $ipChange;

    public static int getRealVideoViewWidth(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20835")) {
            return (Integer) ipChange.ipc$dispatch("20835", new Object[]{playerContext});
        }
        if (playerContext == null || playerContext.getEventBus() == null) {
            return 0;
        }
        // A request-style event: the bus answers with a Response whose code 200 marks success and
        // whose body holds the width as an Integer.
        Event event = new Event("kubus://player/request/real_video_view_width");
        try {
            Response response = playerContext.getEventBus().request(event);
            if (response.code != 200) {
                return 0;
            }
            // A null body would throw NullPointerException on unboxing; the catch below turns that
            // into 0.
            return (Integer) response.body;
        } catch (Exception ex) {
            Log.e("VideoSizeUtils", "exception message : " + ex.getMessage());
            return 0;
        } finally {
            // Runs on every exit path, including the early 0 for a non-200 code, so the event is
            // always released.
            playerContext.getEventBus().release(event);
        }
    }

    public static int getVideoViewOffsetX(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20813")) {
            return (Integer) ipChange.ipc$dispatch("20813", new Object[]{playerContext});
        }
        if (playerContext == null || playerContext.getVideoView() == null || !(playerContext.getVideoView().getParent() instanceof ViewGroup)) {
            return 0;
        }
        View videoView = playerContext.getVideoView();
        int width = getRealVideoViewWidth(playerContext);
        ViewGroup group = (ViewGroup) videoView.getParent();
        // Example: parent 1080 and video 720 give (1080 - 720) / 2 = 180. An odd gap such as 361
        // truncates to 180. If the width request failed, width is 0 and the result is half the
        // parent width.
        return (group.getWidth() - width) / 2;
    }
}
