/*
 * Sends a UT control-click analytics event for VIP pages, built from a report descriptor and an
 * optional parameter map. sendClickEvent2 checks the report and fills a default page name and arg1
 * into the report object. It then merges common fields into the caller's map: spm, scm, track
 * info, utparam, VIP version, member id, and component and drawer ids. Clicks on the selection
 * page are tagged as feeds, and everything goes to AnalyticsTracker. Both arguments are changed in
 * place.
 */
package com.youku.vip.lib.utils;

import android.util.Log;

import com.youku.analytics.AnalyticsTracker;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.phone.cmsbase.dto.ReportExtendDTO;
import com.youku.vip.info.VipUserService;
import com.youku.vip.info.entity.VipUserInfo;

import java.util.HashMap;
import java.util.Map;

public class ClickEventUtils {
    /**
     * 点击上报
     */
    public static void sendClickEvent2(ReportExtendDTO report, Map<String, String> reportParams) {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipClickEventUtil", "sendClickEvent() called with: report = ["
                    + JsonUtils.formatJson(report) + "], reportParams = [" + JsonUtils.formatJson(reportParams)
                    + "]");
        }

        // A report without spm produces no event, although the debug log above has already run.
        if (report == null || StringUtils2.isEmpty(report.spm)) return;

        // Because the default page name is one of the two names tested below, a report with no
        // page name always gets VipHome=feeds.
        report.pageName = StringUtils2.isEmpty(report.pageName) ? "page_channelmain_VIPHY_JINGXUAN" : report.pageName;
        report.arg1 = StringUtils2.isEmpty(report.arg1) ? "VipHome" : report.arg1;
        if (reportParams == null) {
            reportParams = new HashMap<>();
        }
        // Only HashMap instances are accepted. A caller passing any other Map type gets an error
        // log and no event, and its map is left untouched.
        if (!(reportParams instanceof HashMap)) {
            VipLog.e("VipClickEventUtil", "sendClickEvent 参数不为HashMap，请检查传入参数");
            return;
        }

        // 公共参数添加
        // spm
        reportParams.put("spm", StringUtils2.isEmpty(report.spm) ? "" : report.spm);
        // scm
        reportParams.put("scm", StringUtils2.isEmpty(report.scm) ? "" : report.scm);
        // track_info
        reportParams.put("track_info", StringUtils2.isEmpty(report.trackInfo) ? "" : report.trackInfo);
        // utparam
        reportParams.put("utparam", StringUtils2.isEmpty(report.utParam) ? "" : report.utParam);

        // vip_version
        reportParams.put("vip_version", VipVersionConfig.vipVersion);

        // memberId
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        // Falls back to "0" when there is no user info or its memberId is empty.
        reportParams.put("memberId", userInfo == null || StringUtils2.isEmpty(userInfo.memberId) ? "0" : userInfo.memberId);

        // The component and drawer ids are copied as they are, so the map may receive null values
        // for these keys.
        if (report.extra != null) {
            // nobelkey1 - componentId
            reportParams.put("nobelKey1", report.extra.componentId);
            // nobelkey2 - drawerId
            reportParams.put("nobelKey2", report.extra.drawerId);
        }
        // 会员精选页的点击标记为 feeds
        if ("page_channelmain_VIPHY_JINGXUAN".equalsIgnoreCase(report.pageName)
                || "a2h07.8166627_viphy_jingxuan".equalsIgnoreCase(report.pageName)) {
            // The page-name test above ignores case, so a differently cased page name still gets
            // the feeds tag.
            reportParams.put("VipHome", "feeds");
        }

        // The merged map, including any keys the caller already had, is sent with the final page
        // name and arg1.
        AnalyticsTracker.utControlClick(report.pageName, report.arg1, reportParams);
    }
}
