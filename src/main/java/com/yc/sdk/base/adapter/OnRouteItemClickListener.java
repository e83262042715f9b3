/*
 * Route-aware click listener; CommonAdapter calls onItemClick from each cell's root view and also
 * passes the listener to the cell itself.
 */
package com.yc.sdk.base.adapter;

import com.yc.sdk.module.route.RouteParams;

public interface OnRouteItemClickListener {
    boolean isSplit();

    void onItemClick(BaseAdapterItem item, int position);

    void onAfterNav(RouteParams params, BaseAdapterItem item, int position);

    RouteParams onBeforeAnim(BaseAdapterItem item, int position);
}
