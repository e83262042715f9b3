/*
 * Saves the device model string under a fixed key via inherited preferences.
 */
package com.taobao.application.common.prefs;

public class DevicePrefs extends PrefsWriterBase {

    public void setMobileModel(String model) {
        prefs.putString("mobileModel", model);
    }
}
