/*
 * Collects launch timing for one app start and reports it to the app monitor. record appends named
 * timestamps to a timeline, keeping only the first time each name is seen. onLaunchDuration turns
 * the timeline into offsets from its first entry, fills metrics from the APM durations and from
 * attachEndTime minus startTime, bumps the stored boot count, then sends the timeline, the
 * per-project records and a summary. Each interrupt hook calls disable(), after which
 * onLaunchDuration only logs; launchFinished blocks a second report.
 */
package com.dalroria.android.init;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.foundation.util.BooleanUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.stats.PerfMetrics;
import com.dalroria.android.utils.DeviceLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchTracker {

    /**
     * One named point on the launch timeline. time holds epoch milliseconds until
     * normalizeTimeline turns it into an offset from the first entry.
     */
    public static class TimelineEntry {
        public String name;
        public long time;

        public TimelineEntry(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }

    private boolean enabled = true;

    /** 启动性能指标 */
    public PerfMetrics metrics = new PerfMetrics();


    private boolean firstInstall;
    private boolean dexZipped;

    private long apmColdDuration;
    private long apmDisplayDuration;

    public long startTime;
    public long attachEndTime;

    private long startDuration;
    public int bootIndex;
    private boolean launchFinished;

    private CopyOnWriteArrayList<TimelineEntry> timeline = new CopyOnWriteArrayList<>();
    /**
     * Holds every name already in timeline; record consults it to drop repeated names.
     */
    private Set<String> recordedNames = Collections.synchronizedSet(new HashSet<String>());
    private List<Object> extras = new ArrayList<>();

    /**
     * Both values are set together by start() and are separate from startTime, which is the value
     * onLaunchDuration subtracts.
     */
    private long startWallTime;
    public long startElapsedTime;

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void disable(){
        this.enabled = false;
    }

    /** A boot video interrupts the launch, so its duration is not reported. */
    public void onBootVideoStart(){
        record("bootVideoStart");
        disable();
    }

    /** A launch operation (splash ad) interrupts the launch, so its duration is not reported. */
    public void markLaunchOperation(){
        record("launchOperation");
        disable();
    }

    /** A dialog waiting for the user interrupts the launch, so its duration is not reported. */
    public void onDialogShown(){
        record("dialogShown");
        disable();
    }

    public void setDexZipped(boolean dexZipped){
        this.dexZipped = dexZipped;
    }

    public void updateChildDuration(){
        long currentTimeMillis = System.currentTimeMillis();
        // For example, startTime 1000 and a current time of 3500 give a kidDataTime of 2500.
        metrics.kidDataTime = currentTimeMillis - startTime;
    }

    /**
     * 获取启动时的墙钟时间（ms）。
     */
    public long getStartTime(){
        return startWallTime;
    }

    public void start() {
        startWallTime = System.currentTimeMillis();
        startElapsedTime = SystemClock.elapsedRealtime();
    }

    public void record(String name) {
        // Null or empty names are ignored.
        if(TextUtils.isEmpty(name)){
            return;
        }
        // Only the first record of a name is kept. Later calls with the same name leave its time
        // unchanged.
        if(!recordedNames.contains(name)){
            recordedNames.add(name);
            timeline.add(new TimelineEntry(name, System.currentTimeMillis()));
        }
    }

    private void reportApm(int bootIndex){
        // The device scores are read at report time, so they reflect whatever is stored at that
        // moment.
        metrics.deviceScore = AppPreferences.getDeviceScore();
        metrics.deviceScoreNew = (int) DeviceLevel.cachedScore;

        InitMonitor.logTimed("apm启动时间上报 " + metrics);


        // The dimensions describe the launch: first install, dex flag, both device scores and the
        // boot index. The measures carry the durations held in metrics.
        DimensionValueSet dimension = DimensionValueSet.create();
        dimension.setValue("isFirstInstall", BooleanUtil.booleanToString(this.firstInstall));
        dimension.setValue("isDexZip", BooleanUtil.booleanToString(this.dexZipped));
        dimension.setValue("performance", String.valueOf(metrics.deviceScore));
        dimension.setValue("performance_new", String.valueOf(metrics.deviceScoreNew));
        dimension.setValue("bootIndex", String.valueOf(bootIndex));

        MeasureValueSet measure = MeasureValueSet.create();
        measure.setValue("StartDuration", metrics.kidApmTime);
        measure.setValue("ApmColdDuration", metrics.apmColdStartTime);
        measure.setValue("ApmDisplayDuration", metrics.apmVisibleTime);
        measure.setValue("ChildDuration", metrics.kidDataTime);
        measure.setValue("ChildDisplayDuration", metrics.kidDisplayTime);

        ChildAppMonitorManager.getInstance().reportBootSum(dimension, measure);
    }

    public void reportBootIndex(int bootIndex){
        AppInitializer.getInstance().getBlockProject().reportRecords(bootIndex);
        AppInitializer.getInstance().getNonBlockProject().reportRecords(bootIndex);
    }

    public void normalizeTimeline() {
        if(ListUtil.isEmpty(timeline)){
           return;
        }

        // Every entry is shifted by the first entry's time, so 1000, 1200 and 1750 become 0, 200
        // and 750. A second pass changes nothing because the first entry is then 0.
        long start = timeline.get(0).time;

        for(int i=0; i<timeline.size(); i++){
            long time = timeline.get(i).time;
            timeline.get(i).time = time - start;
        }
    }

    public void onLaunchDuration(long coldStartTime,long displayTime,long visibleTime){
        // Reports nothing if an interrupt hook has called disable() or if an earlier call has
        // already reported.
        if(launchFinished || !enabled){
            InitMonitor.logPlain("有中断，apmLaunchDuration: " + coldStartTime);
            return;
        }
        this.firstInstall = isFirstInstallFlag();
        normalizeTimeline();
        this.apmColdDuration = coldStartTime;
        this.apmDisplayDuration = displayTime;
        // For example, startTime 1000 and attachEndTime 1400 give a startDuration, and so a
        // kidApmTime, of 400.
        this.startDuration = this.attachEndTime - this.startTime;

        metrics.kidApmTime = this.startDuration;
        metrics.apmColdStartTime = this.apmColdDuration;
        metrics.apmVisibleTime = visibleTime;

        InitMonitor.logPlain("apmLaunchDuration " + coldStartTime);

        recordMultidex();

        this.firstInstall = isFirstInstallFlag();
        // bootIndex is the count stored before this launch, and the stored count is then
        // incremented; a stored 5 gives bootIndex 5 and stores 6.
        this.bootIndex = AppPreferences.getBootCnt();
        AppPreferences.setBootCnt(bootIndex + 1);

        reportAll();
        // Set only after reportAll, so any later call returns at the first check.
        launchFinished = true;

    }

    public void reportTimeline(){
        for(int i=0; i<timeline.size(); i++){
            TimelineEntry entry = timeline.get(i);
            // When called through onLaunchDuration the times are already normalized, so each one
            // is sent as an offset in milliseconds.
            ChildAppMonitorManager.getInstance().commitBootTime(entry.name, entry.time, bootIndex);
        }
    }

    private boolean isFirstInstallFlag(){
        return com.taobao.monitor.impl.data.LaunchInfo.qe;
    }

    private void recordMultidex() {
        long s = findTime("attachS");
        long e = findTime("attachSuperE");

        // findTime returns 0 for a missing name, so a missing end mark skips the log. After
        // normalization, offsets of 120 and 480 log 360.
        if(e > 0){
            InitMonitor.logPlain("multidex_install " + (e - s));
        }
    }

    private long findTime(String name) {
        for(int i=0; i < timeline.size(); i++){
            if(timeline.get(i).name.equals(name)){
                return timeline.get(i).time;
            }
        }
        return 0L;
    }

    public void reportAll(){
        // Sends the timeline events first, then the per-project records, then the summary, all
        // with the same bootIndex.
        reportTimeline();
        reportBootIndex(bootIndex);
        reportApm(bootIndex);
    }
}
