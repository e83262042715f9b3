/*
 * Reduces each accelerometer reading to a portrait (1) or landscape (0) signal passed to
 * orientationListener. onSensorChanged drops events from other sensor types, takes the x and y
 * gravity components, and picks a case by comparing them with ±4.5. onAccuracyChanged does
 * nothing. release unregisters this listener from mSensorManager when one is held.
 */
package com.alibaba.responsive.fold.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.responsive.fold.support.FoldScreenLog;

/**
 * 重力感应器监听器，当前的监听器可以实时感知界面显示的变化
 */
public class AccelerometerChangeListener implements SensorEventListener {

    private SensorManager mSensorManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Other sensors that share this listener are dropped here, since values[0] and
            // values[1] only mean gravity along x and y for the accelerometer.
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];

            FoldScreenLog.debug("Accelerometer onSensorChanged: x=" + x + " y=" + y);

            // Gravity pulls mostly along y when the device is upright: x=0.3, y=9.7 lands here and
            // reports 1, while x=9.8, y=0.2 takes the next branch and reports 0.
            if (x < 4.5 && x >= -4.5 && y >= 4.5) {
                // 纵向
                FoldScreenLog.debug("纵向显示");
                orientationListener.orientationChanged(1);
            } else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
                // 横向
                FoldScreenLog.debug("横向显示");
                orientationListener.orientationChanged(0);
            } else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
                // 与正常的横向方向相反
                FoldScreenLog.debug("与正常的横向方向相反显示");
                orientationListener.orientationChanged(0);
            } else {
                // 与正常的纵向方向相反
                FoldScreenLog.debug("与正常的纵向方向相反显示");
                // Everything the checks above miss reports portrait, such as y below -4.5, or x=5
                // with y=5 where both components pass 4.5.
                orientationListener.orientationChanged(1);
            }
        } catch (Throwable e) {
            // Any Throwable from the checks or the callback is printed and swallowed, so no
            // exception leaves onSensorChanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private OnOrientationChangeListener orientationListener;


    public interface OnOrientationChangeListener {
        /**
         * 横竖屏切换
         */
        void orientationChanged(int orientation);
    }

    public void release() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }
}
