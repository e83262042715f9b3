// Stand-in for the analytics SDK's exposure tracker (outside code, not served by any registry): views are
// not watched.
package com.ut.mini.exposure;

import android.app.Activity;
import android.util.Log;

public class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void addToTrack(Activity activity) {
        Log.d("TrackerManager", "addToTrack " + activity);
    }
}
