/*
 * Adapts a list of strings to RecyclerView rows, each showing one title. The row at mSelectedIndex
 * is drawn selected and bold. All titles share one click listener, and each title's tag holds its
 * position so the listener can tell rows apart.
 */
package com.youku.player2.arch.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;

import java.util.List;

public class CommonHalfPageAdapter extends RecyclerView.Adapter {

    private List<String> mData;

    /**
     * Defaults to 0, so the first row starts selected.
     */
    private int mSelectedIndex = 0;

    private LayoutInflater mLayoutInflater;

    private View.OnClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Rows come from full_common_item_view, and the ViewHolder expects a TextView with id title
     * inside it.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.full_common_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast only holds because onCreateViewHolder always builds this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        String item = mData.get(position);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(item);
        // The position is stored on the view because the shared click listener has no other way to
        // learn which row was clicked.
        holder.titleView.setTag(position);
        holder.titleView.setSelected(mSelectedIndex == position);
        // Selected state and bold text are set on every bind, not only when true, because a
        // recycled view may still carry a previous row's state.
        holder.titleView.getPaint().setFakeBoldText(mSelectedIndex == position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return mData != null ? mData.size() : 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            // This attaches whatever listener the adapter holds when the holder is created.
            titleView.setOnClickListener(clickListener);
        }
    }
}
