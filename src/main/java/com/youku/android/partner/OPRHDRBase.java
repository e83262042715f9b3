/*
 * Provides the default HDR back end, whose hooks do nothing, and the state its brand-specific
 * subclasses share: the context, a weak reference to the target SurfaceView, the view type, the
 * requested HDR mode and two brightness listeners. Subclasses override initManager, setHdrMode,
 * isHdrSupported and the register/unregister callback pair; here those hooks return false or do
 * nothing. The ambient light sensor path lives here, and neither subclass overrides it. Its
 * readings are filtered, then delivered to the listeners while holding the shared lock, the same
 * lock the subclasses use to guard listener and HDR state.
 */
package com.youku.android.partner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public class OPRHDRBase {
    protected Context mContext = null;

    protected LcmNitListener primaryListener = null;
    protected LcmNitListener secondaryListener = null;

    protected WeakReference<SurfaceView> surfaceViewRef = null;
    protected OPRHDRType.OPR_VIEW_TYPE viewType = OPRHDRType.OPR_VIEW_TYPE.Fullscreen;
    // -1: not set, 0: off, 1: on
    protected int hdrMode = -1;

    protected SensorManager mSensorManager;
    protected Sensor sensor;
    protected float lightLux = -1;
    /**
     * Guards the listener fields and, in subclasses, HDR and service state; the light and
     * panel-brightness callbacks notify listeners while holding it.
     */
    protected  Object lock = new Object();

    protected boolean initManager(Context context) {
        return false;
    }

    public void init(Context context) {
        // Replacing null with an empty reference makes later get() calls return null instead of
        // failing, and a view stored by an earlier setSurfaceView is kept.
        if(surfaceViewRef == null) {
            surfaceViewRef = new WeakReference<SurfaceView>(null);
        }
        // initManager runs only when the context differs from the stored one, so repeated init
        // with the same context does not rebuild the platform manager.
        if(context != mContext) {
            mContext = context;
            initManager(mContext);
        }
    }

    public boolean setHdrMode(boolean enable) {
        return false;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        surfaceViewRef = new WeakReference<SurfaceView>(surfaceView);
    }

    public void setViewType (OPRHDRType.OPR_VIEW_TYPE type) {
        viewType = type;
    }

    /**
     * The listener becomes the secondary one; a non-null listener returns the subclass's
     * registration result (false in this class), while null unregisters and always reports true.
     */
    public boolean setLcmNitListener(LcmNitListener listener) {
        Log.d("OPRHDRBase", "setLcmListener LcmNitListener: " + listener);
        synchronized (lock) {
            secondaryListener = listener;

            final boolean result;
            if (null != secondaryListener) {
                result = registerLcmCallback();
            } else {
                unregisterLcmCallback();
                result = true;
            }
            return result;
        }
    }

    public boolean isHdrSupported() {
        return false;
    }

    protected boolean registerLcmCallback() {
        return false;
    }

    protected void unregisterLcmCallback() {
    }

    protected SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float newValue = event.values[0];
            // ignore small changes in ambient light
            if (lightLux >= 0) {
                float delta = Math.abs(lightLux - newValue);
                // A reading is accepted only if it differs by at least 100 lux and by at least 10%
                // of the new value: 500 to 550 is dropped (delta 50), 500 to 700 passes (200/700 ≈
                // 0.29), 2000 to 2150 is dropped (150/2150 ≈ 0.07).
                if (delta < 100 || (delta / newValue) < 0.1) return;
            }
            lightLux = newValue;

            synchronized (lock) {
                if (primaryListener != null) {
                    // A false return from the primary listener keeps the secondary one from
                    // hearing this change.
                    if (!primaryListener.onLightChange((int) lightLux)) return;
                }
                if (secondaryListener != null) {
                    secondaryListener.onLightChange((int) lightLux);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public boolean setLightSensorEnabled(boolean enable) {
        if (enable) {
            // Requires init to have stored a context first; each enable fetches the sensor again
            // and registers at rate 3, which is SensorManager.SENSOR_DELAY_NORMAL.
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mSensorManager.registerListener(lightSensorListener, sensor, 3);
        } else {
            if (null == mSensorManager) return true;
            mSensorManager.unregisterListener(lightSensorListener);
            // Resetting to -1 makes the first reading after re-enabling bypass the change filter.
            lightLux = -1;
        }
        return true;
    }
}
