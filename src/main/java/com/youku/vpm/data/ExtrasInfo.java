package com.youku.vpm.data;

import com.youku.vpm.track.TrackContext;

/**
 * The general extras of a play's report: the scene, the play's id and when the report was made.
 */
public class ExtrasInfo extends ExtraMap {

    public ExtrasInfo(TrackContext context, String scene) {
        super(scene);
        put("vvId", context.getVvId());
        put("clientTimeMillis", String.valueOf(System.currentTimeMillis()));
    }
}
