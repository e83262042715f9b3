/*
 * Holds the page names and spm strings used for click tracking on the kids home, history and
 * remove pages, each built by appending a suffix to IUTBase.SITE. Clicks are reported through the
 * IUTBase service: trackClickWithSpm wraps one spm value into a properties map and hands it to
 * trackClick, which makes the actual report.
 */
package com.yc.module.common;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

public class ChildUtHelper {
    /**
     * Static hook checked at the top of each method. When AndroidInstantRuntime.support returns
     * true for that method's id, the call is forwarded through ipc$dispatch and the local body
     * does not run.
     */
    private static transient IpChange $ipChange;
    // 首页
    public static final String pageHome = IUTBase.SITE + ".Page_Xkid_home";
    public static final String pageHistory = IUTBase.SITE + ".Page_Xkid_history";
    public static final String pageRemoveHistory = IUTBase.SITE + ".Page_removeHistory";
    public static final String pageRemoveFavorite = IUTBase.SITE + ".Page_removeFavorite";
    public static final String pageRemoveDownload = IUTBase.SITE + ".Page_removeDownload";



    // 首页-nav-观看记录
    public static final String homeHistoryEnterSpm = IUTBase.SITE + ".Page_Xkid_home.history.enter";
    public static final String homeOutButtonSpm = IUTBase.SITE + ".Page_Xkid_home.out.button";
    public static final String homeSearchButtonSpm = IUTBase.SITE + ".Page_Xkid_home.search.button";
    /**
     * Constants named with a Prefix end in a separator such as "tab_", "tab." or "show_" rather
     * than in a complete spm, so they are not usable as full spm values on their own.
     */
    public static final String homeTabSpmPrefix = IUTBase.SITE + ".Page_Xkid_home.tab.tab_";
    public static final String homeOutCloseSpm = IUTBase.SITE + ".Page_Xkid_home.out.close";

    // 观看记录
    public static final String historyHomeSpm = IUTBase.SITE + ".Page_Xkid_history.home.1";
    public static final String historyTabSpmPrefix = IUTBase.SITE + ".Page_Xkid_history.tab.";
    public static final String historyBannerShowSpmPrefix = IUTBase.SITE + ".Page_Xkid_history.banner.show_";
    public static final String historyFavoriteShowSpmPrefix = IUTBase.SITE + ".Page_Xkid_history.favorite.show_";
    public static final String historyDownloadShowSpmPrefix = IUTBase.SITE + ".Page_Xkid_history.download.show_";

    public static final String removeHistoryBannerShowSpmPrefix = IUTBase.SITE + ".Page_removeHistory.banner.show_";
    public static final String removeFavoriteShowSpmPrefix = IUTBase.SITE + ".Page_removeFavorite.favorite.show_";
    public static final String removeDownloadShowSpmPrefix = IUTBase.SITE + ".Page_removeDownload.download.show_";

    public static final String historyClickRemoveHistorySpm = IUTBase.SITE + ".Page_Xkid_history.click_removeHistory";
    public static final String historyClickRemoveFavoriteSpm = IUTBase.SITE + ".Page_Xkid_history.click_removeFavorite";
    public static final String historyClickRemoveDownloadSpm = IUTBase.SITE + ".Page_Xkid_history.click_removeDownload";

    /**
     * 点击埋点，spm 放入参数中上报
     *
     * @param page page
     * @param event control
     * @param spm spm
     */
    public static void trackClickWithSpm(String page, String event, String spm) {
        if (AndroidInstantRuntime.support($ipChange, "17909")) {
            $ipChange.ipc$dispatch("17909", new Object[]{page, event, spm});
        } else {
            // The map carries only the "spm" key. A null spm is stored as a null value, because
            // HashMap accepts null values.
            HashMap<String, String> args = new HashMap<>();
            args.put("spm", spm);
            trackClick(page, event, args);
        }
    }

    public static void trackClick(String page, String control, HashMap<String, String> properties) {
        if (AndroidInstantRuntime.support($ipChange, "17912")) {
            $ipChange.ipc$dispatch("17912", new Object[]{page, control, properties});
        } else if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(control)) {
            ServiceManager.getService(IUTBase.class).utControlClick(page, control, properties);
        }
    }

}
