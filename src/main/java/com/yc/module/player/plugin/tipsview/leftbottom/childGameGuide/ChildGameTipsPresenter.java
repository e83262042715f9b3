/*
 * Builds the child game tip view for the left-bottom tip slot and relays its life. The click
 * listener and game result may be set before or after onCreateTipsView, because both are kept in
 * fields and handed to the view once it exists. When the tip shows, the view's countdown starts
 * and the tips listener hears onTipsDidShow. When it hides, the countdown stops through
 * stopRunnable and the listener hears onTipsDidHided. Every call on the view is skipped while it
 * is still null.
 */
package com.yc.module.player.plugin.tipsview.leftbottom.childGameGuide;

import android.content.Context;
import android.view.View;

import com.youku.oneplayer.PlayerContext;
import com.yc.module.player.data.ChildGameResultVO;
import com.yc.module.player.plugin.tipsview.BaseTipsUiConfig;
import com.yc.module.player.plugin.tipsview.widget.BaseTipsPresenter2;

/**
 * Supplies the child game tip to the left-bottom tips and passes on its show, hide, tap, close and
 * timeout.
 */
public class ChildGameTipsPresenter extends BaseTipsPresenter2<BaseTipsUiConfig> {
    private final Context context;
    private final PlayerContext playerContext;
    private LeftBottomChildGameTipsContract.ITipsListener tipsListener;
    private LeftBottomChildGameTipsView.IChildGameOnTipsClickListener clickListener;
    /**
     * Kept here so that a result set before the view exists still reaches it in onCreateTipsView.
     */
    private ChildGameResultVO gameResult;
    private LeftBottomChildGameTipsView view;

    public ChildGameTipsPresenter(Context context, PlayerContext playerContext) {
        this.context = context;
        this.playerContext = playerContext;
    }

    public void setTipsListener(LeftBottomChildGameTipsContract.ITipsListener listener) {
        this.tipsListener = listener;
    }

    public void setOnTipsClickListener(LeftBottomChildGameTipsView.IChildGameOnTipsClickListener listener) {
        this.clickListener = listener;
        if (view != null) {
            view.setOnTipsClickListener(listener);
        }
    }

    public void setChildGameResult(ChildGameResultVO result) {
        this.gameResult = result;
        if (view != null) {
            view.setChildGameResult(result);
        }
    }

    @Override
    public View onCreateTipsView(Context ctx) {
        // A null ctx falls back to the constructor's context; each call builds a fresh view and
        // applies both cached values to it.
        view = new LeftBottomChildGameTipsView(ctx != null ? ctx : context);
        view.setOnTipsClickListener(clickListener);
        view.setChildGameResult(gameResult);
        return view;
    }

    @Override
    public void onTipsDidShow() {
        super.onTipsDidShow();
        if (view != null) {
            view.startCountdown();
        }
        if (tipsListener != null) {
            tipsListener.onTipsDidShow();
        }
    }

    @Override
    public void onTipsDidHide() {
        super.onTipsDidHide();
        // Stopping the countdown on hide keeps the tick from reporting a timeout for a tip that is
        // no longer on screen.
        stopRunnable();
        if (tipsListener != null) {
            tipsListener.onTipsDidHided();
        }
    }

    @Override
    public void stopRunnable() {
        if (view != null) {
            view.stopCountdown();
        }
    }
}
