/*
 * Lazily inflated player layer that holds the ad container layout and passes its lifecycle to an
 * AdPlugin presenter. setPresenter must be called before inflation or show, because both call the
 * presenter with no null check. On inflation the presenter receives the view first, and only then
 * is it stored for getInflatedView.
 */
package com.youku.player2.plugin.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.draralor.utils.LogUtils2;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.dalroria.android.R;

public class AdContainerView extends LazyInflatedView {

    private AdPlugin presenter;
    private View inflatedView;

    public AdContainerView(Context context,
                                   ILMLayerManager<ViewGroup> layerManager,
                                   String tag,
                                   ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, tag, R.layout.oneplayer_plugin_ad_container, viewPlaceholder);
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public void setPresenter(AdPlugin presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View inflatedView) {
        presenter.onInflate(inflatedView);
        this.inflatedView = inflatedView;
    }

    @Override
    public void show() {
        if (LogUtils2.DEBUG) {
            LogUtils2.d("DisplayControlLayerLayoutUtil adview", "show");
        }
        super.show();
        // Runs after super.show so the layer is already visible; the flag is the inverse of
        // full-screen mode, so it is true in the small player.
        presenter.updateAdLayout(!ModeManager.isFullScreen(presenter.getAdPlayerContext()));
    }
}
