/*
 * Base RecyclerView adapter that adds a hook for subclasses to refresh from both the previous and
 * the new data lists.
 */
package com.youku.arch.v2.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ExtraDefaultAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract void notifyLocalDataSetChanged(List oldData, List data);
}
