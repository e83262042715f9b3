/*
 * Reports the data size as its item count and leaves the view type to the base adapter, unchanged.
 */
package com.youku.aipartner.adapter;

import android.content.Context;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VDefaultAdapter;

public class ChildAiPartnerSeeCartonIndicatorAdapter extends VDefaultAdapter<IItem> {

    public ChildAiPartnerSeeCartonIndicatorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
