/*
 * Keeps a process-wide registry of PlayerImpl instances keyed by session id, so a player built
 * ahead of time can later be found by that id and reused instead of built again. createPlayer
 * stores a configured player, and startPlay later initializes it on the CacheWorkThread looper,
 * attaches its history listener and interceptors, and starts playback. obtainPlayer returns the
 * stored player for a config's sessionId, or builds one, then keeps it only if its playerSource
 * fits the request. Every method first asks AndroidInstantRuntime.support whether to forward its
 * arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package com.youku.player2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppConfig;
import com.taobao.orange.OrangeConfig;
import com.youku.prefs.VideoQualityPrefs;
import com.youku.kubus.Event;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.download.OnlineVideoInterceptor;
import com.youku.player2.cache.CacheWorkThread;
import com.youku.player2.plugin.ad.CacheVideoAdInterceptor;
import com.youku.player2.plugin.baseplayer.PlayerHistoryManager;
import com.youku.player2.plugin.player3gTip.DefaultPlayer3gStrategy;
import com.youku.player2.plugin.player3gTip.IPlayer3gStrategy;
import com.youku.player2.util.InteractiveVideoInterceptor;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.OnePlayStatistics;
import com.youku.sopalladium.SoLoaderGui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps pre-created players keyed by session id and hands them out on request.
 */
public class PlayerManager {
    private static transient IpChange $ipChange;
    private static PlayerManager sInstance;
    /**
     * Taken from AppConfig when the singleton is built, so every player and helper made here
     * shares that one context.
     */
    private Context mContext = AppConfig.mContext;
    /**
     * Runs startPlay work on CacheWorkThread's looper; because it is shared, clearing its queue
     * affects requests from any player.
     */
    private Handler mHandler;
    /**
     * Maps session id to player; at most one player per id, and put replaces an earlier one with
     * the same key.
     */
    private volatile Map<String, PlayerImpl> mPlayerMap;

    private PlayerManager() {
        this.mPlayerMap = null;
        this.mPlayerMap = new HashMap();
        this.mHandler = new Handler(CacheWorkThread.getWorkLooper());
    }

    /**
     * Lazily builds the singleton on first call; later calls return the same instance.
     */
    public static synchronized PlayerManager getInstance() {
        PlayerManager playerManager;
        synchronized (PlayerManager.class) {
            if (AndroidInstantRuntime.support($ipChange, "23842")) {
                playerManager = (PlayerManager) $ipChange.ipc$dispatch("23842", new Object[0]);
            } else {
                if (sInstance == null) {
                    sInstance = new PlayerManager();
                }
                playerManager = sInstance;
            }
        }
        return playerManager;
    }

