/*
 * Holds key names for device and app data fields, the empty string that the info classes here
 * return by default, and one shared executor.
 */
package com.youku.limitedinfo.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface Constant {

    String SERIAL = "serial";
    String MEID = "meid";
    String SECURE = "secure";
    String ANDROID_ID = "android_id";
    String SUBSCRIBER_ID = "subscriberId";
    String IMEI = "imei";
    String SIM_SERIAL_NUMBER = "simSerialNumber";
    String DEFAULT_STRING = "";
    String LINE_1_NUMBER = "line1Number";
    String CELL_LOCATION = "cellLocation";
    String ALL_CELL_INFO = "allCellInfo";
    String BSSID = "BSSID";
    String SSID = "SSID";
    String MAC_ADDRESS = "macAddress";
    String WIFI_ROUTER_MAC = "wifiRouterMac";
    String EX_SD = "exSD";

    String INSTALLED_PACKAGES = "installedPackages";
    String INSTALLED_APPLICATIONS = "installedApplications";
    String ROOT_DIR = "rootDir";

    /**
     * Interface fields are static final, so this single-thread executor is created once, when the
     * interface is initialized, and runs its tasks one at a time in submission order.
     */
    ExecutorService sExecutor = Executors.newSingleThreadExecutor();
}
