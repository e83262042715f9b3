/*
 * Holds service base addresses as public static fields and builds the shared statistics query
 * string. init() writes statisticParams from AppConfig values and, depending on a privacy flag,
 * device identifiers. getStatisticsParameter then prefixes that string with a path and appends a
 * timestamp, an md5 signature and the optional operator and network values. init must run before
 * getStatisticsParameter, because the latter reads statisticParams directly.
 */
package com.youku.network;

import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.youku.config.AppConfig;
import com.youku.config.AppConfig;
import com.youku.mtop.common.SystemInfo;
import com.youku.phone.util.LaunchUtils;
import com.youku.privacymanager.wifi.WifiInfoGuard;
import com.youku.privacymanager.telephony.TelephonyGuard;
import com.youku.service.util.ServiceUtils;

/**
 * 接口地址管理
 */
public class UrlContainer {

    public static String appUrl;
    public static String appStoreDetailUrl;
    /**
     * This initializer runs when the class loads, so the application context must already be
     * available the first time UrlContainer is touched.
     */
    public static String appStoreDetailUrlValue = "http://sj.qq.com/myapp/detail.htm?apkName="
            + com.youku.core.context.AppContext.getApplicationContext().getPackageName();

    public static String appJietuUrl = "http://screenshot.example";
    public static String appJietuTestUrl = "http://screenshot-test.example";
    public static String recTabUrl = "http://tabs.example";

    public static String tabTestProxyUrl = "http://tabs-test.example";
    public static String recTabBackupUrl = "http://tabs.example";
    /**
     * The alias fields copy the string value when the class initializes. Reassigning recTabUrl,
     * recUrl, recUrl2, recUrl3 or cmsUrl later does not change their aliases.
     */
    public static String recTabAliasUrl = recTabUrl;

    public static String recUrl = "http://recs.example";
    public static String recBackupUrl = "http://recs.example";
    public static String recAliasUrl = recUrl;
    public static String recUrl2 = "http://recs.example";
    public static String recBackupUrl2 = "http://recs.example";
    public static String recAliasUrl2 = recUrl2;
    public static String recUrl3 = "http://recs.example";
    public static String tfProxyUrl = "http://recs-test.example";
    public static String recAliasUrl3 = recUrl3;

    public static String devServerUrl = "http://10.100.20.135:10004";
    public static String cmsUrl = "http://content.example";
    public static String cmsAliasUrl = cmsUrl;

    public static String recTabSlashUrl = "http://tabs.example/";

    public static String newApiTestUrl = "http://api-test.example";
    public static String playlogTestUrl = "http://history-test.example";
    public static String newApiSecureTestUrl = "https://api-test.example";
    public static String newApiTestUrl2 = "http://api-test.example";
    public static String newApiTestUrl3 = "http://api-test.example";
    public static String newApiTestUrl4 = "http://api-test.example";
    public static String newApiTestUrl5 = "http://api-test.example";
    public static String adApiUrl = "http://ads.example";
    public static String playlogUrl = "http://history-pre.example";
    public static String atmHtmlUrl = "http://ads-html.example/mhtml";

    public static String coShowH5Url = "http://h5.example/co_show/h5/";
    public static String coShowH5TestUrl = "http://test.api.example/co_show/h5/";
    public static String coShowH5Url2 = "http://h5.example/co_show/h5/";
    public static String subjectUrl = "http://static.example/h5/html/subject/index.html";
    public static String subjectUrl2 = "http://static.example/h5/html/subject/index.html";
    public static String taskReportActionUrl = "http://task.example/api/task/report_action";
    public static String taskReportActionTestUrl = "http://test.task.example/api/task/report_action";
    public static String emptyUrl = "";

    public static String recsysUrl;
    public static String tabUrl;
    public static String mobileTabUrl;
    public static String kvMgetUrl;
    public static String kvMgetBackupUrl;
    public static String screenUrl;
    public static String userVideoFeedsUrl;
    public static String sourceVideoFeedsUrl;
    public static String sourceVideoFeedsV2Url;
    public static String sourceVideoFeedsBackupUrl;
    public static String sourceVideoFeedsBackupUrl2;
    public static String h5HomeUrl;
    public static String videoDetailUrl = "http://m.example/video/id_";
    public static String shortLinkUrl;

