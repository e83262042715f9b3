/*
 * Sends this device's accelerometer and gyroscope readings as sensor commands through the IB
 * singleton, using one shared instance made by createInst. Startup goes in stages: enable
 * registers for connection events, an established connection registers for IB availability, and
 * availability registers the sensor callbacks. Each reading is scaled to integers and rate-limited
 * per sensor type before it is sent. A client listener receives the start and stop notices, the
 * readings that were sent, and accuracy changes.
 */
package com.yunos.tvhelper.inputboost.biz.sensor;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;
import com.yunos.tvhelper.inputboost.api.IbApiBu;
import com.yunos.tvhelper.inputboost.api.IbPublic;
import com.yunos.tvhelper.inputboost.biz.main.IB;

public class IbSensor implements IbPublic.IIbSensor {
    // region surface method

    private String tag() {
        return LogEx.getTag(this);
    }

    /**
     * Asserts that no instance exists yet, so freeInstIf must run before createInst can be called
     * again.
     */
    public static void createInst() {
        AssertEx.check(mInst == null);
        mInst = new IbSensor();
    }

    /**
     * The static reference is cleared before closeObj runs. Calling this when there is no instance
     * does nothing.
     */
    public static void freeInstIf() {
        if (null == mInst) return;
        IbSensor temp = mInst;
        mInst = null;
        temp.closeObj();
    }

