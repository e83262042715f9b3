/*
 * Thin wrappers around the ad SDK: two methods fetch maps of request parameters, one requests an
 * AdInfo for a URL, and one adds privacy flags to a parameter map in place. Every SDK call sits
 * inside a try that swallows any Throwable, so the fetchers and requestAdInfo can return null and
 * callers must handle that. The methods share no state and need no call order. When $ipChange is
 * set and supports a method's key, it takes over that call.
 */
package com.youku.playerservice.axp.utils;

import com.alimm.xadsdk.base.model.AdInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;

import java.util.Map;

public class AdParamUtil {
    private static transient IpChange $ipChange;

    public static Map<String, String> getAdRequestParams(int request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19736")) {
            return (Map<String, String>) change.ipc$dispatch("19736", new Object[] { Integer.valueOf(request) });
        }
        Map<String, String> map = null;
        try {
            // Any failure, including an SDK class that cannot be loaded, leaves map null.
            map = com.alimm.xadsdk.business.common.a.a_2.a(request, false);
        } catch (Throwable th) {
        }
        return map;
    }

    public static Map<String, String> getPlayerAdParams(int inAdType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19742")) {
            return (Map<String, String>) change.ipc$dispatch("19742", new Object[] { Integer.valueOf(inAdType) });
        }
        Map<String, String> map = null;
        try {
            map = com.youku.xadsdk.playerad.c_2.e(inAdType);
        } catch (Throwable th) {
        }
        return map;
    }

    public static AdInfo requestAdInfo(String url, boolean isBaseQuery, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19747")) {
            return (AdInfo) change.ipc$dispatch("19747", new Object[] { url, Boolean.valueOf(isBaseQuery), params });
        }
        try {
            // The third argument is always 0, and url, isBaseQuery and params are passed through
            // unchanged.
            return com.youku.xadsdk.base.util.g_2.a(url, isBaseQuery, 0, params);
        } catch (Throwable th) {
            return null;
        }
    }

    public static void applyPrivacyParams(Map<String, String> params, PlayDefinition.PlayInfoType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19754")) {
            change.ipc$dispatch("19754", new Object[] { params, type });
            return;
        }
        try {
            // Reads the ad recommendation privacy switch, which defaults to true (on) when unset;
            // only a switch turned off changes params.
            boolean isOn = com.youku.middlewareservice.provider.kvdata.a_2.getBoolean("settings_more_privacy_settings",
                    "settings_more_settings_advertisement_recommend", true);
            // A null type throws here, and the throw is swallowed, leaving params unchanged; types
            // other than UPS and LIVE are left alone.
            switch (type) {
                case UPS:
                    if (!isOn) {
                        // Needs a map that can be changed; a null or unmodifiable map throws, and
                        // the flag is silently not added.
                        params.put("disableuserad", "1");
                    }
                    break;
                case LIVE:
                    if (!isOn) {
                        // Same switch, but LIVE requests use a different key.
                        params.put("close_recommand", "1");
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable th) {
        }
    }
}
