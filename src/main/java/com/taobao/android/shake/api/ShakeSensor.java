/*
 * Turns accelerometer readings into one-shot shake notifications through a single shared instance.
 * registerService sets up a Handler, the config and the listener, and requestDetection arms a
 * flag. While the flag is armed, onSensorChanged passes each accelerometer sample to
 * checkShakeStatus. On a hit it disarms, saves the sample and posts a message that handleMessage
 * turns into OnShakeCallback.onShake. Config chooses between the wave counter in
 * ShakeAlgorithmService and a fixed x/y threshold. unregisterService drops the listener, pending
 * messages and the armed flag.
 */
package com.taobao.android.shake.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taobao.android.shake.helper.ShakeAlgorithmService;

import java.util.Arrays;

public class ShakeSensor implements SensorEventListener, Handler.Callback {

    /**
     * Threshold for the older algorithm, in the accelerometer's m/s² units; |x| or |y| above it
     * counts as a shake.
     */
    private static final int SHAKE_VAL = 15;
    private static ShakeSensor instance = new ShakeSensor();
    private static final int MSG_ON_SHAKE = 1;
    private SensorManager mSensorManager;
    private OnShakeCallback mOnShakeCallback;
    /**
     * Holds the sample that last triggered a shake; zeroed in place on each registration and
     * replaced by a copy on each hit.
     */
    private float[] values = new float[3];
    private Handler mHandler;
    private ShakeAlgorithmService shakeAlgorithmService = new ShakeAlgorithmService();
    private Config currentConfig;
    //当手动的发出一次感应命令，会将该变量置为true，只有在该状态下，才会触发OnShakeCallback
    private boolean onDetection;

    private ShakeSensor() {
    }

    public static ShakeSensor shareInstance() {
        return instance;
    }

    public void registerService(Context context, OnShakeCallback callback) {
        registerService(context, callback, null);
    }

    //可以传入自定义配置，为null时使用默认配置
    public void registerService(Context context, OnShakeCallback callback, Config config) {
        if (context == null) {
            return;
        }

        //每次注册service时都要生成一个Handler
        mHandler = new Handler(this);

        // Clears detector history so that samples from an earlier registration do not count toward
        // a new shake.
        shakeAlgorithmService.reset();
        Arrays.fill(values, 0);
        if (config == null) {
            currentConfig = new Config();
        } else {
            currentConfig = config;
        }
        // Only the time threshold is copied into the service; shakeNeedTimes and newAlgorithm are
        // read from currentConfig on every sample.
        shakeAlgorithmService.timeThreshold = currentConfig.timeThreshold;

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mOnShakeCallback = callback;

        // Returns with the callback stored but no listener registered, so this call brings in no
        // samples.
        if (mSensorManager == null) {
            return;
        }

        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Log.e("Shake", "registerShakeSensor Error");
            return;
        }
        mSensorManager.registerListener(this, sensor, currentConfig.sensorDelay);
    }

    private Config getCurrentConfig() {
        if (currentConfig == null) {
            currentConfig = new Config();
        }
        return currentConfig;
    }

    public void unregisterService() {
        shakeAlgorithmService.reset();

        if (mHandler != null) {
            // Removes any MSG_ON_SHAKE already queued, so no onShake runs after unregistering.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        onDetection = false;

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        mOnShakeCallback = null;
    }

    /**
     * Arms detection for one shake only; checkShakeStatus clears the flag on the first hit, so
     * this must be called again for each further shake.
     */
    public void requestDetection() {
        this.onDetection = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean status = checkShakeStatus(event.sensor.getType(), event.values);
        // The callback runs later through the Handler's queue, not inside the sensor event, and
        // needs mHandler from registerService.
        if (status && mOnShakeCallback != null && mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ON_SHAKE);
        }
    }

    private synchronized boolean checkShakeStatus(int sensorType, float[] values) {
        // 未请求检测，或不是加速传感器的返回
        if (!onDetection || sensorType != Sensor.TYPE_ACCELEROMETER || values == null) {
            return false;
        }
        if (isShake(values)) {
            // Clears the alternation count and previous samples so the next armed request starts
            // from fresh data.
            shakeAlgorithmService.reset();
            // Stores a copy, since the sensor framework reuses the event's array.
            this.values = values.clone();
            onDetection = false;
            return true;
        } else {
            return false;
        }
    }

    private boolean isShake(float[] values) {
        boolean isShakeForTao = false;
        if (getCurrentConfig().newAlgorithm) {
            isShakeForTao = shakeAlgorithmService.isShake(values, getCurrentConfig().shakeNeedTimes);
        } else {
            // Only x and y are checked: {16, 0, 30} is a shake, {10, 10, 30} is not.
            if (Math.abs(values[0]) > SHAKE_VAL || Math.abs(values[1]) > SHAKE_VAL) {
                isShakeForTao = true;
            }
        }
        return isShakeForTao;
    }

    public float[] getLastOnShakeAccelerometerValues() {
        // Returns the stored array itself, not a copy.
        return values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public interface OnShakeCallback {
        void onShake();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ON_SHAKE:
                if (mOnShakeCallback != null) {
                    mOnShakeCallback.onShake();
                }
                break;
        }
        // Returning false lets Handler also run its own handleMessage afterwards.
        return false;
    }

    public static class Config {
        /**
         * Full peak-and-trough cycles the new algorithm needs; 3 means six alternating extremes.
         */
        public int shakeNeedTimes = 3;
        public boolean newAlgorithm = true;
        //SensorManager提供的传感器采样延时
        public int sensorDelay = SensorManager.SENSOR_DELAY_UI;
        //有效时间阈值，默认500
        public int timeThreshold = 500;

        public Config() {
        }
    }
}
