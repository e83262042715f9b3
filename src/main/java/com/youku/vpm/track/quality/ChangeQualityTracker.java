/*
 * Times a quality switch. markStart stamps the start, and recordResult fills the inherited fields
 * and tracks one row under the quality-change table.
 */
package com.youku.vpm.track.quality;

import com.youku.vpm.framework.TableId;
import com.youku.vpm.track.TrackContext;
import com.youku.vpm.track.base.BaseTrackRecord;

public class ChangeQualityTracker extends BaseTrackRecord {

    public ChangeQualityTracker(TrackContext context) {
        super(context);
    }

    public void markStart() {
        startTime = currentTimeMillis();
    }

    public void recordResult(boolean isSuccess, String from, String to) {
        this.isSuccess = isSuccess ? "1" : "0";
        // markStart must run first; for example, a start of 1000 and a current time of 1350 give a
        // costTime of 350.
        costTime = currentTimeMillis() - startTime;
        errorCode = "0";
        fromValue = from;
        toValue = to;
        track(TableId.ONECHANGE_QUALITY, "");
    }

    private long currentTimeMillis() {
        return System.currentTimeMillis();
    }

}
