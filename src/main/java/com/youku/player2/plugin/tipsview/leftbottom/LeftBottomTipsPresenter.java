/*
 * Shows tips in the player's bottom-left corner and reports when they appear and disappear on the
 * player event bus. createContainerView hands off to createViewByConfig, which builds the
 * container from a TipsConfig, binds it to this presenter and shifts it vertically for the current
 * screen mode. attachView then adds the container to a parent FrameLayout at wrap-content size,
 * pinned bottom-left. onTipsShown and onTipsHidden post request events that carry the current
 * tip's level and id, read from the base presenter, together with the given tip type. Folded-state
 * changes of a fold screen are passed on to containerView.
 */
package com.youku.player2.plugin.tipsview.leftbottom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.oneplayer.ModeManager;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.TipsPlugin;
import com.youku.player2.plugin.tipsview.widget.BaseTipsPresenter;
import com.youku.player2.plugin.tipsview.widget.ITipsContainerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 左下角的TipsPresenter.
 */

public class LeftBottomTipsPresenter extends BaseTipsPresenter {

    /**
     * Patch hook for every method here: when AndroidInstantRuntime reports support for a method's
     * id string, the call goes through ipc$dispatch with this and the arguments, and the body
     * below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public ITipsContainerView createContainerView(Context activity, TipsConfig tipsConfig) {
        // May return null when no container can be built from the config.
        return createViewByConfig(activity, tipsConfig);
    }

    @Override
    protected void attachView(FrameLayout parent, View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30133")) {
            ipChange.ipc$dispatch("30133", new Object[]{this, parent, child});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsPlugin.TAG, "add tips.  tipsView:"+child);
        }

        // When either view is null, the method logs and adds nothing, so a failed container build
        // never reaches addView.
        if (parent == null || child == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e(TipsPlugin.TAG, "add tips.  holderView == null || tipsView == null");
            }
            return;
        }

        // Wrap-content size with bottom-left gravity keeps the tip at its natural size in the
        // parent's lower-left corner instead of stretching it across the player.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        parent.addView(child, params);
    }

    /**
     * Returns null when the config yields no container. Otherwise the returned view already has
     * this presenter set and its vertical offset applied.
     */
    public LeftBottomTipsContainerView createViewByConfig(Context mActivity, final TipsConfig tipsConfigOfSwitchAccount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30135")) {
            return (LeftBottomTipsContainerView) ipChange.ipc$dispatch("30135", new Object[]{this, mActivity, tipsConfigOfSwitchAccount});
        }
        LeftBottomTipsContainerView tipsView = LeftBottomTipsContainerView.createViewByConfig(mActivity, tipsConfigOfSwitchAccount);
        if (tipsView == null) {
            return null;
        }
        tipsView.setPresenter(this);

        // The offset comes from the screen state held by mPlayerContext at creation time. This
        // method applies it only once.
        float translationY = tipsView.getYPosWithScreenMode(ModeManager.getCurrentScreenState(mPlayerContext));
        if (LogUtils2.DEBUG) {
            LogUtils2.e(TipsPlugin.TAG, "createViewByConfig,  set translationY:" + translationY);
        }
        tipsView.setTranslationY(translationY);

        return tipsView;
    }

    @Override
    public void onTipsShown(String tipsType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30142")) {
            ipChange.ipc$dispatch("30142", new Object[]{this, tipsType});
            return;
        }
        // When there is no player context or event bus, nothing is posted and the show goes
        // unreported.
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e(TipsPlugin.TAG, "notifyTipsDidShow:" + tipsType);
            }
            Event event = new Event("kubus://player/request/request_left_bottom_tips_did_show");
            Map<String, Object> data = new HashMap<>();
            // Level and id are read from the base presenter when the event is built, so they
            // describe the tip that is current at that moment.
            data.put("tipsLevel", getCurrentTipsLevel());
            data.put("tipsId", getCurrentTipsId());
            data.put("tipsType", tipsType);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
        }
    }

    @Override
    public void onTipsHidden(String tipsType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30139")) {
            ipChange.ipc$dispatch("30139", new Object[]{this, tipsType});
            return;
        }
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e(TipsPlugin.TAG, "notifyTipsDidHide:" + tipsType);
            }
            // Uses the same payload keys as the show event, so listeners can match a hide to its
            // show for the same tip.
            Event event = new Event("kubus://player/request/request_left_bottom_tips_did_hide");
            Map<String, Object> data = new HashMap<>();
            data.put("tipsLevel", getCurrentTipsLevel());
            data.put("tipsId", getCurrentTipsId());
            data.put("tipsType", tipsType);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
        }
    }

    @Override
    public void onFoldScreenFoldedStatusChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30145")) {
            ipChange.ipc$dispatch("30145", new Object[]{this});
        } else if (containerView != null) {
            containerView.onFoldScreenFoldedStatusChanged();
        }
    }
}
