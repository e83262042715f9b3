package com.youku.player2.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTPageHitHelper;
import com.youku.detail.constant.PageUtInfo;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves page name and spm for tracking and forwards events to the analytics proxy.
 */
public class UtTracker {
    private static transient IpChange $ipChange;
    private static String lastPageName;

    /**
     * With page mode off the page name is fixed. Otherwise the current page is used, falling back
     * to the last one seen, which is first seeded with the default.
     */
    public static String getPageName() {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31627")) {
            return (String) ipChange.ipc$dispatch("31627", new Object[0]);
        } else if (!PlayerOrangeConfig.isPvPageModeEnabled()) {
            return "page_playpage";
        } else {
            String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (currentPageName == null) {
                if (lastPageName == null) {
                    lastPageName = "page_playpage";
                }
                str = lastPageName;
            } else {
                str = currentPageName;
            }
            lastPageName = str;
            return str;
        }
    }

    public static String getSpmAB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31628")) {
            return (String) ipChange.ipc$dispatch("31628", new Object[0]);
        } else if (PlayerOrangeConfig.isPvPageModeEnabled()) {
            // The spm prefix follows the current page only in page mode.
            return PageUtInfo.fromPageName(UTPageHitHelper.getInstance().getCurrentPageName()).getSpmAB();
        } else {
            return "a2h08.8165823";
        }
    }

    public static String buildSpm(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31630")) {
            return (String) ipChange.ipc$dispatch("31630", new Object[]{str});
        }
        // With a prefix of "a2h08.8165823" and str "x", this gives "a2h08.8165823.x".
        return getSpmAB() + "." + str;
    }

    /**
     * Unlike sendPageEvent, str here is a suffix and gets the page's spm prefix.
     */
    public static void sendPageEventWithSpm(String str, String str2, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31662")) {
            ipChange.ipc$dispatch("31662", new Object[]{str, str2, hashMap});
            return;
        }
        sendPageViewEvent(buildSpm(str), str2, hashMap, null, null);
    }

    public static void sendPageEvent(String str, String str2, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31652")) {
            ipChange.ipc$dispatch("31652", new Object[]{str, str2, hashMap});
            return;
        }
        sendPageViewEvent(str, str2, hashMap, null, null);
    }

    /**
     * Sends event id 2201 on the current page. A null map is replaced, and empty spm, scm or track
     * info values are left out. A map the caller passes in is modified.
     */
    public static void sendPageViewEvent(String str, String str2, HashMap<String, String> hashMap, String str3, String str4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31653")) {
            ipChange.ipc$dispatch("31653", new Object[]{str, str2, hashMap, str3, str4});
            return;
        }
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("spm", str);
        }
        if (!TextUtils.isEmpty(str3)) {
            hashMap.put("scm", str3);
        }
        if (!TextUtils.isEmpty(str4)) {
            hashMap.put("track_info", str4);
        }
        sendUtCustomEvent(getPageName(), 2201, str2, "", "", hashMap);
    }

    public static void trackClick(String str, HashMap<String, String> hashMap, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31646")) {
            ipChange.ipc$dispatch("31646", new Object[]{str, hashMap, str2});
            return;
        }
        // The spm built from str2 is added only when the map has none. An spm the caller already
        // set wins, and the caller's map is modified.
        if (!TextUtils.isEmpty(str2)) {
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            if (!hashMap.containsKey("spm")) {
                hashMap.put("spm", buildSpm(str2));
            }
        }
        sendControlClick(getPageName(), str, hashMap);
    }

    public static void sendControlClick(String str, String str2, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31641")) {
            ipChange.ipc$dispatch("31641", new Object[]{str, str2, hashMap});
            return;
        }
        AnalyticsProviderProxy.utControlClick(str, str2, hashMap);
    }

    public static void sendControlClickForPage(String str, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31642")) {
            ipChange.ipc$dispatch("31642", new Object[]{str, hashMap});
            return;
        }
        sendControlClick(getPageName(), str, hashMap);
    }

    public static void sendCustomEvent(int i, String str, String str2, String str3, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31621")) {
            ipChange.ipc$dispatch("31621", new Object[]{Integer.valueOf(i), str, str2, str3, map});
            return;
        }
        sendUtCustomEvent(getPageName(), i, str, str2, str3, map);
    }

    public static void sendCustomEventWithSpm(int i, String str, String str2, String str3, Map<String, String> map, String str4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31625")) {
            ipChange.ipc$dispatch("31625", new Object[]{Integer.valueOf(i), str, str2, str3, map, str4});
            return;
        }
        // As in trackClick, an existing "spm" entry is kept, and a null map is created only when
        // str4 is non-empty.
        if (!TextUtils.isEmpty(str4)) {
            if (map == null) {
                map = new HashMap();
            }
            if (!map.containsKey("spm")) {
                map.put("spm", buildSpm(str4));
            }
        }
        sendUtCustomEvent(getPageName(), i, str, str2, str3, map);
    }

    public static void sendUtCustomEvent(String str, int i, String str2, String str3, String str4, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31623")) {
            ipChange.ipc$dispatch("31623", new Object[]{str, Integer.valueOf(i), str2, str3, str4, map});
            return;
        }
        AnalyticsProviderProxy.utCustomEvent(str, i, str2, str3, str4, map);
    }
}
