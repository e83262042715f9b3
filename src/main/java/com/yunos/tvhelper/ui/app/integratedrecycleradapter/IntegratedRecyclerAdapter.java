/*
 * Joins several sub-adapters into one RecyclerView list, with their rows laid end to end in list
 * order. Each global position maps to the part that holds it and to a local position inside that
 * part. The view type is the part's index, so creating and binding a row reach the same part.
 * Parts report changes through a shared observer only between start and stop, and any change
 * refreshes the whole list.
 */
package com.yunos.tvhelper.ui.app.integratedrecycleradapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.util.List;

public class IntegratedRecyclerAdapter<T>
        extends RecyclerView.Adapter
{
    /**
     * List order fixes where each part's rows begin, and each part's index also serves as its view
     * type.
     */
    private List<RecyclerSubAdapter<T>> adapters;
    private final T caller;

    // A change in any part redraws the whole list, whose positions shift with it
    private final RecyclerView.AdapterDataObserver partObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public IntegratedRecyclerAdapter(T caller, List<RecyclerSubAdapter> adapters) {
        this.caller = caller;
        this.adapters = (List) adapters;
    }

    /** The parts start following their data (and report changes here) until stop. */
    public void start() {
        for (RecyclerSubAdapter<T> adapter : adapters) {
            adapter.registerAdapterDataObserver(partObserver);
            adapter.onStart(caller);
        }
        notifyDataSetChanged();
    }

    /**
     * Parts stop before the observer is removed, so a change raised inside onStop still reaches
     * this adapter.
     */
    public void stop() {
        for (RecyclerSubAdapter<T> adapter : adapters) {
            adapter.onStop();
            adapter.unregisterAdapterDataObserver(partObserver);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType is the part's index, so the part receives that index rather than a view type of
        // its own.
        return adapters.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        int iAdapter = this.findAdapterIndex(position);

        int pos_base = 0;

        for (int i = 0; i < iAdapter; ++i) {
            pos_base += adapters.get(i).getItemCount();
        }

        this.adapters.get(iAdapter).onBindViewHolder(holder, position - pos_base);
    }

    @Override
    public int getItemCount() {
        int count = 0;

        for (RecyclerSubAdapter<T> adapter : adapters) {
            count += adapter.getItemCount();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position)
    {
        return this.findAdapterIndex(position);
    }

    /**
     * Walks the parts with a running total and stops at the first part whose end passes the
     * position, skipping empty parts. With counts 2, 0, 3 and position 3, the totals run 2 then 5,
     * so index 2 comes back and binding gets local position 3 - 2 = 1. A position at or past the
     * total leaves i at the size, and the check fails.
     */
    private int findAdapterIndex(int position)
    {
        int i = 0;

        int c = 0;
        for (i = 0; i < adapters.size(); ++i) {
            int this_count = adapters.get(i).getItemCount();
            if (this_count > 0) {
                c += this_count;
                if (position < c) {
                    break;
                }
            }
        }

        Preconditions.check(i < adapters.size());
        return i;
    }
}
