/*
 * IRoute implementation that supplies routing pieces. createRoute builds a RouteImpl, appendAnim
 * applies the right-in/left-out transition to an Activity, and getStartNavTime reads the start
 * time kept by NavTimeRecorder.
 */
package com.yc.module.simplebase.route;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.module.simplebase.route.nav.NavTimeRecorder;
import com.yc.sdk.module.route.BaseRouter;
import com.yc.sdk.module.route.IRoute;

public class RouteService implements IRoute {
    private static transient IpChange $ipChange;

    @Override
    public BaseRouter createRoute() {
        IpChange ipChange = $ipChange;
        // A new RouteImpl, with its own set of pre-processors, is built on each call rather than
        // shared.
        return AndroidInstantRuntime.support(ipChange, "28373") ? (BaseRouter) ipChange.ipc$dispatch("28373", new Object[]{this}) : new RouteImpl();
    }

    @Override
    public void appendAnim(Context context) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28371")) {
            ipChange.ipc$dispatch("28371", new Object[]{this, context});
        } else {
            ((Activity) context).overridePendingTransition(R.anim.child_activity_right_in, R.anim.child_activity_left_out);
        }
    }

    @Override
    public long getStartNavTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28374") ? ((Long) ipChange.ipc$dispatch("28374", new Object[]{this})).longValue() : NavTimeRecorder.getStartNavTime();
    }
}
