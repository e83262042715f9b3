/*
 * Shows one centered "searching" TextView, one title bar tall, at the top of the picker while a
 * simulated device search runs. The flag starts from isInSimulatedSearching at onStart. After
 * that, onDevSearchStart sets it and onSimulatedDevSearchStop clears it, each redrawing; the other
 * device events are ignored. After onStop unregisters, the flag no longer changes until the next
 * onStart.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.app.integratedrecycleradapter.RecyclerSubAdapter;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

/** A "searching" row at the top while a device search runs. */
public class DevpickerHeaderAdapter extends RecyclerSubAdapter<DevpickerFragment> {
    /**
     * getItemCount turns this into 1 row or none.
     */
    private boolean searching;

    private final DlnaPublic.IDlnaDevsListenerEx devsListener = new DlnaPublic.IDlnaDevsListenerEx() {
        @Override
        public void onDevSearchStart() {
            searching = true;
            notifyDataSetChanged();
        }

        @Override
        public void onSimulatedDevSearchStop() {
            searching = false;
            notifyDataSetChanged();
        }

        @Override
        public void onDevAdded(Client dev) {
        }

        @Override
        public void onDevRemoved(Client dev) {
        }

        @Override
        public void onDevsChanged() {
        }
    };

    @Override
    protected void onStart(DevpickerFragment caller) {
        super.onStart(caller);
        // Read before registering, so a search already running shows the row at once.
        searching = DlnaApiBu.api().devs().isInSimulatedSearching();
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
        TextView v = new TextView(parent.getContext());
        // Full list width, with its height taken from the title bar dimension.
        // RecyclerView.LayoutParams is used because the parent is the RecyclerView.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.titlebar_height)));
        v.setGravity(Gravity.CENTER);
        v.setText(R.string.devpicker_searching);
        return new RecyclerView.ViewHolder(v) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return searching ? 1 : 0;
    }
}
