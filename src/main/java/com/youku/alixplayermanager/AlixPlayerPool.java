package com.youku.alixplayermanager;

import android.content.Context;

import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The players in use, one per player id. A player is made on first acquire of its id, handed out again
 * for that id until it is released or removed, and released when removed.
 */
public class AlixPlayerPool {

    private final Context mContext;
    private final Map<String, IAlixPlayer> mPlayers = new LinkedHashMap<>();

    public AlixPlayerPool(Context context) {
        mContext = context;
    }

    /** Nothing to warm up: players are made on demand. */
    public void start() {
    }

    public synchronized IAlixPlayer acquire(String playerId, Map<String, Object> option) {
        IAlixPlayer player = mPlayers.get(playerId);
        if (player == null) {
            player = new AlixPlayer(mContext);
            player.setPlayerId(playerId);
            mPlayers.put(playerId, player);
        }
        return player;
    }

    /** A returned player stays pooled under its id, stopped, for the next acquire of that id. */
    public synchronized void returnPlayer(IAlixPlayer player) {
        if (player != null) {
            player.stop();
        }
    }

    public synchronized void removePlayerById(String playerId) {
        IAlixPlayer player = mPlayers.remove(playerId);
        if (player != null) {
            player.release();
        }
    }

    public synchronized IAlixPlayer getReusablePlayer(String playerId) {
        return mPlayers.get(playerId);
    }

    public synchronized IAlixPlayer peekPlayer(String playerId) {
        return mPlayers.get(playerId);
    }

    public synchronized void releasePlayer(IAlixPlayer player) {
        if (player == null) {
            return;
        }
        mPlayers.values().remove(player);
        player.release();
    }

    public synchronized List<String> getPlayerIds() {
        return new ArrayList<>(mPlayers.keySet());
    }
}
