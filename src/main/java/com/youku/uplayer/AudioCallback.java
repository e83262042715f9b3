package com.youku.uplayer;

/**
 * Registered with the player for the decoded audio: the player passes it to the core, which calls
 * onUpdate with each block of samples; mMsgID tells the core which message carries them.
 */
public abstract class AudioCallback {
    public int mMsgID;

    public AudioCallback(int msgId) {
        this.mMsgID = msgId;
    }

    public abstract void onUpdate(byte[] data, int offset, int length, float volume);
}
