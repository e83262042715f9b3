/*
 * Outer adapter that turns a list of sections into holders whose form comes from each section's
 * component config. buildViewHolder switches on the config's layout type: 0 inflates the config's
 * own item layout and binds its MVP parts at once, while 1 and 2 inflate a nested RecyclerView
 * with a grid or horizontal linear layout manager and an InnerAdapter. onBindViewHolder passes the
 * section at each position to RecyclerViewHolder.bindComponent, which uses the same layout type to
 * fill either the MVP parts or the inner list.
 */
package com.youku.player2.plugin.newarch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.oneplayer.PlayerContext;
import com.youku.player2.plugin.newarch.InnerAdapter.InnerAdapter;
import com.youku.player2.plugin.newarch.data.ItemSection;
import com.youku.player2.plugin.newarch.config.IComponentConfig;
import com.dalroria.android.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each ItemSection's type is its view type, and componentConfigs maps it to the config that
 * decides the layout. Without mComponents the adapter has no items; componentConfigs is
 * dereferenced without a null check.
 */
public class RecyclerAdapter extends RecyclerView.Adapter {

    private List<ItemSection> mComponents;

    private ConcurrentHashMap<Integer, IComponentConfig> componentConfigs;

    private Context mContext;

    private PlayerContext mPlayerContext;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return buildViewHolder(parent, viewType);

    }

    @NonNull
    public RecyclerViewHolder buildViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        IComponentConfig componentConfig = componentConfigs.get(viewType);
        if (componentConfig != null) {
            switch (componentConfig.getLayoutType()) {
                // For example, a config with layout type 1 and span 3 yields a nested three-column
                // grid.
                case 0:
                    holder = createDefaultHolder(parent, componentConfig);
                    break;
                case 1:
                    holder = createGridHolder(parent, componentConfig);
                    break;
                case 2:
                    holder = createLinearHolder(parent, componentConfig);
                    break;
                default:
                    break;
            }
        }
        return holder;
    }

    /**
     * attachToRoot is false so the parent's LayoutParams apply while RecyclerView does the
     * attaching itself.
     */
    private RecyclerViewHolder createDefaultHolder(ViewGroup parent, IComponentConfig componentConfig) {
        RecyclerViewHolder holder = new RecyclerViewHolder(
                LayoutInflater.from(mContext).inflate(
                        componentConfig.getItemLayoutId(), parent, false
                )
        );
        holder.setPlayerContext(mPlayerContext);
        // true makes the presenter, view and model come from the config immediately, so
        // bindComponent can use them.
        holder.bindConfig(componentConfig, true);
        return holder;
    }

    private RecyclerViewHolder createGridHolder(ViewGroup parent, IComponentConfig componentConfig) {
        // The cast needs component_item's root view to be a RecyclerView; otherwise it throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.component_item, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(recyclerView);
        // false keeps only the config, since InnerAdapter draws the items; bindComponent then
        // takes the inner-items branch because the layout type is not 0.
        holder.bindConfig(componentConfig, false);
        // getSpan sets the column count; a span of 2 puts two inner items on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, componentConfig.getSpan()));
        InnerAdapter innerAdapter = new InnerAdapter(mContext);
        innerAdapter.setComponentConfig(componentConfig);
        innerAdapter.setPlayerContext(mPlayerContext);
        recyclerView.setAdapter(innerAdapter);
        if (componentConfig.getItemDecoration() != null) {
            recyclerView.addItemDecoration(componentConfig.getItemDecoration());
        }
        return holder;
    }

    private RecyclerViewHolder createLinearHolder(ViewGroup parent, IComponentConfig componentConfig) {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.component_item, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(recyclerView);
        holder.bindConfig(componentConfig, false);
        // Horizontal and not reversed, so inner items scroll left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        InnerAdapter innerAdapter = new InnerAdapter(mContext);
        innerAdapter.setPlayerContext(mPlayerContext);
        innerAdapter.setComponentConfig(componentConfig);
        // The decoration is optional and is added only when the config supplies one.
        if (componentConfig.getItemDecoration() != null) {
            recyclerView.addItemDecoration(componentConfig.getItemDecoration());
        }
        recyclerView.setAdapter(innerAdapter);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder only creates RecyclerViewHolder instances.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // position is one RecyclerView obtained within getItemCount, so it indexes mComponents
        // directly.
        holder.bindComponent(mComponents.get(position));
    }

    @Override
    public int getItemCount() {
        return mComponents == null ? 0 : mComponents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value becomes viewType in buildViewHolder and is the key into componentConfigs; a
        // section of type 7 is built with config 7.
        return mComponents.get(position).getType();
    }
}
