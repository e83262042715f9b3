/*
 * Declares a start and stop pair for an audio service.
 */
package com.yc.module.player.interfaces;

public interface IAudioAdapter {
    void startAudioService();

    void stopAudioService();
}
