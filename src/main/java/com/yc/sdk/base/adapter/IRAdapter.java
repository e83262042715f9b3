/*
 * Adapter contract covering list access, change notification by object or position, item click
 * registration, and the underlying RecyclerView.Adapter returned by getDelegate. CommonAdapter has
 * matching methods for several of these but does not declare this interface.
 */
package com.yc.sdk.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface IRAdapter {
    void setTag(Object tag);

    List getData();

    List getModifyableData();

    void notifyDataSetChanged();

    void notifyItemChanged(Object object);

    void notifyItemChanged(int pos);

    void notifyItemRemoved(List list);

    void notifyItemRemoved(int pos);

    void notifyItemInserted(int pos);

    void setList(List list, boolean notify);

    Object getItem(int position);

    void setOnItemClickListener(OnRouteItemClickListener listener);

    RecyclerView.Adapter getDelegate();
}
