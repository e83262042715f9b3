/*
 * Callback a cell implements to hear when CommonAdapter recycles its holder.
 */
package com.yc.sdk.base.adapter;

public interface IRecyclerViewRecycled {
    void onViewRecycled();
}
