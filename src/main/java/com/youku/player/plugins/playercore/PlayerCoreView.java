/*
 * Shows the player core layout as a lazily inflated view and hands out its inner views. The
 * constructor passes the layout resource to the base class and calls show(). onInflate then stores
 * the root as the PlayerView and looks up the resize and text views, which the getters return.
 */
package com.youku.player.plugins.playercore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player.plugins.playercore.view.PlayerView;
import com.youku.playerservice.axp.resize.ResizeView;
import com.dalroria.android.R;

public class PlayerCoreView extends LazyInflatedView {

    private PlayerView playerView;
    private ResizeView resizeView;
    private TextView mTextView;

    public PlayerCoreView(Context context, ILMLayerManager<ViewGroup> mLayerManager, String sourceId, ViewPlaceholder placeholder, PluginConfig2 pluginConfig) {
        super(context, mLayerManager, sourceId, R.layout.player_core_view, placeholder, pluginConfig);
        show();
    }

    @Override
    protected void onInflate(View view) {
        // The cast assumes the layout's root element is a PlayerView; any other root fails here
        // with ClassCastException.
        playerView = (PlayerView) view;
        resizeView = (ResizeView) view.findViewById(R.id.player_view_1);
        mTextView = (TextView) view.findViewById(R.id.player_view_text);
    }


    /**
     * Returns null until onInflate has run, since this field is set nowhere else.
     */
    public ResizeView getResizeView() {
        return resizeView;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }
}
