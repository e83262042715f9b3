package com.dalroria.android.manager.play;

import com.draralor.service.play.IPlay;

/**
 * The play service that YoukuServiceManager hands out for IPlay. IPlay declares no members yet.
 */
public class PlayManager implements IPlay {
    private static PlayManager instance;

    public synchronized static IPlay getInstance() {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }
}
