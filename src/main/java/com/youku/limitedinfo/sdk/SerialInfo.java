/*
 * Returns the shared empty default string as the serial on every call.
 */
package com.youku.limitedinfo.sdk;

public class SerialInfo {
    public static String getSerial() {
        return Constant.DEFAULT_STRING;
    }
}
