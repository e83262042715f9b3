/*
 * Listener stub that reports isSplit as true and ignores onItemClick; subclasses implement the
 * rest.
 */
package com.yc.sdk.base.adapter;

public abstract class SimpleItemClickListener implements OnRouteItemClickListener {
    @Override
    public boolean isSplit() {
        return true;
    }

    @Override
    public void onItemClick(BaseAdapterItem stationVH, int position) {

    }
}
