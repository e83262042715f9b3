/*
 * Debug panel for sending one of three fixed test streams to a device. Clicking a stream button
 * stores its URL in projUrl, then opens the device picker, reusing the last device only if the
 * toggle is checked. The picker callback starts a NORMAL_2 projection of projUrl to the chosen
 * device. projUrl is the state shared between the two listeners, so it has to be set before the
 * picker opens.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class DebugUnit_devs extends BaseFragment {
    /**
     * Written by clickListener and read later by devpickerListener once a device is chosen.
     */
    private String projUrl;
    private ToggleButton useLastDevToggle;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup activityRootView,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debugunit_devs, activityRootView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view().findViewById(R.id.debug_devs_mp4).setOnClickListener(clickListener);
        view().findViewById(R.id.debug_devs_m3u8_264).setOnClickListener(clickListener);
        view().findViewById(R.id.debug_devs_m3u8_265).setOnClickListener(clickListener);
        useLastDevToggle = (ToggleButton) view().findViewById(R.id.debug_devs_uselastdev);
        // The toggle starts unchecked each time the view is built, so by default the picker is not
        // told to reuse the last device.
        useLastDevToggle.setChecked(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!stat().haveView())
                return;

            // Each stream button maps to its own test URL: an MP4 file, an H.264 m3u8 playlist or
            // an H.265 m3u8 playlist.
            if(R.id.debug_devs_mp4 == view.getId()) {
                projUrl = "http://video.example/oss/video/d964c541dafc38ffe55eea50fc00103c/video.mp4";
            }
            else if(R.id.debug_devs_m3u8_264 == view.getId()) {
                projUrl = "http://203.0.113.14/demo/20150521_switch/264_switch/HD_264/pingfandeshijie_HD_264.m3u8";
            }
            else if(R.id.debug_devs_m3u8_265 == view.getId()) {
                projUrl = "http://203.0.113.14/demo/20170513_4k_demo/265/265_demo.m3u8";
            }
            else {
                AssertEx.check(false);
            }

            UiApiDef.DevpickerOpt opt = new UiApiDef.DevpickerOpt();
            // The toggle's current state is read on each click, so flipping it affects the next
            // pick only.
            opt.mUseLastDevIfAvailable = useLastDevToggle.isChecked();
            UiApiBu.getTrunk().openDevpicker(activity(), opt, devpickerListener);
        }
    };

    private UiApiDef.IDevpickerListener devpickerListener = new UiApiDef.IDevpickerListener() {
        @Override
        public void onDevsSelected(@Nullable Client firstDev, UiApiDef.DevpickerSource source) {
            // With no device picked, nothing is projected.
            if(null == firstDev)
                return;

            DlnaApiBu.api().proj().start(new DlnaPublic.DlnaProjReqBuilder()
                    .setDev(firstDev).setUrl(projUrl)
                    .setMode(DlnaPublic.DlnaProjMode.NORMAL_2)
                    .build());
        }
    };

}
