/*
 * A process-wide entry point that hands out players from either an AlixPlayerPool or a
 * PlayerCache. getInstance builds the single instance once, creating both stores from the
 * application context and starting the pool. The static useSingleCache flag is read on every call:
 * acquire, getReusablePlayer, peekPlayer and releasePlayer follow it, while returnPlayer,
 * removePlayerById and getPlayerIds always use the pool. Changing the flag after players were
 * handed out sends later calls to the other store.
 */
package com.youku.alixplayermanager;

import android.content.Context;

import com.youku.alixplayer.IAlixPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlixPlayerManager {

    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile AlixPlayerManager instance = null;

    private final AlixPlayerPool pool;
    private final PlayerCache cache;

    private static volatile boolean useSingleCache;

    public static void setUseSingleCache(boolean isUse) {
        useSingleCache = isUse;
    }

    private AlixPlayerManager(Context context) {
        // The long-lived singleton keeps the application context rather than the caller's context.
        pool = new AlixPlayerPool(context.getApplicationContext());
        pool.start();
        cache = new PlayerCache(context.getApplicationContext());
    }

    public static AlixPlayerManager getInstance(Context context) {
        if (instance == null)
            synchronized (AlixPlayerManager.class) {
                if (instance == null) {
                    instance = new AlixPlayerManager(context);
                }
            }
        return instance;
    }

    public IAlixPlayer acquire(String playerId, Map<String, Object> option) {
        if (useSingleCache) {
            return cache.obtainPlayer(playerId, option);
        } else {
            if (pool == null)
                return null;
            return pool.acquire(playerId, option);
        }
    }

    public void returnPlayer(IAlixPlayer player) {
        if (pool == null)
            return;
        pool.returnPlayer(player);
    }

    public void removePlayerById(String id) {
        if (pool == null)
            return;
        pool.removePlayerById(id);
    }

    /**
     * The player for a play: a seamless play goes on with the player the id already holds, when
     * there is one; otherwise a player is acquired.
     */
    public IAlixPlayer getAlixPlayer(String playerId, boolean seamless) {
        IAlixPlayer player = null;
        if (seamless && (useSingleCache || pool != null)) {
            player = getReusablePlayer(playerId, null);
        }
        // The empty map carries no flags, so in cache mode this takes the pre-play player waiting
        // for the id, or else a new player.
        return player != null ? player : acquire(playerId, new HashMap<String, Object>());
    }

    public IAlixPlayer getReusablePlayer(String playerId, Map<String, Object> option) {
        if (useSingleCache) {
            return cache.findReusablePlayer(playerId);
        } else {
            // Unlike the other pool calls, this one has no null check on the pool.
            return pool.getReusablePlayer(playerId);
        }
    }

    public IAlixPlayer peekPlayer(String playerId, Map<String, Object> option) {
        if (useSingleCache) {
            return cache.getPrePlayer(playerId);
        } else {
            return pool.peekPlayer(playerId);
        }
    }

    public void releasePlayer(IAlixPlayer player) {
        if (useSingleCache) {
            cache.removePlayer(player);
        } else {
            if (pool == null)
                return;
            pool.releasePlayer(player);
        }
    }

    public List<String> getPlayerIds() {
        if (pool == null)
            return null;
        return pool.getPlayerIds();
    }
}
