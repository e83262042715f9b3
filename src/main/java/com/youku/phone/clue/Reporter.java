/*
 * Gates span reports on scene setup and sends hits through UTAnalytics. Reports made before the
 * scene refresh finishes wait in pendingReports. flushPending marks the refresh done and replays
 * them, parking those with unknown scenes in unknownSceneReports while the report queue is closed.
 * Each ReportCache captures the thread and activity context when created, so a late replay reports
 * where the event happened.
 */
package com.youku.phone.clue;

import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Reporter {

    static final ConcurrentLinkedQueue<ReportCache> pendingReports = new ConcurrentLinkedQueue<>();
    static final ConcurrentLinkedQueue<ReportCache> unknownSceneReports = new ConcurrentLinkedQueue<>();
    /**
     * Read from the online config on the first sdk hit and kept for the process.
     */
    private static Boolean innerReporterEnabled = null;

    /**
     * Locks on the flag object so the check-and-enqueue cannot interleave with flushPending
     * setting it. True means the report is now queued; false means the caller should report at
     * once.
     */
    static boolean cacheUntilRefreshed(ReportCache cache){
        synchronized (ScenesManager.refreshDone){
            if(!ScenesManager.refreshDone.get()){
                pendingReports.offer(cache);
                return true;
            }
            return false;
        }
    }

    static boolean cacheUntilQueueOpen(ReportCache cache){
        synchronized (ScenesManager.reportQueueOpen){
            if(!ScenesManager.reportQueueOpen.get()){
                unknownSceneReports.offer(cache);
                return true;
            }
            return false;
        }
    }

    static void flushPending(){
        ArrayList<ReportCache> list = null;
        synchronized (ScenesManager.refreshDone){
            // Copy, clear and set done all happen under one lock. A report is therefore either in
            // the copied list or sees done and reports itself, and none is left behind in the
            // queue.
            list = new ArrayList<>(pendingReports);
            pendingReports.clear();
            ScenesManager.refreshDone.set(true);
        }
        for(ReportCache item : list){
            if(item == null){
                continue;
            }
            //没有进行全量同步的时候先暂存未知Scenes的log
            if(ScenesManager.isSceneUnknown(item.span.scenes)
                    && !ScenesManager.reportQueueOpen.get()){
                if(cacheUntilQueueOpen(item)){
                    Log.e("Clue", "push Scenes: " + item.span.scenes + " to unKnowScenesReporterCaches.");
                }
                else{
                    item.run();
                }
            }
            else{
                item.run();
            }
        }
    }

    public static void sendHit(String eventId, Map<String, String> tags) {
        if(tags == null || tags.isEmpty()){
            return;
        }
        // Span events use event code 19997 with the event id as given; sdk hits below use 19999.
        UTOriginalCustomHitBuilder track = new UTOriginalCustomHitBuilder(
                "arch_events",
                19997,
                eventId,
                "Clue",
                "",
                tags);
        UTAnalytics.getInstance().getDefaultTracker().send(track.build());
        if(ClueConfig.isDebug()){
            Log.e("Clue." + tags.get("yc_id"), tags.toString());
        }
    }

    static void sendSdkHit(HashMap<String, String> tags) {
        if(tags == null || tags.isEmpty()){
            return;
        }
        if(innerReporterEnabled == null){
            innerReporterEnabled = ClueOnlineConfigLoader.isInnerReporterEnabled();
        }
        if(!innerReporterEnabled){
            return;
        }
        UTOriginalCustomHitBuilder track = new UTOriginalCustomHitBuilder(
                "arch_events",
                19999,
                "arch_events",
                "ClueSDK",
                "",
                tags);
        UTAnalytics.getInstance().getDefaultTracker().send(track.build());
    }

    /**
     * logName, time and tags are non-final and are read only for LOG events.
     */
    static final class ReportCache implements Runnable{
        private final Span span;
        private final Constants.EventType eventType;
        private final String thread;
        private final String activityName;
        private final String activityAndPage;
        String logName;
        long time;
        Map<String, String> tags;

        ReportCache(Span span, Constants.EventType eventType){
            this.span = span;
            this.eventType = eventType;
            // Captured on the creating thread, so a replay on another thread still reports the
            // original thread, activity and page.
            this.thread = Thread.currentThread().getName();
            this.activityName = ClueTracer.getCurrentActivityName();
            this.activityAndPage = ClueTracer.getCurrentActivityAndPage();
        }

        @Override
        public void run() {
            switch (eventType){
                case START:{
                    span.reportStart(thread, activityName, activityAndPage);
                    break;
                }
                case END:{
                    span.reportEnd(thread, activityName, activityAndPage);
                    break;
                }
                case LOG:{
                    span.reportLog(logName, time, thread, activityName, activityAndPage, tags);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
