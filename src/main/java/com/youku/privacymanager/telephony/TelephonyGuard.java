/*
 * Gates TelephonyManager identifiers behind PrivacyManager. The first constructor call runs init,
 * which registers one static handle per TelephonyManager method with permission groups chosen by
 * SDK level; later instances reuse those handles. Each getter checks its own handle with check and
 * then checkAndTrace, returning the DeviceInfoUtils value only if both pass and an empty string
 * otherwise. getSimState reads straight through without a handle.
 */
package com.youku.privacymanager.telephony;

import android.Manifest;
import android.os.Build;

import com.youku.limitedinfo.DeviceInfoUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

public class TelephonyGuard {
  /**
   * One handle per TelephonyManager method, assigned only in init and shared by every instance.
   */
  private static PermissionApi imeiHandle;
  private static PermissionApi subscriberIdHandle;
  private static PermissionApi deviceIdHandle;
  private static PermissionApi meidHandle;
  private static PermissionApi simSerialNumberHandle;
  private static PermissionApi allCellInfoHandle;
  private static PermissionApi cellLocationHandle;
  private static PermissionApi line1NumberHandle;
  private static PermissionApi listenHandle;
  private static PermissionApi callStateHandle;
  private static PermissionApi deviceSoftwareVersionHandle;
  private static PermissionApi simOperatorHandle;
  private static PermissionApi simOperatorNameHandle;
  private static PermissionApi networkTypeHandle;
  /**
   * Ensures init does its work only on the first construction; all the handles above stay null
   * until then.
   */
  private static boolean isInit;

  /**
   * Every construction calls init, but only the first one assigns the handles the getters depend
   * on.
   */
  public TelephonyGuard() {
    init();
  }

  /**
   * Returns "" rather than null when a check fails, so callers cannot distinguish that case from
   * an empty value returned by DeviceInfoUtils.
   */
  public String getImei() {
    if (PrivacyManager.getInstance().check(imeiHandle) && PrivacyManager.getInstance()
        .checkAndTrace(imeiHandle)) {
      return DeviceInfoUtils.getImei();
    }
    return "";
  }

  public String getDeviceId() {
    if (PrivacyManager.getInstance().check(deviceIdHandle) && PrivacyManager.getInstance()
        .checkAndTrace(deviceIdHandle)) {
      return DeviceInfoUtils.getDeviceId();
    }
    return "";
  }

  public String getMeid() {
    if (PrivacyManager.getInstance().check(meidHandle) && PrivacyManager.getInstance()
        .checkAndTrace(meidHandle)) {
      return DeviceInfoUtils.getMeid();
    }
    return "";
  }

  public String getSubscriberId() {
    if (PrivacyManager.getInstance().check(subscriberIdHandle) && PrivacyManager.getInstance()
        .checkAndTrace(subscriberIdHandle)) {
      return DeviceInfoUtils.getSubscriberId();
    }
    return "";
  }

  /**
   * Has no handle of its own and goes straight to DeviceInfoUtils, so no PrivacyManager check runs
   * here.
   */
  public int getSimState() {
    return DeviceInfoUtils.getSimState();
  }

