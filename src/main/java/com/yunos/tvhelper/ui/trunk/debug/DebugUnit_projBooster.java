/*
 * Debug panel that opens the projection booster page with test parameters. Both buttons share the
 * URL, button text and colors. The normal button sets NORMAL_2 with a video id, the live button
 * sets LIVE_WEEX with a room id, and the filled parameter is passed to openProjBooster.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class DebugUnit_projBooster extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup activityRootView,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debugunit_projbooster, activityRootView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view().findViewById(R.id.debug_proj_booster_normal).setOnClickListener(clickListener);
        view().findViewById(R.id.debug_proj_booster_live).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A fresh parameter is built per click, so one button's mode and id never carry over
            // to the other.
            final UiApiDef.ProjBoosterParam param = new UiApiDef.ProjBoosterParam();
            param.url = "https://act.example/wow/tvact/act/duopingfaq?spm=a1zap.8214577.0.0.740d5f98L97GGQ";
            param.btnText = "ProjBooster";
            // Hex color strings giving a red background and white text.
            param.btnColorBg = "#ff0000";
            param.btnColorFg = "#ffffff";

            if(!stat().haveView())
                return;

            // ProjBoosterFragment uses the mode to choose the screen opened after a device is
            // picked: NORMAL_2 opens a detail screen and LIVE_WEEX opens a live room.
            if(R.id.debug_proj_booster_normal == view.getId()) {
                param.projMode = DlnaPublic.DlnaProjMode.NORMAL_2;
                param.vid = "XMzk2MjYzMTIxNg==";
            }
            else if(R.id.debug_proj_booster_live == view.getId()) {
                param.projMode = DlnaPublic.DlnaProjMode.LIVE_WEEX;
                param.vid = "8001813";
            }
            else {
                AssertEx.check(false);
            }

            UiApiBu.getTrunk().openProjBooster(activity(), param);
        }
    };

}
