/*
 * Shared native entry points and the slot allocator that every codec wrapper uses to claim an
 * index from its own pool.
 */
package com.youku.editmedia.jni;

import android.util.Log;

import java.util.Map;

public class CommonJni {

    public static boolean loadLibraries() {
        try {
            // Loads the libraries in this order and stops at the first failure. Libraries after it
            // stay unloaded, and the method returns false.
            System.loadLibrary("AX3DEngineSDK");
            System.loadLibrary("ax3d-axengine");
            System.loadLibrary("audioprocess");
            System.loadLibrary("codec");
            return true;
        } catch (java.lang.Error e) {
            Log.e("CommonJni", e.getMessage());
            return false;
        }
    }

    // Claims the first free slot (one still holding an Integer) for the given owner; -1 when none is free.
    public synchronized static int acquireSlot(Map<Integer, Object> map, Object o) {
        // Scanning and claiming are not atomic on their own, so the class-level lock keeps two
        // constructors from taking the same slot.
        for (Map.Entry<Integer, Object> entry : map.entrySet()) {
            // Only a free slot still holds an Integer. An owning instance never matches this
            // check.
            if (entry.getValue().getClass() == Integer.class) {
                ((Map<Integer, Object>) map).put(entry.getKey(), o);
                return entry.getKey();
            }
        }

        return -1;
    }

    public native static void init();

    public native static void release();

    public native static int moveMoov(String inMoov, String outMoov);
}
