package com.youku.vpm.track.seek;

import com.youku.vpm.params.Reporter2;
import com.youku.vpm.track.TrackContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's side of one seek: the stage of the play it happened in, from where to where, and
 * how long it took until the player was done.
 */
public class SeekStageRecord {

    private final TrackContext context;
    private final long startTime = System.currentTimeMillis();
    private String stage;
    public String seekFrom;
    public String seekTo;

    public SeekStageRecord(TrackContext context) {
        this.context = context;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void onSeekComplete() {
        Map<String, String> strings = new HashMap<>();
        strings.put("vvId", context.getVvId());
        strings.put("stage", stage);
        strings.put("seekFrom", seekFrom);
        strings.put("seekTo", seekTo);
        Map<String, Double> doubles = new HashMap<>();
        doubles.put("seekCost", (double) (System.currentTimeMillis() - startTime));
        if (!context.isExternal()) {
            Reporter2.report("SeekStage", strings, doubles);
        }
    }
}
