// Stand-in for the bandwidth-class library's manager (outside code; the served 1.0.1 lacks the bandwidth
// listener the callers use): averages the samples it is given and tells listeners the bandwidth and its class.
package com.facebook.network.connectionclass;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionClassManager {

    public interface ConnectionClassStateChangeListener {
        void onBandwidthStateChange(ConnectionQuality bandwidthState);
    }

    public interface BandWidthChangeListener {
        /** The averaged bandwidth in bits per second. */
        void onBandWidthChange(double bps);
    }

    /** Upper bounds, in bits per second, of POOR, MODERATE and GOOD. */
    private static final double POOR_BPS = 150000;
    private static final double MODERATE_BPS = 550000;
    private static final double GOOD_BPS = 2000000;
    /** Weight of a new sample in the moving average. */
    private static final double DECAY = 0.05;
    /** Samples shorter than this, or smaller than MIN_BYTES, are too noisy to count. */
    private static final long MIN_MILLIS = 100;
    private static final long MIN_BYTES = 20;

    private static final ConnectionClassManager INSTANCE = new ConnectionClassManager();

    private final List<ConnectionClassStateChangeListener> stateListeners =
            new CopyOnWriteArrayList<ConnectionClassStateChangeListener>();
    private final List<BandWidthChangeListener> bandwidthListeners = new CopyOnWriteArrayList<BandWidthChangeListener>();
    private double average = -1;
    private ConnectionQuality quality = ConnectionQuality.UNKNOWN;

    /** The one manager. */
    public static ConnectionClassManager a() {
        return INSTANCE;
    }

    /** Registers a listener for class changes; returns the current class. */
    public ConnectionQuality a(ConnectionClassStateChangeListener listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
        return quality;
    }

    public void a(BandWidthChangeListener listener) {
        if (listener != null) {
            bandwidthListeners.add(listener);
        }
    }

    /** Adds a sample: bytes received over the given time. */
    public void addBandwidth(long bytes, long timeInMs) {
        if (timeInMs < MIN_MILLIS || bytes < MIN_BYTES) {
            return;
        }
        double bps = bytes * 8.0 * 1000 / timeInMs;
        ConnectionQuality now;
        ConnectionQuality before;
        double avg;
        synchronized (this) {
            average = average < 0 ? bps : average * (1 - DECAY) + bps * DECAY;
            avg = average;
            before = quality;
            quality = classify(avg);
            now = quality;
        }
        for (BandWidthChangeListener l : bandwidthListeners) {
            l.onBandWidthChange(avg);
        }
        if (now != before) {
            for (ConnectionClassStateChangeListener l : stateListeners) {
                l.onBandwidthStateChange(now);
            }
        }
    }

    private static ConnectionQuality classify(double bps) {
        if (bps < 0) {
            return ConnectionQuality.UNKNOWN;
        }
        if (bps < POOR_BPS) {
            return ConnectionQuality.POOR;
        }
        if (bps < MODERATE_BPS) {
            return ConnectionQuality.MODERATE;
        }
        return bps < GOOD_BPS ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
    }
}
