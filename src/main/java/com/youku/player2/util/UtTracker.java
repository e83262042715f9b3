/*
 * Wraps the analytics provider for the player: picks the page name and spm prefix, builds spm
 * values, and sends page-view, click and custom events. With the PV page-mode switch off, the page
 * name and prefix are fixed strings; with it on, they come from the current UT page, and
 * getPageName remembers the last name for when no page is current. Page views go out as custom
 * event 2201 with spm, scm and track_info added to the caller's map. Every event ends in either
 * sendUtCustomEvent or sendControlClick.
 */
package com.youku.player2.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTPageHitHelper;
import com.youku.detail.constant.PageUtInfo;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.HashMap;
import java.util.Map;

public class UtTracker {
    private static transient IpChange $ipChange;
    /**
     * Last page name returned in page mode; reused when the UT helper reports no current page.
     */
    private static String lastPageName;

    public static String getPageName() {
        String pageName;
        // As in every method here, the guard hands the call to the dispatcher when the runtime
        // supports this key.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31627")) {
            return (String) ipChange.ipc$dispatch("31627", new Object[0]);
        } else if (!PlayerOrangeConfig.isPvPageModeEnabled()) {
            return "page_playpage";
        } else {
            String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            // With no current page, the last name is used, or "page_playpage" on first use.
            if (currentPageName == null) {
                if (lastPageName == null) {
                    lastPageName = "page_playpage";
                }
                pageName = lastPageName;
            } else {
                pageName = currentPageName;
            }
            // Each page-mode call updates lastPageName; with the mode off it is left untouched.
            lastPageName = pageName;
            return pageName;
        }
    }

    public static String getSpmAB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31628")) {
            return (String) ipChange.ipc$dispatch("31628", new Object[0]);
        } else if (PlayerOrangeConfig.isPvPageModeEnabled()) {
            // The current page name is passed as is, without the fallback that getPageName
            // applies.
            return PageUtInfo.fromPageName(UTPageHitHelper.getInstance().getCurrentPageName()).getSpmAB();
        } else {
            return "a2h08.8165823";
        }
    }

    public static String buildSpm(String spmSuffix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31630")) {
            return (String) ipChange.ipc$dispatch("31630", new Object[]{spmSuffix});
        }
        // With a prefix of "a2h08.8165823" and spmSuffix "x", this gives "a2h08.8165823.x".
        return getSpmAB() + "." + spmSuffix;
    }

    /**
     * Unlike sendPageEvent, spmSuffix here is a suffix and gets the page's spm prefix.
     */
    public static void sendPageEventWithSpm(String spmSuffix, String arg1, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31662")) {
            ipChange.ipc$dispatch("31662", new Object[]{spmSuffix, arg1, hashMap});
            return;
        }
        sendPageViewEvent(buildSpm(spmSuffix), arg1, hashMap, null, null);
    }

    /**
     * spm is used as given, with no prefix added.
     */
    public static void sendPageEvent(String spm, String arg1, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31652")) {
            ipChange.ipc$dispatch("31652", new Object[]{spm, arg1, hashMap});
            return;
        }
        sendPageViewEvent(spm, arg1, hashMap, null, null);
    }

    /**
     * Puts only non-empty spm, scm and track_info into the map, replacing any existing entries
     * under those keys, and modifies the caller's map in place. The event goes out as 2201 with
     * empty arg2 and arg3.
     */
    public static void sendPageViewEvent(String spm, String arg1, HashMap<String, String> hashMap, String scm, String trackInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31653")) {
            ipChange.ipc$dispatch("31653", new Object[]{spm, arg1, hashMap, scm, trackInfo});
            return;
        }
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(spm)) {
            hashMap.put("spm", spm);
        }
        if (!TextUtils.isEmpty(scm)) {
            hashMap.put("scm", scm);
        }
        if (!TextUtils.isEmpty(trackInfo)) {
            hashMap.put("track_info", trackInfo);
        }
        sendUtCustomEvent(getPageName(), 2201, arg1, "", "", hashMap);
    }

    public static void trackClick(String controlName, HashMap<String, String> hashMap, String spmSuffix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31646")) {
            ipChange.ipc$dispatch("31646", new Object[]{controlName, hashMap, spmSuffix});
            return;
        }
        // The spm built from spmSuffix is added only when the map has none. An spm the caller already
        // set wins, and the caller's map is modified.
        if (!TextUtils.isEmpty(spmSuffix)) {
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            if (!hashMap.containsKey("spm")) {
                hashMap.put("spm", buildSpm(spmSuffix));
            }
        }
        sendControlClick(getPageName(), controlName, hashMap);
    }

    public static void sendControlClick(String pageName, String controlName, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31641")) {
            ipChange.ipc$dispatch("31641", new Object[]{pageName, controlName, hashMap});
            return;
        }
        AnalyticsProviderProxy.utControlClick(pageName, controlName, hashMap);
    }

    /**
     * Behaves like trackClick with an empty spmSuffix: the map is passed on untouched, null
     * included.
     */
    public static void sendControlClickForPage(String controlName, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31642")) {
            ipChange.ipc$dispatch("31642", new Object[]{controlName, hashMap});
            return;
        }
        sendControlClick(getPageName(), controlName, hashMap);
    }

    /**
     * The page name comes from getPageName, so in page mode this call also updates lastPageName.
     */
    public static void sendCustomEvent(int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31621")) {
            ipChange.ipc$dispatch("31621", new Object[]{Integer.valueOf(eventId), arg1, arg2, arg3, map});
            return;
        }
        sendUtCustomEvent(getPageName(), eventId, arg1, arg2, arg3, map);
    }

    public static void sendCustomEventWithSpm(int eventId, String arg1, String arg2, String arg3, Map<String, String> map, String spmSuffix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31625")) {
            ipChange.ipc$dispatch("31625", new Object[]{Integer.valueOf(eventId), arg1, arg2, arg3, map, spmSuffix});
            return;
        }
        // As in trackClick, an existing "spm" entry is kept, and a null map is created only when
        // spmSuffix is non-empty.
        if (!TextUtils.isEmpty(spmSuffix)) {
            if (map == null) {
                map = new HashMap();
            }
            if (!map.containsKey("spm")) {
                map.put("spm", buildSpm(spmSuffix));
            }
        }
        sendUtCustomEvent(getPageName(), eventId, arg1, arg2, arg3, map);
    }

    /**
     * Sends the event to the analytics provider under the given page name, with no change to the
     * map.
     */
    public static void sendUtCustomEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31623")) {
            ipChange.ipc$dispatch("31623", new Object[]{pageName, Integer.valueOf(eventId), arg1, arg2, arg3, map});
            return;
        }
        AnalyticsProviderProxy.utCustomEvent(pageName, eventId, arg1, arg2, arg3, map);
    }
}
