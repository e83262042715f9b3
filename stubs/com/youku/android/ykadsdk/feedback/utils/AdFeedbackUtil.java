// Stand-in for the ad SDK's feedback reporting (an ad service, not rebuilt here).
package com.youku.android.ykadsdk.feedback.utils;

import android.util.Log;

import com.alimm.xadsdk.base.model.BidInfo;

import java.util.Map;

/** Feedback on an ad (closed, tapped); logged only, the ad service is not in this build. */
public class AdFeedbackUtil {
    private static final String TAG = "AdFeedbackUtil";

    /** Whether a tap on the ad is to be held back as accidental; never here. */
    public static boolean preventAccidentalTouch(BidInfo bidInfo) {
        return false;
    }

    public static void reportCloseFeedback(BidInfo bidInfo, Map<String, String> extra) {
        Log.d(TAG, "close feedback: " + bidInfo);
    }

    public static void requestFeedBack(BidInfo bidInfo, Map<String, String> extra, String action, Object callback) {
        Log.d(TAG, "feedback " + action + ": " + bidInfo);
    }
}
