/*
 * Hosts the older projection control panel: it inflates player_proj, caches the PlayerProjBtnsView
 * and PlayerProjVolView found in it, and forwards volume, play speed and install-toggle calls to
 * them. Calls are forwarded only while the fragment has its view, and the play speed and toggle
 * calls also require DLNA projection to be PLAYING. The plugin given to setPlugin is dropped in
 * onDestroyView, so it must be set again for each new view.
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
import com.yunos.tvhelper.ui.bridge.UiBridgeDef.IPlayerProjPlugin2;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;

public class PlayerProjCtrlFragment2 extends BaseFragment {

    /**
     * Cached in onViewCreated and set back to null in onDestroyView; use them only between those
     * two calls.
     */
    private PlayerProjBtnsView mBtnsView;
    private PlayerProjVolView mVolView;
    private IPlayerProjPlugin2 mPlugin;

    // /////////////////////////////////////////////////////////////////////////
    // overridden methods

    public static PlayerProjCtrlFragment2 create() {
        // No argument bundle is used; the plugin is supplied separately through setPlugin.
        PlayerProjCtrlFragment2 ins = new PlayerProjCtrlFragment2();
        return ins;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.player_proj, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must give these ids the matching view types, or the casts throw
        // ClassCastException.
        mBtnsView = (PlayerProjBtnsView)view().findViewById(R.id.player_proj_btns);
        mVolView = (PlayerProjVolView)view().findViewById(R.id.player_proj_vol);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mVolView = null;
        mBtnsView = null;
        // The plugin's lifetime is tied to the view, matching the cached views cleared above.
        mPlugin = null;
    }

    // /////////////////////////////////////////////////////////////////////////
    // public methods

    public void setPlugin(IPlayerProjPlugin2 plugin) {
        mPlugin = plugin;
    }

    /**
     * Callers check this before plugin(), which asserts that a plugin is present.
     */
    public boolean havePlugin() {
        return mPlugin != null;
    }

    public IPlayerProjPlugin2 plugin() {
        Preconditions.checkTrue(mPlugin != null);
        return mPlugin;
    }

    public void volumeUp(boolean orNot) {
        // Dropped unless the fragment reports a view, since mVolView is only set while the view
        // exists.
        if (stat().haveView()) {
            mVolView.volumeUp(orNot);
        }
    }

    public void volumeDown(boolean orNot) {
        if (stat().haveView()) {
            mVolView.volumeDown(orNot);
        }
    }

    public void updatePlaySpeed(String info) {
        // The string is checked even when the call is dropped below for lack of a view or a
        // playing projection.
        Preconditions.checkTrue(StringUtils2.isValidStr(info));

        // The buttons only receive play speed while DLNA projection is PLAYING.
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
        if (stat().haveView() && DlnaApiBu.api().proj().stat() == DlnaProjStat.PLAYING) {
            mBtnsView.toggleInstallCibn(toggle);
        }
    }
}
