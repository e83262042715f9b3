/*
 * Detects whether the device screen has turned to face downward, using the accelerometer and the
 * magnetometer, and reports this to one listener. A single instance, created on the first
 * getInstance call, initialises lazily from the application; if either sensor is missing,
 * startMonitor and stopMonitor do nothing and isSupport returns false. Between startMonitor and
 * stopMonitor, each magnetometer reading is combined with the latest accelerometer reading to
 * build a rotation matrix, and its last element decides the facing. A switch state, first loaded
 * from preferences, is kept alongside and forwarded to the same listener whenever it changes.
 */
package com.yc.module.player.util;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.AppPreferences;

public class ChildSensorMonitor implements SensorEventListener {
    private static transient IpChange $ipChange;
    private float[] accelerometerValues;
    private Sensor accelerometerSensor;
    private float[] magneticValues;
    private Sensor magneticSensor;
    private float[] orientationValues;
    private float[] rotationMatrix;
    private SensorManager sensorManager;
    /**
     * True only when both sensors exist; while it is false, starting and stopping the monitor have
     * no effect.
     */
    private boolean sensorsAvailable;
    private boolean isInit = false;
    private SensorMonitorListener listener = null;
    private boolean isScreenZNegative = false;
    /**
     * Read from preferences during init, but only when both sensors exist; otherwise it stays
     * false until setSwitchState is called.
     */
    private boolean switchOn = false;

    public interface SensorMonitorListener {
        void onScreenZDirectionChange(boolean reversed);

        void onSwitchStateChange(boolean on);
    }

    private ChildSensorMonitor() {
        this.sensorsAvailable = false;
        this.accelerometerValues = new float[3];
        this.magneticValues = new float[3];
        // Three values hold each axis reading, and nine hold the 3x3 rotation matrix that
        // SensorManager.getRotationMatrix fills.
        this.rotationMatrix = new float[9];
        this.orientationValues = new float[3];
    }

    public void init(Application app) {
        if (AndroidInstantRuntime.support($ipChange, "20430")) {
            $ipChange.ipc$dispatch("20430", new Object[]{this, app});
            return;
        }
        if (this.isInit) {
            return;
        }
        this.sensorManager = (SensorManager) app.getSystemService("sensor");
        if (this.sensorManager != null) {
            // Sensor type 1 is the accelerometer and type 2 is the magnetic field sensor.
            this.accelerometerSensor = this.sensorManager.getDefaultSensor(1);
            this.magneticSensor = this.sensorManager.getDefaultSensor(2);
            if (this.accelerometerSensor != null && this.magneticSensor != null) {
                this.sensorsAvailable = true;
                this.switchOn = AppPreferences.isPostureCorrectSwitch();
            }
        }
        // Marked as done even when a sensor is missing, so a failed setup is never retried.
        this.isInit = true;
    }

    private void checkInit() {
        if (AndroidInstantRuntime.support($ipChange, "20424")) {
            $ipChange.ipc$dispatch("20424", new Object[]{this});
        } else if (!this.isInit) {
            // Callers need not call init themselves: the application from AppInfo2 is used the
            // first time it is needed.
            init(AppInfo2.getApplication());
        }
    }

    public boolean isSupport() {
        if (AndroidInstantRuntime.support($ipChange, "20437")) {
            return ((Boolean) $ipChange.ipc$dispatch("20437", new Object[]{this})).booleanValue();
        }
        checkInit();
        return this.sensorsAvailable;
    }

    public static ChildSensorMonitor getInstance() {
        return AndroidInstantRuntime.support($ipChange, "20429") ? (ChildSensorMonitor) $ipChange.ipc$dispatch("20429", new Object[0]) : InstanceHolder.INSTANCE;
    }

    public void startMonitor(SensorMonitorListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "20455")) {
            $ipChange.ipc$dispatch("20455", new Object[]{this, listener});
            return;
        }
        checkInit();
        if (this.sensorsAvailable) {
            this.listener = listener;
            // The listener is replaced, not added to. The sampling period of 200000 microseconds
            // gives about five readings a second per sensor.
            this.sensorManager.registerListener(this, this.magneticSensor, 200000);
            this.sensorManager.registerListener(this, this.accelerometerSensor, 200000);
        }
    }

    public void stopMonitor() {
        if (AndroidInstantRuntime.support($ipChange, "20460")) {
            $ipChange.ipc$dispatch("20460", new Object[]{this});
            return;
        }
        checkInit();
        if (this.sensorsAvailable) {
            // The listener is dropped, so it receives no more direction or switch callbacks.
            this.listener = null;
            this.sensorManager.unregisterListener(this, this.magneticSensor);
            this.sensorManager.unregisterListener(this, this.accelerometerSensor);
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20447")) {
            $ipChange.ipc$dispatch("20447", new Object[]{this, event});
        } else if (event.sensor == null) {
        } else {
            // Accelerometer readings are only stored; recalculation happens on magnetometer
            // readings, so direction updates follow the magnetometer's rate.
            if (event.sensor.getType() == 1) {
                this.accelerometerValues = event.values;
            }
            if (event.sensor.getType() == 2) {
                this.magneticValues = event.values;
                updateScreenOrientation();
            }
        }
    }

    public void setSwitchState(boolean isOpen) {
        if (AndroidInstantRuntime.support($ipChange, "20451")) {
            $ipChange.ipc$dispatch("20451", new Object[]{this, Boolean.valueOf(isOpen)});
            return;
        }
        // The listener is told before the state is stored, so isSwitchOn still returns the old
        // value inside the callback.
        if (this.listener != null) {
            this.listener.onSwitchStateChange(isOpen);
        }
        this.switchOn = isOpen;
    }

    public boolean isSwitchOn() {
        return AndroidInstantRuntime.support($ipChange, "20441") ? ((Boolean) $ipChange.ipc$dispatch("20441", new Object[]{this})).booleanValue() : this.switchOn;
    }

    /**
     * Skips the update when getRotationMatrix returns false, so the listener is not called for
     * that reading.
     */
    private void updateScreenOrientation() {
        boolean currentReverse;
        if (AndroidInstantRuntime.support($ipChange, "20420")) {
            $ipChange.ipc$dispatch("20420", new Object[]{this});
        } else if (this.accelerometerValues != null && this.magneticValues != null && SensorManager.getRotationMatrix(this.rotationMatrix, null, this.accelerometerValues, this.magneticValues)) {
            // rotationMatrix[8] is the z component of gravity; a negative value means the screen faces downwards
            if (this.rotationMatrix[8] <= -0.15f) {
                currentReverse = true;
            } else {
                currentReverse = false;
            }
            // The listener is notified on every recalculation, not only when the direction flips;
            // for example, a value of -0.2 reports true and -0.1 reports false each time.
            if (this.listener != null) {
                this.listener.onScreenZDirectionChange(currentReverse);
            }
            this.isScreenZNegative = currentReverse;
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (AndroidInstantRuntime.support($ipChange, "20444")) {
            $ipChange.ipc$dispatch("20444", new Object[]{this, sensor, Integer.valueOf(accuracy)});
        }
    }

    /**
     * INSTANCE is created only when this holder class is first used, which happens on the first
     * getInstance call.
     */
    static final class InstanceHolder {
        private static final ChildSensorMonitor INSTANCE = new ChildSensorMonitor();
    }
}
