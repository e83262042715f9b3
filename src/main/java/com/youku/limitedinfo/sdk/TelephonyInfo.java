/*
 * Answers telephony queries with fixed values and reads no device state: the string getters return
 * the shared empty default, both network types return 0, and cell location and cell info return
 * null.
 */
package com.youku.limitedinfo.sdk;

import android.telephony.CellInfo;
import android.telephony.CellLocation;

import java.util.List;

public class TelephonyInfo {
    public static String getDeviceId() {
        return Constant.DEFAULT_STRING;
    }

    public static String getSubscriberId() {
        return Constant.DEFAULT_STRING;
    }

    public static String getImei() {
        return Constant.DEFAULT_STRING;
    }

    public static String getSimSerialNumber() {
        return Constant.DEFAULT_STRING;
    }

    public static String getLine1Number() {
        return Constant.DEFAULT_STRING;
    }

    public static int getNetworkType() {
        return 0;
    }

    public static int getDataNetworkType() {
        return 0;
    }

    public static CellLocation getCellLocation() {
        return null;
    }

    /**
     * Null, not an empty list, so check before iterating.
     */
    public static List<CellInfo> getAllCellInfo() {
        return null;
    }
}
