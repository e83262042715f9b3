/*
 * Lazily inflated view side of the tips plugin: it stores the presenter handed to it and, once the
 * layout inflates, caches the FrameLayout with id root_holder that getHolderView returns. Until
 * inflation, getHolderView returns null.
 */
package com.youku.player2.plugin.tipsview;

import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.dalroria.android.R;

public class TipsView extends LazyInflatedView implements TipsPluginContract.TipsPluginView {
    private static transient IpChange $ipChange;
    private FrameLayout holderView;
    private TipsPluginContract.Presenter presenter;

    protected TipsView() {
        super(null, null, null);
    }

    public void bindPresenter(TipsPluginContract.Presenter presenter1) {
        if (AndroidInstantRuntime.support($ipChange, "30122")) {
            $ipChange.ipc$dispatch("30122", new Object[]{this, presenter1});
            return;
        }
        this.presenter = presenter1;
    }

    @Override
    public void setPresenter(BasePresenter presenter1) {
        // Casts the generic BasePresenter to the contract's Presenter, so any other presenter type
        // throws ClassCastException; both setters store through bindPresenter.
        bindPresenter((TipsPluginContract.Presenter) presenter1);
    }

    @Override
    protected void onInflate(View inflated) {
        if (AndroidInstantRuntime.support($ipChange, "30121")) {
            $ipChange.ipc$dispatch("30121", new Object[]{this, inflated});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsPlugin.TAG, "onInflate:" + inflated);
        }
        // The cast assumes root_holder in the inflated layout is a FrameLayout.
        holderView = (FrameLayout) inflated.findViewById(R.id.root_holder);
    }


    @Override
    public FrameLayout getHolderView() {
        if (AndroidInstantRuntime.support($ipChange, "30119")) {
            return (FrameLayout) $ipChange.ipc$dispatch("30119", new Object[]{this});
        }
        return holderView;
    }
}
