package com.youku.playerservice.axp.modules.history;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playhistory.data.PlayHistoryInfo;

/**
 * Settles where a play starts from the play history when the caller gave no start point.
 */
public class PlayHistoryManager {
    /** A stored point of up to this many ms is not worth resuming from. */
    private static final long MIN_RESUME_MS = 10 * 1000L;

    /**
     * With no start point given (-1), a history point past 10 s of a video not played to its end
     * becomes the start point (history keeps seconds, the play ms).
     */
    public static void readHistory(Context context, PlayParams params) {
        if (context == null || params == null || params.getStartTime() != -1) {
            return;
        }
        String vid = params.getVid();
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        PlayHistoryInfo info = com.youku.playhistory.PlayHistoryManager.getPlayHistory(context, vid);
        if (info == null || info.isPlayEnd()) {
            return;
        }
        long point = info.point * 1000L;
        if (point > MIN_RESUME_MS) {
            params.setStartTime(point);
            params.putString("startPointHistory", String.valueOf(point));
        }
    }

    /** The start point step under the name the core plugin calls; see readHistory. */
    public static void save(Context context, PlayParams params) {
        readHistory(context, params);
    }
}
