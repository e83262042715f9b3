package com.youku.vpm;

import com.youku.vpm.framework.DefaultReportMapBuilder;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.framework.TableId;
import com.youku.vpm.track.TrackContext;

import java.util.Map;

/**
 * A report of one play: it reads the play's context and puts the fields every report carries.
 */
public class BaseTrack {

    protected final TrackContext trackContext;
    protected final TrackContext mTrackContext;

    public BaseTrack(TrackContext trackContext) {
        this.trackContext = trackContext;
        this.mTrackContext = trackContext;
    }

    /** The play's fields: its id, video, player and how it plays. */
    protected void putCommonParams(Map<String, String> params) {
        params.put("vvId", trackContext.getVvId());
        params.put("vid", trackContext.getVideoParam("vid", null));
        params.put("showId", trackContext.getPlayParam("showId", null));
        params.put("psid", trackContext.getPsid());
        params.put("mediaType", trackContext.getMediaType());
        params.put("playWay", trackContext.getPlayWay());
        params.put("playerSource", trackContext.getPlayerSource());
    }

    protected void putCommonArgs(Map<String, String> args) {
        putCommonParams(args);
    }

    /** A builder for the table, keyed with its name and holding the play's fields. */
    protected ReportMapBuilder createBuilder(TableId tableId) {
        ReportMapBuilder builder = new DefaultReportMapBuilder();
        builder.setKey(tableId.name());
        Map<String, String> common = builder.createStringMap();
        putCommonParams(common);
        for (Map.Entry<String, String> e : common.entrySet()) {
            builder.putString(e.getKey(), e.getValue());
        }
        return builder;
    }
}
