/*
 * Presenter for the cellular tip plugin; it chooses which strategy decides on tips and routes the
 * view's actions to it. Local player sources use the shared Player4gStrategy instance, and other
 * sources get the per-player DefaultPlayer3gStrategy.
 */
package com.youku.player2.plugin.player3gTip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.player2.util.PlayerSwitchUtils;
import com.youku.player2.plugin.player3gTip.player3gTipBase.Player3gTipContractBase;
import com.youku.player2.plugin.player3gTip.player3gTipBase.Player3gTipPluginBase;

public class Player3gTipPresenter extends Player3gTipPluginBase<Player3gTipView> implements Player3gTipContractBase.Presenter {
    private static transient IpChange $ipChange;
    private BasePlayer3gStrategy strategy;

    public Player3gTipPresenter(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        this.tipView.setOnInflateListener(this);
        // The choice is made once at construction, so a source change later does not switch
        // strategies.
        if (PlayerSwitchUtils.isLocalPlayerSource(context)) {
            this.strategy = Player4gStrategy.getInstance(this);
        } else {
            this.strategy = DefaultPlayer3gStrategy.obtain(this);
        }
    }

    @Override
    protected Player3gTipView createView(PlayerContext context) {
        if (AndroidInstantRuntime.support($ipChange, "6050")) {
            return (Player3gTipView) $ipChange.ipc$dispatch("6050", new Object[]{this, context});
        }
        return new Player3gTipView(context.getContext(), context.getLayerManager(), this.mLayerId);
    }

    @Override
    protected void setQuality(int quality) {
        if (AndroidInstantRuntime.support($ipChange, "6045")) {
            $ipChange.ipc$dispatch("6045", new Object[]{this, Integer.valueOf(quality)});
        } else {
            this.strategy.continuePlay();
        }
    }

    @Override
    protected void showPendingTip() {
        if (AndroidInstantRuntime.support($ipChange, "6056")) {
            $ipChange.ipc$dispatch("6056", new Object[]{this});
        } else {
            super.showPendingTip();
        }
    }
}
