/*
 * Default OnRouteItemClickListener that supplies no route params before the animation (returns
 * null), reports isSplit as false and ignores post-navigation callbacks.
 */
package com.yc.sdk.base.adapter;

import com.yc.sdk.module.route.RouteParams;

public abstract class RouteItemClickAdapter implements OnRouteItemClickListener {

    @Override
    public RouteParams onBeforeAnim(BaseAdapterItem item, int index) {
        return null;
    }

    @Override
    public boolean isSplit() {
        return false;
    }

    @Override
    public void onAfterNav(RouteParams routeParams, BaseAdapterItem item, int index) {

    }
}
