/*
 * Adapts a flat list of INode to a RecyclerView. Subclasses map each node to a view type, a
 * creator registered for that type builds the holder, and binding hands the node at the position
 * to the holder's bind. A creator must be registered for every type getItemViewType can return
 * before rows are created, or onCreateViewHolder throws.
 */
package com.youku.phone.pandora.ex.widget.multilevellist;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a flat node list: each view type has a registered creator, and each
 * row's holder binds the node at its position.
 */
public abstract class MultiAdapter extends RecyclerView.Adapter<MultiAdapter.BaseHolder> {
    private List<INode> dataList = new ArrayList<>();
    private final SparseArray<ViewHolderCreator> creators = new SparseArray<>();

    public interface ViewHolderCreator {
        @NonNull
        BaseHolder create(Context context, ViewGroup parent);
    }

    public abstract static class BaseHolder<T extends INode> extends RecyclerView.ViewHolder {
        /**
         * Set by whoever creates the holder and only exposed through getMultiFlag; the adapter
         * itself never reads it.
         */
        private final int multiFlag;
        private T data;

        public BaseHolder(View itemView, int multiFlag) {
            super(itemView);
            this.multiFlag = multiFlag;
        }

        public int getMultiFlag() {
            return multiFlag;
        }

        public T getData() {
            return data;
        }

        /**
         * The node is stored before bind runs, so getData already returns it inside bind.
         */
        void setData(T data) {
            this.data = data;
            bind(data);
        }

        public abstract void bind(T data);
    }

    public void setDataList(List<INode> dataList) {
        // A null list becomes an empty one, so getItemCount never sees null. The given list is
        // kept by reference, so later changes to it show in the adapter once it is notified.
        this.dataList = dataList != null ? dataList : new ArrayList<INode>();
    }

    public List<INode> getDataList() {
        return dataList;
    }

    public void addViewHolderCreator(int viewType, ViewHolderCreator creator) {
        // Registering a second creator for the same view type replaces the first.
        creators.put(viewType, creator);
    }

    public int getViewHolderCreatorCount() {
        return creators.size();
    }

    public abstract int getItemViewType(INode node);

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(dataList.get(position));
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolderCreator creator = creators.get(viewType);
        if (creator == null) {
            // A view type without a creator fails loudly here, at the first row of that type,
            // rather than returning no holder.
            throw new IllegalStateException("no ViewHolderCreator for view type " + viewType);
        }
        return creator.create(parent.getContext(), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The holder is raw, so the node's class must match the holder's type parameter; a
        // mismatch fails with a ClassCastException inside bind.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
