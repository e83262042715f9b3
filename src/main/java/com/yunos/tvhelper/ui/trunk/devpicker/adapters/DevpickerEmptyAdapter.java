/*
 * Shows a single DevpickerEmptyView row exactly when the DLNA online device list is empty, and
 * nothing otherwise. The flag is read at onStart and refreshed on each device change until onStop,
 * and getItemCount turns it into 1 or 0. The row view receives the fragment when it is created and
 * refreshes itself on every bind.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yunos.tvhelper.ui.app.integratedrecycleradapter.RecyclerSubAdapter;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;
import com.yunos.tvhelper.ui.trunk.devpicker.view.DevpickerEmptyView;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

/** One row while no device is online: what to do next (search again, or Wi-Fi settings). */
public class DevpickerEmptyAdapter extends RecyclerSubAdapter<DevpickerFragment> {
    /**
     * getItemCount reads this cached flag, not the live list; it only follows changes between
     * onStart and onStop.
     */
    private boolean empty;

    private final DlnaPublic.IDlnaDevsListener devsListener = new DlnaPublic.IDlnaDevsListener() {
        @Override
        public void onDevsChanged() {
            empty = DlnaApiBu.api().devs().devs().isEmpty();
            notifyDataSetChanged();
        }
    };

    @Override
    protected void onStart(DevpickerFragment caller) {
        super.onStart(caller);
        // Read before registering, so the first layout is right without waiting for a change
        // event.
        empty = DlnaApiBu.api().devs().devs().isEmpty();
        DlnaApiBu.api().devs().registerListener(devsListener);
    }

    @Override
    protected void onStop() {
        DlnaApiBu.api().devs().unregisterListenerIf(devsListener);
        super.onStop();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DevpickerEmptyView v = (DevpickerEmptyView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.devpicker_empty, parent, false);
        // The fragment is passed once, when the view is made, not on each bind.
        v.setCaller(caller());
        return new RecyclerView.ViewHolder(v) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DevpickerEmptyView) holder.itemView).update();
    }

    @Override
    public int getItemCount() {
        // For example, with no devices online, empty is true and the section shows 1 row. When a
        // device appears, the listener sets it false and the row is removed on redraw.
        return empty ? 1 : 0;
    }
}
