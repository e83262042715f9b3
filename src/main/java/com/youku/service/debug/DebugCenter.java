/*
 * Singleton that answers debug, device and gray queries through its own ServiceRegistry. Each
 * getter fetches the common_service entry, casts it to DebugService2, passes along the caller's
 * default and logs the value returned. The registry is built once in the private constructor and
 * is a public field.
 */
package com.youku.service.debug;

import com.draralor.utils.LogUtils2;
import com.youku.service.debug.service.DebugService2;

public class DebugCenter implements IDebugCenter {
    public ServiceRegistry serviceRegistry;

    private DebugCenter() {
        this.serviceRegistry = new ServiceRegistry();
    }

    public static DebugCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public int getDebug(int defaultValue) {
        // The cast holds because ServiceRegistry returns its DebugService2 field for this name and
        // never consults the map.
        int debug = ((DebugService2) this.serviceRegistry.getService("common_service")).getDebug(defaultValue);
        LogUtils2.v("debug_center", "Common service get mtop_debug:" + debug);
        return debug;
    }

    @Override
    public String getDevice(String defaultValue) {
        String device = ((DebugService2) this.serviceRegistry.getService("common_service")).getDevice(defaultValue);
        LogUtils2.v("debug_center", "Common service get mtop_device:" + device);
        return device;
    }

    @Override
    public int getGray(int defaultValue) {
        int gray = ((DebugService2) this.serviceRegistry.getService("common_service")).getGray(defaultValue);
        LogUtils2.v("debug_center", "Common service get mtop_gray:" + gray);
        return gray;
    }

    @Override
    public boolean isDebugPre() {
        // Throws RuntimeException on every call.
        throw new RuntimeException("This api is Not Available");
    }

    private static class SingletonHolder {
        public static final DebugCenter INSTANCE = new DebugCenter();
    }
}
