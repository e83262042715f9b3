package com.youku.oneplayerbase.plugin.orientation;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and tells the callback when it turns to another of the four
 * orientations. Starts stopped: enable() starts following the sensor.
 */
public class DeviceOrientationHelper {

    public enum DeviceOrientation {
        ORIENTATION_PORTRAIT,
        ORIENTATION_LANDSCAPE,
        ORIENTATION_REVERSE_PORTRAIT,
        ORIENTATION_REVERSE_LANDSCAPE
    }

    public interface OrientationChangeCallback {
        void land2Port();

        void port2Land();

        void reverseLand();

        void reversePort();

        void onFullScreenPlayComplete();
    }

    /**
     * True when the last turn came from the sensor; an orientation the app asks for clears it, and
     * so does the owner once the new layout is applied.
     */
    public boolean isSensorTriggered;

    private final OrientationChangeCallback callback;
    private final OrientationEventListener listener;
    private DeviceOrientation current = DeviceOrientation.ORIENTATION_PORTRAIT;

    public DeviceOrientationHelper(Activity activity, OrientationChangeCallback callback) {
        this.callback = callback;
        this.listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
    }

    public void enable() {
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void disable() {
        listener.disable();
    }

    /** The app asked for an orientation itself: the coming change is not the sensor's. */
    public void onRequestedOrientationChanged() {
        isSensorTriggered = false;
    }

    /** The orientation the screen shows now. */
    public void setCurrentOrientation(DeviceOrientation orientation) {
        current = orientation;
    }

    private void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // For example, 80 degrees (turned clockwise) is reverse landscape and 280 is landscape.
        DeviceOrientation held;
        if (degrees >= 315 || degrees < 45) {
            held = DeviceOrientation.ORIENTATION_PORTRAIT;
        } else if (degrees < 135) {
            held = DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees < 225) {
            held = DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT;
        } else {
            held = DeviceOrientation.ORIENTATION_LANDSCAPE;
        }
        if (held == current) {
            return;
        }
        current = held;
        isSensorTriggered = true;
        switch (held) {
            case ORIENTATION_PORTRAIT:
                callback.land2Port();
                break;
            case ORIENTATION_LANDSCAPE:
                callback.port2Land();
                break;
            case ORIENTATION_REVERSE_LANDSCAPE:
                callback.reverseLand();
                break;
            default:
                callback.reversePort();
                break;
        }
    }
}
