/*
 * Reserves a footer section of the picker list that holds no rows. getItemCount returns 0, so the
 * holder and bind methods are not reached and nothing is drawn.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yunos.tvhelper.ui.app.integratedrecycleradapter.RecyclerSubAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;

/** No rows: the page's own help and feedback entries stand below the list. */
public class DevpickerFooterAdapter extends RecyclerSubAdapter<DevpickerFragment> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A plain View that only meets onCreateViewHolder's non-null contract.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
