// Stand-in for a phone maker's spatial-audio framework interface (outside code, not served by any registry).
package android.media;

import java.util.concurrent.Executor;

public interface IVivoSpatializer {

    interface OnSpatializerStateChangedListener {
        void onSpatializerEnabledChanged(IVivoSpatializer spatializer, boolean enabled);

        void onSpatializerAvailableChanged(IVivoSpatializer spatializer, boolean available);
    }

    interface OnHeadTrackerAvailableListener {
        void onHeadTrackerAvailableChanged(IVivoSpatializer spatializer, boolean available);
    }

    interface OnVHeadToSoundstagePoseUpdatedListener {
        void onHeadToSoundstagePoseUpdated(IVivoSpatializer spatializer, float[] pose);
    }

    int getImmersiveAudioLevel();

    boolean isSupported();

    boolean isEnabled();

    boolean isAvailable();

    boolean isHeadTrackerAvailable();

    void addOnSpatializerStateChangedListener(Executor executor, OnSpatializerStateChangedListener listener);

    void removeOnSpatializerStateChangedListener(OnSpatializerStateChangedListener listener);

    void addOnHeadTrackerAvailableListener(Executor executor, OnHeadTrackerAvailableListener listener);

    void removeOnHeadTrackerAvailableListener(OnHeadTrackerAvailableListener listener);

    void addOnVHeadToSoundstagePoseUpdatedListener(Executor executor, OnVHeadToSoundstagePoseUpdatedListener listener);

    void removeOnVHeadToSoundstagePoseUpdatedListener(OnVHeadToSoundstagePoseUpdatedListener listener);
}
