/*
 * Play-request interceptor that runs the cellular and free-flow tip logic before a play proceeds,
 * with one instance shared per player context. getInstance creates it on first use and caches it
 * in the context; the constructor wires a network-change listener to the current player proxy.
 * Each intercept refreshes that proxy, passes the request's domain controller to the listener and
 * then hands the chain to interceptWithTip. Events go out on the context's event bus.
 */
package com.youku.player2.plugin.player3gTip;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.player2.plugin.cellular.RefreshPlayerOnNetworkChangedListener;
import com.youku.playerservice.Chain;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.Interceptor;
import com.youku.upsplayer.module.VideoInfo;

import java.util.Map;

public class Player4gStrategy extends BasePlayer3gStrategy implements Interceptor<Object> {

    public static Player4gStrategy getInstance(AbsPlugin plugin) {

        PlayerContext playerContext = plugin.getPlayerContext();

        final String key = "player4GStrategy";
        // The context acts as the cache, so every plugin sharing this context gets the same
        // strategy and the same network listener.
        Player4gStrategy strategy = (Player4gStrategy) playerContext.get(key);
        if (strategy == null) {
            strategy = new Player4gStrategy(playerContext);
            playerContext.put(key, strategy);
        }
        return strategy;
    }

    private final PlayerContext mPlayerContext;

    public Player4gStrategy(PlayerContext playerContext) {
        // The hex hash makes log lines from different instances distinguishable.
        TAG = "Player4gStrategy@" + Integer.toHexString(hashCode());
        FreeFlowLog.logDebug(TAG, "Player4gStrategy Construction");

        isEventBusMode = true;
        this.mPlayerContext = playerContext;
        playerProxy = (IPlayerProxy) playerContext.getPlayer();
        networkListener = new RefreshPlayerOnNetworkChangedListener(this, playerProxy, playerContext.getContext(), cellularState);
        // The receiver is registered as soon as the strategy is built, before any request is
        // intercepted.
        networkListener.registerNetworkReceiver();
        setPlayerContext(playerContext);
    }

    @Override
    public void intercept(Chain<Object> chain) {
        // Re-read on every request so the current player is used if the context's player has
        // changed since construction.
        playerProxy = (IPlayerProxy) mPlayerContext.getPlayer();
        Map<String, Object> map = (Map<String, Object>) chain.getParam();
        // The play URL is taken from the "fileType" entry of the request map.
        String playUrl = (String) map.get("fileType");
        String domainController = null;
        // A missing video info or a null entry leaves the domain controller null instead of
        // aborting the request.
        try{
            domainController=((VideoInfo)map.get("videoInfo")).getDomainController();
        }catch (NullPointerException e){
            domainController=null;
        }
        networkListener.setDomainController(domainController);
        interceptWithTip(chain,playUrl);
    }

    @Override
    public void postEvent(Event event) {
        mPlayerContext.getEventBus().post(event);
    }

    @Override
    public Event createEvent(String eventType) {
        // Returns the last sticky event of that type held by the bus, not a new one; it may be
        // null if none was posted.
        return mPlayerContext.getEventBus().getStickyEvent(eventType);
    }
}
