/*
 * Reports each seek as one row under the seek table and keeps running totals across seeks.
 * startSeek builds a fresh generic record and a stage record, both tagged with the current stage
 * and the from/to positions. onSeekComplete times and tracks the generic record, updates seekCount
 * and totalSeekTime, and forwards completion to the stage record. The getters then expose those
 * totals and the last end time.
 */
package com.youku.vpm.track.seek;

import com.youku.vpm.IVpmFullInfo;
import com.youku.vpm.framework.TableId;
import com.youku.vpm.track.TrackContext;
import com.youku.vpm.track.base.BaseTrackRecord;

public class SeekTracker {

    private TrackContext context;

    private BaseTrackRecord record;

    private SeekStageRecord playerRecord;

    private double seekCount;
    private double totalSeekTime;
    private long mStartTime;
    private long mEndTime;

    private String stage = "prepare";

    public SeekTracker(TrackContext context) {
        this.context = context;
    }

    /**
     * Each call replaces both records, so a seek started before the previous one completed
     * supersedes it.
     */
    public void startSeek(int from, int to) {
        record = new BaseTrackRecord(context);
        // The stage is copied now, so setStage only affects seeks started afterwards.
        record.setStage(stage);
        mStartTime = System.currentTimeMillis();
        record.fromValue = String.valueOf(from);
        record.toValue = String.valueOf(to);

        playerRecord = new SeekStageRecord(context);
        playerRecord.setStage(stage);
        playerRecord.seekFrom = String.valueOf(from);
        playerRecord.seekTo = String.valueOf(to);
    }

    public void onSeekComplete() {
        // With no prior startSeek, nothing is tracked or counted; the record is not cleared
        // afterwards, so repeated calls each track and count again.
        if (record != null) {
            IVpmFullInfo obj = context.getVpmFullInfo();
            mEndTime = System.currentTimeMillis();
            // For example, a start at 5000 and completion at 5200 give 200 for both elapsedTime
            // and costTime, which is then added to totalSeekTime.
            record.elapsedTime = mEndTime - mStartTime;
            record.costTime = record.elapsedTime;
            record.isSuccess = "1";
            record.progress = context.getProgress();
            record.track(TableId.ONECHANGE_SEEK, "2", "seek", context, obj);

            seekCount++;
            totalSeekTime += record.costTime;
        }

        if (playerRecord != null) {
            playerRecord.onSeekComplete();
        }
    }

    public double getSeekCount() {
        return seekCount;
    }

    public double getTotalSeekTime() {
        return totalSeekTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

}
