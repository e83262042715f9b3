/*
 * Gates the device serial behind PrivacyManager: the static block registers a handle whose
 * permission depends on SDK level, and getSerial returns the real serial only when both checks on
 * that handle pass, otherwise an empty string.
 */
package com.youku.privacymanager.device;

import android.os.Build;

import com.youku.limitedinfo.SerialUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

public class DeviceSerialGuard {
  private static PermissionApi serialHandle;

  static {
    // Q is API 29, so SDK 28 registers READ_PHONE_STATE and SDK 29 or later registers
    // READ_PRIVILEGED_PHONE_STATE.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      serialHandle = PrivacyManager.getInstance()
          .createApi("getSerial", "android.os.Build", new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
    } else {
      serialHandle = PrivacyManager.getInstance()
          .createApi("getSerial", "android.os.Build", new String[][]{new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}});
    }
  }

  /**
   * Static initializers run in textual order, so the block above has set serialHandle before this
   * runs; the value is fixed at class load, so call getSerial() for a fresh check.
   */
  public static final String SERIAL = getSerial();

  public static String getSerial() {
    if (PrivacyManager.getInstance().check(serialHandle) && PrivacyManager.getInstance().checkAndTrace(serialHandle)) {
      return SerialUtils.getSerial();
    }
    return "";
  }
}
