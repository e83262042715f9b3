/*
 * Samples the device light sensor and reports the mean reading since the last query. A lazily
 * created single instance registers a LightSensorListener through start4, the listener appends
 * each light value to its list, getAverageLight averages and empties that list, and stop
 * unregisters and drops the listener. mHasStarted makes a repeated start4 or stop return early
 * until the other one has run.
 */
package com.youku.player2.plugin.baseplayer.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player.util.PlayerLog;

import java.util.ArrayList;
import java.util.List;

public class LightSensorManager {
	private static transient IpChange $ipChange;
	
	/**
	 * Created on the first getInstance call and never reset afterwards.
	 */
	private static LightSensorManager sInstance;
	private SensorManager mSensorManager;
	private LightSensorListener mListener;
	private boolean mHasStarted = false;

	private LightSensorManager() {
	}

	public static LightSensorManager getInstance() {
		   IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "29089")) {
           return (LightSensorManager) ipChange.ipc$dispatch("29089", new Object[0]);
       }
		if (sInstance == null) {
			sInstance = new LightSensorManager();
		}
		return sInstance;
	}

	public void start4(final Context context) {
		 IpChange ipChange = $ipChange;
     if (AndroidInstantRuntime.support(ipChange, "29093")) {
         ipChange.ipc$dispatch("29093", new Object[]{this, context});
         return;
     } else {
		if (mHasStarted)
			return;
		mHasStarted = true;
		// 获取传感器管理器
		mSensorManager = (SensorManager) context.getApplicationContext()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor lightSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_LIGHT);
		// A listener exists only between start4 and stop; because stop clears it, the next start4
		// registers a fresh one with an empty sample list.
		if (mListener == null) {
			if (AppInfoProvider2.isDebuggable()) {
				PlayerLog.d("LightSensorManager", "start()");
			}
			mListener = new LightSensorListener();
			mSensorManager.registerListener(mListener, lightSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	  }
   }

	public float getAverageLight() {
		 IpChange ipChange = $ipChange;
     if (AndroidInstantRuntime.support(ipChange, "29091")) {
         return ((Float) ipChange.ipc$dispatch("29091", new Object[]{this})).floatValue();
     } else {
		// -1 means there are no samples: never started, stopped, or no events since the last call.
		if (mListener == null || mListener.mValues == null
				|| mListener.mValues.size() <= 0)
			return -1;

		float average = 0;
		int count = mListener.mValues.size();
		for (int i = 0; i < count; i++) {
			average += mListener.mValues.get(i);
		}
		// Clearing makes each call average only the readings since the previous call. Example:
		// samples 10, 20, 30 give 20, and an immediate second call returns -1.
		mListener.mValues.clear();
		return average / count;
	 }
  }

	public void stop() {
		 IpChange ipChange = $ipChange;
     if (AndroidInstantRuntime.support(ipChange, "29094")) {
         ipChange.ipc$dispatch("29094", new Object[]{this});
         return;
     } else {
		if (!mHasStarted)
			return;

		// Any start4 that passed the flag check has set mSensorManager, so after a start this
		// holds and the flag reset, unregister and listener drop happen together.
		if (mSensorManager != null) {
			mHasStarted = false;
			mSensorManager.unregisterListener(mListener);
			mListener = null;

			if (AppInfoProvider2.isDebuggable()) {
				PlayerLog.d("LightSensorManager", "stop()");
			}
		}
	  }
   }

	public static class LightSensorListener implements SensorEventListener {
		private static transient IpChange $ipChange;
		private float mLastValue;
		/**
		 * Gains one entry per light event until getAverageLight clears it; the manager reads it
		 * directly.
		 */
		private List<Float> mValues = new ArrayList<Float>(10);

		private LightSensorListener() {
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			 IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "29081")) {
           ipChange.ipc$dispatch("29081", new Object[]{this, event});
           return;
       } else {
				// Only the first value of a TYPE_LIGHT event is kept, which for that sensor is the
				// ambient light level in lux.
				if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
					mLastValue = event.values[0];
					mValues.add(mLastValue);
				}
		  }
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			 IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "29078")) {
           ipChange.ipc$dispatch("29078", new Object[]{this, sensor, Integer.valueOf(accuracy)});
       }
		}
	}
}
