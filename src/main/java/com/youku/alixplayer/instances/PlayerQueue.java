package com.youku.alixplayer.instances;

import java.util.HashMap;
import java.util.Map;

/**
 * The native players in use, by the key of the source each plays; the last one added is the current.
 */
public class PlayerQueue {

    private final Map<String, Aliplayer> mPlayers = new HashMap<>();
    private Aliplayer mCurrent;

    public void add(String sourceKey, Aliplayer player) {
        mPlayers.put(sourceKey, player);
        mCurrent = player;
    }

    public Aliplayer getCurrent() {
        return mCurrent;
    }

    public Aliplayer getBySourceKey(String sourceKey) {
        return mPlayers.get(sourceKey);
    }
}
