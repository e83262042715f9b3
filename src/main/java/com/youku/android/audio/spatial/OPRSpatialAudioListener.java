package com.youku.android.audio.spatial;

/** Told of the listener's head pose while spatial audio is on, and when it goes off. */
public interface OPRSpatialAudioListener {
    void onHeadPoseUpdated(float roll, float pitch, float yaw);

    void onTurnOffSpatialAudio(boolean landscapeEnded);
}
