/*
 * Records when a flagged navigation starts: each onDoNav call whose URI carries the route flag
 * stores the play clock time in a static field and marks the navigation point in the play timing
 * cache.
 */
package com.yc.module.simplebase.route.nav;

import com.yc.sdk.business.play.PlayClock;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.module.route.DoNavMonitor;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

public class NavTimeRecorder implements DoNavMonitor {

    private static long navStartTime;

    public static long getStartNavTime() {
        return navStartTime;
    }

    @Override
    public void onDoNav(RouteParams params) {
        if (RouterUtils.hasRouteFlag(params.uriInfo)) {
            navStartTime = PlayClock.getCurrentTime();
            PlayTimingCache.recordTimePoint(PlayTimingCache.navMsg);
        }
    }

}
