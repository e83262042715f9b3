/*
 * Adapter over a list of IItem entries whose view types come from each item's own type.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;

import com.youku.arch.v2.IItem;

public class ListDefaultAdapter<T extends IItem> extends VDefaultAdapter<T> {

    private static final String TAG = "ListDefaultAdapter";

    public ListDefaultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // A null mData, or a position past its end, gives view type 0 rather than throwing; for
        // example, size 2 and position 5 return 0.
        if (mData != null && mData.size() > position) {
            type = mData.get(position).getType();
        }
        return type;
    }
}
