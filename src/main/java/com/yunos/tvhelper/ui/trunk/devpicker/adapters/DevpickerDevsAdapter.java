/*
 * Mirrors the DLNA online device list into devpicker_item rows. onStart copies the current list
 * and registers for changes. Each change rebuilds the copy from scratch and redraws, and onStop
 * unregisters and empties it, so the count is zero outside a start–stop span. Tapping a row passes
 * that device, tagged "devpicker_devs", to the DevpickerActivity, but only while the fragment
 * still has its view.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.app.integratedrecycleradapter.RecyclerSubAdapter;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.ui.trunk.activities.DevpickerActivity;
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;
import com.yunos.tvhelper.ui.trunk.devpicker.view.DevpickerItemView;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.List;

/** The online devices, one row each; a tap picks the device and closes the picker. */
public class DevpickerDevsAdapter extends RecyclerSubAdapter<DevpickerFragment> {
    /**
     * A local snapshot: getItemCount and onBindViewHolder read only this, so positions match what
     * was last notified.
     */
    private final List<Client> devs = new ArrayList<>();

    private final DlnaPublic.IDlnaDevsListener devsListener = new DlnaPublic.IDlnaDevsListener() {
        @Override
        public void onDevsChanged() {
            // Clearing before adding drops devices that went offline and keeps a device from
            // appearing twice.
            devs.clear();
            devs.addAll(DlnaApiBu.api().devs().devs());
            notifyDataSetChanged();
        }
    };

    @Override
    protected void onStart(DevpickerFragment caller) {
        super.onStart(caller);
        // Filled before registering, so rows show even if no change event ever comes. This relies
        // on the list being empty here, as onStop leaves it.
        devs.addAll(DlnaApiBu.api().devs().devs());
        DlnaApiBu.api().devs().registerListener(devsListener);
    }

    @Override
    protected void onStop() {
        // Unregistered first, so no change event can refill the list after it is cleared.
        DlnaApiBu.api().devs().unregisterListenerIf(devsListener);
        devs.clear();
        super.onStop();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.devpicker_item, parent, false);
        return new RecyclerView.ViewHolder(v) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Client dev = devs.get(position);
        DevpickerItemView item = (DevpickerItemView) holder.itemView;
        item.setDev(dev);
        // The first row has no divider and every later one has a divider; positions 0, 1, 2 give
        // false, true, true.
        item.setNeedDivider(position > 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap can arrive after the fragment lost its view or caller() became null; then
                // it does nothing.
                if (caller() != null && caller().stat().haveView()) {
                    caller().activity(DevpickerActivity.class).onDevSelected(dev, "devpicker_devs");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devs.size();
    }
}
