package com.youku.player2.plugin.tipsview.widget;

import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

/**
 * Base of the presenters of one tip kind: keeps the container the tip is shown in and hides it
 * on request. Screen and control-bar changes are not intercepted unless a subclass does.
 */
public abstract class TipsPresenter implements ITipsPresenter<BaseTipsUiConfig> {

    protected ITipsContainerView mTipsView;
    /** The config this presenter was last given. */
    protected BaseTipsUiConfig tipsUiConfig;

    @Override
    public void setTipsView(ITipsContainerView containerView) {
        mTipsView = containerView;
    }

    /** Hides the tip with its container's animation; nothing when it is not shown. */
    public void hide() {
        if (mTipsView != null) {
            mTipsView.animHide();
        }
    }

    @Override
    public void ignoredByHighLevel(int currTipsLevel, String currTipsKey) {
    }

    @Override
    public boolean onScreenModeChanged(Integer screenMode, boolean isShow) {
        return false;
    }

    @Override
    public boolean onControlShowChange(int screenMode, boolean isShow) {
        return false;
    }

    @Override
    public void onTipsDidShow() {
    }

    @Override
    public void onTipsDidHide() {
    }
}
