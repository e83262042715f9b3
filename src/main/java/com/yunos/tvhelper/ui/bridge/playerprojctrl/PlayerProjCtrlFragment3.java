/*
 * Hosts the newer projection control panel: it inflates player_proj_new, caches the
 * PlayerProjBtnsView3, and keeps the plugin that the button view calls back into. Instead of a
 * volume view it tracks a local volume percentage, mLocalVolume: volumeUp and volumeDown move it
 * by VOLUME_INTERVAL and push it to the DLNA player through applyVolume. A projection listener,
 * registered only while the view exists, resets this value on exit and copies the player's volume
 * into it on attribute updates. The plugin is dropped in onDestroyView along with the view.
 */
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef.IPlayerProjPlugin3;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerAttr;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener;

public class PlayerProjCtrlFragment3 extends BaseFragment {

    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    private PlayerProjBtnsView3 mBtnsView;
    private IPlayerProjPlugin3 mPlugin;

    // independent volume related
    private int mLocalVolume;
    /**
     * mLocalVolume is the last volume percent known here (0 after an exit); each volumeUp or
     * volumeDown moves it by this many percentage points before clamping.
     */
    private int VOLUME_INTERVAL = 5;

    // /////////////////////////////////////////////////////////////////////////
    // overridden methods

    public static PlayerProjCtrlFragment3 create() {
        PlayerProjCtrlFragment3 ins = new PlayerProjCtrlFragment3();
        return ins;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_proj_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnsView = (PlayerProjBtnsView3)view().findViewById(R.id.player_proj_btns);
        // The listener lives exactly as long as the view; onDestroyView unregisters it.
        DlnaApiBu.api().proj().registerListener(mProjListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBtnsView = null;
        mPlugin = null;

        DlnaApiBu.api().proj().unregisterListenerIf(mProjListener);
    }

    // /////////////////////////////////////////////////////////////////////////
    // public methods

    public void setPlugin(IPlayerProjPlugin3 plugin) {
        mPlugin = plugin;
    }

    public boolean havePlugin() {
        return mPlugin != null;
    }

    public IPlayerProjPlugin3 plugin() {
        Preconditions.checkTrue(mPlugin != null);
        return mPlugin;
    }

    public void volumeUp(boolean orNot) {
        if (stat().haveView()) {
            // Example: local 98 requests 103, which applyVolume passes through
            // DlnaPublic.clampPercent before storing or sending it.
            applyVolume(mLocalVolume + VOLUME_INTERVAL, orNot);
        }
    }

    public void volumeDown(boolean orNot) {
        if (stat().haveView()) {
            applyVolume(mLocalVolume - VOLUME_INTERVAL, orNot);
        }
    }

    /**
     * percent may be out of range; orNot chooses whether to send the value to the player (true) or
     * only record it locally (false, used for the listener sync). If projection is not playing or
     * volume is unavailable, the call only logs and mLocalVolume stays unchanged.
     */
    private void applyVolume(final int percent, boolean orNot) {
        if (DlnaApiBu.api().proj().stat() != DlnaProjStat.PLAYING) {
            Logger2.w(tag(), "not in proj");
        } else if (!DlnaApiBu.api().proj().isPlayerAttrAvail(DlnaPlayerAttr.VOLUME)) {
            Logger2.w(tag(), "volume not available");
        } else {
            mLocalVolume = DlnaPublic.clampPercent(percent);
            if (orNot) {
                // A value equal to the player's current volume is skipped, except at 0 or 100,
                // where it is sent again. Example: local 50 and player 50 is skipped with a
                // warning, but local 100 and player 100 is still sent.
                if (DlnaApiBu.api().proj().getPlayerVolume() != mLocalVolume
                        || (mLocalVolume == 0 || mLocalVolume == 100)) {
                    DlnaApiBu.api().proj().setVolume(mLocalVolume);
                } else {
                    Logger2.w(tag(), "skip set volume: " + percent);
                }
            }
        }
    }

    public void updatePlaySpeed(String info) {
        // The info string must be valid even if the call is then dropped.
        Preconditions.checkTrue(StringUtils2.isValidStr(info));

        // Forwarded only with a view and an active PLAYING projection; otherwise the play speed is
        // silently ignored.
        if (stat().haveView() && DlnaApiBu.api().proj().stat() == DlnaProjStat.PLAYING) {
            mBtnsView.updatePlaySpeed(info);
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // sub methods

    private String tag() {
        return Logger2.tag(this);
    }

    public void toggleInstallCibn(boolean toggle) {
        if (stat().haveView()) {
            if (DlnaApiBu.api().proj().stat() == DlnaProjStat.PLAYING) {
            }
        }
    }

    // DLNA's proj listener
    private IDlnaProjListener mProjListener = new IDlnaProjListener() {
        @Override
        public void onProjReqStart() {}
        @Override
        public void onProjReqResult(int error) {}
        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {}
        @Override
        public void onProjExit(DlnaProjExitReason reason) {
            // Reset on exit, so the next session's first volumeUp requests 5 unless a volume
            // attribute update syncs the value first.
            mLocalVolume = 0;
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPlayerAttr attr) {
            // sync local volume with the player's volume
            if (DlnaPlayerAttr.VOLUME == attr) {
                // orNot is false, so the player's volume is only copied into mLocalVolume and not
                // sent back through setVolume.
                applyVolume(DlnaApiBu.api().proj().getPlayerVolume(), false);
            }
        }
    };

}
