/*
 * Lazily inflates the pay tip layout and shows the tip text in one text view. Show and hide report
 * to the bound presenter through onVisibleChanged, and a tap anywhere on the layout calls its
 * onPayClick. Before inflation, setText drops its text and isShowing returns false.
 */
package com.yc.module.player.plugin.paytip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class ChildPayTipView extends LazyInflatedView implements ChildPayTipContract.View {
    private ChildPayTipContract.Presenter presenter;
    private TextView payButton;
    private RelativeLayout payTipLayout;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast fails unless the presenter implements this contract's Presenter.
        bindPresenter((ChildPayTipContract.Presenter) presenter);
    }

    public ChildPayTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.child_plugin_paytip);
    }

    public ChildPayTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerId, R.layout.child_plugin_paytip, viewPlaceholder);
    }

    private void onPayClick() {
        presenter.onPayClick();
    }

    @Override
    public void setText(CharSequence txt) {
        // Text set before inflation is dropped, so callers show the view first, as setFull does.
        if (isInflated) payButton.setText(txt);
    }

    @Override
    public void hide() {
        super.hide();
        // A presenter must be bound before hide or show, since both call it.
        presenter.onVisibleChanged(false);
    }

    @Override
    public void show() {
        super.show();
        presenter.onVisibleChanged(true);
    }

    @Override
    protected void onInflate(View inflatedView) {
        payButton = (TextView) inflatedView.findViewById(R.id.paytip_bt);
        payTipLayout = (RelativeLayout) inflatedView.findViewById(R.id.paytip_layout);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClick();
            }
        };
        // The listener sits on the whole tip layout, so taps anywhere on it count, not only on the
        // text view.
        payTipLayout.setOnClickListener(onClickListener);
    }

    @Override
    public boolean isShowing() {
        if (!isInflated) return false;
        else {
            // Visibility is read from the inflated root view.
            if (mInflatedView.getVisibility() == View.VISIBLE) return true;
            else return false;
        }
    }

    public void bindPresenter(ChildPayTipContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