    public void startPlay(final PlayerImpl playerImpl, final PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "23852")) {
            $ipChange.ipc$dispatch("23852", new Object[]{this, playerImpl, playVideoInfo});
            return;
        }
        // Drops any start request still queued on this handler, so only the newest startPlay runs
        // if several arrive before the worker thread gets to them.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "23815")) {
                    $ipChange.ipc$dispatch("23815", new Object[]{this});
                    return;
                }
                // initPlayer runs before the listener and interceptors are attached, and both run
                // before goPlay, so the interceptors are in place when playback starts.
                playerImpl.initPlayer();
                PlayerManager.this.attachHistoryListener(playerImpl);
                PlayerManager.this.attachInterceptors(playerImpl);
                // Play type 1 starts only when the "offline_go_play" switch reads "1", which is
                // its default; any other value leaves the player initialized but not started.
                if (playVideoInfo.getPlayType() == 1) {
                    if ("1".equals(OrangeConfig.getInstance().getConfig("youku_player_config", "offline_go_play", "1"))) {
                        PlayerManager.this.goPlay(playerImpl, playVideoInfo, true);
                    }
                } else {
                    PlayerManager.this.goPlay(playerImpl, playVideoInfo, false);
                }
            }
        });
    }

    /**
     * A null player is skipped. The read and write flags come from the player's config extras and
     * default to false; createPlayer sets both to true. The manager is registered both as a play
     * event listener and as the base player plugin.
     */
    private void attachHistoryListener(PlayerImpl playerImpl) {
        if (AndroidInstantRuntime.support($ipChange, "23833")) {
            $ipChange.ipc$dispatch("23833", new Object[]{this, playerImpl});
        } else if (playerImpl != null) {
            PlayerHistoryManager playerHistoryManager = new PlayerHistoryManager(playerImpl, this.mContext);
            playerHistoryManager.setHistoryFlags(playerImpl.getPlayerConfig().getExtras().getBoolean("read_player_history", false), playerImpl.getPlayerConfig().getExtras().getBoolean("write_player_history", false));
            playerImpl.addPlayEventListener(playerHistoryManager);
            playerImpl.setBasePlayerPlugin(playerHistoryManager);
        }
    }

    private void goPlay(PlayerImpl playerImpl, PlayVideoInfo playVideoInfo, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "23854")) {
            $ipChange.ipc$dispatch("23854", new Object[]{this, playerImpl, playVideoInfo, z});
            return;
        }
        // startNavTime 0 or less is taken as "not recorded" and adds nothing. For example, if
        // navigation began 350 ms ago, "playerInitTime" is stored as "350".
        if (OnePlayStatistics.startNavTime > 0) {
            playVideoInfo.putString("playerInitTime", String.valueOf(System.currentTimeMillis() - OnePlayStatistics.startNavTime));
        }
        playVideoInfo.putString("ABRResPref4G", VideoQualityPrefs.get4gAbrMode());
        PlayerLog2.playLog("goPlay, quality = " + playVideoInfo.getQualityLevel());
        playVideoInfo.putBoolean("fromgo", true);
        // Added as a pending start interceptor on every goPlay, before playerImpl.goPlay, so it is
        // registered when the start chain runs.
        playerImpl.addPendingStartInterceptor(InteractiveVideoInterceptor.getInstance(playerImpl));
        playerImpl.getPlayTimeTrack().addTrace("navStart");
        playerImpl.goPlay(playVideoInfo);
        Event event = new Event("kubus://player/notification/on_new_request");
        HashMap hashMap = new HashMap();
        hashMap.put("play_video_info", playVideoInfo);
        event.data = hashMap;
        // The new-request event is posted here only while the player's plugins are not yet
        // created, and it is flagged isRepost.
        if (!playerImpl.isPluginCreated()) {
            PlayerLog.d("GoPlayInDetailPage", "newrequest action");
            hashMap.put("isRepost", true);
            playerImpl.postEvent(event);
        }
    }

    /**
     * Registers the player under the given key and replaces any player already stored there. When
     * attachNow is false, the history listener and interceptors are left to be attached later, for example
     * by startPlay.
     */
    public PlayerImpl createPlayer(String sessionId, boolean attachNow) {
        // Every player made here is tagged playerSource "1" and has history reading and writing
        // switched on, so obtainPlayer later hands it back for a source "1" request without a
        // source check.
        if (AndroidInstantRuntime.support($ipChange, "23837")) {
            return (PlayerImpl) $ipChange.ipc$dispatch("23837", new Object[]{this, sessionId, attachNow});
        }
        PlayerConfig createPlayerConfig = PlayerUtils3.createPlayerConfig(this.mContext);
        createPlayerConfig.getExtras().putString("playerSource", "1");
        createPlayerConfig.getExtras().putBoolean("read_player_history", true);
        createPlayerConfig.getExtras().putBoolean("write_player_history", true);
        PlayerImpl playerImpl = new PlayerImpl(this.mContext, createPlayerConfig);
        // Starts the pre-processing timing before the player is stored, so the time it waits in
        // the map is counted.
        playerImpl.getPlayTimeTrack().onStartNavPreProcess();
        this.mPlayerMap.put(sessionId, playerImpl);
        Log.d("GoPlayInDetailPage", "put player with " + sessionId);
        if (attachNow) {
            attachHistoryListener(playerImpl);
            attachInterceptors(playerImpl);
        }
        return playerImpl;
    }

    public Player getPlayer(String sessionId) {
        if (AndroidInstantRuntime.support($ipChange, "23844")) {
            return (Player) $ipChange.ipc$dispatch("23844", new Object[]{this, sessionId});
        } else if (this.mPlayerMap.size() > 0) {
            return this.mPlayerMap.get(sessionId);
        } else {
            return null;
        }
    }

    public PlayerImpl obtainPlayer(PlayerConfig playerConfig) {
        PlayerImpl playerImpl;
        if (AndroidInstantRuntime.support($ipChange, "23847")) {
            return (PlayerImpl) $ipChange.ipc$dispatch("23847", new Object[]{this, playerConfig});
        }
        // The session id and source both come from the caller's config extras; a null sessionId
        // simply finds nothing unless a player was stored under null.
        String sessionId = playerConfig.getExtras().getString("sessionId");
        String playerSource = playerConfig.getExtras().getString("playerSource");
        Log.d("GoPlayInDetailPage", "get player with " + sessionId);
        if (this.mPlayerMap.size() > 0) {
            playerImpl = this.mPlayerMap.get(sessionId);
        } else {
            playerImpl = null;
        }
        if (playerImpl == null) {
            // With the switch on, a failed construction triggers a native library load and leaves
            // playerImpl null, so this call returns null. UnsatisfiedLinkError goes through the
            // relinker loader and any other Throwable through loadSo.
            if (PlayerOrangeConfig.isSoLoaderExceptionEnabled()) {
                try {
                    playerImpl = new PlayerImpl(this.mContext, playerConfig);
                } catch (UnsatisfiedLinkError e) {
                    SoLoaderGui.loadSoWithRelinker("aliplayer");
                } catch (Throwable th) {
                    SoLoaderGui.loadSo("aliplayer");
                }
            } else {
                playerImpl = new PlayerImpl(this.mContext, playerConfig);
            }
            if (playerImpl != null) {
                attachHistoryListener(playerImpl);
                // A new player gets interceptors only for source "1" or "7" and when the config's
                // player mode is not 4; the history listener is attached either way.
                if (("1".equals(playerSource) || "7".equals(playerSource)) && playerConfig.getPlayerMode() != 4) {
                    attachInterceptors(playerImpl);
                }
            }
        } else if (PlayerLog.DEBUG) {
            PlayerLog.e("GoPlayInDetailPage", "Get player from preplay map!");
        }
        // Source "1" accepts whatever was found or built. For other sources a stored player is
        // reused only if its own playerSource matches. Example: a player from createPlayer carries
        // "1", so a request with source "7" stops it, removes it from the map and gets null.
        if (playerImpl == null || "1".equals(playerSource)) {
            return playerImpl;
        }
        String currentSource = null;
        // A player whose config or extras are null has no source, counts as a mismatch and is
        // stopped and removed.
        if (!(playerImpl.getPlayerConfig() == null || playerImpl.getPlayerConfig().getExtras() == null)) {
            currentSource = playerImpl.getPlayerConfig().getExtras().getString("playerSource");
        }
        if (!TextUtils.isEmpty(currentSource) && currentSource.equals(playerSource)) {
            return playerImpl;
        }
        playerImpl.stop();
        removePlayer(playerImpl);
        return null;
    }

    /**
     * Keeps the first player stored under an id; a later call for the same id leaves the map
     * unchanged and only logs both players.
     */
    public void addLivePlayer(PlayerImpl playerImpl, String sessionId) {
        if (AndroidInstantRuntime.support($ipChange, "23834")) {
            $ipChange.ipc$dispatch("23834", new Object[]{this, playerImpl, sessionId});
        } else if (this.mPlayerMap.get(sessionId) == null) {
            PlayerLog.d("GoPlayInDetailPage", "addLivePlayerToMap");
            this.mPlayerMap.put(sessionId, playerImpl);
        } else {
            PlayerLog.d("GoPlayInDetailPage", "live goplayer has created. player=" + playerImpl + ", goplayer=" + this.mPlayerMap.get(sessionId));
        }
    }

    /**
     * Each strategy object fills two roles on the player: the 3G strategy is also a start
     * interceptor, the channel subscriber is also the bind-state callback and a pending start
     * interceptor, and the cached-ad interceptor is also the plugin controller.
     */
    private void attachInterceptors(final PlayerImpl playerImpl) {
        if (AndroidInstantRuntime.support($ipChange, "23832")) {
            $ipChange.ipc$dispatch("23832", new Object[]{this, playerImpl});
            return;
        }
        DefaultPlayer3gStrategy defaultPlayer3gStrategy = new DefaultPlayer3gStrategy(playerImpl, this.mContext);
        playerImpl.set3gStrategy((IPlayer3gStrategy) defaultPlayer3gStrategy);
        playerImpl.addStartInterceptor(defaultPlayer3gStrategy);
        ChannelSubscribeInterceptor channelSubscribeInterceptor = new ChannelSubscribeInterceptor(playerImpl);
        playerImpl.setBindStateCallback(channelSubscribeInterceptor);
        playerImpl.addPendingStartInterceptor(channelSubscribeInterceptor);
        new OnlineVideoInterceptor(playerImpl, this.mContext);
        CacheVideoAdInterceptor cacheVideoAdInterceptor = new CacheVideoAdInterceptor(playerImpl);
        playerImpl.addInfoInterceptor((Interceptor) cacheVideoAdInterceptor);
        playerImpl.setPluginController(cacheVideoAdInterceptor);
        // Runs on every video info result: if the info has the RETARGET feature and the player
        // mode is neither 1 nor 2, it sets view type 1. The chain always proceeds, so later
        // interceptors still run whether or not it matched.
        playerImpl.addInfoInterceptor(new Interceptor<SdkVideoInfo>() {
            private static transient IpChange $ipChange;

            public void intercept(Chain<SdkVideoInfo> chain) {
                if (AndroidInstantRuntime.support($ipChange, "23820")) {
                    $ipChange.ipc$dispatch("23820", new Object[]{this, chain});
                    return;
                }
                if (PlayerUtil.hasVideoFeature(chain.getParam(), "RETARGET")) {
                    PlayerLog.d("GoPlayInDetailPage", "RETARGET intercept!");
                    PlayerConfig playerConfig = playerImpl.getPlayerConfig();
                    if (!(playerConfig == null || playerConfig.getPlayerMode() == 1 || playerConfig.getPlayerMode() == 2)) {
                        playerConfig.setPlayerViewType(1);
                    }
                }
                chain.proceed();
            }
        });
    }

    /**
     * Only empties the map; the players it held are not stopped here.
     */
    public void releasePlayerMap() {
        if (AndroidInstantRuntime.support($ipChange, "23858")) {
            $ipChange.ipc$dispatch("23858", new Object[]{this});
        } else if (this.mPlayerMap.size() > 0) {
            PlayerLog.d("GoPlayInDetailPage", "releasePlayerMap!");
            this.mPlayerMap.clear();
        }
    }

    public void removePlayer(PlayerImpl playerImpl) {
        if (AndroidInstantRuntime.support($ipChange, "23861")) {
            $ipChange.ipc$dispatch("23861", new Object[]{this, playerImpl});
            return;
        }
        // Removing through the values view deletes the map entry too. Collection.remove takes out
        // one matching entry, so a player stored under two ids keeps one of them.
        Collection<PlayerImpl> values = this.mPlayerMap.values();
        if (playerImpl != null && values.contains(playerImpl)) {
            PlayerLog.d("GoPlayInDetailPage", "removePlayerMap!");
            values.remove(playerImpl);
        }
    }
}
