/*
 * Supplies the bottom-left tips slot of the player: builds each tip's view from its config, pins
 * it to the holder's bottom-left corner and posts a kubus event on the player's event bus when a
 * tip is shown or hidden. Each event carries the current tip's level and id and the key of the tip
 * concerned. Fold-screen changes are passed on to the current container view.
 */
package com.yc.module.player.plugin.tipsview.leftbottom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.kubus.Event;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.yc.module.player.plugin.tipsview.TipsConfig;
import com.yc.module.player.plugin.tipsview.TipsHolderView;
import com.yc.module.player.plugin.tipsview.widget.BaseTipsPresenter;
import com.yc.module.player.plugin.tipsview.widget.ITipsContainerView;
import com.yc.module.player.plugin.tipsview.widget.TipsPosition;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the player's tips at its bottom left corner, one at a time, and tells the player when a
 * tip appears or goes.
 */
public class LeftBottomTipsPresenter extends BaseTipsPresenter {

    public LeftBottomTipsPresenter(PlayerContext playerContext, TipsHolderView tipsHolderView, Context context) {
        // The position is fixed to LEFT_BOTTOM; the caller supplies only the context objects.
        super(playerContext, tipsHolderView, TipsPosition.LEFT_BOTTOM, context);
    }

    /**
     * Null when the config gives no view. The view starts at the height that suits the current
     * screen mode.
     */
    @Override
    protected ITipsContainerView createView(Context context, TipsConfig config) {
        LeftBottomTipsContainerView tipsView = LeftBottomTipsContainerView.createViewByConfig(context, config);
        if (tipsView == null) {
            return null;
        }
        tipsView.setPresenter(this);
        // translationY shifts the view vertically from its bottom-left gravity spot by an offset
        // that depends on the screen state at creation time.
        tipsView.setTranslationY(tipsView.getYPosWithScreenMode(ModeManager.getCurrentScreenState(mPlayerContext)));
        return tipsView;
    }

    @Override
    protected void attachHolderView(FrameLayout holder, View view) {
        if (holder == null || view == null) {
            return;
        }
        // WRAP_CONTENT lets the tip take only its own size; the gravity anchors it to the corner,
        // from which translationY offsets it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        holder.addView(view, params);
    }

    @Override
    public void onTipsShown(String tipsKey) {
        postTipsEvent("kubus://player/request/request_left_bottom_tips_did_show", tipsKey);
    }

    @Override
    public void onTipsHidden(String tipsKey) {
        postTipsEvent("kubus://player/request/request_left_bottom_tips_did_hide", tipsKey);
    }

    @Override
    public void onFoldScreenFoldedStatusChanged() {
        // Nothing to update when no container view is held.
        if (tipsContainerView != null) {
            tipsContainerView.onFoldScreenFoldedStatusChanged();
        }
    }

    private void postTipsEvent(String type, String tipsKey) {
        // Without a player context or event bus the event is dropped silently.
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return;
        }
        Event event = new Event(type);
        Map<String, Object> data = new HashMap<>();
        // Level and id are read from the presenter's current tip at posting time, while tipsType
        // is the key the caller passed in.
        data.put("tipsLevel", getCurrentTipsLevel());
        data.put("tipsId", getCurrentTipsId());
        data.put("tipsType", tipsKey);
        event.data = data;
        mPlayerContext.getEventBus().post(event);
    }
}
