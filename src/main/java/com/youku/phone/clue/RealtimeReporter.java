/*
 * Sends span start, end and log events to a RealtimeReporterImp. This only happens for spans whose
 * scene is in realtimeScenes and when both the Clue and realtime switches are on. Each event
 * becomes an event id plus a tag map that the span then enriches with thread, activity and page
 * context.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RealtimeReporter {

    private static final List<String> realtimeScenes = new ArrayList<String>(){{
        add("ykBOOT");
    }};
    /**
     * While null, every report is dropped at the first check.
     */
    private static RealtimeReporterImp reporterImp;

    static void start(Span span, String thread, String activityName, String activityAndPage){
        report(span, thread, activityName, activityAndPage, Constants.EventType.START, -1, null, null);
    }

    static void end(Span span, String thread, String activityName, String activityAndPage){
        report(span, thread, activityName, activityAndPage, Constants.EventType.END, -1, null, null);
    }

    static void log(Span span, final long time, String thread, String activityName, String activityAndPage, final String logName, final Map<String, String> tags){
        report(span, thread, activityName, activityAndPage, Constants.EventType.LOG, time, logName, tags);
    }

    /**
     * Checks run in this order: implementation, null or fake span, Clue switch, scene list,
     * realtime switch. Only the last check logs.
     */
    private static void report(Span span, String thread, String activityName, String activityAndPage, Constants.EventType eventType, final long time, final String logName, final Map<String, String> tags){
        if(reporterImp == null){
            return;
        }
        if(span == null){
            return;
        }
        //过滤到一些事件
        if(span instanceof FakeTraceable){
            return;
        }
        if(!ClueConfig.isOpenClue()){
            return;
        }
        if(!realtimeScenes.contains(span.scenes)){
            return;
        }
        if(!ClueConfig.isOpenRealtime()){
            Log.e("Clue.RealtimeReporter", "RealtimeReporter closed!");
            return;
        }
        // Caller tags are copied into a new map, so the caller's map is not modified. The -1 time
        // passed by start and end is unused, since yc_logTime is written only for LOG.
        Map<String, String> newTags = new HashMap<String, String>();
        if(tags != null && !tags.isEmpty()){
            newTags.putAll(tags);
        }
        newTags.put("yc_scenes", span.scenes);
        newTags.put("yc_startTime", "" + span.startTime);
        // The event id is the span name for START and END. For LOG it is the log name, or
        // "EMPTY_LOG" when that is empty, and the same value goes into yc_logMsg.
        String eventId = span.name;
        if(eventType == Constants.EventType.END){
            newTags.put("yc_endTime", "" + span.endTime);
        }
        else if(eventType == Constants.EventType.LOG){
            //日志名为空时使用EMPTY_LOG
            eventId = TextUtils.isEmpty(logName) ? "EMPTY_LOG" : logName;
            newTags.put("yc_logTime", "" + time);
            newTags.put("yc_logMsg", eventId);
        }

        span.appendTagsOptional(newTags,thread,activityName,activityAndPage,eventType,true);
        reporterImp.realtimeReport(eventId, newTags);
    }
}
