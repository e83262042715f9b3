/*
 * Hosts the lazily inflated layer for left-bottom tips. The layout passed to the LazyInflatedView
 * superclass is inflated on demand, then onInflate caches its root_holder FrameLayout, and
 * getHolderView hands that frame to callers. The presenter arrives through setPresenter or
 * bindPresenter and is only stored here.
 */
package com.yc.module.player.plugin.tipsview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player.util.PlayerLog;

public class TipsHolderView extends LazyInflatedView implements TipsPluginContract.TipsPluginView {
    private static transient IpChange $ipChange;
    private TipsPluginContract.Presenter presenter;

    /**
     * Stays null until onInflate has run, so getHolderView returns null before the layer is
     * inflated.
     */
    private FrameLayout rootHolder;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if the presenter does not implement
        // TipsPluginContract.Presenter.
        bindPresenter((TipsPluginContract.Presenter) presenter);
    }

    public TipsHolderView(Context context,
                          ILMLayerManager<ViewGroup> lmLayerManager,
                          String layerId,
                          ViewPlaceholder placeholder,
                          PluginConfig2 config) {
        super(context, lmLayerManager, layerId, R.layout.plugin_left_bottom_tips_holder_view, placeholder, config);
    }

    public void bindPresenter(TipsPluginContract.Presenter presenter) {
        // When the runtime reports a replacement for this method, the call is forwarded with this
        // and the arguments, and the body below is skipped. The same guard opens every method in
        // this class and in TipsPlugin.
        if (AndroidInstantRuntime.support($ipChange, "15345")) {
            $ipChange.ipc$dispatch("15345", new Object[]{this, presenter});
            return;
        }
        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View stubView) {
        if (AndroidInstantRuntime.support($ipChange, "15340")) {
            $ipChange.ipc$dispatch("15340", new Object[]{this, stubView});
            return;
        }
        if (PlayerLog.DEBUG)
            PlayerLog.d(TipsPlugin.TAG, "onInflate:" + stubView);

        // The inflated layout must contain a FrameLayout with id root_holder, or the cast fails
        // and the field stays unusable.
        rootHolder = (FrameLayout) stubView.findViewById(R.id.root_holder);
    }

    @Override
    public FrameLayout getHolderView() {
        if (AndroidInstantRuntime.support($ipChange, "15336")) {
            return (FrameLayout) $ipChange.ipc$dispatch("15336", new Object[]{this});
        }
        return rootHolder;
    }
}
