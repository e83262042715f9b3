/*
 * Times one process by recording named timestamps and turning them into durations when the process
 * ends. A Flow gets a unique id at construction; start() makes it ACTIVE and registers it with
 * FlowManager. While it runs, callers add start and end marks and labels stamped from PlayClock.
 * The first finishSuccess or finishFail after start computes the durations named in durationNames,
 * unregisters the flow and then notifies the end listeners; later finish calls only log.
 */
package com.yc.sdk.base.flow;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.play.PlayClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Flow {
    private int id;

    private String name;

    private List<MarkPoint> pointList = new ArrayList<>();

    private List<LabelPoint> labels = new ArrayList<>();

    /**
     * Filled only by buildDurations when the flow ends.
     */
    protected List<Duration> durations = new ArrayList<>();

    protected long startTime;

    protected long endTime;

    protected String failReason;

    protected String failExtra;

    protected String failMsg;

    protected Flow parent;

    /**
     * Moves IDLE to ACTIVE in start(), then to END_SUCCESS or END_FAIL.
     */
    protected String status = "IDLE";

    /**
     * Names to pair into durations; subclasses fill this before the flow ends.
     */
    protected List<String> durationNames = new ArrayList<>();

    public Flow(String name) {
        this.name = name;

        this.id = FlowIdGenerator.nextId();
    }

    /**
     * Copy-on-write so a listener may add or remove listeners while being notified.
     */
    private List<EndListener> endListeners = new CopyOnWriteArrayList<>();

    public List<EndListener> getEndListeners() {
        return endListeners;
    }

    public void setParent(Flow parent) {
        this.parent = parent;
    }

    public boolean isActive() {
        return status.equals("ACTIVE");
    }

    public int getId() {
        return id;
    }

    /**
     * 按照配置的时间片段名，计算时长
     */
    private void buildDurations() {
        // For each name, the first start mark and first end mark with that name are paired; a
        // start at 100 and end at 250 yield a 150 duration.
        for (String durationName : durationNames) {
            MarkPoint start = findStartPoint(durationName);
            MarkPoint end = findEndPoint(durationName);

            // Names lacking either mark produce no duration.
            if (end == null || start == null) {
                continue;
            }

            // An end recorded before its start is skipped rather than giving a negative time.
            if (end.time < start.time) {
                continue;
            }

            Duration duration = new Duration(start, end, durationName);
            durations.add(duration);
        }
    }

    protected Duration findDuration(String name) {
        // Returns the first match, or null until the flow has ended.
        for (Duration duration : durations) {
            if (name.equals(duration.name)) {
                return duration;
            }
        }

        return null;
    }

    private MarkPoint findEndPoint(String name) {
        // With repeated marks of one name the earliest added wins.
        for (MarkPoint markPoint : pointList) {
            if (markPoint.name.equals(name) && markPoint.isEnd) {
                return markPoint;
            }
        }

        return null;
    }

    protected MarkPoint findStartPoint(String name) {
        for (MarkPoint markPoint : pointList) {
            if (markPoint.name.equals(name) && markPoint.isStart) {
                return markPoint;
            }
        }

        return null;
    }

    public MarkPoint addPoint(String name, boolean isBegin) {
        MarkPoint point = new MarkPoint(name);
        point.time = PlayClock.getCurrentTime();

        // Exactly one of isStart and isEnd is set, so a mark counts as a start or an end, never
        // both.
        point.isStart = isBegin;
        point.isEnd = !isBegin;

        pointList.add(point);

        return point;
    }

    public LabelPoint findLabel(String name) {
        for (LabelPoint point : labels) {
            if (point.name.equals(name)) {
                return point;
            }
        }

        return null;
    }

    public LabelPoint addLabel(String name) {
        LabelPoint labelPoint = new LabelPoint(name);
        labelPoint.time = PlayClock.getCurrentTime();

        labels.add(labelPoint);
        return labelPoint;
    }

    public void addTimedPoint(String name, long time, boolean isBegin) {
        // Uses the caller's time instead of the clock, for marks recorded elsewhere.
        MarkPoint point = new MarkPoint(time, name);
        point.isStart = isBegin;
        point.isEnd = !isBegin;

        pointList.add(point);
    }

    public void start() {
        Logger2.error("Flow", id + "start");
        this.status = "ACTIVE";
        startTime = PlayClock.getCurrentTime();

        FlowManager.getInstance().register(this);
    }

    public void finishSuccess() {
        Logger2.error("Flow", id + "successEnd");
        // Guards against finishing twice or before start(); only an ACTIVE flow proceeds.
        if (!"ACTIVE".equals(status)) {
            return;
        }

        status = "END_SUCCESS";
        endTime = PlayClock.getCurrentTime();
        // Durations are built before listeners run, so listeners can read them.
        onEnd();

        FlowManager.getInstance().unregister(this);

        for (EndListener listener : endListeners) {
            listener.onEndSuccess();
        }
    }

    public void finishFail(String reason, String msg, String extra) {
        Logger2.error("Flow", id + "failEnd reason=" + reason);
        if (!"ACTIVE".equals(status)) {
            return;
        }

        // The failure details are stored before onEnd so subclasses see them there.
        status = "END_FAIL";

        failExtra = extra;
        failReason = reason;
        failMsg = msg;
        endTime = PlayClock.getCurrentTime();
        onEnd();

        FlowManager.getInstance().unregister(this);

        for (EndListener listener : endListeners) {
            listener.onEndFail(reason, msg);
        }
    }

    /**
     * Subclasses overriding this should keep calling buildDurations.
     */
    protected void onEnd() {
        buildDurations();
    }

    public interface EndListener {
        void onEndSuccess();

        void onEndFail(String reason, String msg);
    }
}
