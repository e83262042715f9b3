/*
 * Loads the three native libraries, declares global native init, release and a moov-moving call on
 * file paths, and hands out integer slots from a caller-supplied map.
 */
package com.youku.cloudvideo.jni;

import android.util.Log;

import java.util.Map;

public class CommonJni {
	public static void loadLibraries() {
		try {
			System.loadLibrary("cv-axengine");
			System.loadLibrary("audioprocess");
			System.loadLibrary("codec");
		} catch (Error e) {
			Log.e("ToolJni", e.getMessage());
		}
	}

	public native static void init();

	public static native int moveMoov(String inputFile, String outputFile);

	public native static void release();

	// Takes the first free slot (one still holding an Integer) and stores the object there
	public synchronized static int allocateSlot(Map<Integer, Object> map, Object object) {
		// Stays -1 when every entry already holds an object.
		int handle = -1;
		for (Map.Entry<Integer, Object> entry : map.entrySet()) {
			if (entry.getValue().getClass() == Integer.class) {
				map.put(entry.getKey(), object);
				handle = entry.getKey();
				break;
			}
		}
		return handle;
	}
}
