/*
 * Wraps one SubscriptionInfo so its ICC ID and subscription ID are returned only after
 * PrivacyManager checks pass. Instances come from the package-private constructor, which runs init
 * to register the shared static handles the first time any instance is built; the getters then
 * read those handles. A failed check or a null SubscriptionInfo falls back to an empty string or
 * 0.
 */
package com.youku.privacymanager.telephony;

import android.os.Build;
import android.telephony.SubscriptionInfo;

import com.youku.limitedinfo.SubscriptionIdUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

public class SimSubscriptionInfoGuard {
  private SubscriptionInfo subscriptionInfo;
  private static PermissionApi iccIdHandle;
  private static PermissionApi subscriptionIdHandle;
  private static PermissionApi numberHandle;
  /**
   * Static, so the handles are registered once for all instances rather than on each constructor
   * call.
   */
  private static boolean isInit;

  SimSubscriptionInfoGuard(SubscriptionInfo subscriptionInfo) {
    this.subscriptionInfo = subscriptionInfo;
    init();
  }

  public String getIccId() {
    if (PrivacyManager.getInstance().check(iccIdHandle) && PrivacyManager.getInstance()
        .checkAndTrace(iccIdHandle)) {
      if (subscriptionInfo != null) {
        return SubscriptionIdUtils.getIccId(subscriptionInfo);
      }
    }
    return "";
  }

  public int getSubscriptionId() {
    if (PrivacyManager.getInstance().check(subscriptionIdHandle) && PrivacyManager.getInstance()
        .checkAndTrace(subscriptionIdHandle)) {
      if (subscriptionInfo != null) {
        return SubscriptionIdUtils.getSubscriptionId(subscriptionInfo);
      }
    }
    // 0 covers both a failed check and a null SubscriptionInfo, so callers cannot tell the two
    // apart.
    return 0;
  }

  private void init() {
    if (isInit) {
      return;
    }
    // Uses <= Q, so SDK 29 still gets READ_PHONE_STATE here; only 30 and above take the second
    // branch.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      numberHandle = PrivacyManager.getInstance().createApi("getNumber", "android.telephony.SubscriptionInfo",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
      iccIdHandle = PrivacyManager.getInstance().createApi("getIccid", "android.telephony.SubscriptionInfo",
          new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});
    } else {
      numberHandle = PrivacyManager.getInstance().createApi("getNumber", "android.telephony.SubscriptionInfo",
          new String[]{"android.permission.READ_PHONE_NUMBERS"}, new String[]{"android.permission.READ_SMS"},
          new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"});
      iccIdHandle = PrivacyManager.getInstance().createApi("getIccid", "android.telephony.SubscriptionInfo",
          new String[][]{new String[]{"android.permission.READ_PRIVILEGED_PHONE_STATE"}});
    }

    subscriptionIdHandle = PrivacyManager.getInstance().createApi("getSubscriptionId", "android.telephony.SubscriptionInfo",
        new String[][]{new String[0]});
    isInit = true;
  }
}
