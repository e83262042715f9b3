/*
 * Tells a listener when audio playback starts and when it ends.
 */
package com.yc.sdk.business.inls;

public interface AudioPlayerCallback {

    void playStart();

    void playOver();

}
