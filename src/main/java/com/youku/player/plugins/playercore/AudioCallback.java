package com.youku.player.plugins.playercore;

/**
 * The audio callback the player core plugin takes with the set_audio_callback request: the
 * uplayer callback, so the plugin hands it on to the player as it is.
 */
public abstract class AudioCallback extends com.youku.uplayer.AudioCallback {

    public AudioCallback(int msgId) {
        super(msgId);
    }
}
