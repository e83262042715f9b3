/*
 * Builds the view holders for a list of classify items, choosing a vertical or horizontal layout
 * by the horizontal flag for each of three row kinds: a content item, a load-more spinner and a
 * load-more-complete footer. Content holders receive the shared data list, this adapter, the node
 * id, type and color. They then ask the adapter through isVip whether member-only badges should be
 * hidden.
 */
package com.dalroria.android.Classify.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.Classify.fragment.ClassifyChildFragment;
import com.dalroria.android.EndlessRecyleView.ClassifyLoadMoreLoadingHolder;
import com.dalroria.android.R;

public class ClassifyChildAdapter extends DalroRiaBaseAdapter{
    private String type;
    private boolean horizontal = false;
    private long nodeId;
    private ClassifyChildHolder.Color color;
    private ClassifyChildFragment.CLASSIFY_TYPE classifyType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public ClassifyChildAdapter(Activity activity, long nodeId, String type, boolean horizontal, ClassifyChildHolder.Color color, ClassifyChildFragment.CLASSIFY_TYPE classifyType) {
        super(activity);
        this.nodeId = nodeId;
        this.type = type;
        this.horizontal = horizontal;
        this.color = color;
        this.classifyType = classifyType;
    }

    /**
     * Returns null for any view type other than 1, 1000 or 1001, so the data must only yield those
     * three types.
     */
    public BaseHolder createHolder(final ViewGroup parent, int viewType) {
        BaseHolder result = null;
        // 1: normal item, 1000: loading more, 1001: loading more complete
        if (viewType == 1) {
            View v = null;
            if(horizontal) {
                v = inflater.inflate(R.layout.item_classify_child_horizontal, parent, false);
            } else {
                v = inflater.inflate(R.layout.item_classify_child, parent, false);
            }
            // The holder reads isVip from this adapter in its constructor, so classifyType must
            // already be set when rows are created, which the constructor guarantees.
            result = new ClassifyChildHolder(dataList, v, this, nodeId, type,color);
        } else if(viewType == 1000) {
            View v = null;
            if(horizontal) {
                v = inflater.inflate(R.layout.loadmore_loading_horizontal, parent, false);
            } else {
                v = inflater.inflate(R.layout.loadmore_loading, parent, false);
            }

            result = new ClassifyLoadMoreLoadingHolder(v);
        } else if(viewType == 1001) {
            View v = null;
            if(horizontal) {
                v = inflater.inflate(R.layout.item_loading_more_complete_horizontal, parent, false);
            } else {
                v = inflater.inflate(R.layout.item_loading_more_complete, parent, false);
            }
            result = new ClassifyChildLoadMoreCompleteHolder(v);
        }

        return result;
    }
    /**
     * True only for the VIP classify type, and holders then show audio icons instead of the member
     * flag.
     */
    public boolean isVip() {
        return classifyType == ClassifyChildFragment.CLASSIFY_TYPE.VIP;
    }

}
