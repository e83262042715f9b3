package com.alibaba.openid;

import android.content.Context;
import android.os.Looper;

import com.alibaba.openid.device.DeviceIdSupplierFactory;

/**
 * Lazily creates one OAID supplier per process and returns the OAID it reports, or null when there
 * is no supplier or it throws.
 */
public class OpenIdHelper {

    private static boolean initialized;

    private static IDeviceIdSupplier supplier;
    /** The OAID the last getOAID call got, or null. */
    private static volatile String cachedOAID;

    /**
     * The OAID the last getOAID call got, without asking the supplier; null before that. Safe on
     * the main thread.
     */
    public static String getOAIDFromCache(Context context) {
        return cachedOAID;
    }

    /**
     * 获取OAID，需要在线程中调用
     *
     * @param context 应用context
     */
    public synchronized static String getOAID(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }

        // Main-thread callers are rejected, which enforces the Javadoc rule that this must run on
        // a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        ensureInitialized(context);
        if (supplier != null) {
            // Any supplier exception is swallowed and reported as null.
            try {
                cachedOAID = supplier.getOAID(context);
                return cachedOAID;
            } catch (Exception e) {
            }
        }

        return null;
    }

    private static void ensureInitialized(Context context) {
        if (supplier == null && !initialized) {
            synchronized (OpenIdHelper.class) {
                if (supplier == null && !initialized) {
                    supplier = DeviceIdSupplierFactory.getDeviceIdSupplier(context);
                    // Set even when the factory returns null, so a missing supplier is never
                    // looked up again and later calls return null.
                    initialized = true;
                }
            }
        }
    }
}
