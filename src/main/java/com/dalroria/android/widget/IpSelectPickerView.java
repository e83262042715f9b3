/*
 * Shows a picker of LearnNode entries, each row an image plus a name, built on TextPickerView.
 * setData copies the nodes into the superclass's item list and notifies the view's adapter.
 * createAdapter supplies SelectItemAdapter, which sizes itself from that same list and inflates
 * one row layout per item. Each SelectItemViewHolder finds its image and text views once, then on
 * bind loads the node's imgUrl asynchronously and shows its name. The item list is the state all
 * of these share, so it must hold only LearnNode objects.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.childpbplayer.R;
import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.widget.picker.widget.TextPickerView;

import java.util.List;

public class IpSelectPickerView extends TextPickerView {
    public IpSelectPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IpSelectPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IpSelectPickerView(@NonNull Context context) {
        super(context);
    }

    /** Replaces the shown items; the adapter's change notice lets the picker re-select. */
    public void setData(List<LearnNode> data) {
        // A null list makes addAll throw only after the old items are already cleared, leaving the
        // picker empty.
        getMItems().clear();
        getMItems().addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public @NonNull
    RecyclerView.Adapter<PickerViewHolder> createAdapter() {
        return new SelectItemAdapter();
    }

    private class SelectItemAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns SelectItemViewHolder
            // instances.
            bindItemViewHolder((PickerViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The viewType from getItemViewType arrives here, but every kind gets the same layout,
            // so kinds differ only in RecyclerView's separate recycling pools.
            return createItemViewHolder(parent, viewType);
        }

        public @NonNull
        PickerViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.dalroria.android.R.layout.ip_select_item, viewGroup, false);
            return new SelectItemViewHolder(view);
        }

        public void bindItemViewHolder(@NonNull PickerViewHolder holder, int position) {
            holder.bind( position);
        }

        @Override
        public int getItemCount() {
            return getMItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each element is cast, so any non-LearnNode item in the list throws
            // ClassCastException here.
            return ((LearnNode) getMItems().get(position)).kind;
        }

    }

    private class SelectItemViewHolder extends PickerViewHolder{
        private TUrlImageView imageView;
        private TextView contentView;

        public SelectItemViewHolder(@NonNull View itemView) {
            super( itemView);
            // The views are looked up once per holder and reused on every later bind.
            imageView = (TUrlImageView) itemView.findViewById(R.id.image);
            contentView = (TextView) itemView.findViewById(R.id.content);
        }

        @Override
        public void bind(int position) {
            super.bind( position);
            LearnNode item = (LearnNode) getMItems().get(position);
            imageView.asyncSetImageUrl(item.imgUrl);
            contentView.setText(item.name);
        }
    }
}
