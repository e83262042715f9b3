/*
 * Ties the cellular strategy to one PlayerImpl as a start interceptor. obtain reuses the strategy
 * already stored on the player, or builds one, gives it the player context, stores it, and adds it
 * as a start interceptor, so each player gets one instance. The constructor registers the
 * network-change receiver and installs host listeners that defer to CellularHostHelper for stream
 * hosts. intercept reads the play source and hands its play mode to interceptWithTip; events go
 * out through the player's own postEvent.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.plugin.cellular.CellularHostHelper;
import com.youku.player2.plugin.cellular.RefreshPlayerOnNetworkChangedListener;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.OnPlayerAcquireHostListener;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.uplayer.OnPlayerHostListener;

import java.util.Map;

public class DefaultPlayer3gStrategy extends BasePlayer3gStrategy implements Interceptor<Void> {
    private static transient IpChange $ipChange;

    public static DefaultPlayer3gStrategy obtain(AbsPlugin plugin) {
        if (AndroidInstantRuntime.support($ipChange, "5924")) {
            return (DefaultPlayer3gStrategy) $ipChange.ipc$dispatch("5924", new Object[]{plugin});
        }
        PlayerImpl player = (PlayerImpl) plugin.getPlayerContext().getPlayer();
        IPlayer3gStrategy strategy = player.get3gStrategy();
        // Any strategy that is not a DefaultPlayer3gStrategy, including none at all, is replaced,
        // and a new interceptor is added only in that case, so repeated calls do not stack
        // interceptors.
        if (!(strategy instanceof DefaultPlayer3gStrategy)) {
            LogUtils2.d("Player3gStrategyWithoutContext", "Player3gStrategyWithoutContext 为空");
            strategy = new DefaultPlayer3gStrategy(player, plugin.getPlayerContext().getContext());
            // The player context is set before the strategy is stored and added as an interceptor,
            // so its event subscriptions exist before any start can reach intercept.
            strategy.setPlayerContext(plugin.getPlayerContext());
            player.set3gStrategy(strategy);
            player.addStartInterceptor((Interceptor) strategy);
        }
        return (DefaultPlayer3gStrategy) strategy;
    }

    public DefaultPlayer3gStrategy(final PlayerImpl player, Context context) {
        // The hash suffix keeps log lines from different players' strategies apart.
        this.TAG = "Player3gStrategyWithoutContext@" + Integer.toHexString(hashCode());
        FreeFlowLog.logDebug(this.TAG, "Player3gStrategyWithoutContext Construction");
        this.playerProxy = player;
        this.networkListener = new RefreshPlayerOnNetworkChangedListener(this, this.playerProxy, context, this.cellularState);
        // The receiver is registered at construction and unregistered by onDestroy in the base
        // class.
        this.networkListener.registerNetworkReceiver();
        player.setOnPlayerAcquireHostListener(new OnPlayerAcquireHostListener() {
            private static transient IpChange $ipChange;

            @Override
            public OnPlayerAcquireHostListener.HostDomains getHost(PlaybackStream stream, String playMode) {
                if (AndroidInstantRuntime.support($ipChange, "5900")) {
                    return (OnPlayerAcquireHostListener.HostDomains) $ipChange.ipc$dispatch("5900", new Object[]{this, stream, playMode});
                }
                // The boolean argument is computed from the play mode, and CellularHostHelper
                // picks the host domains for the stream.
                return CellularHostHelper.acquireHost(player, stream, "".equals(playMode));
            }
        });
        player.setOnPlayerHostListener(new OnPlayerHostListener() {
            private static transient IpChange $ipChange;

            @Override
            public String getHost(String host, Map<String, String> map) {
                if (AndroidInstantRuntime.support($ipChange, "5918")) {
                    return (String) $ipChange.ipc$dispatch("5918", new Object[]{this, host, map});
                }
                return CellularHostHelper.getHost(player, host, map);
            }

            @Override
            public boolean isDoubleChannelEnable(Map<String, String> map) {
                if (AndroidInstantRuntime.support($ipChange, "5920")) {
                    return ((Boolean) $ipChange.ipc$dispatch("5920", new Object[]{this, map})).booleanValue();
                }
                return CellularHostHelper.isDoubleChannelEnable(map);
            }
        });
    }

    @Override
    public void intercept(Chain<Void> chain) {
        if (AndroidInstantRuntime.support($ipChange, "5926")) {
            $ipChange.ipc$dispatch("5926", new Object[]{this, chain});
            return;
        }
        PlaybackStream stream = null;
        try {
            stream = this.playerProxy.getInfoProxy().getPlaySource();
        } catch (Throwable th) {
        }
        if (stream == null) {
            FreeFlowLog.logDebug(this.TAG, "");
            chain.proceed();
            return;
        }
        interceptWithTip(chain, stream.getPlayMode());
    }

    @Override
    public void postEvent(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "5938")) {
            $ipChange.ipc$dispatch("5938", new Object[]{this, event});
        } else {
            ((PlayerImpl) this.playerProxy).postEvent(event);
        }
    }

    @Override
    public Event createEvent(String eventType) {
        return AndroidInstantRuntime.support($ipChange, "5923") ? (Event) $ipChange.ipc$dispatch("5923", new Object[]{this, eventType}) : null;
    }
}
