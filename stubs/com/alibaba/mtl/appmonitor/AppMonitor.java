// Stand-in for the app monitor SDK (outside code, not served by any registry): registrations and commits
// are written to the log; nothing is sent.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitor {

    private static final String TAG = "AppMonitor";

    public static void setSampling(int sampling) {
        // Unlike the real monitor, which applies this as the sampling rate for its reports, this
        // stub only logs the value.
        Log.d(TAG, "setSampling " + sampling);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
            boolean isCommitDetail) {
        // Only the module and point are logged; the measure set, dimension set and detail flag are
        // ignored, whereas the real monitor records them for the point.
        Log.d(TAG, "register " + module + "/" + monitorPoint);
    }

    public static class Stat {

        public static void commit(String module, String monitorPoint, double value) {
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " " + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " " + dimensions + " " + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                MeasureValueSet measures) {
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " " + dimensions + " " + measures);
        }
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            Log.d(TAG, "alarm success " + module + "/" + monitorPoint);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.d(TAG, "alarm success " + module + "/" + monitorPoint + " " + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, "alarm fail " + module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                String errorMsg) {
            Log.d(TAG, "alarm fail " + module + "/" + monitorPoint + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            Log.d(TAG, "counter " + module + "/" + monitorPoint + " " + value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            Log.d(TAG, "counter " + module + "/" + monitorPoint + " " + arg + " " + value);
        }
    }
}
