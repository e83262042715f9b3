/*
 * Returns the active SIM subscriptions wrapped in SimSubscriptionInfoGuard objects, so per-SIM
 * reads go through their own checks. The constructor registers the static handles once;
 * getActiveSubscriptionInfoList checks its list handle, fetches the raw list and converts it with
 * toGuards, returning null when the checks fail or no list comes back.
 */
package com.youku.privacymanager.telephony;

import android.telephony.SubscriptionInfo;

import androidx.annotation.Nullable;

import com.youku.limitedinfo.SubscriptionListUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListGuard {

  private static PermissionApi activeInfoHandle;
  private static PermissionApi activeInfoListHandle;
  private static boolean isInit;

  public SubscriptionListGuard() {
    init();
  }

  @Nullable
  public List<SimSubscriptionInfoGuard> getActiveSubscriptionInfoList() {
    if (PrivacyManager.getInstance().check(activeInfoListHandle) && PrivacyManager.getInstance()
        .checkAndTrace(activeInfoListHandle)) {
      return toGuards(SubscriptionListUtils.getActiveSubscriptionInfoList());
    }
    return null;
  }

  /**
   * Keeps order and size: three infos give three guards in the same order, an empty list gives an
   * empty list, and null gives null. Each new guard calls its own init, which returns early after
   * the first.
   */
  private List<SimSubscriptionInfoGuard> toGuards(List<SubscriptionInfo> subscriptionInfoList) {
    if (subscriptionInfoList == null) {
      return null;
    }
    List<SimSubscriptionInfoGuard> simSubscriptionInfoGuards = new ArrayList<>();
    for (int i = 0; i < subscriptionInfoList.size(); i++) {
      simSubscriptionInfoGuards.add(new SimSubscriptionInfoGuard(subscriptionInfoList.get(i)));
    }
    return simSubscriptionInfoGuards;
  }

  private void init() {
    if (isInit) {
      return;
    }

    activeInfoHandle = PrivacyManager.getInstance()
        .createApi("getActiveSubscriptionInfo", "android.telephony.SubscriptionManager",
            new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});

    activeInfoListHandle = PrivacyManager.getInstance()
        .createApi("getActiveSubscriptionInfoList",
            "android.telephony.SubscriptionManager",
            new String[][]{new String[]{"android.permission.READ_PHONE_STATE"}});

    isInit = true;
  }
}
