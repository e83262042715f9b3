/*
 * Makes a short list look endless in a RecyclerView. With two or more items it reports
 * Integer.MAX_VALUE positions, and getItem and bindViewHolder fold each position back onto the
 * data through getDataIndex. With three items, position 5 reads item 2. With fewer than two items
 * the base adapter supplies the count and nothing repeats.
 */
package com.yc.module.interactive.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.ViewTypeMapper;

public class InteractiveGameInfoAdapter extends CommonAdapter {
    private static transient IpChange $ipChange;

    public InteractiveGameInfoAdapter(Context context, ViewTypeMapper viewTypeMapper) {
        super(context, viewTypeMapper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast expects the base adapter to create RecyclerViewHolder instances; any other
        // holder type throws ClassCastException here.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        // When the change hook supports this id, the call is handed to it and the rest of the body
        // is skipped; every guarded method in these files works the same way.
        if (AndroidInstantRuntime.support(change, "25988")) {
            return (Integer) change.ipc$dispatch("25988", new Object[]{this});
        }

        // With two or more items the list loops endlessly
        if (getItems().size() >= 2) {
            return Integer.MAX_VALUE;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public Object getItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25986")) {
            return change.ipc$dispatch("25986", new Object[]{this, position});
        }

        // The position is reduced to a data index before the range check, so with three items
        // position 7 becomes 1; an empty list gives -1.
        if (isValidPosition(getDataIndex(position))) {
            return super.getItem(getDataIndex(position));
        } else {
            return null;
        }
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25991")) {
            change.ipc$dispatch("25991", new Object[]{this, holder, position});
            return;
        }

        if (holder == null) {
            return;
        }
        if (isValidPosition(position)) {
            // The item gets the raw position but the data at the folded index.
            holder.getItem().bindData(position, getItems().get(getDataIndex(position)), this);
        }
    }

    /**
     * Maps a looping list position to an index into the data, or -1 when there is no data.
     */
    public int getDataIndex(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25990")) {
            return (Integer) change.ipc$dispatch("25990", new Object[]{this, position});
        }

        if (getItems().size() == 0) {
            return -1;
        }
        // For a non-negative position the remainder lies in 0 to size-1, so size 4 and position 10
        // give 2.
        return position % getItems().size();
    }
}
