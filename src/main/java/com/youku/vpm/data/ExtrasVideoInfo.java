package com.youku.vpm.data;

import com.youku.vpm.track.TrackContext;

/**
 * The video's side of a report's extras: the video, its show, session and stream.
 */
public class ExtrasVideoInfo extends ExtraMap {

    public ExtrasVideoInfo(TrackContext context, String scene) {
        super(scene);
        put("vid", context.getVideoParam("vid", null));
        put("showId", context.getPlayParam("showId", null));
        put("psid", context.getPsid());
        put("streamType", context.getExtraParam("streamType", null));
    }
}
