/*
 * Overlay layer that shows the free-flow tip with a watch button and a back button, inflated
 * lazily the first time it is shown. Clicks and exposure reporting are handed to the presenter,
 * which must be bound through setPresenter or bindPresenter before the overlay is shown or
 * clicked. Full and small layout calls only toggle the back button, and only while the overlay is
 * showing.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.plugin.player3gTip.player3gTipBase.Player3gTipContractBase;
import com.youku.player2.util.PlayerUtils2;
import com.dalroria.android.R;

public class Player3gTipView extends LazyInflatedView implements
        View.OnClickListener,
        Player3gTipContractBase.View {

    private Player3gTipContractBase.Presenter presenter;

    /**
     * Any presenter other than a Player3gTipPresenter fails the cast here.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        this.bindPresenter((Player3gTipPresenter) presenter);
    }

    private RelativeLayout smallTipLayout;
    private RelativeLayout watchLayout;
    private TextView watchText;
    private View backView;

    public Player3gTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.free_flow_plugin_player_overlay_3g_simple2);
    }

    public void bindPresenter(Player3gTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View inflatedView) {
        // Making the whole overlay clickable keeps taps from reaching views beneath it.
        inflatedView.setClickable(true);
        smallTipLayout = (RelativeLayout) inflatedView.findViewById(R.id.plugin_small_3g_tip);
        watchLayout = (RelativeLayout) inflatedView.findViewById(R.id.plugin_3g_tip_watch_layout);
        watchText = (TextView) inflatedView.findViewById(R.id.plugin_3g_tip_watch_txt);
        watchLayout.setOnClickListener(this);
        backView = inflatedView.findViewById(R.id.simple_3g_tip_back);
        backView.setClickable(true);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v ) {
        int id = v.getId();
        if ( id == R.id.plugin_3g_tip_watch_layout ) {
            // The click passes through the shared checkClickEvent gate before saving is attempted;
            // the current button text goes along with it.
            if ( PlayerUtils2.checkClickEvent() ) {
                if ( watchText != null ) {
                    presenter.do3gSave( watchText.getText().toString() );
                }
            }
        } else if (id == R.id.simple_3g_tip_back){
            presenter.onBackClick();
        }
    }

    /**
     * A size of 0 makes the button read the plain continue-watching text.
     */
    @Override
    public void show3GTipsDefault(boolean isStart3GTips) {
        show3GTips(0.0f, -1, isStart3GTips);
    }

    @Override
    public void show3GTips(float freeFlowSize, int opCode, boolean isCostTips) {
        // Assumes the view is already inflated, since watchLayout is only assigned in onInflate;
        // show inflates first.
        watchLayout.setVisibility(View.VISIBLE);
        watchText.setText(Player3gTipUtil2.buildTrafficTip(freeFlowSize));
        // Exposure is reported with the text just set, so it always matches what the user sees.
        presenter.exposureFor3gTip( watchText.getText().toString(), null);
    }

    @Override
    public void setFull() {
        if ( isShow() ) {
            setVisibility( backView, View.VISIBLE );
        }
    }

    @Override
    public void setSmall() {
        if ( isShow() ) {
            setVisibility(backView, View.GONE);
        }
    }

    @Override
    public void setDefaultBackground() {
        smallTipLayout.setBackgroundResource(R.drawable.player_small_loading_view_bg);
    }

    @Override
    public void show() {
        // Inflation happens once; the flag stops later shows from inflating again.
        if (!isInflated) {
            inflate();
        }
        super.show();
    }
}
