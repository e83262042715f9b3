/*
 * Base class for ads shown while playback is paused. It keeps the activity, player delegate, UI
 * control and ad control for subclasses and builds a LayoutInflater from the activity. Subclasses
 * must set adView before addTo is called, and they implement show, hide and release.
 */
package com.youku.player.ad.pausead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.DisposableStatsUtils;
import com.youku.player.util.SessionUnitil;

public abstract class PauseAd {
    // ad
    protected int adType;
    protected View adView;

    // ad common
    protected Activity activity;
    protected MediaPlayerDelegate playerDelegate;
    protected LayoutInflater inflater;
    protected IPauseAdCallback callback;
    protected IPlayerUiControl uiControl;
    protected IPlayerAdControl adControl;

    protected ViewGroup.LayoutParams layoutParams;

    public PauseAd(Activity activity, MediaPlayerDelegate playerDelegate,
            IPlayerUiControl uiControl, IPlayerAdControl adControl) {
        super();
        this.activity = activity;
        this.playerDelegate = playerDelegate;
        this.uiControl = uiControl;
        this.adControl = adControl;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Sends the given stage with the current session id and the fixed tag "mp".
     */
    protected void reportStat(int stage) {
        DisposableStatsUtils.reportAdStatus(activity, stage, SessionUnitil.sessionId, "mp");
    }

    /**
     * A null container is ignored; otherwise adView is added with the shared full-size params.
     */
    public void addTo(ViewGroup rootView) {
        if (rootView != null) {
            rootView.addView(adView, getLayoutParams());
        }
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        // Built on first use and then reused for every addTo call.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    /**
     * 释放广告相关变量资源
     */
    public abstract void release();

    /**
     * 显示广告
     */
    public abstract void show(AdvInfo advInfo, int adType, IPauseAdCallback callback);

    /**
     * 关闭广告界面
     */
    public abstract void hide();

}
