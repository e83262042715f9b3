/*
 * Lazily created singleton whose construction points the player's TLogProxy at a TLogSender, so
 * player log events reach TLog.
 */
package com.dalroria.android.playback;

import com.youku.player.util.TLogProxy;

/**
 * 播放器日志管理
 */

public class PlayerLogManager {
    private static volatile PlayerLogManager instance = null;

    /**
     * Double-checked locking on the volatile field builds one shared instance on first use.
     */
    public static PlayerLogManager getInstance() {
        if (instance == null) {
            synchronized (PlayerLogManager.class) {
                if (instance == null) {
                    instance = new PlayerLogManager();
                }
            }
        }
        return instance;
    }

    public PlayerLogManager() {
        initTLog();
        initOrange();
    }

    private void initTLog(){
        TLogProxy.getInstance().setEventSender(new TLogSender());
    }


    private void initOrange(){
    }

}
