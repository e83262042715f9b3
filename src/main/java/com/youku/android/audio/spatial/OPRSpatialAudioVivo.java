/*
 * Drives device spatial audio through two APIs. On TIRAMISU and later, the platform Spatializer
 * answers the readiness checks and reports state changes; on older levels, the vendor spatializer
 * client does both. The vendor client must also report support on every level, and from P upward
 * it supplies head-pose updates. startSpatialAudio stores an AudioManager, runs the checks and
 * registers listener objects on the main executor. stopSpatialAudio unregisters them using the
 * same API-level split, and each listener forwards events to the shared listener field.
 */
package com.youku.android.audio.spatial;

import android.content.Context;
import android.media.AudioManager;
import android.media.IVivoSpatializer;
import android.media.Spatializer;
import android.media.VivoSpatializerClient;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.Objects;

/**
 * It is for the spatial audio, which is controlled by VivoSpatializer
 */
public class OPRSpatialAudioVivo extends OPRSpatialAudioBase {

    /**
     * Set by startVivoSpatializer. Both getters require it to be non-null, so they can only run
     * after a start has stored it.
     */
    private AudioManager audioManager = null;

    /**
     * Created lazily by getVivoSpatializer and then reused. Stop uses its null state to tell
     * whether any start reached the vendor API.
     */
    @Nullable
    private VivoSpatializerClient vivoSpatializerClient = null;
    @Nullable
    private VsaOnHeadTrackerAvailableListener vsaHeadTrackerListener = null;
    @Nullable
    private VsaOnSpatializerStateChangedListener vsaStateChangedListener = null;
    @Nullable
    private VsaOnVHeadToSoundstagePoseUpdatedListener vsaPoseUpdatedListener = null;

    /**
     * Fetched only on TIRAMISU and later and cached here. It stays null otherwise, which makes
     * stop skip the platform listener removal.
     */
    private Spatializer googleSpatializer;
    private GsaOnHeadTrackerAvailableListener gsaHeadTrackerListener = null;
    private GsaOnSpatializerStateChangedListener gsaStateChangedListener = null;

    @Override
    public void startSpatialAudio(Context context) {
        startVivoSpatializer(context);
    }

    @Override
    public void stopSpatialAudio() {
        stopVivoSpatializer();
    }

    /**
     * Stores the callback under this object's lock and reports success. The inner listeners read
     * the field on each event and check it for null, so a replacement or a null affects later
     * events only.
     */
    @Override
    public boolean setSpatialAudioListener(OPRSpatialAudioListener listener) {
        Log.d("OPR_v3_AudioVivo", "setSpatialAudioListener OPRSpatialAudioListener: " + listener);
        synchronized (this) {
            this.listener = listener;
            return true;
        }
    }

    @NonNull
    private VivoSpatializerClient getVivoSpatializer() {
        // Throws NullPointerException with this message if called before startVivoSpatializer has
        // stored the AudioManager.
        Objects.requireNonNull(audioManager, "AudioManager is null for VivoSpatializerClient");
        if (vivoSpatializerClient == null) {
            Log.e("OPR_v3_AudioVivo", "getVsa, +++++++++++++ Using vivo API +++++++++++++");
            vivoSpatializerClient = VivoSpatializerClient.getInstance(audioManager);
        }

        return vivoSpatializerClient;
    }


    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private Spatializer getGoogleSpatializer() {
        Objects.requireNonNull(audioManager, "AudioManager is null for Google Spatializer");
        if (googleSpatializer == null) {
            Log.e("OPR_v3_AudioVivo", "getGsa, +++++++++++++ Using Google API on Android T +++++++++++++");
            googleSpatializer = audioManager.getSpatializer();
        }
        return googleSpatializer;
    }

