package com.yc.sdk.module.route;

import android.content.Context;

/**
 * DESC: 路由跳转之前的预处理回调
 */
public interface PreProcessor {
    /**
     * @return boolean 是否拦截
     */
    boolean handleUri(Context ctx, RouteRequest routeRequest);
}
