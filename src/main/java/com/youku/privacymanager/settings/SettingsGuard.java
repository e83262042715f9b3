/*
 * Filters Settings.Secure reads: only ANDROID_ID is fetched, and only when both checks on its
 * handle pass; any other name, or a failed check, yields an empty string.
 */
package com.youku.privacymanager.settings;

import android.content.ContentResolver;
import android.provider.Settings;

import com.youku.limitedinfo.SettingsStringUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

public class SettingsGuard {
  public static class SecureSettingsGuard {
    private static PermissionApi androidIdHandle = PrivacyManager.getInstance().createApi("getString", "android.provider.Settings.Secure", new String[][]{new String[0]});
    public static String getString(ContentResolver resolver, String name) {
      // name must be non-null because equals is called on it; the name test comes first, so other
      // keys never reach the checks.
      if(name.equals(Settings.Secure.ANDROID_ID) && PrivacyManager.getInstance().check(androidIdHandle) && PrivacyManager.getInstance()
          .checkAndTrace(androidIdHandle)) {
        return SettingsStringUtils.getString(resolver, name);
      }
      return "";
    }
  }
}
