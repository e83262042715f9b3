/*
 * Turns device motion into SHAKE or FLIP ad actions for an OnActionListener. setDataFilter loads
 * thresholds from AdConfigManager, start() registers sensors and resets state, and onSensorChanged
 * routes each event while enabled. Accelerometer readings above a magnitude threshold mark a
 * shake. Gyroscope rates are summed into per-axis angles, and each angle past its threshold stamps
 * a time slot for that axis and direction. checkTrigger decides from those stamps whether to
 * dispatch, and each dispatch clears the stamps and angles so the next gesture starts from zero.
 */
package com.youku.oneadsdk.interact;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.model.IDataFilter;
import com.youku.oneadsdk.utils.ActionEvent;
import com.youku.oneadsdk.utils.OnActionListener;
import com.youku.oneadsdk.utils.OneAdLogger;

public class AdSensorHelper implements SensorEventListener {
    public enum InteractType {
        SHAKE, FLIP;
    }

    private InteractType interactType;
    private Context context;
    private int adType;
    private IDataFilter dataFilter;
    private boolean enable;
    private boolean registered;
    private OnActionListener actionListener;
    private SensorManager sensorManager;

    public AdSensorHelper(InteractType type, Context context, int adType) {
        interactType = type;
        this.context = context;
        this.adType = adType;
    }

