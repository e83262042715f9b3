/*
 * Lazily inflated view for the request loading layout, placed in the layer given by the layer
 * manager and layer id; on inflation it looks up its progress indicator.
 */
package com.youku.player2.live.plugin.requestloading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.view.Loading;
import com.dalroria.android.R;

public class RequestLoadingView extends LazyInflatedView {

    public RequestLoadingView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.live_player_request_loading_view);
    }

    @Override
    protected void onInflate(View rootView) {
        loading = (Loading) rootView.findViewById(R.id.buffering_progressbar_img);
    }

    private Loading loading;

}
