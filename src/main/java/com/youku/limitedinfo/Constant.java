/*
 * Holds one shared single-thread executor and string keys naming device and environment values.
 */
package com.youku.limitedinfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface Constant {
    /**
     * Created when the interface is initialized and shared by all users, so tasks submitted to it
     * run one at a time in submission order.
     */
    ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    String INSTALLED_APPLICATIONS = "installedApplications";
    String SECURE = "secure";
    String INSTALLED_PACKAGES = "installedPackages";
    String BSSID = "BSSID";
    String SSID = "SSID";
    String ANDROID_ID = "android_id";
    String IMEI = "imei";
    String DEFAULT_STRING = "";
    String SUBSCRIBER_ID = "subscriberId";
    String SIM_SERIAL_NUMBER = "simSerialNumber";
    String LINE_1_NUMBER = "line1Number";
    String MEID = "meid";
    String WIFI_ROUTER_MAC = "wifiRouterMac";
    String CELL_LOCATION = "cellLocation";
    String ALL_CELL_INFO = "allCellInfo";
    String MAC_ADDRESS = "macAddress";
    String ROOT_DIR = "rootDir";
    String EX_SD = "exSD";
    String SERIAL = "serial";
}
