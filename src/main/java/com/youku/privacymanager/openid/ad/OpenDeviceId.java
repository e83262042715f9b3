/*
 * Wraps the two OpenIdHelper OAID lookups behind three gates and returns an empty string whenever
 * a gate fails. Each public method first calls isEnable. That call requires that PrivacyManager is
 * not in browse mode and that a config provider exists and returns true. Then check and
 * checkAndTrace must both return true for that method's own PermissionApi, in that order, before
 * the helper is called.
 */
package com.youku.privacymanager.openid.ad;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.openid.OpenIdHelper;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;
import com.youku.privacymanager.openid.IOpenIdConfigProvider;

@Keep
public class OpenDeviceId {
    public static final String CLASSNAME = "privacy.openid.ad.oaid";

    /**
     * Both PermissionApi entries are created once at class load under CLASSNAME. Each public
     * method passes only its own entry to the checks.
     */
    private static PermissionApi getOAIDInfo =
            PrivacyManager.getInstance().createApi("getOAID", CLASSNAME, new String[][] {{}});

    private static PermissionApi getOAIDFromCacheInfo =
            PrivacyManager.getInstance().createApi("getOAIDFromCache", CLASSNAME, new String[][] {{}});

    @Keep
    public static String getOAID(Context context) {
        if (!isEnable()) {
            return "";
        }

        // The && nesting means checkAndTrace is reached only after check has returned true.
        if (PrivacyManager.getInstance().check(getOAIDInfo)) {
            if (PrivacyManager.getInstance().checkAndTrace(getOAIDInfo)) {
                return OpenIdHelper.getOAID(context);
            }
        }

        return "";
    }

    @Keep
    public static String getOAIDFromCache(Context context) {
        if (!isEnable()) {
            return "";
        }

        if (PrivacyManager.getInstance().check(getOAIDFromCacheInfo)) {
            if (PrivacyManager.getInstance().checkAndTrace(getOAIDFromCacheInfo)) {
                return OpenIdHelper.getOAIDFromCache(context);
            }
        }

        return "";
    }

    /**
     * Returns false when in browse mode, when the provider is null, or when anything throws. A
     * Throwable is printed and never propagates to getOAID or getOAIDFromCache.
     */
    private static boolean isEnable() {
        boolean isEnable = false;
        try {
            if (!PrivacyManager.getInstance().isBrowseMode()) {
                IOpenIdConfigProvider provider = PrivacyManager.getInstance().getOpenIdConfigProvider();
                if (provider != null) {
                    isEnable = provider.isEnable();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isEnable;
    }
}
