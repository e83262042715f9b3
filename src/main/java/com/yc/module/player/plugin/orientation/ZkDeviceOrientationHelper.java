package com.yc.module.player.plugin.orientation;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and tells the callback when it turns to another of the four
 * orientations. While an orientation the app asked for is being applied, the sensor is not
 * followed.
 */
public class ZkDeviceOrientationHelper {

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
     * Set by onOrientationRequested; the owner clears it once the new configuration is applied.
     */
    public boolean orientationChanging;

    private final OrientationChangeCallback callback;
    private final OrientationEventListener listener;
    private boolean listening;
    private DeviceOrientation current = DeviceOrientation.ORIENTATION_PORTRAIT;

    public ZkDeviceOrientationHelper(Activity activity, OrientationChangeCallback callback) {
        this.callback = callback;
        this.listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
    }

    /**
     * Starts following the sensor when stopped, and stops when following.
     */
    public void toggleListener() {
        if (listening) {
            listener.disable();
            listening = false;
        } else if (listener.canDetectOrientation()) {
            listener.enable();
            listening = true;
        }
    }

    /**
     * The orientation the screen shows now.
     */
    public void setOrientation(DeviceOrientation orientation) {
        current = orientation;
    }

    public void onOrientationRequested() {
        orientationChanging = true;
    }

    private void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || orientationChanging) {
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