    public static String iyesUrl = "http://portal.example";

    public static String cApiUrl = "http://api.example";

    public static String getStatisticsParameter(String actionType, String videoState) {
        // The time is counted in seconds and shifted by timeOffset. For example, 12,345,678 ms
        // becomes 12345, plus an offset of 3 gives "12348".
        String timestamp = String.valueOf(System.currentTimeMillis()/1000 + timeOffset);
        // The signature covers actionType, videoState and the timestamp, joined with colons.
        // actionType is used only here and never appears in the returned query.
        String sig = ServiceUtils.md5(actionType + ":" + videoState + ":" + timestamp + ":" + "YOUR_STATISTICS_SECRET");
        StringBuilder sb = new StringBuilder();
        // The result starts with videoState followed by "?", giving a shape of
        // videoState?statisticParams&_t_=ts&e=md5&_s_=sig, so videoState serves as the path part.
        sb.append(videoState);
        sb.append("?");
        sb.append(statisticParams);
        sb.append("&_t_=");
        sb.append(timestamp);
        sb.append("&e=");
        sb.append("md5");
        sb.append("&_s_=");
        sb.append(sig);
        // The operator and network values are looked up once for the check and again to append,
        // and each is appended only when non-empty.
        if (!TextUtils.isEmpty(SystemInfo.getOperator(com.youku.core.context.AppContext.getApplicationContext()))) {
            sb.append("&operator=");
            sb.append(SystemInfo.getOperator(com.youku.core.context.AppContext.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(SystemInfo.getNetworkType(com.youku.core.context.AppContext.getApplicationContext()))) {
            sb.append("&network=");
            sb.append(SystemInfo.getNetworkType(com.youku.core.context.AppContext.getApplicationContext()));
        }
        return sb.toString();
    }

    public static void init()
    {
        // Builds a string such as pid=P&guid=G&ver=V. The guid part is left out when
        // AppConfig.GUID is empty.
        StringBuilder sb = new StringBuilder();
        sb.append("pid=");
        sb.append(AppConfig.pid);
        if (!TextUtils.isEmpty(AppConfig.GUID)) {
            sb.append("&guid=");
            sb.append(AppConfig.GUID);
        }
        // device identifiers are only added once the user has passed the first privacy prompt
        if (!LaunchUtils.getFirstUserPrivacy(com.youku.core.context.AppContext.getApplicationContext())) {
            // This runs only when LaunchUtils.getFirstUserPrivacy returns false. The MAC goes
            // through ServiceUtils.encodeParam, while the IMEI is appended as returned.
            sb.append("&mac=");
            sb.append(ServiceUtils.encodeParam(new WifiInfoGuard().getMacAddress()));
            sb.append("&imei=");
            sb.append(new TelephonyGuard().getImei());
        }
        sb.append("&ver=");
        sb.append(AppConfig.versionName);
        // Each call overwrites the previous string, so calling init again after GUID or the
        // privacy flag changes refreshes the parameters.
        statisticParams = sb.toString();
        LogUtils2.debug("URLContainer#statistic", statisticParams);
    }

    /** The host of the API requests built on getStatisticsParameter, such as the vip pay ones. */
    public static String BASE_URL = "http://api.example";

    /**
     * This is null until init runs.
     */
    public static String statisticParams;
    /**
     * A number of seconds added to the device clock's timestamp. With 0, the local clock is used
     * unchanged.
     */
    public static long timeOffset = 0;

    // Service addresses of the current environment, set by AppPreferences.
    public static String apiUrl, homeApiUrl, subchannelUrl, downApiUrl, dasApiUrl, dasFallbackUrl, playApiUrl,
            feedbackUrl, userMobileUrl, userMobileHttpsUrl, mobileApiUrl, searchApiUrl, hdApiUrl, personalUrl,
            detailApiUrl, detailUrl, fandomApiUrl, recommendUrl, rankUrl, feedUrl, taskReportUrl, jietuUrl,
            ucenterApiUrl, stagePhotoUrl, userApiUrl;
    public static long timeStamp;
}
