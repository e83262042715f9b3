/*
 * Lazily inflated view that places the ad container layout in the player's layer manager and
 * passes the plugin configuration to the base view; it keeps no state of its own.
 */
package com.youku.oneplayerbase.plugin.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.dalroria.android.R;

public class AdContainerView extends LazyInflatedView {
    private static transient /* synthetic */ IpChange $ipChange;

    public AdContainerView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, ViewPlaceholder placeholder, PluginConfig2 config) {
        super(context, layerManager, layerId, R.layout.oneplayer_plugin_ad_container, placeholder, config);
    }

    /**
     * Beyond the $ipChange hook, inflation needs no local setup here; AdPlugin handles inflation
     * through the listener it registers on this view.
     */
    @Override // com.youku.oneplayer.view.LazyInflatedView
    protected void onInflate(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1194")) {
            ipChange.ipc$dispatch("1194", new Object[]{this, view});
        }
    }
}
