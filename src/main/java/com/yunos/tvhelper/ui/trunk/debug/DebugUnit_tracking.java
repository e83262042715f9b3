/*
 * Debug panel that picks a device, starts DLNA tracking on it, and shows each result or a failure
 * in a text view. A click clears the text and opens the picker with last-device reuse turned off;
 * the picker callback starts tracking with trackingListener. onDestroyView nulls infoView, and the
 * tracking callbacks check it, because results can arrive after the view is gone.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class DebugUnit_tracking extends BaseFragment {
    /**
     * Null after onDestroyView; the tracking callbacks treat null as a gone view and drop the
     * result.
     */
    private TextView infoView;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup activityRootView,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debugunit_tracking, activityRootView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view().findViewById(R.id.debug_tracking_btn).setOnClickListener(clickListener);
        infoView = (TextView)view().findViewById(R.id.debug_tracking_info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        infoView = null;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!stat().haveView())
                return;

            if(R.id.debug_tracking_btn != view.getId())
                return;

            UiApiDef.DevpickerOpt opt = new UiApiDef.DevpickerOpt();
            // Turns off reuse of the last device for this picker.
            opt.mUseLastDevIfAvailable = false;
            UiApiBu.getTrunk().openDevpicker(activity(), opt, devpickerListener);

            // Clears the previous result so the next text shown belongs to this run.
            infoView.setText("");
        }
    };

    private UiApiDef.IDevpickerListener devpickerListener = new UiApiDef.IDevpickerListener() {
        @Override
        public void onDevsSelected(@Nullable Client firstDev, UiApiDef.DevpickerSource source) {
            // With no device picked, tracking does not start and the text stays empty.
            if(null == firstDev)
                return;

            DlnaApiBu.api().tracking().start(firstDev, trackingListener);
        }
    };

    private DlnaPublic.IDlnaTrackingListener trackingListener = new DlnaPublic.IDlnaTrackingListener() {

        @Override
        public void onTrackingResult(Client dev, @NonNull DlnaPublic.DlnaTrackingResult result) {
            if(null == infoView)
                return;

            // Each new result replaces the previous text with the result's toString.
            infoView.setText(result.toString());
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTrackingFailed(Client dev) {
            if(null == infoView)
                return;

            infoView.setText("failed");
        }

    };

}
