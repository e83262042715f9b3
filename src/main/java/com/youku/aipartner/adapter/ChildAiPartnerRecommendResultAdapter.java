/*
 * Lets each item's own type be its view type, except that type 17876 is reported as 17877. A
 * position outside the data, or null data, gives view type 0.
 */
package com.youku.aipartner.adapter;

import android.content.Context;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VDefaultAdapter;

public class ChildAiPartnerRecommendResultAdapter extends VDefaultAdapter<IItem> {

    public ChildAiPartnerRecommendResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.mData == null || this.mData.size() <= position) {
            return 0;
        }
        int type = this.mData.get(position).getType();
        if (type == 17876) {
            return 17877;
        }
        return type;
    }
}
