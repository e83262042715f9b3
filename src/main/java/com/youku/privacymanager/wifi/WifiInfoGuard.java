/*
 * Gates WifiInfo MAC address, SSID and BSSID reads behind PrivacyManager. The first constructor
 * call runs init, which picks each handle's permission groups by SDK level and stores them
 * statically. Each getter checks its handle with check and then checkAndTrace, returning the
 * WifiInfoUtils value, or an empty string when either check fails, which callers cannot tell apart
 * from an empty value.
 */
package com.youku.privacymanager.wifi;

import android.os.Build;

import com.youku.limitedinfo.WifiInfoUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

public class WifiInfoGuard {
  private static PermissionApi macAddressHandle;
  private static PermissionApi ssidHandle;
  private static PermissionApi bssidHandle;
  /**
   * Static flag, so every instance after the first skips init and reuses the shared handles.
   */
  private static boolean isInit;

  public WifiInfoGuard() {
    init();
  }

  public String getMacAddress() {
    if (PrivacyManager.getInstance().check(macAddressHandle) && PrivacyManager.getInstance()
        .checkAndTrace(macAddressHandle)) {
      return WifiInfoUtils.getMacAddress();
    }
    return "";
  }

  /**
   * SSID and BSSID are registered with identical permission groups in every branch of init.
   */
  public String getSSID() {
    if (PrivacyManager.getInstance().check(ssidHandle) && PrivacyManager.getInstance()
        .checkAndTrace(ssidHandle)) {
      return WifiInfoUtils.getSSID();
    }
    return "";
  }


  public String getBSSID() {
    if (PrivacyManager.getInstance().check(bssidHandle) && PrivacyManager.getInstance()
        .checkAndTrace(bssidHandle)) {
      return WifiInfoUtils.getBSSID();
    }
    return "";
  }

  private void init() {
    if (isInit) {
      return;
    }

    // macAddress
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // M is API 23: below it the MAC handle is registered with ACCESS_WIFI_STATE, from 23 on with
      // INTERNET instead.
      macAddressHandle = PrivacyManager.getInstance()
          .createApi("getMacAddress", "android.net.wifi.WifiInfo",
              new String[][]{new String[]{"android.permission.ACCESS_WIFI_STATE"}});
    } else {
      macAddressHandle = PrivacyManager.getInstance()
          .createApi("getMacAddress", "android.net.wifi.WifiInfo",
              new String[][]{new String[]{"android.permission.INTERNET"}});
    }

    // ssid、bssid
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      // Three bands: below O_MR1 (API 27) ACCESS_WIFI_STATE alone; 27 and 28 get two groups, each
      // pairing ACCESS_WIFI_STATE with coarse or with fine location; from Q (29) a single group of
      // ACCESS_WIFI_STATE plus fine location. For example SDK 28 takes the middle branch and SDK
      // 29 the last.
      ssidHandle = PrivacyManager.getInstance()
          .createApi("getSSID", "android.net.wifi.WifiInfo",
              new String[][]{new String[]{"android.permission.ACCESS_WIFI_STATE"}});
      bssidHandle = PrivacyManager.getInstance()
          .createApi("getBSSID", "android.net.wifi.WifiInfo",
              new String[][]{new String[]{"android.permission.ACCESS_WIFI_STATE"}});
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      ssidHandle = PrivacyManager.getInstance()
          .createApi("getSSID", "android.net.wifi.WifiInfo",
              new String[]{"android.permission.ACCESS_WIFI_STATE",
                  "android.permission.ACCESS_COARSE_LOCATION"},
              new String[]{"android.permission.ACCESS_WIFI_STATE",
                  "android.permission.ACCESS_FINE_LOCATION"});
      bssidHandle = PrivacyManager.getInstance()
          .createApi("getBSSID", "android.net.wifi.WifiInfo",
              new String[]{"android.permission.ACCESS_WIFI_STATE",
                  "android.permission.ACCESS_COARSE_LOCATION"},
              new String[]{"android.permission.ACCESS_WIFI_STATE",
                  "android.permission.ACCESS_FINE_LOCATION"});
    } else {
      ssidHandle = PrivacyManager.getInstance()
          .createApi("getSSID", "android.net.wifi.WifiInfo",
              new String[][]{new String[]{"android.permission.ACCESS_WIFI_STATE",
                  "android.permission.ACCESS_FINE_LOCATION"}});
      bssidHandle = PrivacyManager.getInstance()
          .createApi("getBSSID", "android.net.wifi.WifiInfo",
              new String[][]{new String[]{"android.permission.ACCESS_WIFI_STATE",
                  "android.permission.ACCESS_FINE_LOCATION"}});
    }

    // Set only after all three handles are assigned, so a later instance never skips init while a
    // handle is still null.
    isInit = true;
  }
}
