/*
 * Process-wide singleton that picks a spatial audio provider once, from the device brand, and
 * forwards start, stop and listener calls to it. When the brand is not matched, no provider exists
 * and each call does nothing.
 */
package com.youku.android.audio.spatial;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class OPRSpatialAudioManager {

    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * manager.
     */
    private static volatile OPRSpatialAudioManager instance = null;

    private OPRSpatialAudioBase provider = null;
    private OPRSpatialAudioManager() {
        String brand = Build.BRAND;
        // The match ignores case. The constructor runs once, so the provider choice holds for the
        // life of the process.
        if (brand.equalsIgnoreCase("vivo")) {
            provider = new OPRSpatialAudioVivo();
        } else {
            Log.e("OPR_v3_AudioManager", "OPRSpatialAudioManager brand: " + brand + " not supported right now");
        }

    }

    public static OPRSpatialAudioManager getInstance() {
        if (instance == null) {
            synchronized (OPRSpatialAudioManager.class) {
                // Checked again under the lock, so two threads racing past the first check build
                // only one manager.
                if (instance == null) {
                    instance = new OPRSpatialAudioManager();
                }
            }
        }

        return instance;
    }

    public void setSpatialAudioListener(OPRSpatialAudioListener listener) {
        if (provider != null) {
            provider.setSpatialAudioListener(listener);
        }
    }

    public void startSpatialAudio(Context context) {
        if (provider != null) {
            provider.startSpatialAudio(context);
        }
    }

    public void stopSpatialAudio() {
        if (provider != null) {
            provider.stopSpatialAudio();
        }
    }
}