    public static IbSensor getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }

    // endregion

    // region init & close

    private IbSensor() {
        // Field initializers run before the constructor body, so both sensors have already been
        // looked up here; a null means the device has no default sensor of that type.
        LogEx.info(tag(), "have g sensor: " + (mGSensor != null) + ", have gyro: " + (mGyroSensor != null));
    }

    private void closeObj() {
        mGyroSensor = null;
        mGSensor = null;
        mSensorMgr = null;
    }

    // endregion

    // region enable & disable

    @Override
    public void enable(@Nullable IbPublic.IIbSensorListener listener, boolean isPortrait) {
        LogEx.info(tag(), "hit");

        // Calling enable twice without disableIf in between fails this assertion.
        AssertEx.checkMsg("duplicated enabled", !mIsEnabled);
        mIsEnabled = true;

        mIbSensorListener = listener;
        mIsPortrait = isPortrait;

        // No sensor is registered here; readings begin only after onEstablished and then
        // onIbAvailable.
        IdcApiBu.api().idcComm().registerCommListener(mCommListener);
    }

    @Override
    public void disableIf() {
        if (!mIsEnabled) return;
        LogEx.info(tag(), "hit");

        mIsEnabled = false;
        IdcApiBu.api().idcComm().unregisterCommListenerIf(mCommListener);

        // Restores portrait as the default orientation for the next enable.
        mIsPortrait = true;
        mIbSensorListener = null; // free ref to client
    }

    // endregion

    // region have accelerator / gyro

    @Override
    public boolean haveGSensor() {
        return mGSensor != null;
    }

    @Override
    public boolean haveGyroSensor() {
        return mGyroSensor != null;
    }

    // endregion

    // region private - will send cmd
    private boolean willSend(int sensorType) {
        // Keys are seeded only by onIbAvailable and onIbUnavailable, so a type that was never
        // seeded fails this check.
        AssertEx.check(mSendTimeArr.indexOfKey(sensorType) >= 0);

        boolean send = true;
        long last = mSendTimeArr.get(sensorType);
        long now = System.currentTimeMillis();

        // Example: last=1000, now=1030 gives 30 < 50, so the reading is dropped and last stays
        // 1000; at now=1060 the gap is 60, so it sends and last becomes 1060.
        if ((now - last) < MIN_SEND_INTERVAL) { // to limit send gap time
            send = false;
        }

        if (send) {
            mSendTimeArr.put(sensorType, now); // update last send time
        }

        return send;
    }

    // endregion

    // region obj data

    private static IbSensor mInst = null;

    private static final int MIN_SEND_INTERVAL = 50;
    private SparseArray<Long> mSendTimeArr = new SparseArray<>(2);

    private SensorEventListener mSensorEvtListener = new SensorEventListener() {
        private static final float COVERT_A = 1000F; // 乘以1000
        private static final float COVERT_GYRO = 286.47888F; // 弧度转为角度并乘以5

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Callbacks can keep arriving after disableIf, and this guard drops them.
            if (!mIsEnabled || !IbApiBu.api().isIbAvailable()) {
                return;
            }

            boolean send = true;

            int type = event.sensor.getType();
            if (Sensor.TYPE_ACCELEROMETER == type) {
                if (willSend(type)) {
                    // Example: values (1.5, -0.2, 9.8) give cmd2R=3000, cmd1R=400 and cmd0R=9800;
                    // the cast truncates toward zero.
                    int cmd2R = (int) (event.values[0] * COVERT_A * 2);
                    int cmd1R = (int) (event.values[1] * COVERT_A * -2);
                    int cmd0R = (int) (event.values[2] * COVERT_A * 1);

                    // Landscape swaps the first two axes and sends (400, 3000, 9800) for the
                    // example above.
                    if (mIsPortrait)
                        IB.getInst().sendSensorCmd(257, cmd2R, cmd1R, cmd0R);
                    else
                        IB.getInst().sendSensorCmd(257, cmd1R, cmd2R, cmd0R);
                } else {
                    send = false;
                }
            } else if (Sensor.TYPE_GYROSCOPE == type) {
                if (willSend(type)) {
                    // Example: 0.1 rad/s times 286.47888 is 28.65, which truncates to 28.
                    int cmdx = (int) (event.values[0] * COVERT_GYRO);
                    int cmdy = (int) (event.values[1] * COVERT_GYRO);
                    int cmdz = (int) (event.values[2] * COVERT_GYRO);

                    IB.getInst().sendSensorCmd(260, cmdx, cmdy, cmdz);
                } else {
                    send = false;
                }
            } else {
                send = false;
            }

            // The client sees only readings that were actually sent; throttled readings and other
            // sensor types are not forwarded.
            if (send && mIbSensorListener != null) {
                mIbSensorListener.onSensorChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int acy) {
            // Accuracy changes are forwarded even when the sensor is disabled.
            if (mIbSensorListener != null) {
                mIbSensorListener.onAccuracyChanged(sensor, acy);
            }
        }
    };

    private IbPublic.IIbAvailListener mIbAvailListener = new IbPublic.IIbAvailListener() {
        @Override
        public void onIbAvailable() {
            if (!mIsEnabled) return;

            if (mIbSensorListener != null) mIbSensorListener.onSensorStart();

            // Only sensors the device has are registered, each with SENSOR_DELAY_GAME.
            if (mGSensor != null) {
                mSensorMgr.registerListener(mSensorEvtListener, mGSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }
            if (mGyroSensor != null) {
                mSensorMgr.registerListener(mSensorEvtListener, mGyroSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }

            // Seeding with 0 makes the first reading of each type pass the 50 ms check.
            mSendTimeArr.put(Sensor.TYPE_ACCELEROMETER, 0L);
            mSendTimeArr.put(Sensor.TYPE_GYROSCOPE, 0L);
        }

        @Override
        public void onIbUnavailable() {
            if (mGSensor != null) mSensorMgr.unregisterListener(mSensorEvtListener, mGSensor);
            if (mGyroSensor != null) mSensorMgr.unregisterListener(mSensorEvtListener, mGyroSensor);

            // Resetting here lets the next availability start with no throttle carried over.
            mSendTimeArr.put(Sensor.TYPE_ACCELEROMETER, 0L);
            mSendTimeArr.put(Sensor.TYPE_GYROSCOPE, 0L);

            if (mIbSensorListener != null) { mIbSensorListener.onSensorStopIf(); }
        }
    };

    private IdcPublic.IIdcCommListener mCommListener = new IdcPublic.IIdcCommListener() {

        @Override
        public void onEstablished() {
            // IB availability is observed only while the connection is established.
            IbApiBu.api().observer().registerAvailListener(mIbAvailListener);
        }

        @Override
        public void onDisconnected(IdcPublic.IdcCommErr err) {
            IbApiBu.api().observer().unregisterAvailListener(mIbAvailListener);
        }
    };

    /**
     * Must stay above the two sensor fields, since initializers run in textual order and those
     * fields read mSensorMgr.
     */
    private SensorManager mSensorMgr = (SensorManager) LegoApp.getApplication().getSystemService(Service.SENSOR_SERVICE);
    private Sensor mGSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    private Sensor mGyroSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

    private boolean mIsEnabled;
    /**
     * Stays false until enable sets it.
     */
    private boolean mIsPortrait;
    private IbPublic.IIbSensorListener mIbSensorListener;

    // endregion
}
