/*
 * Base presenter for a tip shown in a container view, keeping the tip's UI config and view as they
 * are handed in through the setters. It follows whether the tip is visible through the did-show
 * and did-hide callbacks. hide() only animates the tip out once setTipsView has supplied a view
 * and onTipsDidShow has marked the tip as showing. The remaining callbacks only log and return
 * false, so subclasses override the ones they need.
 */
package com.yc.module.player.plugin.tipsview.widget;

import com.yc.module.player.plugin.tipsview.BaseTipsUiConfig;
import com.yc.module.player.plugin.tipsview.TipsPlugin;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.player.util.PlayerLog;

public abstract class BaseTipsPresenter2<T extends BaseTipsUiConfig> implements ITipsPresenter<T> {
    
    protected T uiConfig;
    protected ITipsContainerView tipsView = null;
    /**
     * Set to true only by onTipsDidShow and to false only by onTipsDidHide; hide() reads it but
     * never changes it.
     */
    protected boolean mShow = false;

    public BaseTipsPresenter2() {
    }

    @Override
    public void ignoredByHighLevel(int currShowLevel, String currType) {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "ignoredByHighLevel,currShowLevel:" + currShowLevel + "   currType:" + currType);
        }
    }

    @Override
    public void onTipsDidShow() {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "onTipsDidShow:" + this);
        }
        mShow = true;
    }

    @Override
    public void onTipsDidHide() {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "onTipsDidHide:" + this);
        }
        mShow = false;
    }

    @Override
    public boolean onScreenModeChanged(Integer screenMode, boolean isControlShow) {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "onScreenModeChanged:" + screenMode + "  isControlShow:" + isControlShow + "  " + this);
        }
        // The default leaves the screen-mode change unhandled and returns false.
        return false;
    }

    @Override
    public void setTipsView(ITipsContainerView tipsView) {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "setTipsView:" + tipsView);
        }
        this.tipsView = tipsView;
    }

    @Override
    public boolean onControlShowChange(int screenMode, boolean isShow) {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "onControlShowChange,screenMode:" + screenMode + "  isShow:" + isShow);
        }
        return false;
    }

    @Override
    public void setTipsUiConfig(T uiConfig) {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "setTipsUiConfig:" + uiConfig);
        }
        this.uiConfig = uiConfig;
    }

    public void hide() {
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TipsPlugin.TAG, "hide" + this + "    tipsConfig:" + uiConfig);
        }
        // Does nothing without a view or while the tip is not showing; mShow stays true here until
        // the view reports the hide through onTipsDidHide.
        if (tipsView != null) {
            if (mShow) {
                tipsView.animHide();
            }
        }
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * Runs on the posting thread at priority 1, so a visible tip is hidden as soon as multi-screen
     * mode is entered.
     */
    @Subscribe(
            eventType = "kubus://multiscreen/notification/notify_multi_screen_entered",
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void onMultiScreenWillEnter(Event event) {
        if (isShow()) {
            hide();
        }
    }
}
