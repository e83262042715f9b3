/*
 * Supplies the route implementation: it creates RouteImpl, applies the right-in/left-out
 * transition, and reports the last navigation start time kept by NavMonitor.
 */
package com.yc.module.common.route;

import android.app.Activity;
import android.content.Context;

import com.yc.module.common.R;
import com.yc.module.common.route.monitor.NavMonitor;
import com.yc.sdk.module.route.BaseRouter;
import com.yc.sdk.module.route.IRoute;

public class RouteService implements IRoute {

    @Override
    public BaseRouter createRoute() {
        return new RouteImpl();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void appendAnim(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.child_activity_right_in, R.anim.child_activity_left_out);
    }


    @Override
    public long getStartNavTime() {
        return NavMonitor.getStartNavTime();
    }

}
