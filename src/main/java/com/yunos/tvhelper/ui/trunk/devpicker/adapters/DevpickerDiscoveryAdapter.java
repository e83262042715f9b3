/*
 * A section of the picker list that never holds rows. getItemCount always returns 0, so
 * RecyclerView does not create or bind a holder, and the section takes no space.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yunos.tvhelper.ui.app.integratedrecycleradapter.RecyclerSubAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;

/** Devices found by DiscoveryMgr's rounds: the rounds find none here, so no rows. */
public class DevpickerDiscoveryAdapter extends RecyclerSubAdapter<DevpickerFragment> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A bare View that only meets the non-null return rule; with zero items this is not
        // reached.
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
