/*
 * Returns the external storage directory only after both PrivacyManager checks pass on a handle
 * registered with a single empty permission group, and null otherwise, so callers must handle
 * null.
 */
package com.youku.privacymanager.device;

import androidx.annotation.Nullable;

import com.youku.limitedinfo.ExternalStorageUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

import java.io.File;

public class StorageDirectoryGuard {
  private static PermissionApi externalStorageDirHandle = PrivacyManager.getInstance()
      .createApi("getExternalStorageDirectory", "android.os.Environment", new String[][]{new String[0]});
  private static PermissionApi rootDirHandle = PrivacyManager.getInstance().createApi("getRootDirectory", "android.os.Environment", new String[][]{new String[0]});

  @Nullable
  public static File getExternalStorageDirectory() {
    // && short-circuits, so checkAndTrace runs only once check has returned true.
    if (PrivacyManager.getInstance().check(externalStorageDirHandle) && PrivacyManager.getInstance().checkAndTrace(externalStorageDirHandle)) {
      return ExternalStorageUtils.getExternalStorageDirectory();
    }
    return null;
  }
}