    /**
     * Any failed check returns early with no listeners registered, so a later stop finds nothing
     * of the kind start would have added.
     */
    private void startVivoSpatializer(Context context) {
        Log.d("OPR_v3_AudioVivo", "startVivoSpatializer START");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int saLevel;
        boolean isEnabled;
        boolean isAvailable;
        boolean isHeadTrackerAvailable;
        // On TIRAMISU and later, the platform Spatializer answers the three readiness checks
        // (level, enabled, availability); older levels ask the vendor client the same questions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saLevel = getGoogleSpatializer().getImmersiveAudioLevel();
            // Only the multichannel immersive level passes; any other level ends the start here.
            if (saLevel != Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_MULTICHANNEL) {
                Log.e("OPR_v3_AudioVivo", "GoogleSpatializer Not supported, saLevel: " + saLevel);
                return;
            }
            isEnabled = getGoogleSpatializer().isEnabled();
            if (!isEnabled) {
                Log.e("OPR_v3_AudioVivo", "GoogleSpatializer disabled, isEnabled: " + isEnabled);
                return;
            }
            isAvailable = getGoogleSpatializer().isAvailable();
            isHeadTrackerAvailable = getGoogleSpatializer().isHeadTrackerAvailable();
            // Continues when at least one flag is true. For example, isAvailable false with
            // isHeadTrackerAvailable true still passes; only both false stops here.
            if (!isAvailable && !isHeadTrackerAvailable) {
                Log.e("OPR_v3_AudioVivo", "GoogleSpatializer isAvailable: " + isAvailable + ", isHeadTrackerAvailable: " + isHeadTrackerAvailable);
                return;
            }
        } else {
            saLevel = getVivoSpatializer().getImmersiveAudioLevel();
            // 1: multichannel immersive level
            if (saLevel != 1) {
                Log.e("OPR_v3_AudioVivo", "VivoSpatializer Not supported, saLevel: " + saLevel);
                return;
            }
            isEnabled = getVivoSpatializer().isEnabled();
            if (!isEnabled) {
                Log.e("OPR_v3_AudioVivo", "VivoSpatializer disabled, isEnabled: " + isEnabled);
                return;
            }
            isAvailable = getVivoSpatializer().isAvailable();
            isHeadTrackerAvailable = getVivoSpatializer().isHeadTrackerAvailable();
            if (!isAvailable && !isHeadTrackerAvailable) {
                Log.e("OPR_v3_AudioVivo", "VivoSpatializer isAvailable: " + isAvailable + ", isHeadTrackerAvailable: " + isHeadTrackerAvailable);
                return;
            }
        }
        Log.e("OPR_v3_AudioVivo", "startVivoSpatializer isEnabled: " + isEnabled + ", mSa.isAvailable: " + isAvailable + ", isHeadTrackerAvailable: " + isHeadTrackerAvailable + ", mSa.getImmersiveAudioLevel: " + saLevel);
        // Runs on every API level, so the vendor client is created and must report support even
        // after the platform Spatializer passed the checks above.
        if (!getVivoSpatializer().isSupported()) {
            Log.e("OPR_v3_AudioVivo", "VSA (Spatializer) is NOT supported on this device");
            return;
        }

        // Each start builds fresh listener objects and overwrites these fields, so stop can remove
        // only the ones from the most recent start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gsaHeadTrackerListener = new GsaOnHeadTrackerAvailableListener();
            // Callbacks are delivered through the context's main executor, so the listener methods
            // below run on the main thread.
            getGoogleSpatializer().addOnHeadTrackerAvailableListener(context.getMainExecutor(), gsaHeadTrackerListener);
            gsaStateChangedListener = new GsaOnSpatializerStateChangedListener();
            getGoogleSpatializer().addOnSpatializerStateChangedListener(context.getMainExecutor(), gsaStateChangedListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            vsaHeadTrackerListener = new VsaOnHeadTrackerAvailableListener();
            getVivoSpatializer().addOnHeadTrackerAvailableListener(context.getMainExecutor(), vsaHeadTrackerListener);

            vsaStateChangedListener = new VsaOnSpatializerStateChangedListener();
            getVivoSpatializer().addOnSpatializerStateChangedListener(context.getMainExecutor(), vsaStateChangedListener);
        } else {
            Log.e("OPR_v3_AudioVivo", "not support such api level: " + Build.VERSION.SDK_INT);
            return;
        }


