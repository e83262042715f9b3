/*
 * Obtains a location for one named provider and reports it as "locate_success" events carrying an
 * OpenAdLocation, or as "locate_fault" when the provider is disabled or out of service. Each real
 * fix is persisted to the "xadsdk_geo" preferences, and a null fix is replaced by the values
 * stored there. A five-second timer set in the constructor feeds the controller's last known
 * location through the same path if nothing has been dispatched by then; a successful dispatch
 * cancels it. Callers start and stop updates explicitly.
 */
package com.zalmefen.controller.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.zalmefen.controller.MraidLocationController;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.openad.events.XYDEvent;
import org.openad.events.XYDEventDispatcher;
import org.openad.extension.OpenAdLocation;

/*
 * LocationListener listens to one provider (e.g., GPS). If one
 * provider gets disabled, then listener will dispatch an error
 * event.
 */
public class GeoListener extends XYDEventDispatcher implements LocationListener {

	private String provider;
	private LocationManager locationManager;
	/**
	 * One-shot fallback timer; cancelTimer nulls it, so it can fire at most once.
	 */
	protected Timer timer = new Timer();
	MraidLocationController locationController;
    private SharedPreferences preferences;
    private final String preferencesName = "xadsdk_geo";

	public GeoListener(Context context, int interval,MraidLocationController locationController, String provider) {
		this.locationController = locationController;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
		this.provider = provider;
        // The listener field is already set here, since field initializers run before the
        // constructor body; keeping it in a field holds a strong reference because
        // SharedPreferences keeps registered listeners only weakly.
        preferences = context.getSharedPreferences(preferencesName, 0);
        preferences.registerOnSharedPreferenceChangeListener
                (preferenceListener);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The last known location may be null, in which case onLocationChanged falls back
                // to the stored values; cancelTimer afterwards is harmless if dispatch already
                // cancelled it.
                onLocationChanged(GeoListener.this.locationController.getLastKnownLocation());
                cancelTimer();
            }
        }, 5000);
	}

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.
            OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String
                key) {
        }
    };
	
	private void dispatchLocation(OpenAdLocation location) {
		// A latitude or longitude of exactly 0.0 is dropped without an event and leaves the timer
		// running; with nothing stored yet, the null-location fallback reads "0" and is always
		// dropped here.
		if(location.getLatitude() == 0.0 || location.getLongitude() == 0.0) {
			return;
		}
		cancelTimer();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("location", location);
		dispatchEvent(new XYDEvent("locate_success",params));
	}
    /**
     * Synchronized because both the timer thread and the location callback can call it; the null
     * check makes repeated calls no-ops.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

	public void startLocationUpdates() {
        // Minimum time and distance of 0 request every update the provider produces; this listener
        // stays registered until stopLocationUpdates.
        locationManager.requestLocationUpdates(provider, 0, 0, this);
	}

	public void stopLocationUpdates() {
		locationManager.removeUpdates(this);
	}
	
	/*
	 * Below are required callback methods of LocationListener
	 */
	@Override
	public void onLocationChanged(Location location) {
	    OpenAdLocation openAdLocation;
        if (location != null) {
            // Coordinates are stored as strings so they keep double precision, which putFloat
            // would lose; commit writes synchronously.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("latitude", Double.toString(location.getLatitude()));
            editor.putString("longitude", Double.toString(location.getLongitude()));
            editor.putString("altitude", Double.toString(location.getAltitude()));
            editor.putFloat("accuracy", location.getAccuracy());
            editor.putString("provider", location.getProvider());
            editor.putLong("time", location.getTime());
            editor.putFloat("speed", location.getSpeed());
            editor.commit();
            openAdLocation = new OpenAdLocation(location);
        } else {
            double lastKnownLatitude = Double.parseDouble(preferences.getString("latitude", "0"));
            double lastKnownLongitude = Double.parseDouble(preferences.getString("longitude", "0"));
            double lastKnownAltitude = Double.parseDouble(preferences.getString("altitude", "0"));
            float lastKnownAccuracy = preferences.getFloat("accuracy", (float) 0.0);
            // Defaults to this listener's own provider name when none has been stored.
            String lastKnownProvider = preferences.getString("provider", provider);
            long lastKnownTime = preferences.getLong("time", 0);
            float lastKnownSpeed = preferences.getFloat("speed", (float) 0.0);
            openAdLocation = new OpenAdLocation(lastKnownLatitude, lastKnownLongitude,
                    lastKnownAltitude, lastKnownAccuracy,
                    lastKnownProvider, lastKnownTime, lastKnownSpeed);
        }
		dispatchLocation(openAdLocation);
	}

	@Override
	public void onProviderDisabled(String provider) {
		dispatchEvent(new XYDEvent("locate_fault"));
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only OUT_OF_SERVICE raises a fault; a temporarily unavailable status is ignored.
		if (status == LocationProvider.OUT_OF_SERVICE) {
			dispatchEvent(new XYDEvent("locate_fault"));
		}
	}
}
