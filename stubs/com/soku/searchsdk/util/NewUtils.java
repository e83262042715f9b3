// Stand-in for the search SDK's helpers (outside code, not served by any registry): playback on another video
// site is not part of this app, so the request is only logged.
package com.soku.searchsdk.util;

import android.content.Context;
import android.util.Log;

public class NewUtils {

    private static final String TAG = "NewUtils";

    public static void otherSiteGoToPlay(Context context, String site, String vid, String showid, String keyword,
            int playType, String albumPlayVid) {
        Log.i(TAG, "other-site play not available: site=" + site + " vid=" + vid + " showid=" + showid);
    }
}
