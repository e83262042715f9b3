package com.youku.vpm.data;

import com.youku.vpm.track.TrackContext;

/**
 * The player's side of a report's extras: which player plays and how.
 */
public class ExtrasPlayerInfo extends ExtraMap {

    public ExtrasPlayerInfo(TrackContext context, String scene) {
        super(scene);
        put("playerSource", context.getPlayerSource());
        put("playWay", context.getPlayWay());
        put("speedX", context.getInfoOrDefault("speedX", "1"));
    }
}
