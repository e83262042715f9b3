/*
 * Holds one change's result in public fields that the caller fills before calling track. track
 * copies those fields into a text map and a number map and reports them under the table's name.
 * The stage from setStage goes along as a text, and so does an event, which only the longer track
 * overload can give. Nothing is reported when the play's "isExternal" value is "1".
 */
package com.youku.vpm.track.base;

import com.youku.vpm.IVpmFullInfo;
import com.youku.vpm.framework.TableId;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.track.TrackContext;

import java.util.HashMap;
import java.util.Map;

/**
 * One change during a play (a seek, a quality switch): from what to what, whether it worked and
 * what it cost, reported to the table given.
 */
public class BaseTrackRecord {

    protected final TrackContext context;

    public long startTime;
    public long costTime;
    public long elapsedTime;
    public String isSuccess;
    public String errorCode;
    public String fromValue;
    public String toValue;
    public double progress;
    /**
     * Private and reported only as the "stage" text, so it is set only through setStage.
     */
    private String stage;

    public BaseTrackRecord(TrackContext context) {
        this.context = context;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    /**
     * The short form reports with no event, using this record's own context and its VPM info.
     */
    public void track(TableId tableId, String type) {
        track(tableId, type, null, context, context.getVpmFullInfo());
    }

    /** Reports the record; nothing is sent for an outside player's play. */
    public void track(TableId tableId, String type, String event, TrackContext trackContext, IVpmFullInfo info) {
        // Fields never set go in as null values, which HashMap accepts.
        Map<String, String> strings = new HashMap<>();
        strings.put("vvId", trackContext.getVvId());
        strings.put("playerSource", trackContext.getPlayerSource());
        strings.put("type", type);
        strings.put("event", event);
        strings.put("stage", stage);
        strings.put("isSuccess", isSuccess);
        strings.put("errorCode", errorCode);
        strings.put("fromValue", fromValue);
        strings.put("toValue", toValue);
        Map<String, Double> doubles = new HashMap<>();
        // The long times widen to double; any left unset report as 0.
        doubles.put("costTime", (double) costTime);
        doubles.put("elapsedTime", (double) elapsedTime);
        doubles.put("progress", progress);
        // The maps are built either way; only the logging below is skipped for an outside player's
        // play.
        if (!trackContext.isExternal()) {
            // Reporter2 logs the maps before appendCommon adds the device model and time. Only the
            // second log, which trackContext.report writes under "track-" plus the table name,
            // carries those two fields.
            Reporter2.report(tableId.name(), strings, doubles);
            ReportProxy.appendCommon(strings, doubles);
            trackContext.report(tableId.name(), strings, doubles);
        }
    }
}
