/*
 * Uses each item's type as its view type, except that a list holding exactly one item of type
 * 17875 reports 17876. A position outside the data, or null data, gives view type 0.
 */
package com.youku.aipartner.adapter;

import android.content.Context;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VDefaultAdapter;

public class ChildAiPartnerSearchResultAdapter extends VDefaultAdapter<IItem> {

    public ChildAiPartnerSearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.mData == null || this.mData.size() <= position) {return 0;}
        int type = this.mData.get(position).getType();
        // a single result of this type is shown with its own view type
        if (type == 17875 && mData.size() == 1) {
            return 17876;
        }
        return type;
    }
}