    public void setDataFilter(IDataFilter dataFilter) {
        this.dataFilter = dataFilter;
        loadConfig();
    }

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    private void loadConfig() {
        // The sensitivity is floored at 13, so a configured 10 becomes 13 and 20 stays 20; until
        // setDataFilter runs, the field initializers apply instead (15 for acceleration, 35
        // degrees per axis, a zero window).
        accelThreshold = AdConfigManager.getInstance().getSensitivity(adType, dataFilter);
        if (accelThreshold <= 13) {
            accelThreshold = 13;
        }
        String type = String.valueOf(adType);
        // SHAKE defaults roll and pitch to 1000 degrees, so by default only yaw stamps a slot;
        // FLIP defaults every axis to 35 degrees.
        if (interactType == InteractType.SHAKE) {
            rollThreshold = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "shakeRoll", 1000);
            pitchThreshold = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "shakePitch", 1000);
            yawThreshold = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "shakeYaw", 35);
        } else {
            rollThreshold = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "roll", 35);
            pitchThreshold = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "pitch", 35);
            yawThreshold = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "yaw", 35);
        }
        // A nonzero doubleSideCheck lets one direction of an axis suffice in isTriggered; the
        // window is in milliseconds and defaults to 5000.
        doubleSideCheck = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "doubleSideCheck", 0);
        doubleSideCheckInterval = AdConfigManager.getInstance().getIntConfig(type, dataFilter, "doubleSideCheckTime", 5 * 1000);
    }

    /**
     * Registration happens at most once until destroy(); reset() runs on every start, so gyro
     * integration restarts and stamps from before a pause cannot combine with new ones.
     */
    public void start() {
        enable = true;
        registerListener();
        reset();
    }

    /**
     * Sensors stay registered; onSensorChanged drops every event until start() is called again.
     */
    public void pause() {
        enable = false;
    }

    /**
     * Rotation summed per axis in radians since the last reset or dispatch; index 0 is x, 1 is y,
     * 2 is z.
     */
    private float[] angles = new float[3];
    private float accelThreshold = 15;
    private float rollThreshold = 35;
    private float pitchThreshold = 35;
    private float yawThreshold = 35;
    /**
     * Milliseconds from elapsedRealtime, used to throttle accelerometer readings.
     */
    private long lastAccelTime;
    /**
     * Nanoseconds from the event clock; 0 means no previous gyro sample to integrate from.
     */
    private long lastGyroTime;
    private boolean accelRegistered = false;
    private boolean gyroRegistered = false;
    private int doubleSideCheck = 0;
    private int doubleSideCheckInterval;
    /**
     * Two slots per axis holding the elapsedRealtime of the last threshold crossing: the even slot
     * for a non-positive angle, the odd one for a positive angle; pairs 0/1 are roll, 2/3 pitch,
     * 4/5 yaw.
     */
    private long lastTriggerTimes[] = new long[6];
    /**
     * Set by an accelerometer spike; checkShake will not dispatch while it is 0.
     */
    private long lastShakeTime = 0;

    private void reset() {
        angles = new float[3];
        lastAccelTime = SystemClock.elapsedRealtime();
        lastGyroTime = 0;
        clearTriggerState();
    }

    private void clearTriggerState() {
        lastShakeTime = 0;
        lastTriggerTimes = new long[6];
    }

    private void registerListener() {
        if (registered) {
            return;
        }

        // With no sensor service, registered stays false, so a later start() tries again.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        if (interactType == InteractType.SHAKE) {
            accelRegistered = sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            gyroRegistered = sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        } else if (interactType == InteractType.FLIP) {
            // FLIP uses only the gyroscope, so accelRegistered stays false and
            // handleAccelerometerEvent is not reached for it.
            gyroRegistered = sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (!accelRegistered && OneAdLogger.DEBUG) {
            OneAdLogger.error("AdSensorHelper", "registerListener: 加速度传感器注册失败");
        }
        if (!gyroRegistered && OneAdLogger.DEBUG) {
            OneAdLogger.error("AdSensorHelper", "registerListener: 陀螺仪传感器注册失败");
        }
        // Set even when one or both registrations failed, so start() will not retry until
        // destroy() clears it.
        registered = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enable || event == null || event.sensor == null) {
            return;
        }

        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            handleAccelerometerEvent(event);
        } else if (type == Sensor.TYPE_GYROSCOPE) {
            handleGyroscopeEvent(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void handleAccelerometerEvent(SensorEvent event) {
        long currentTime = SystemClock.elapsedRealtime();
        // A reading less than 100 ms after the last handled one is skipped; one arriving 150 ms
        // later passes and becomes the new reference.
        if (currentTime - lastAccelTime > 100) {
            lastAccelTime = currentTime;

            float acce = 0.0F;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Magnitude of the whole vector, gravity included; (3, 4, 12) gives 13, which does not
            // exceed the floor of 13, so it is not a shake.
            acce = (float) Math.sqrt(x * x + y * y + z * z);
            if (Math.abs(acce) > accelThreshold) {
                lastShakeTime = SystemClock.elapsedRealtime();
                checkTrigger();
                if (OneAdLogger.DEBUG) {
                    OneAdLogger.debug("AdSensorHelper", "handleAccelerometerEvent: acce = " + acce + ", threshold = " + accelThreshold);
                }
            }
        }
    }

    private void checkTrigger() {
        if (interactType == InteractType.SHAKE) {
            checkShake();
        } else if (interactType == InteractType.FLIP) {
            checkFlip();
        }
    }

    private void checkFlip() {
        if (isTriggered()) {
            dispatchAction("AdSensorHelper://ON_FLIP");
        }
    }

    /**
     * When a gyroscope is present, a shake needs both an accelerometer spike and a rotation stamp
     * within the window, in either order; a rotation alone returns here until a spike sets
     * lastShakeTime.
     */
    private void checkShake() {
        if (lastShakeTime <= 0) {
            return;
        }

        if (!gyroRegistered) {
            // 没有陀螺仪，只有加速度
            dispatchAction("AdSensorHelper://ON_SHAKE");
            return;
        }

        if (isTriggered()) {
            dispatchAction("AdSensorHelper://ON_SHAKE");
        }
    }

    /**
     * With doubleSideCheck 0, an axis counts only when both of its directions were stamped within
     * the window; otherwise either direction suffices. Example with a 5000 ms window: roll is
     * stamped positive at 100000 and negative at 103000 and checked at 104000, giving gaps of 4000
     * and 1000, both within, so it returns true.
     */
    private boolean isTriggered() {
        long now = SystemClock.elapsedRealtime();
        for (int i = 0; i < lastTriggerTimes.length / 2; i++) {
            if (doubleSideCheck != 0) {
                if (isWithinWindow(now, 2 * i) || isWithinWindow(now, 2 * i + 1)) {
                    return true;
                }
            } else {
                if (isWithinWindow(now, 2 * i) && isWithinWindow(now, 2 * i + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dispatchAction(String action) {
        notifyAction(ActionEvent.obtainEmptyEvent(action));
        // Clears the timestamps, the shake mark and the integrated angles after notifying.
        clearTriggerState();
        angles = new float[3];
    }

    private void notifyAction(ActionEvent action) {
        if (actionListener != null) {
            actionListener.onAction(action);
        }
    }

    private boolean isWithinWindow(long now, int index) {
        return now - lastTriggerTimes[index] <= doubleSideCheckInterval;
    }

    private void handleGyroscopeEvent(SensorEvent event) {
        // The first sample after a reset only records its timestamp, since there is no interval
        // yet to integrate over.
        if (lastGyroTime != 0) {
            // Dividing nanoseconds by 1e9 gives seconds: 20,000,000 ns is 0.02 s, so a rate of 1
            // rad/s adds 0.02 rad, about 1.15 degrees.
            final float dT = (event.timestamp - lastGyroTime) * 1.0f / 1000000000;

            // Angular rate in rad/s times dT adds to the rotation summed since reset() or the
            // last dispatch.
            angles[0] += event.values[0] * dT;
            angles[1] += event.values[1] * dT;
            angles[2] += event.values[2] * dT;
            float x = (float) Math.toDegrees(angles[0]);
            float y = (float) Math.toDegrees(angles[1]);
            float z = (float) Math.toDegrees(angles[2]);

            boolean trigger = false;
            long time = SystemClock.elapsedRealtime();
            // Angles are not cleared when an axis passes its threshold, so while it stays past it,
            // each later sample restamps that slot with the current time.
            if (Math.abs(x) >= rollThreshold) {
                lastTriggerTimes[x > 0 ? 1 : 0] = time;
                trigger = true;
            }
            if (Math.abs(y) >= pitchThreshold) {
                lastTriggerTimes[y > 0 ? 3 : 2] = time;
                trigger = true;
            }
            if (Math.abs(z) >= yawThreshold) {
                lastTriggerTimes[z > 0 ? 5 : 4] = time;
                trigger = true;
            }

            if (trigger) {
                if (OneAdLogger.DEBUG) {
                    OneAdLogger.debug("AdSensorHelper", "handleGyroscopeEvent: x = " + x + ", y = " + y + ", z = " + z
                            + ", threshold = " + rollThreshold + ", " + pitchThreshold + ", " + yawThreshold);
                }
                checkTrigger();
            }

        }

        // Updated after integration, and on the first sample too, so the next event measures its
        // interval from this one.
        lastGyroTime = event.timestamp;
    }

    /**
     * Clears registered so a following start() registers again; angles and stamps are left for
     * reset() to clear.
     */
    public void destroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
        enable = false;
    }
}