        // 监听头部变化响应
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            vsaPoseUpdatedListener = new VsaOnVHeadToSoundstagePoseUpdatedListener();
            Log.d("OPR_v3_AudioVivo", "VSA addOnVHeadToSoundstagePoseUpdatedListener");
            getVivoSpatializer().addOnVHeadToSoundstagePoseUpdatedListener(context.getMainExecutor(), vsaPoseUpdatedListener);
        } else {
            Log.e("OPR_v3_AudioVivo", "not support such api level: " + Build.VERSION.SDK_INT);
            return;
        }
        Log.d("OPR_v3_AudioVivo", "startVivoSpatializer END");
    }

    /**
     * Uses the same API-level split as start, so it removes the kind of listeners that start
     * registered. If called before any start, both clients are null and nothing is removed.
     */
    private void stopVivoSpatializer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (googleSpatializer != null) {
                if (gsaHeadTrackerListener != null) {
                    googleSpatializer.removeOnHeadTrackerAvailableListener(gsaHeadTrackerListener);
                }
                gsaHeadTrackerListener = null;
                if (gsaStateChangedListener != null) {
                    googleSpatializer.removeOnSpatializerStateChangedListener(gsaStateChangedListener);
                }
                gsaStateChangedListener = null;
            }
        } else {
            if (vivoSpatializerClient != null) {
                vivoSpatializerClient.removeOnHeadTrackerAvailableListener(vsaHeadTrackerListener);
                vsaHeadTrackerListener = null;
                vivoSpatializerClient.removeOnSpatializerStateChangedListener(vsaStateChangedListener);
                vsaStateChangedListener = null;
            }
        }

        // The pose listener is registered on the vendor client on every level that reaches it, so
        // its removal sits outside the branch above.
        if (vivoSpatializerClient != null) {
            vivoSpatializerClient.removeOnVHeadToSoundstagePoseUpdatedListener(vsaPoseUpdatedListener);
            vsaPoseUpdatedListener = null;
        }
    }

    @Keep
    private class VsaOnVHeadToSoundstagePoseUpdatedListener implements IVivoSpatializer.OnVHeadToSoundstagePoseUpdatedListener {
        @Override
        public void onHeadToSoundstagePoseUpdated(@NonNull IVivoSpatializer spatializer, @NonNull float[] pose) {
            Log.d("OPR_v3_AudioVivo", "VSA onHeadToSoundstagePoseUpdated thread: " + Thread.currentThread().getName() + ", IVivoSpatializer: " + spatializer + ", pose: " + Arrays.toString(pose));
            // Needs at least three values and forwards only the first three. For example, a
            // six-element pose passes pose[0], pose[1] and pose[2]. With no listener set, the
            // event is only logged.
            if (pose != null && pose.length >= 3 && listener != null) {
                listener.onHeadPoseUpdated(pose[0], pose[1], pose[2]);
            }
        }
    }

    @Keep
    private class VsaOnSpatializerStateChangedListener implements IVivoSpatializer.OnSpatializerStateChangedListener {
        @Override
        public void onSpatializerEnabledChanged(@NonNull IVivoSpatializer spatializer, boolean enabled) {
            Log.d("OPR_v3_AudioVivo", "VSA onSpatializerEnabledChanged, spat: " + spatializer + ", enabled: " + enabled);
            // Only a switch to disabled is forwarded; re-enabling reaches the listener as nothing
            // at all.
            if (!enabled && listener != null) {
                listener.onTurnOffSpatialAudio(true);
            }
        }

        @Override
        public void onSpatializerAvailableChanged(@NonNull IVivoSpatializer spatializer, boolean available) {
            Log.d("OPR_v3_AudioVivo", "VSA onSpatializerAvailableChanged, spat: " + spatializer + ", available: " + available);
            // Losing availability is reported the same way as being disabled, with
            // onTurnOffSpatialAudio(true).
            if (!available && listener != null) {
                listener.onTurnOffSpatialAudio(true);
            }
        }
    }

    @Keep
    private class VsaOnHeadTrackerAvailableListener implements IVivoSpatializer.OnHeadTrackerAvailableListener {
        @Override
        public void onHeadTrackerAvailableChanged(@NonNull IVivoSpatializer spat, boolean available) {
            Log.d("OPR_v3_AudioVivo", "VSA onHeadTrackerAvailableChanged, spat: " + spat + ", available: " + available);
            // Losing the head tracker is treated the same as the spatializer turning off;
            // regaining it is not forwarded.
            if (!available && listener != null) {
                listener.onTurnOffSpatialAudio(true);
            }
        }
    }


    /**
     * Same rule as the vendor state listener, but for the platform Spatializer. It is registered
     * only on TIRAMISU and later.
     */
    @Keep
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private class GsaOnSpatializerStateChangedListener implements Spatializer.OnSpatializerStateChangedListener {
        @Override
        public void onSpatializerEnabledChanged(@NonNull Spatializer spat, boolean enabled) {
            Log.d("OPR_v3_AudioVivo", "GSA onSpatializerEnabledChanged, spat: " + spat
                    + ", enabled: " + enabled);
            if (!enabled && listener != null) {
                listener.onTurnOffSpatialAudio(true);
            }
        }

        @Override
        public void onSpatializerAvailableChanged(@NonNull Spatializer spat, boolean available) {
            Log.d("OPR_v3_AudioVivo", "GSA onSpatializerAvailableChanged, spat: " + spat
                    + ", available: " + available);
            if (!available && listener != null) {
                listener.onTurnOffSpatialAudio(true);
            }
        }

    }

    @Keep
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private class GsaOnHeadTrackerAvailableListener implements Spatializer.OnHeadTrackerAvailableListener {
        @Override
        public void onHeadTrackerAvailableChanged(@NonNull Spatializer spat, boolean available) {
            Log.d("OPR_v3_AudioVivo", "GSA onHeadTrackerAvailableChanged, spat: " + spat
                    + ", available: " + available);
            if (!available && listener != null) {
                listener.onTurnOffSpatialAudio(true);
            }
        }
    }
}
