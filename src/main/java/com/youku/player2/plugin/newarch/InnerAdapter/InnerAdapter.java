/*
 * Feeds a RecyclerView from a private copy of ItemData entries, inflating every row from the one
 * layout of the component config and handing each new holder the player context and that config.
 * setComponentConfig must run before the first row is created, and setPlayerContext too if holders
 * should receive it, since both are read only at creation time. Binding looks up the item at the
 * adapter position and passes it to the holder.
 */
package com.youku.player2.plugin.newarch.InnerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.oneplayer.PlayerContext;
import com.youku.player2.plugin.newarch.config.IComponentConfig;
import com.youku.player2.plugin.newarch.data.ItemData;

import java.util.ArrayList;
import java.util.List;

public class InnerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Owned copy of the rows that getItemCount and binding both read; it is never null, and
     * replacing items refills this same list object.
     */
    private final List<ItemData> items = new ArrayList();
    private PlayerContext mPlayerContext;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns InnerViewHolder instances.
        bindInnerViewHolder((InnerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createInnerViewHolder(parent, viewType);
    }

    public InnerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the rows by copying; a null or empty argument leaves zero items, and later changes
     * to the caller's list are not seen here.
     */
    public void setItems(List<ItemData> items_) {
        items.clear();
        if (items_ != null && items_.size() > 0) {
            items.addAll(items_);
        }
    }

    private IComponentConfig componentConfig;

    public void setComponentConfig(IComponentConfig config) {
        componentConfig = config;
    }

    public void setPlayerContext(PlayerContext playerContext_) {
        mPlayerContext = playerContext_;
    }

    @NonNull
    public InnerViewHolder createInnerViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the config's single layout id; componentConfig
        // must be set before this runs.
        View view = LayoutInflater.from(parent.getContext()).inflate(componentConfig.getItemLayoutId(), parent, false);
        InnerViewHolder viewHolder = new InnerViewHolder(view);
        // The context is copied in at creation, so a later setPlayerContext does not reach
        // existing holders.
        viewHolder.setPlayerContext(mPlayerContext);

        viewHolder.bindConfig(componentConfig, true);

        return viewHolder;
    }

    public void bindInnerViewHolder(@NonNull InnerViewHolder holder, int position) {
        // position comes from RecyclerView and stays below items.size(), which getItemCount
        // reports.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
