/*
 * Records a Java crash message as a clue trace named "YCBizException" with the caller's tags,
 * logging it prefixed with "JavaCrashHook: ".
 */
package com.youku.stability;

import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.TagBuilder;

public class CrashReporter {
    public static void reportJavaCrash(String error, TagBuilder builder) {
        final String name = "YCBizException";
        final String tag = "JavaCrashHook";
        ClueTracer.startTraceWithParams(name, builder).log(tag + ": " + error);
    }
}
