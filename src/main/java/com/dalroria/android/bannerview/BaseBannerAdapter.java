/*
 * Supplies a RecyclerView with banner pages built from a list of items held in mList. Subclasses
 * give a layout id for each view type and fill each holder in bindData. The adapter inflates the
 * view, wraps it in a holder and routes clicks to a PageClickListener. Each method first asks the
 * static $ipChange hook whether it handles the method's key, and if it does, returns the hook's
 * result instead of running the body.
 */
package com.dalroria.android.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;
    /**
     * Backing items: setData replaces its contents and bindPosition reads from it by adapter
     * position.
     */
    protected List<T> mList = new ArrayList();
    /**
     * When true and more than one item is held, getItemCount reports 1000 pages instead of the
     * item count.
     */
    private boolean loopEnabled;
    private PageClickListener pageClickListener;

    public BaseBannerAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindPosition((BaseViewHolder)holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    /**
     * Inflates the layout for viewType without attaching it to parent and lets createViewHolder
     * wrap it. It then attaches a click listener that keeps a reference to the new holder.
     */
    @NonNull
    public final BaseViewHolder<T> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "31405")) {
            return (BaseViewHolder)$ipChange.ipc$dispatch("31405", new Object[]{this, parent, viewType});
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(this.getLayoutId(viewType), parent, false);
            BaseViewHolder holder = this.createViewHolder(parent, itemView, viewType);
            itemView.setOnClickListener((clicked) -> this.onItemClick(holder, clicked));
            return holder;
        }
    }

    /**
     * The position is read when the click happens, so it reflects any moves since binding. A value
     * of -1 means the holder has no current position, and the click is dropped.
     */
    private void onItemClick(BaseViewHolder holder, View view) {
        if (AndroidInstantRuntime.support($ipChange, "31401")) {
            $ipChange.ipc$dispatch("31401", new Object[]{this, holder, view});
        } else {
            int adapterPosition = holder.getAdapterPosition();
            if (this.pageClickListener != null && adapterPosition != -1) {
                this.pageClickListener.onPageClick(view, adapterPosition, adapterPosition);
            }

        }
    }

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int dataCount);

    /**
     * Passes the item at position plus the total item count, so bindData can tell where the page
     * sits among all items.
     */
    public final void bindPosition(@NonNull BaseViewHolder<T> holder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "31403")) {
            $ipChange.ipc$dispatch("31403", new Object[]{this, holder, position});
        } else {
            this.bindData(holder, this.mList.get(position), position, this.getDataCount());
        }
    }

    @LayoutRes
    public abstract int getLayoutId(int viewType);

    /**
     * Final, so subclasses vary view types through getItemType, which returns 0 for every position
     * unless overridden.
     */
    @Override
    public final int getItemViewType(int position) {
        return AndroidInstantRuntime.support($ipChange, "31394") ? (Integer)$ipChange.ipc$dispatch("31394", new Object[]{this, position}) : this.getItemType(position);
    }

    protected int getItemType(int position) {
        return AndroidInstantRuntime.support($ipChange, "31397") ? (Integer)$ipChange.ipc$dispatch("31397", new Object[]{this, position}) : 0;
    }

    /**
     * Example: with loopEnabled set, three items give 1000 and one item gives 1; with it cleared,
     * three items give 3.
     */
    @Override
    public final int getItemCount() {
        return AndroidInstantRuntime.support($ipChange, "31392") ? (Integer)$ipChange.ipc$dispatch("31392", new Object[]{this}) : (this.loopEnabled && this.getDataCount() > 1 ? 1000 : this.getDataCount());
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the contents are swapped in place,
     * and no change notification is sent from here.
     */
    public void setData(List<? extends T> list) {
        if (AndroidInstantRuntime.support($ipChange, "31409")) {
            $ipChange.ipc$dispatch("31409", new Object[]{this, list});
        } else {
            if (list != null) {
                this.mList.clear();
                this.mList.addAll(list);
            }

        }
    }

    int getDataCount() {
        return AndroidInstantRuntime.support($ipChange, "31396") ? (Integer)$ipChange.ipc$dispatch("31396", new Object[]{this}) : this.mList.size();
    }

    /**
     * Hook for subclasses that need their own holder type; the default wraps itemView in a plain
     * BaseViewHolder.
     */
    public BaseViewHolder<T> createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        return AndroidInstantRuntime.support($ipChange, "31388") ? (BaseViewHolder)$ipChange.ipc$dispatch("31388", new Object[]{this, parent, itemView, viewType}) : new BaseViewHolder(itemView);
    }

    /**
     * Receives the clicked view and its position; the click handler passes the same adapter
     * position for both position arguments.
     */
    interface PageClickListener {
        void onPageClick(View view, int position, int realPosition);
    }
}
