/*
 * Default spatial audio provider: start and stop do nothing, and setSpatialAudioListener returns
 * true without storing the listener.
 */
package com.youku.android.audio.spatial;

import android.content.Context;

public class OPRSpatialAudioBase {
    protected OPRSpatialAudioListener listener = null;

    public void startSpatialAudio(Context context) {}
    public void stopSpatialAudio() {}
    public boolean setSpatialAudioListener(OPRSpatialAudioListener listener) {return true;}
}
