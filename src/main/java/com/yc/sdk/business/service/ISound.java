/*
 * Plays fixed interface sounds or a sound file at a path, stops sound, and lowers or restores the
 * background volume.
 */
package com.yc.sdk.business.service;

public interface ISound {

    void playSound();

    void playTurnPage();

    void playPress();

    void playScrollSound();

    void stopSound();

    void play(String path);

    /**
     * 降低背景音量
     */
    void reduceBgVolume();

    /**
     * 恢复背景音量
     */
    void resumeBgVolume();
}
