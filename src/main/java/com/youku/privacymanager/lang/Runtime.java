/*
 * Creates a PermissionApi for getRuntime on java.lang.Runtime when the class loads; isInit starts
 * false.
 */
package com.youku.privacymanager.lang;

import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

public class Runtime {
    private static boolean isInit = false;

    private static PermissionApi getRuntimeInfo =
            PrivacyManager.getInstance().createApi("getRuntime", "java.lang.Runtime");
}
