/*
 * Builds the rows of the play-history list. Each row is inflated from play_history_item_layout and
 * wrapped in a PlayHistoryHolder, which gets the click listener that was passed to the
 * constructor.
 */
package com.dalroria.android.PlayHistory.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.PlayHistory.Holders.PlayHistoryHolder;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;

public class PlayHistoryAdapter extends DalroRiaBaseAdapter{

    /**
     * Handed unchanged to every holder this adapter creates.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public PlayHistoryAdapter(Activity activity, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        super(activity);
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder<HistoryItemBean> holder;
        // viewType is ignored, so every row shares one layout and holder type. attachToRoot is
        // false because the parent attaches the returned view itself.
        holder = new PlayHistoryHolder(inflater.inflate(R.layout.play_history_item_layout, parent, false),onRecyclerViewItemClickListener);
        return holder;
    }
}
