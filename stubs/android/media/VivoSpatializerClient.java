// Stand-in for a phone maker's spatial-audio framework client (outside code, not served by any registry).
package android.media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * A device without the maker's spatial-audio service: level 0 (none), not supported, enabled or
 * available. Listeners are kept until removed but get no events.
 */
public class VivoSpatializerClient implements IVivoSpatializer {
    private static VivoSpatializerClient instance;

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public static synchronized VivoSpatializerClient getInstance(AudioManager audioManager) {
        if (instance == null) {
            instance = new VivoSpatializerClient();
        }
        return instance;
    }

    @Override
    public int getImmersiveAudioLevel() {
        return 0;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isHeadTrackerAvailable() {
        return false;
    }

    @Override
    public void addOnSpatializerStateChangedListener(Executor executor, OnSpatializerStateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnSpatializerStateChangedListener(OnSpatializerStateChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addOnHeadTrackerAvailableListener(Executor executor, OnHeadTrackerAvailableListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnHeadTrackerAvailableListener(OnHeadTrackerAvailableListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addOnVHeadToSoundstagePoseUpdatedListener(Executor executor,
                                                           OnVHeadToSoundstagePoseUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnVHeadToSoundstagePoseUpdatedListener(OnVHeadToSoundstagePoseUpdatedListener listener) {
        listeners.remove(listener);
    }
}
