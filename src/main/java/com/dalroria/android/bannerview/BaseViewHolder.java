/*
 * A RecyclerView holder that caches child view lookups by id, so repeated binds avoid searching
 * the item view tree again.
 */
package com.dalroria.android.bannerview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private static transient IpChange $ipChange;
    private final SparseArray<View> views = new SparseArray();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Returns the cached view if one is stored, or else looks it up and stores it. An id that is
     * not found stores null, so it is searched again on the next call. The result is cast
     * unchecked to V, so a wrong type fails at the caller's assignment.
     */
    public <V extends View> V findViewById(int id) {
        if (AndroidInstantRuntime.support($ipChange, "31415")) {
            return (V)$ipChange.ipc$dispatch("31415", new Object[]{this, id});
        } else {
            View view = (View)this.views.get(id);
            if (view == null) {
                view = this.itemView.findViewById(id);
                this.views.put(id, view);
            }

            return (V)view;
        }
    }
}
