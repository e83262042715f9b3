// Stand-in for the union ad SDK bridge (an ad service, not rebuilt here).
package com.youku.toutiaobiz.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alimm.xadsdk.base.model.BidInfo;

import java.util.List;

/** Starts the union ad SDK and hands it an ad's views; the SDK is not in this build. */
public class BUnionHelper {
    private static final String TAG = "BUnionHelper";

    /** The SDK never comes up here, so the callback is not called. */
    public static void setUp(Context context, BUnionInitCallback callback) {
        Log.d(TAG, "setUp: union ad SDK not available");
    }

    /** Would register the ad's clickable views with the SDK; nothing to register with here. */
    public static void handleCSJEvent(Context context, BidInfo bidInfo, View rootView, List<View> clickViews,
                                      BUnionHelperCallback callback) {
        Log.d(TAG, "handleCSJEvent: union ad SDK not available");
    }
}
