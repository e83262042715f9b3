/*
 * Each item's type is its view type, and the view type support gives each view type a layout
 * resource and a holder class. onCreateViewHolder inflates that layout, builds the holder through
 * its View constructor, hands it context, config and page context, then calls onCreate; binding,
 * attach, detach and recycle are passed on to the holder.
 */
package com.youku.arch.v3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.youku.arch.v2.adapter.ViewTypeConfig;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v3.IItem;
import com.youku.arch.v3.core.ConfigManager;
import com.youku.arch.v3.view.render.GenericRenderConfig;

/**
 * Shows each item with the layout and view holder that the page's component config names for the
 * item's type.
 */
public class VDefaultAdapter extends VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>> {

    public VDefaultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        IItem<ItemValue> item = getItem(position);
        // A position outside the data gives a null item, which maps to view type 0.
        return item == null ? 0 : item.getType();
    }

    /** The component config file the view type is described in: the page's, by default. */
    public String getConfigPath(int viewType) {
        // With no page context or no config manager the path is null.
        ConfigManager configManager = mPageContext == null ? null : mPageContext.getConfigManager();
        return configManager == null ? null : configManager.getPathConfig("component_config_file");
    }

    /** The layout and holder of the view type, or null when the config names none. */
    public ViewTypeConfig getViewTypeConfig(int viewType) {
        // Without setViewTypeSupport every view type has no config, so onCreateViewHolder throws
        // for all of them.
        return mViewTypeSupport == null ? null : mViewTypeSupport.getViewTypeConfig(viewType);
    }

    @NonNull
    @Override
    public VBaseHolder<IItem<ItemValue>, GenericRenderConfig> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewTypeConfig config = getViewTypeConfig(viewType);
        int layoutResId = config == null ? 0 : config.getLayoutResId();
        Class holderClass = config == null ? null : config.getViewHolderClass();
        // A layout id of 0 or less, or no holder class, fails at once instead of inflating a wrong
        // view.
        if (layoutResId <= 0 || holderClass == null) {
            throw new IllegalStateException("no layout or holder for viewType [" + viewType + "]");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        VBaseHolder<IItem<ItemValue>, GenericRenderConfig> holder;
        try {
            // The holder class needs a public constructor taking one View; any reflection failure
            // is rethrown as IllegalStateException naming the class.
            holder = (VBaseHolder<IItem<ItemValue>, GenericRenderConfig>) holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create holder " + holderClass.getName(), e);
        }
        holder.setContext(parent.getContext());
        // Must come before onCreate: PresenterViewHolder's onCreate reads this config to build its
        // presenter.
        holder.setViewTypeConfig(config);
        if (mPageContext != null) {
            holder.setPageContext(mPageContext);
        }
        holder.onCreate();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VBaseHolder<IItem<ItemValue>, GenericRenderConfig> holder, int position) {
        // getItem returns null outside the data, so a holder may be bound with null rather than an
        // exception being thrown.
        holder.bindData(getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VBaseHolder<IItem<ItemValue>, GenericRenderConfig> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VBaseHolder<IItem<ItemValue>, GenericRenderConfig> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull VBaseHolder<IItem<ItemValue>, GenericRenderConfig> holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }
}
