/*
 * Plays game audio by posting the file name to a Handler, so the actual playback belongs to
 * whoever handles that Handler's messages; the other player calls do nothing.
 */
package com.yc.module.interactive.bridge;

import android.os.Handler;

import com.yc.module.interactive.game.player.GameMediaPlayer;

/**
 * 音乐播放器
 */
public class HandlerMediaPlayer implements GameMediaPlayer {

    private Handler mHandler;


    public HandlerMediaPlayer(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void playBgm(String fileName) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(2, fileName));
        }
    }

    @Override
    public void playSound(String fileName, int loopCount) {
        if (mHandler != null) {
            // Sounds use the same message code 2 as background music, and loopCount is not sent.
            mHandler.sendMessage(mHandler.obtainMessage(2, fileName));
        }
    }


    @Override
    public void prepare() {
    }


    @Override
    public void release() {
    }


    @Override
    public void stopBgm(String fileName) {

    }
}
