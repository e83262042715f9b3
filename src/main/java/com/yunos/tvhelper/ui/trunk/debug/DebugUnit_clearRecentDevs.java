/*
 * Debug panel with one button whose click listener, set in onViewCreated, clears the DLNA
 * recent-device list through DlnaApiBu.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

public class DebugUnit_clearRecentDevs extends BaseFragment {
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup activityRootView,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.debugunit_clearrecentdevs, activityRootView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view().findViewById(R.id.debug_clearrecentdevs).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops clicks once the view is gone, as well as any click not coming from the clear
            // button.
            if(!stat().haveView())
                return;

            if(R.id.debug_clearrecentdevs != view.getId())
                return;

            DlnaApiBu.api().recentDevs().clear();
        }
    };

}
