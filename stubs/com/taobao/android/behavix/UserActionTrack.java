// Stand-in for the user-behaviour tracker (analytics; outside code, not served by any registry): logs what it is
// given and sends nothing.
package com.taobao.android.behavix;

import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class UserActionTrack {

    private static final String TAG = "UserActionTrack";

    public static void trackAppear(String scene, String actionName, String bizId, View view, String[] bizArgs) {
        Log.d(TAG, "appear " + scene + " " + actionName + " " + bizId + " " + Arrays.toString(bizArgs));
    }

    public static void trackDisAppear(String scene, String actionName, String bizId, View view, String[] bizArgs) {
        Log.d(TAG, "disappear " + scene + " " + actionName + " " + bizId + " " + Arrays.toString(bizArgs));
    }
}
