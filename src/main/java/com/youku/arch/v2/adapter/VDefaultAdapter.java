/*
 * RecyclerView adapter for a component's rows. A row's view type is its IItem's type, or 0 for any
 * other row. For each view type, the layout and holder class come first from what was registered
 * here, then from the ViewTypeSupport config. onCreateViewHolder inflates the layout, builds the
 * holder through its public (View) constructor and gives it the context, page context and config.
 * Binding passes the row's data to the holder, and recycling calls the holder's onRecycled.
 */
package com.youku.arch.v2.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.youku.arch.v2.IItem;

/**
 * Adapter whose rows are items: each view type is inflated from its layout and bound by its
 * holder class, as registered here or given by the page's view type config.
 */
public class VDefaultAdapter<T> extends VBaseAdapter<T, VBaseHolder> {

    /**
     * Registrations per view type; they take precedence over the view type config.
     */
    private final SparseArray<Integer> mLayoutResIds = new SparseArray<>();
    private final SparseArray<Class> mHolderClasses = new SparseArray<>();
    /** The adapter of the rows nested in this one (e.g. a horizontal list in a single row). */
    protected VBaseAdapter mInnerAdapter;

    public VDefaultAdapter(android.content.Context context) {
        super(context);
    }

    public void setLayoutResId(int viewType, int layoutResId) {
        mLayoutResIds.put(viewType, layoutResId);
    }

    public void setHolderClass(int viewType, Class holderClass) {
        mHolderClasses.put(viewType, holderClass);
    }

    public void setInnerAdapter(VBaseAdapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem applies the render start offset and gives null out of range, which maps to view
        // type 0.
        T item = getItem(position);
        return item instanceof IItem ? ((IItem) item).getType() : 0;
    }

    @NonNull
    @Override
    public VBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewTypeConfig config = mViewTypeSupport == null ? null : mViewTypeSupport.getViewTypeConfig(viewType);
        Integer layoutResId = mLayoutResIds.get(viewType);
        // Layout and holder fall back to the config independently, so a holder registered here can
        // pair with a layout id from the config.
        if (layoutResId == null && config != null) {
            layoutResId = config.getLayoutResId();
        }
        Class holderClass = mHolderClasses.get(viewType);
        if (holderClass == null && config != null) {
            holderClass = config.getViewHolderClass();
        }
        // A layout id of 0 or less counts as missing, just like an absent one.
        if (layoutResId == null || layoutResId <= 0 || holderClass == null) {
            throw new IllegalStateException("no layout or holder for viewType [" + viewType + "]");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        VBaseHolder holder;
        try {
            // The holder class needs a public constructor that takes a View. Any reflection
            // failure is rethrown with the class name attached.
            holder = (VBaseHolder) holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create holder " + holderClass.getName(), e);
        }
        holder.setContext(mContext);
        holder.setPageContext(mPageContext);
        // config is null when the view type was registered only here or has no ViewTypeSupport.
        holder.setConfig(config);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VBaseHolder holder, int position) {
        // The data is null when the shifted position falls outside mData.
        holder.setData(getItem(position));
    }

    @Override
    public void onViewRecycled(@NonNull VBaseHolder holder) {
        holder.onRecycled();
    }
}
