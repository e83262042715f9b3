/*
 * Wraps a lazily inflated layer whose layout holds a ChildControlBar, and passes every
 * ChildPlayControlContract.View call straight to that bar. The presenter can arrive before or
 * after inflation: setPresenter keeps it in mPresenter and hands it to the bar at once if the bar
 * exists, otherwise onInflate hands it over. After inflation the bar's data is initialised.
 */
package com.yc.module.player.plugin.controlbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class ChildControlBarPlugin extends LazyInflatedView implements ChildPlayControlContract.View {
   private  ChildControlBar childControlBar;

    public ChildControlBarPlugin(Context context, ILMLayerManager<ViewGroup> parent, String layerId, ViewPlaceholder viewPlaceholder) {
        super(context, parent, layerId, R.layout.child_control_bar_plugin, viewPlaceholder);
    }

    public ChildControlBarPlugin(Context context, ILMLayerManager<ViewGroup> parent, String layerId) {
        super(context, parent, layerId, R.layout.child_control_bar_plugin);
    }

    @Override
    protected void onInflate(View view) {
        // The bar exists only from this point on. A presenter set earlier was only stored, so it
        // is passed on here before the bar initialises its data.
        childControlBar = view.findViewById(R.id.child_control_bar);
        if (mPresenter != null){
            childControlBar.setPresenter(mPresenter);
        }
        initBarData();
    }

    private void initBarData() {
        childControlBar.initBarData();
    }

    @Override
    public void showBar() {
        childControlBar.showBar();
    }

    @Override
    public void hideBar() {
        childControlBar.hideBar();
    }

    @Override
    public void onCurrentPositionUpdate(int position, int bufferLength) {
        childControlBar.onCurrentPositionUpdate(position,bufferLength);
    }

    @Override
    public void onComplete() {
        childControlBar.onComplete();
    }

    @Override
    public void onRealVideoStart() {
        childControlBar.onRealVideoStart();
    }

    @Override
    public void onPause() {
        childControlBar.onPause();
    }

    @Override
    public void onStart() {
        childControlBar.onStart();
    }

    @Override
    public void onScreenModeChange() {
        childControlBar.onScreenModeChange();
    }

    ChildPlayControlContract.Presenter mPresenter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter must implement ChildPlayControlContract.Presenter or the cast throws
        // ClassCastException. The bar itself receives the uncast reference.
        mPresenter = (ChildPlayControlContract.Presenter) presenter;
        // Before inflation the bar is still null. In that case onInflate later supplies the stored
        // mPresenter.
        if (childControlBar != null){
            childControlBar.setPresenter(presenter);
        }
    }
}
