package com.yc.sdk.module.route;

/**
 * DESC: 跳转消费者
 *
 */
public interface DoNavMonitor {

    /**
     * 在进行导航前回调
     * @param routeParams 本次跳转的参数
     */
    void onDoNav(RouteParams routeParams);

}
