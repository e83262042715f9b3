/*
 * Fans each tracing event out to two reporters in a fixed order, RealtimeReporter first and
 * VpmReporter second, for start, end and timed events. Only VpmReporter is initialized here.
 */
package com.youku.phone.clue;

import java.util.Map;

class ClueReporterFacade {

    static void init() {
        VpmReporter.init();
    }

    static void reportEvent(Span span, String spanCode, String arg, String stage) {
        RealtimeReporter.start(span, spanCode, arg, stage);
        VpmReporter.start(span, spanCode, arg, stage);
    }

    static void reportEventEnd(Span span, String spanCode, String arg, String stage) {
        RealtimeReporter.end(span, spanCode, arg, stage);
        VpmReporter.end(span, spanCode, arg, stage);
    }

    static void reportEventWithDuration(Span span, String spanCode, String arg, String stage,
                                        long duration, String type, Map<String, String> args) {
        // The two log methods take the same values in different parameter orders: RealtimeReporter
        // receives duration second, VpmReporter receives it after stage.
        RealtimeReporter.log(span, duration, spanCode, arg, stage, type, args);
        VpmReporter.log(span, spanCode, arg, stage, duration, type, args);
    }
}
