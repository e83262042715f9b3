// Stand-in for the behavior SDK's tracking: the on-device AI engine that collects these events is not in this build, so they are only logged.
package com.youku.behaviorsdk.utils;

import android.util.Log;
import android.view.View;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class BehaviorTrackUtils {
    private static final String TAG = "BehaviorTrackUtils";
    /** The tag under which callers put the event's parameter map on the view. */
    private static final int TRACK_PARAMS_TAG = -18100;

    /** An expose event of the view, its parameters taken from the view's tag. */
    public static void trackCommonExpose(View view) {
        if (view != null && AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "expose " + view.getTag(TRACK_PARAMS_TAG));
        }
    }
}
