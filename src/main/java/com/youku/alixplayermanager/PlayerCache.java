/*
 * Stores players for single-cache mode: at most one pre-play player waiting for its id, plus a
 * list of players handed out for normal play. obtainPlayer reads flags from the option map. For a
 * pre-play request it builds a fresh AndroidXPlayer and releases the one it replaces. Otherwise
 * takePlayer hands over the waiting pre-play player if its id matches, else a player the caller
 * supplied, else a new one, and records it in the list. removePlayer resets a player and takes it
 * out of the list.
 */
package com.youku.alixplayermanager;

import android.content.Context;
import android.text.TextUtils;

import com.youku.alixplayer.AndroidXPlayer;
import com.youku.alixplayer.IAlixPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerCache {

    private IAlixPlayer prePlayer = null;
    private final Context mContext;
    private final List<IAlixPlayer> players;

    public PlayerCache(Context context) {
        players = new CopyOnWriteArrayList<>();
        mContext = context;
    }

    public IAlixPlayer obtainPlayer(String playerId, Map<String, Object> option) {
        // A missing or non-Boolean value counts as false; the map itself must not be null.
        boolean isPrePlay = Boolean.TRUE.equals(option.get("isPrePlay"));
        boolean disablePrePlay = Boolean.TRUE.equals(option.get("disablePrePlay"));
        IAlixPlayer alixPlayer = (IAlixPlayer) option.get("alixPlayer");
        if (isPrePlay) {
            // 新建预播放器，替换并释放旧的
            IAlixPlayer prePlayer = new AndroidXPlayer(mContext);
            prePlayer.setPlayerId(playerId);
            if (this.prePlayer != null) {
                // The old pre-play player is released before it is replaced, so only one is ever
                // held.
                this.prePlayer.release();
            }
            this.prePlayer = prePlayer;
            return prePlayer;
        } else {
            return takePlayer(playerId, alixPlayer, disablePrePlay);
        }
    }

    private IAlixPlayer takePlayer(String playerId, IAlixPlayer alixPlayer, boolean disablePrePlay) {
        IAlixPlayer consumer;
        // The waiting player is cleared here, so it is handed out only once; disablePrePlay skips
        // it even when the id matches.
        if (!disablePrePlay && prePlayer != null && TextUtils.equals(prePlayer.getPlayerId(), playerId)) {
            consumer = prePlayer;
            prePlayer = null;
        } else if (alixPlayer != null) {
            consumer = alixPlayer;
        } else {
            consumer = new AndroidXPlayer(mContext);
        }
        // The check keeps a supplied player that is already listed from being added twice.
        if (!players.contains(consumer))
            players.add(consumer);
        return consumer;
    }

    public IAlixPlayer getPrePlayer(String playerId) {
        if (prePlayer != null && TextUtils.equals(prePlayer.getPlayerId(), playerId))
            return prePlayer;
        return null;
    }

    public IAlixPlayer findReusablePlayer(String playerId) {
        for (int i = 0; i < players.size(); i++) {
            IAlixPlayer player = players.get(i);
            // List players are matched ignoring case and must have a non-null id, while the
            // pre-play player below is matched exactly.
            if (player.isReuse() && player.getPlayerId().equalsIgnoreCase(playerId)) {
                return player;
            }
        }
        if (prePlayer != null && TextUtils.equals(prePlayer.getPlayerId(), playerId))
            return prePlayer;
        return null;
    }

    private void resetPlayer(IAlixPlayer player) {
        // Holder and display are detached before reset, so the reset player keeps no link to the
        // old surface.
        player.setHolder(null);
        player.setDisplay(null);
        player.reset();
    }

    public void removePlayer(IAlixPlayer player) {
        resetPlayer(player);
        players.remove(player);
    }
}
