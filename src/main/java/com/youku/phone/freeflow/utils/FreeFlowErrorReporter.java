package com.youku.phone.freeflow.utils;

import android.os.Build;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.youku.phone.freeflow.state.CarrierUtils;

import java.util.Random;

/**
 * Reports free-flow errors: each is logged and counted as a failure of the "freeflow" module's
 * "error" point in AppMonitor.
 */
public class FreeFlowErrorReporter {
    private static final String TAG = "FreeFlow.Error";
    private static final String MODULE = "freeflow";
    private static final String POINT = "error";

    /** Set from the technical config: the lowest OS version that reports, and 1-in-N sampling. */
    public static int minSdkForThrowable = 0;
    public static int minSdkForError = 0;
    public static long throwableSampleRate = 1;
    public static long errorSampleRate = 1;
    /** Whether error reports wait until the carrier is known. */
    public static boolean carrierCheckEnabled = true;

    private static boolean sampled(int minSdk, long rate) {
        return Build.VERSION.SDK_INT >= minSdk && (rate <= 1 || RANDOM.nextInt((int) Math.min(rate, Integer.MAX_VALUE)) == 0);
    }

    private static final Random RANDOM = new Random();

    public static void reportThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(TAG, "free flow error", throwable);
        if (!sampled(minSdkForThrowable, throwableSampleRate)) {
            return;
        }
        AppMonitor.Alarm.commitFail(MODULE, POINT, throwable.getClass().getSimpleName(), String.valueOf(throwable.getMessage()));
    }

    public static void report(Throwable throwable) {
        reportThrowable(throwable);
    }

    public static void reportError(String errorCode, String errorMsg) {
        Log.e(TAG, errorCode + ": " + errorMsg);
        if (!sampled(minSdkForError, errorSampleRate) || (carrierCheckEnabled && !CarrierUtils.isCarrierKnown())) {
            return;
        }
        AppMonitor.Alarm.commitFail(MODULE, POINT, errorCode, errorMsg);
    }
}
