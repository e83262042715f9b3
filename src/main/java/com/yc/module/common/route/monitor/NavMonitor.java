/*
 * Records when a flagged navigation starts so that RouteService can report that time later.
 */
package com.yc.module.common.route.monitor;

import com.yc.sdk.business.play.PlayClock;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.module.route.DoNavMonitor;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

public class NavMonitor implements DoNavMonitor {
    /**
     * Static, so it is shared by all instances; it holds the PlayClock time of the latest flagged
     * navigation and stays 0 until one occurs.
     */
    private static long startNavTime;

    public static long getStartNavTime() {
        return startNavTime;
    }

    @Override
    public void onDoNav(RouteParams routeParams) {
        // Only navigations that carry the route flag update the time and record the navMsg timing
        // point.
        if (RouterUtils.hasRouteFlag(routeParams.uriInfo)) {
            startNavTime = PlayClock.getCurrentTime();
            PlayTimingCache.recordTimePoint(PlayTimingCache.navMsg);
        }
    }
}
