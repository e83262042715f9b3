/*
 * Declares a route's animation, router-creation and navigation-start-time methods, plus TAG.
 */
package com.yc.sdk.module.route;

import android.content.Context;

public interface IRoute {
    static final String TAG = "ChildRoute";

    void appendAnim(Context cx);

    BaseRouter createRoute();

    long getStartNavTime();
}
