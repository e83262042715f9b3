/*
 * Reads the SIM operator and the active network type through system services. These are fetched
 * lazily from AppContextHolder's global context and cached in static fields.
 */
package com.velnotor.coremedia.tbm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil2 {
	private static TelephonyManager telephonyManager;
	private static ConnectivityManager connectivityManager;

	private static void ensureTelephonyManager() {
		if (telephonyManager == null) {
			// The field is tested again inside the lock so that only one thread fetches the
			// service. If no context is available yet, the field stays null and a later call tries
			// again.
			synchronized (NetworkUtil2.class) {
				if (telephonyManager == null && AppContextHolder.getGlobalContext() != null) {
					telephonyManager = (TelephonyManager) AppContextHolder.getGlobalContext().getSystemService(
							Context.TELEPHONY_SERVICE);
				}
			}
		}
	}

	private static void ensureConnectivityManager() {
		if (connectivityManager == null) {
			synchronized (NetworkUtil2.class) {
				if (connectivityManager == null && AppContextHolder.getGlobalContext() != null) {
					connectivityManager = (ConnectivityManager) AppContextHolder.getGlobalContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
				}
			}
		}
	}

	public static String getSimOperator() {
		ensureTelephonyManager();
		// Gives an empty string, not null, when no context was found.
		return telephonyManager != null ? telephonyManager.getSimOperator() : "";
	}

	public static int getNetworkType() {
		ensureConnectivityManager();
		if (connectivityManager == null) {
			return -1;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// -1 means there is no service or no active network; any other value is a
		// ConnectivityManager type constant.
		return networkInfo != null ? networkInfo.getType() : -1;
	}

}
