/*
 * Sends span start, end and log events to AppMonitor under the vpm module, but only for spans
 * whose scene is in a fixed white list that holds playerPage. One VpmReporter per span name is
 * kept in a static map and used as the monitor point. Each point's dimension set is registered
 * lazily from the tag keys seen so far, plus the fixed yc_ names that init adds. Each report
 * merges extra tags and span tags, registers again when new tag keys appear, adds event-specific
 * fields and the span's optional tags, then commits the values with an empty measure set.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * vpm 数据上报。
 */
class VpmReporter {

    private static final Set<String> scenesWhiteList = new HashSet<String>()
    {{add("playerPage");}};

    /**
     * Fixed dimension names shared by every point; init fills this set only when vpm is on, so
     * otherwise it stays empty.
     */
    private static final Set<String> dimensionNames = new HashSet<>();

    private static final Map<String, VpmReporter> reporters = new HashMap<>();

    /**
     * Tag-derived dimension keys already registered for this point; the set only grows.
     */
    private final Set<String> dimensions = new HashSet<>();

    private final String point;

    static void init() {
        if (!ClueConfig.isOpenVpm()) {
            return;
        }
        dimensionNames.add("yc_page");
        dimensionNames.add("yc_lastPage");
        dimensionNames.add("yc_thread");
        dimensionNames.add("yc_process");
        dimensionNames.add("yc_processName");
        dimensionNames.add("yc_serverTraceId");
        dimensionNames.add("yc_relationTraceId");
        dimensionNames.add("yc_hitPermit");
        dimensionNames.add("yc_eventType");
        dimensionNames.add("yc_id");
        dimensionNames.add("yc_name");
        dimensionNames.add("yc_startTime");
        dimensionNames.add("yc_endTime");
        dimensionNames.add("yc_logTime");
        dimensionNames.add("yc_status");
        dimensionNames.add("yc_logMsg");
        dimensionNames.add("yc_scenes");
    }

    VpmReporter(String point) {
        this.point = point;
    }

    private void register() {
        // Without tag-derived keys there is no registration, so a point whose spans never carry
        // tags is never registered here.
        if (dimensions.isEmpty()) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        for (String dimension : dimensions) {
            dimensionSet.addDimension(dimension);
        }
        for (String dimension : dimensionNames) {
            dimensionSet.addDimension(dimension);
        }
        // The measure set is empty because events carry only dimensions.
        AppMonitor.register("vpm", point, MeasureSet.create(), dimensionSet);
    }

    static void start(Span span, String serverTraceId, String relationTraceId, String messageRelationId) {
        // Start and end pass -1 and a null message because report uses the log time and message
        // only for LOG events.
        report(span, serverTraceId, relationTraceId, messageRelationId, Constants.EventType.START, -1, null, null);
    }

    static void end(Span span, String serverTraceId, String relationTraceId, String messageRelationId) {
        report(span, serverTraceId, relationTraceId, messageRelationId, Constants.EventType.END, -1, null, null);
    }

    static void log(Span span, String serverTraceId, String relationTraceId, String messageRelationId,
                    long time, String msg, Map<String, String> appendTags) {
        report(span, serverTraceId, relationTraceId, messageRelationId,
                Constants.EventType.LOG, time, msg, appendTags);
    }

    private static void report(Span span, String serverTraceId, String relationTraceId, String messageRelationId,
                               Constants.EventType eventType, long logTime, String logMsg, Map<String, String> appendTags) {
        // Spans that are FakeTraceable instances are never reported.
        if (span == null || span instanceof FakeTraceable) {
            Log.e("Clue.VpmReporter", "traceable is null or fake traceable!");
            return;
        }

        if (!ClueConfig.isOpenVpm()) {
            Log.e("Clue.VpmReporter", "vpm is closed!");
            return;
        }

        if (!scenesWhiteList.contains(span.scenes)) {
            return;
        }

        VpmReporter vpmReporter;
        // A reporter is created on first use for each span name and reused for later events with
        // that name.
        if (reporters.containsKey(span.name)) {
            vpmReporter = reporters.get(span.name);
        } else {
            vpmReporter = new VpmReporter(span.name);
            reporters.put(span.name, vpmReporter);
            Log.e("Clue.VpmReporter", "VpmReporter has created: " + span.scenes + "." + span.name);
        }
        if (vpmReporter == null) {
            Log.e("Clue.VpmReporter", "VpmReporter is null!");
            return;
        }
        Log.e("Clue.VpmReporter", "vpm ready to report: " + span.scenes + "." + span.name);

        Map<String, String> dimension = new HashMap<>();
        if (appendTags != null && !appendTags.isEmpty()) {
            dimension.putAll(appendTags);
        }
        if (!span.tags.isEmpty()) {
            // Span tags are added after appendTags, so on a clashing key the span tag wins. The
            // span-name prefix is stripped: for span name play, the tag play#vid becomes vid.
            for (String key : span.tags.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = span.tags.get(key);
                if (value == null) {
                    continue;
                }
                dimension.put(key.replace(span.name + "#", ""), value);
            }
        }
        // Registration repeats whenever a report brings a tag key not yet seen for this point, and
        // it registers the union of all keys seen.
        if (!dimension.isEmpty() && !vpmReporter.dimensions.containsAll(dimension.keySet())) {
            vpmReporter.dimensions.addAll(dimension.keySet());
            vpmReporter.register();
            Log.e("Clue.VpmReporter", "vpm register: " + vpmReporter.point);
        }

        // These fixed fields are added after the registration check, so they never count as new
        // tag keys; their names come from dimensionNames instead.
        dimension.put("yc_scenes", span.scenes);
        dimension.put("yc_startTime", span.startTime + "");
        if (eventType == Constants.EventType.END) {
            dimension.put("yc_endTime", span.endTime + "");

        } else if (eventType == Constants.EventType.LOG) {
            dimension.put("yc_logTime", logTime + "");
            // A null or empty log message is reported as EMPTY_LOG.
            dimension.put("yc_logMsg", TextUtils.isEmpty(logMsg) ? "EMPTY_LOG" : logMsg);
        }

        span.appendTagsOptional(dimension, serverTraceId, relationTraceId, messageRelationId, eventType, false);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // Entries with an empty key or a null value are dropped before the commit.
        for (String key : dimension.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = dimension.get(key);
            if (value == null) {
                continue;
            }
            dimensionValueSet.setValue(key, value);
        }
        AppMonitor.Stat.commit("vpm", vpmReporter.point, dimensionValueSet, MeasureValueSet.create());
        if (ClueConfig.isDebug()) {
            Log.e("Clue.VpmReporter", "vpm reported: point = " + vpmReporter.point
                    + ", dimension = " + dimension);
        }
    }
}
