/*
 * Mutable holder of route uri and extras that preprocessors can modify before Native params are
 * built.
 */
package com.yc.sdk.module.route;

import android.os.Bundle;

/**
 * 路由请求参数
 */
public class RouteRequest {
    public RouteUri routeUri;
    public Bundle bundle;

    public RouteRequest(RouteUri routeUri, Bundle bundle) {
        this.routeUri = routeUri;
        this.bundle = bundle;
    }
}
