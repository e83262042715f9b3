/*
 * Keeps one shared listener on the device's default light sensor and stores each reading, so
 * callers can later take the mean lux of everything gathered since their last query. start
 * registers the listener once, guarded by mHasStarted. Sensor callbacks append readings to the
 * listener's list, getAverageLux averages and empties that list, and stop unregisters. Calling
 * start again after stop reuses the same listener and its list. Each method first asks
 * AndroidInstantRuntime whether its key is supported and, if so, hands the call to $ipChange
 * instead of running its own body.
 */
package com.youku.player.plugins.eyeprotection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player.plugins.playercore.PlayerLog;

import java.util.ArrayList;
import java.util.List;

public class LightSensorManager {

    private transient static IpChange $ipChange;

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * make one.
     */
    private static LightSensorManager instance;
    private SensorManager mSensorManager;
    /**
     * Prevents a second registration in start, and stops stop from unregistering when nothing was
     * registered.
     */
    private boolean mHasStarted = false;
    /**
     * Created on the first start and kept across stop and start, so readings taken before a stop
     * remain in its list until getAverageLux clears them.
     */
    private LightListener lightListener;

    private LightSensorManager() {

    }

    public static LightSensorManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "2210")) {
            return (LightSensorManager) $ipChange.ipc$dispatch("2210", new Object[0]);
        }
        if (instance == null) {
            instance = new LightSensorManager();
        }
        return instance;
    }

    /**
     * 开始监听
     */
    public void start(Context appContext) {
        if (AndroidInstantRuntime.support($ipChange, "2251")) {
            $ipChange.ipc$dispatch("2251", new Object[]{this, appContext});
            return;
        }
        if (mHasStarted) {
            return;
        }
        mHasStarted = true;
        mSensorManager = (SensorManager) appContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // On a device without a light sensor this is null, and registerListener then registers
        // nothing, so no readings ever arrive.
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightListener == null) {
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d("LightSensorManager", "new mLightListener");
            }
            lightListener = new LightListener();
        }
        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d("LightSensorManager", "start()");
        }
        // An IllegalStateException is printed and swallowed here, and mHasStarted stays true.
        try {
            mSensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取亮度平均值，并清空已采集的数据；无数据时返回 -1
     */
    public float getAverageLux() {
        if (AndroidInstantRuntime.support($ipChange, "2213")) {
            return ((Float) $ipChange.ipc$dispatch("2213", new Object[]{this})).floatValue();
        }
        // Example: readings 100, 200 and 300 give a total of 600, and 200 is returned. The list is
        // then emptied, so the next call averages only newer readings. A listener that was never
        // created, or an empty list, gives -1.
        if (lightListener != null && lightListener.luxValues.size() > 0) {
            int count = lightListener.luxValues.size();
            float total = 0f;
            for (int i = 0; i < count; i++) {
                // A null entry adds 0 but still counts toward count, which lowers the mean.
                total += (lightListener.luxValues.get(i) != null ? lightListener.luxValues.get(i) : 0f);
            }
            lightListener.luxValues.clear();
            return total / count;
        }
        return -1f;
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "2255")) {
            $ipChange.ipc$dispatch("2255", new Object[]{this});
            return;
        }
        if (!mHasStarted) {
            return;
        }
        if (mSensorManager != null) {
            // The flag is reset only when a SensorManager exists, and start always assigns one
            // before setting up registration.
            mHasStarted = false;
            mSensorManager.unregisterListener(lightListener);
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d("LightSensorManager", "stop()");
            }
        }
    }

    public class LightListener implements SensorEventListener {

        private transient static IpChange $ipChange;

        private List<Float> luxValues = new ArrayList<>(10);
        private float lastLux;

        private LightListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (AndroidInstantRuntime.support($ipChange, "2204")) {
                $ipChange.ipc$dispatch("2204", new Object[]{this, event});
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                lastLux = event.values[0];
                luxValues.add(lastLux);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (AndroidInstantRuntime.support($ipChange, "2150")) {
                $ipChange.ipc$dispatch("2150", new Object[]{this, sensor, accuracy});
            }
        }
    }
}
