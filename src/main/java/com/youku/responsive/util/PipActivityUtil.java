/*
 * Tracks picture-in-picture entry in static state and decides whether an activity's
 * window-attribute update should be ignored after that entry. notifyEnterPictureInPictureMode
 * stamps the time and sets the entered flag. isBeforePipEnter compares a caller's stamp with that
 * time. matchAutoPipAdjust requires four things: the flag, the config switch, a listed activity
 * class, and a surfaceInsets rectangle found in the configured string. The state is shared by all
 * activities, and no shown code resets it.
 */
package com.youku.responsive.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.youku.responsive.page.ResponsiveActivity;

import java.util.HashSet;
import java.util.Set;

public class PipActivityUtil {

    private static String TAG = "PipActivity";
    private static boolean sDebug = false;

    /**
     * Stays -1 until the first entry, so isBeforePipEnter is false for any non-negative stamp
     * until then.
     */
    private static long lastPipEnterTime = -1;
    private static boolean pipEntered = false;

    //小窗过程中，需要自动适配的Activity列表
    private static Set<String> autoPipActivities = new HashSet<>();

    static {
        // Compared with getCanonicalName of the activity's runtime class, so a subclass of a
        // listed activity does not match.
        autoPipActivities.add("com.soku.searchsdk.new_arch.activities.NewArchSearchResultActivity");
        autoPipActivities.add("com.soku.searchsdk.activity.SearchActivity");
        autoPipActivities.add("com.youku.usercenter.activity.UserCenterActivity");
        autoPipActivities.add("com.youku.v2.HomePageEntry");

    }

    public static boolean matchAutoPipAdjust(ResponsiveActivity activity, WindowManager.LayoutParams params) {
        // Only notifyEnterPictureInPictureMode sets this flag, so without that call this method
        // returns false.
        if (!pipEntered) {
            return false;
        }
        if (!PipConfig.isPipActivityCheckEnabled()) {
            return false;
        }
        // A null activity keeps the empty name, which is not in the set, so the result is false.
        String activityName = "";
        if (activity != null) {
            activityName = activity.getClass().getCanonicalName();
        }
        //不在小窗适配列表中时
        if (!autoPipActivities.contains(activityName)) {
            return false;
        }
        boolean match = matchSurfaceInsets(params);
        if (sDebug) {
            Log.d(TAG, "matchAutoPipAdjust:" + match+"    params:"+params);
        }
        return match;
    }

    /**
     * Takes the rectangle text that follows the surfaceInsets marker in params.toString() and
     * checks whether it appears in the configured string.
     */
    private static boolean matchSurfaceInsets(WindowManager.LayoutParams params) {
        String paramsString =  "";
        if (params == null) {
            paramsString = "";
        } else {
            paramsString = params.toString();
        }
        String matchStringSource = PipConfig.getPipInsetRect();
        if (TextUtils.isEmpty(paramsString) || TextUtils.isEmpty(matchStringSource)) {
            return false;
        }

        int index = paramsString.indexOf("surfaceInsets=Rect");
        // "surfaceInsets=Rect" is 18 characters, so from points just past it. The next 17
        // characters form the slice, which is exactly the length of "(34, 34 - 34, 34)".
        int from = index + 18;
        int to = from + 17;
        // index >= 0 rejects a missing marker, which would give from = 17. The length check keeps
        // substring in bounds.
        if (index >= 0 && paramsString.length() >= to) {
            String checkRectString = paramsString.substring(from, to);
            if (sDebug) {
                Log.d(TAG, "checkRectString:" + checkRectString + "   matchString:" + matchStringSource);
            }
            // This is a substring test, so with the default config a slice of "(34, 34 - 34, 34)"
            // or "(30, 30 - 30, 30)" returns true.
            return matchStringSource.contains(checkRectString);
        }
        return false;
    }

    /**
     * 是否在小窗进入之前
     */
    public static boolean isBeforePipEnter(long currentTime) {
        // Example: a stamp of 1000 with the last entry at 2000 gives true. With no entry yet (-1),
        // any current-time stamp gives false.
        return currentTime < lastPipEnterTime;
    }


    public static void notifyEnterPictureInPictureMode() {
        lastPipEnterTime = System.currentTimeMillis();
        pipEntered = true;
    }
}
