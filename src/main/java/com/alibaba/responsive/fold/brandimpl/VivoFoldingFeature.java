/*
 * Reports VIVO fold state from the default sensor of type 36. The constructor looks that sensor up
 * and registers a listener on the shared main handler, and each sensor event becomes a folded
 * boolean passed to onFoldedChanged. getFoldedMode and onConfigurationChanged do nothing, so state
 * arrives only through sensor events, until onPageDestroy unregisters the listener.
 */
package com.alibaba.responsive.fold.brandimpl;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.alibaba.responsive.fold.constant.FoldScreenConstants;
import com.alibaba.responsive.fold.listener.FoldStateListener;
import com.alibaba.responsive.fold.support.FoldScreenLog;
import com.alibaba.responsive.util.DeviceUtil;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * VIVO 厂商，通过类型 36 的传感器获取折叠状态
 *
 */

public class VivoFoldingFeature  implements IBrandFoldingFeature{

    private FoldStateListener listener;


    private SensorManager mSensorManager;
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                // The third value is truncated to int and only exactly 1 counts as folded, so 1.0
                // gives true while 0.0 or 2.0 gives false; an array shorter than three throws into
                // the catch.
                int foldValue = (int) event.values[2];
                listener.onFoldedChanged(foldValue == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private Sensor sensor;


    public VivoFoldingFeature(FoldStateListener listener) {
        super();
        this.listener = listener;
        initialize();
    }

    /**
     * If the service or the type-36 sensor is absent, no listener is registered and no fold events
     * are delivered.
     */
    private void initialize() {
        try {
            mSensorManager = (SensorManager) AppInfoProvider2.getAppContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
                sensor = mSensorManager.getDefaultSensor(36);
            }
            if (sensor != null && mSensorManager != null) {
                // Events arrive on the main thread through FoldScreenConstants.sMainHandler.
                mSensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL, FoldScreenConstants.sMainHandler);
            }

        } catch (Exception e) {
            FoldScreenLog.error("VivoFoldingFeature", e);
        }
    }


    @Override
    public boolean isSupportFoldMode() {
        return DeviceUtil.isFoldScreen(AppInfoProvider2.getAppContext())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ;
    }

    @Override
    public void onPageDestroy() {
        try {
            // Both references are nulled after unregistering, so a repeated call skips this block.
            if (mSensorManager != null && sensorListener != null) {
                mSensorManager.unregisterListener(sensorListener);
                sensorListener = null;
                mSensorManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getFoldedMode() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

}