  private void init() {
    if (isInit) {
      return;
    }

    PrivacyManager privacyManager = PrivacyManager.getInstance();
    // getXxxId
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      imeiHandle = privacyManager.createApi("getImei", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
      subscriberIdHandle = privacyManager.createApi("getSubscriberId", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
      deviceIdHandle = privacyManager.createApi("getDeviceId", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
      meidHandle = privacyManager.createApi("getMeid", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
      simSerialNumberHandle = privacyManager.createApi("getSimSerialNumber", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
      // Two one-permission groups, coarse and fine location; from Q on the coarse group is dropped
      // and only fine location is registered.
      allCellInfoHandle = privacyManager.createApi("getAllCellInfo", "android.telephony.TelephonyManager",
          new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
      cellLocationHandle = privacyManager.createApi("getCellLocation", "android.telephony.TelephonyManager",
          new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    } else {
      imeiHandle = privacyManager.createApi("getImei", "android.telephony.TelephonyManager",
          new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}, new String[]{"android.permission.USE_ICC_AUTH_WITH_DEVICE_IDENTIFIER"});
      subscriberIdHandle = privacyManager.createApi("getSubscriberId", "android.telephony.TelephonyManager",
          new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}, new String[]{"android.permission.USE_ICC_AUTH_WITH_DEVICE_IDENTIFIER"});
      deviceIdHandle = privacyManager.createApi("getDeviceId", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}});
      meidHandle = privacyManager.createApi("getMeid", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}});
      simSerialNumberHandle = privacyManager.createApi("getSimSerialNumber", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}});
      allCellInfoHandle = privacyManager.createApi("getAllCellInfo", "android.telephony.TelephonyManager",
          new String[][]{new String[]{Manifest.permission.ACCESS_FINE_LOCATION}});
      cellLocationHandle = privacyManager.createApi("getCellLocation", "android.telephony.TelephonyManager",
          new String[][]{new String[]{Manifest.permission.ACCESS_FINE_LOCATION}});
    }

    // getLine1Number
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      // Three SDK bands: below O (26) two groups; O through Q (26 to 29) three, adding
      // READ_PHONE_NUMBERS; above Q (30 and up) READ_PHONE_STATE is left out. For example SDK 28
      // registers READ_PHONE_NUMBERS, READ_PHONE_STATE and READ_SMS as separate groups.
      line1NumberHandle = privacyManager.createApi("getLine1Number", "android.telephony.TelephonyManager",
          new String[]{"android.permission.READ_PHONE_STATE"}, new String[]{"android.permission.READ_SMS"});
    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      line1NumberHandle = privacyManager.createApi("getLine1Number", "android.telephony.TelephonyManager",
          new String[]{"android.permission.READ_PHONE_NUMBERS"},
          new String[]{"android.permission.READ_PHONE_STATE"},
          new String[]{"android.permission.READ_SMS"});
    } else {
      line1NumberHandle = privacyManager.createApi("getLine1Number", "android.telephony.TelephonyManager",
          new String[]{"android.permission.READ_PHONE_NUMBERS"}, new String[]{"android.permission.READ_SMS"});
    }

    // listen, getCallState
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      // Below S (API 31) these handles use the createApi form with no permission groups at all;
      // from S on each gets READ_PHONE_STATE.
      listenHandle = privacyManager.createApi("listen", "android.telephony.TelephonyManager");
      callStateHandle = privacyManager.createApi("getCallState", "android.telephony.TelephonyManager");
    } else {
      listenHandle =
          privacyManager.createApi("listen", "android.telephony.TelephonyManager",
              new String[][]{new String[]{Manifest.permission.READ_PHONE_STATE}});
      callStateHandle = privacyManager.createApi("getCallState", "android.telephony.TelephonyManager",
          new String[][]{new String[]{Manifest.permission.READ_PHONE_STATE}});
    }

    // TIRAMISU is API 33; from there this handle is registered with READ_BASIC_PHONE_STATE instead
    // of READ_PHONE_STATE.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      deviceSoftwareVersionHandle = privacyManager.createApi("getDeviceSoftWareVersion", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
    } else {
      deviceSoftwareVersionHandle = privacyManager.createApi("getDeviceSoftWareVersion", "android.telephony.TelephonyManager",
          new String[][]{new String[]{"android.permission.READ_BASIC_PHONE_STATE"}});
    }

    // These three are registered with no permission groups on every SDK level.
    simOperatorHandle = privacyManager.createApi("getSimOperator", "android.telephony.TelephonyManager");
    simOperatorNameHandle = privacyManager.createApi("getSimOperatorName", "android.telephony.TelephonyManager");
    networkTypeHandle = privacyManager.createApi("getNetworkType", "android.telephony.TelephonyManager");
    // Set only after every handle above is assigned, so the early return never leaves a handle
    // unset.
    isInit = true;
  }
}
