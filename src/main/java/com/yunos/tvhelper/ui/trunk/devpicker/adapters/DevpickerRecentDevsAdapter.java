/*
 * Lists recently used devices that have no online counterpart, as devpicker_item rows with no
 * click handler. reload rebuilds the list, keeping each recent device that recentDev2OnlineDev
 * maps to null. It runs at onStart and on each online device change, because devices coming or
 * going change which recent ones qualify. onStop unregisters and empties the list.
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
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;
import com.yunos.tvhelper.ui.trunk.devpicker.view.DevpickerItemView;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.List;

/** Devices used before that are not online now, shown as not available (no tap). */
public class DevpickerRecentDevsAdapter extends RecyclerSubAdapter<DevpickerFragment> {
    private final List<Client> devs = new ArrayList<>();

    private final DlnaPublic.IDlnaDevsListener devsListener = new DlnaPublic.IDlnaDevsListener() {
        @Override
        public void onDevsChanged() {
            reload();
            notifyDataSetChanged();
        }
    };

    /**
     * Keeps the order of recentDevs().devs(). For example, with recent devices A and B and only B
     * online, B maps to an online device and is skipped, so the list holds only A.
     */
    private void reload() {
        devs.clear();
        for (Client dev : DlnaApiBu.api().recentDevs().devs()) {
            if (null == DlnaApiBu.api().recentDevs().recentDev2OnlineDev(dev)) {
                devs.add(dev);
            }
        }
    }

    @Override
    protected void onStart(DevpickerFragment caller) {
        super.onStart(caller);
        reload();
        // Listens to the online list, not the recent list, so only online changes trigger a
        // reload.
        DlnaApiBu.api().devs().registerListener(devsListener);
    }

    @Override
    protected void onStop() {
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
        DevpickerItemView item = (DevpickerItemView) holder.itemView;
        item.setDev(devs.get(position));
        // Every row gets a divider, including the first, unlike the online list where position 0
        // has none.
        item.setNeedDivider(true);
    }

    @Override
    public int getItemCount() {
        return devs.size();
    }
}
