/*
 * Decides whether a video is a free-view video and whether its streams allow adaptive bitrate. A
 * remote config switch chooses which streams are checked, and a DRM certificate on those streams
 * decides the result.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.List;

public class FreeViewChecker {

    /** Whether the video lists the free_view feature. */
    public static boolean isFreeView(SdkVideoInfo videoInfo) {
        return videoInfo != null && PlayerUtil.hasVideoFeature(videoInfo, "free_view");
    }

    /**
     * Returns false for a null video or one without the free_view feature; otherwise the result
     * depends on the fvv_config/open_abr switch, which defaults to "1" (on).
     */
    public static boolean isFreeViewSupportAbr(SdkVideoInfo videoInfo) {
        boolean result = false;
        if (videoInfo == null) {
            return false;
        }
        if (!PlayerUtil.hasVideoFeature(videoInfo, "free_view")) {
            // not free_view
            return false;
        }

        PlaybackStream currentStream = videoInfo.getCurrentBitStream();
        if ("1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("fvv_config", "open_abr", "1"))) {
            // With no chosen stream, or the dof_auto stream, every 6dof HLS stream must carry a
            // DRM cert. For example, [cert, no cert] gives true and then false, and breaks, so the
            // result is false. A list with no 6dof HLS stream also gives false.
            if (currentStream == null || "dof_auto".equalsIgnoreCase(currentStream.getStreamType())) {
                List<PlaybackStream> streams = videoInfo.getBitStreams();
                if (streams != null) {
                    boolean hasDrm = false;
                    for (PlaybackStream s : streams) {
                        if (isSixDofHls(s)) {
                            hasDrm = !TextUtils.isEmpty(s.getDrmCert());
                            if (!hasDrm) {
                                break;
                            }
                        }
                    }

                    result = hasDrm;
                }
            } else {
                result = !TextUtils.isEmpty(currentStream.getDrmCert());
            }
        } else {
            // With the switch off, only the current stream's certificate counts, and a null
            // current stream leaves the result false.
            if (currentStream != null) {
                result = !TextUtils.isEmpty(currentStream.getDrmCert());
            }
        }

        return result;
    }

    private static boolean isSixDofHls(PlaybackStream stream) {
        if (stream == null || TextUtils.isEmpty(stream.getStreamType())) {
            return false;
        }
        String st = stream.getStreamType();
        // The match is a case-sensitive substring check, so a type such as "6dof_hls" matches but
        // "6DOF_HLS" does not.
        return st.contains("6dof") && st.contains("hls");
    }
}
