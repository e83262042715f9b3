/*
 * Provides the splash-ad helpers that the splash flow shares. These are a daily cap for
 * first-display ads kept in a private preferences file, template-id tests that sort bids into
 * display families, and report helpers that send events through the SDK user tracker. saveShowFreq
 * counts each first-display exposure under a group#creative#date key. checkInValidFreq reads that
 * same key and compares it with the limit parsed from the bid's frequency rules, so both must
 * build the key the same way. Every report merges the static extras map last, so entries set with
 * putExtra go into all later events.
 */
package com.alimm.xadsdk.business.splashad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdGroupInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.AdTrackUtils;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashAdUtils {
    private static final String TAG = "SplashAdUtils";
    private static final String LOCAL_FREQ_PREFER_NAME = "localSplashFreq";
    private static final String KEY_LAST_SHOW_DATE = "lastShowDate";
    /**
     * Process-wide map that is added to every tracking payload in this class. Nothing in this
     * class removes entries, so a value stays until the same key is overwritten.
     */
    private static HashMap<String, String> extras = new HashMap<>();

    /**
     * Held weakly so the preferences object can be collected. getSharedPreferences reloads it from
     * the app context when the reference has been cleared.
     */
    private static WeakReference<SharedPreferences> sharedPrefsRef = null;
    /**
     * Cached result of isColdSplashDebug. Null means it has not been computed yet.
     */
    private static Boolean coldSplashDebug = null;

    public static void putExtra(String key, String value) {
        // Empty keys or values are ignored, so an entry cannot be cleared by putting an empty
        // value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        extras.put(key, value);
    }

    public static String getExtra(String key) {
        if (TextUtils.isEmpty(key) || extras == null || extras.isEmpty()) return null;
        return extras.get(key);
    }

    public static HashMap<String, String> getExtras() {
        // Returns the live map, not a copy. Changes made by the caller show up in every later
        // report.
        return extras;
    }

    /**
     * 首刷广告频控
     * @param bidInfo 待检查广告
     * @return {boolean} true 当前广告频控不可展示，false 可以展示
     */
    public static boolean checkInValidFreq(BidInfo bidInfo) {
        // Defaults to false, which means the ad may show. Each early return below lets the ad show
        // when the bid, the limit or the stored data is missing or malformed.
        boolean inValidFreq = false;
        if (bidInfo == null || bidInfo.getGroupInfo() == null) return inValidFreq;
        AdGroupInfo groupInfo = bidInfo.getGroupInfo();
        // Only bids whose first-display flag is exactly "1" are capped.
        if (!"1".equals(groupInfo.getFirstDisplay())) {
            if (LogUtils.DEBUG) LogUtils.d(TAG, "checkInValidFreq: 非首刷广告");
            return inValidFreq;
        }

        int limit = parseFirstDisplayLimit(groupInfo);
        // A limit of zero or less means no cap. This includes rules that could not be parsed,
        // which yield 0.
        if (limit <= 0) {
            if (LogUtils.DEBUG) LogUtils.d(TAG, "checkInValidFreq: 首刷广告次数错误 = " + limit);
            return inValidFreq;
        }

        SharedPreferences prefers = getSharedPreferences();
        if (prefers == null) return inValidFreq;

        String lastDate = prefers.getString(KEY_LAST_SHOW_DATE, "");
        // No date is stored until saveShowFreq has run once, so before any exposure nothing is
        // blocked.
        if (TextUtils.isEmpty(lastDate)) return inValidFreq;

        String date = AdParamUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // This key must match the one built in saveShowFreq. Because it embeds today's date,
        // earlier days never count: with limit 2 and two stored exposures today, times 2 >= 2
        // blocks the ad, but tomorrow's key reads 0.
        String key = groupInfo.getGroupId() + "#" + groupInfo.getCreativeId() + "#" + date;
        int times = prefers.getInt(key, 0);
        inValidFreq = times >= limit;
        if (LogUtils.DEBUG) LogUtils.e(TAG, "checkInValidFreq: key = " + key + ", times = " + times + ", 是否可以展示 = " + !inValidFreq);
        return inValidFreq;
    }

    /**
     * 进行一次首刷广告频次统计
     * @param bidInfo 当前的广告
     */
    public static void saveShowFreq(BidInfo bidInfo) {
        if (bidInfo == null || bidInfo.getGroupInfo() == null) return;
        AdGroupInfo groupInfo = bidInfo.getGroupInfo();
        // Same guards as checkInValidFreq, so only first-display bids are counted.
        if (!"1".equals(groupInfo.getFirstDisplay())) return;

        SharedPreferences preferences = getSharedPreferences();
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) return;

        String date = AdParamUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String key = groupInfo.getGroupId() + "#" + groupInfo.getCreativeId() + "#" + date;
        String lastDate = preferences.getString(KEY_LAST_SHOW_DATE, "");
        // On the first exposure of a new day the whole file is wiped, so only today's counters are
        // kept. SharedPreferences applies clear before the puts of the same edit, so today's entry
        // still gets written.
        if (!TextUtils.equals(lastDate, date)) {
            editor.clear();
        }
        // Reads the value already stored. For the first exposure today this is 0, so 1 is written.
        int time = preferences.getInt(key, 0) + 1;
        editor.putInt(key, time);
        editor.putString(KEY_LAST_SHOW_DATE, date);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // checkInValidFreq call right after already sees the new count.
        editor.apply();
        if (LogUtils.DEBUG) LogUtils.e(TAG, "saveShowFreq: 首刷广告曝光");
    }

    /**
     * 从投放频次中拿到首刷广告的投放次数
     * @param bidInfo 当前广告的投放频次
     */
    private static int parseFirstDisplayLimit(AdGroupInfo bidInfo) {
        if (bidInfo == null) return 0;
        if (TextUtils.isEmpty(bidInfo.getFreqRules())) return 0;
        // The limit is the number after the first '-' in the first '_'-separated segment. For
        // example, "a-3_b-5" yields 3, while a segment without '-' or with a non-integer there
        // yields 0.
        String[] firstDisplays = bidInfo.getFreqRules().split("_");
        if (firstDisplays == null || firstDisplays.length <= 0) return 0;
        String[] result = firstDisplays[0].split("-");
        int ret = 0;
        if (result != null && result.length > 1) {
            try {
                ret = Integer.valueOf(result[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 首刷广告展示信息统计，统计的是当天的
     */
    private static SharedPreferences getSharedPreferences() {
        // Reuses the cached instance while it is still reachable.
        if (sharedPrefsRef != null && sharedPrefsRef.get() != null) return sharedPrefsRef.get();

        Context context = AdSdkManager.getInstance().getAppContext();
        // Returns null before the SDK has an app context, and callers then skip the cap entirely.
        if (context == null) return null;

        SharedPreferences ret = context.getSharedPreferences(LOCAL_FREQ_PREFER_NAME, Context.MODE_PRIVATE);
        sharedPrefsRef = new WeakReference<>(ret);
        return ret;
    }

    /**
     * 是否是 164 或者 165
     */
    public static boolean isTemplate164Or165(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 164 || bidInfo.getTemplateId() == 165;
    }

    /**
     * 是否是166和167
     */
    public static boolean isTemplate166Or167(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 167 || bidInfo.getTemplateId() == 166;
    }

    /**
     * 是否是168、169或22105
     */
    public static boolean isTemplate168Or169(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 169 || bidInfo.getTemplateId() == 168 || bidInfo.getTemplateId() == 22105;
    }

    public static boolean isTemplate370(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 370;
    }

    public static boolean isTemplate360Or361(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 361 || bidInfo.getTemplateId() == 360;
    }

    public static boolean isTemplate364Or365(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 364 || bidInfo.getTemplateId() == 365;
    }

    public static boolean isTemplate1000321Or1000323(@NonNull BidInfo bidInfo) {
        return bidInfo.getTemplateId() == 1000321 || bidInfo.getTemplateId() == 1000323;
    }

    /**
     * 判断是否是交互模版
     */
    public static boolean isInteractiveTemplate(@NonNull BidInfo bidInfo) {
        return isInteractiveTemplateId(bidInfo.getTemplateId());
    }

    public static boolean isTemplate22107OrVb(@NonNull BidInfo bidInfo) {
        // Also true for every video-banner bid: template 22111, 515 to 517, or creative template
        // "522".
        return bidInfo.getTemplateId() == 22107
                || isVideoBannerTemplate(bidInfo);
    }

    /**
     * 是否是大尺寸展示刊例
     */
    public static boolean isLargeFormatTemplate(@NonNull BidInfo bidInfo) {
        int templateId = bidInfo.getTemplateId();
        // Covers 166, 167, 360, 361, 364, 365, 1000321, 1000323, 22107 and 523. 1000321 and
        // 1000323 also count as interactive templates.
        return isTemplate166Or167(bidInfo)
                || isTemplate360Or361(bidInfo)
                || isTemplate364Or365(bidInfo)
                || isTemplate1000321Or1000323(bidInfo)
                || (templateId == 22107)
                || templateId == 523;
    }

    /**
     * 是否是168、169、22105或370
     */
    public static boolean isTemplate168Or169Or370(@NonNull BidInfo bidInfo) {
        return isTemplate168Or169(bidInfo)
                || isTemplate370(bidInfo);
    }

    /**
     * 是否是视频 banner
     * @param bidInfo bidInfo
     * @return {boolean} 是否是视频 banner
     */
    public static boolean isVideoBannerTemplate(@NonNull BidInfo bidInfo) {
        // Checks the numeric template id first, then the creative template id, which is a string
        // compared with "522".
        return isVbTemplateId(bidInfo.getTemplateId()) || isVbBannerCreative(bidInfo);
    }

    public static boolean isTemplate22111Or515To517(int type) {
        return isTemplate22111(type) || isTemplate515To517(type);
    }

    public static boolean isTemplate22111(int type) {
        return type == 22111;
    }

    public static boolean isTemplate515To517(int type) {
        return type == 516 || type == 515 || type == 517;
    }

    public static boolean isVbTemplateId(int type) {
        return isTemplate22111Or515To517(type);
    }

    /**
     * 判断是否是底部透明测底部 banner
     * @param bidInfo bidInfo
     * @return {boolean} true：是视频 banner  false：不是视频 banner
     */
    private static boolean isVbBannerCreative(@NonNull BidInfo bidInfo) {
        return isCreativeTemplate522(bidInfo);
    }

    public static boolean isCreativeTemplate522(@NonNull BidInfo bidInfo) {
        return "522".equals(bidInfo.getCreativeTemplateId());
    }

    public static boolean isTemplate22111Bid(@NonNull BidInfo bidInfo) {
        return isTemplate22111(bidInfo.getTemplateId());
    }

    public static boolean isInteractiveTemplateId(int templateId) {
        // The video-banner ids 22111 and 515 to 517 are also treated as interactive here.
        return templateId == 362
                || templateId == 363
                || templateId == 1000312
                || templateId == 1000314
                || templateId == 22104
                || templateId == 1000321
                || templateId == 1000323
                || isTemplate22111Or515To517(templateId);
    }

    /**
     * 上报过滤广告事件
     * @param bidInfo 广告
     * @param errorCode 过滤原因
     * @param reqId  请求 id
     * @param isCold 是否是冷启
     */
    public static void trackFilter(BidInfo bidInfo, String errorCode, String reqId, boolean isCold) {
        // Sent as an xad_info event under page 12 with action "filter". Extras are added last, so
        // an extras key such as "is_cold" would replace the value set here.
        Map<String, String> params = new HashMap<>(16);
        AdParamUtils.putBidInfoParams(params, bidInfo);
        params.put("filter", errorCode);
        params.put("filter_reqid", reqId);
        params.put("is_cold", isCold ? "1" : "0");
        params.putAll(extras);
        AdSdkManager.getInstance().getUserTracker()
                .trace(19999, "xad_info", String.valueOf(12),
                        "filter", params);
    }


    /**
     * 上报开机广告解析耗时
     * @param time 解析耗时
     * @param hasContent 是否有解析中数据
     * @param count 数量
     */
    public static void trackLoadParseTime(long time, boolean hasContent, int count) {
        Map<String, String> params = new HashMap<>(16);
        params.put("count", String.valueOf(count));
        params.put("time", String.valueOf(time));
        // Sent as "true" or "false", unlike the "1"/"0" flags used in the other reports.
        params.put("hasContent", String.valueOf(hasContent));
        params.putAll(extras);

        AdSdkManager.getInstance().getUserTracker()
                .trace(19999, "xad_performance", String.valueOf(12),
                        "load_parse_time", params);
    }


    /**
     * 下载资源时长及结果统计
     * @param bidInfo 当前广告
     * @param result 下载结果
     * @param downloadTime 下载耗时
     * @param time 从开始下载到结果回调时长
     */
    public static void trackDownloadRtAsset(@NonNull BidInfo bidInfo,
                                            boolean result,
                                            long downloadTime,
                                            long time) {
        Map<String, String> args = new HashMap<>(16);
        AdParamUtils.putBidInfoParams(args, bidInfo);
        args.put("time", String.valueOf(time));
        args.put("download_time", String.valueOf(downloadTime));
        args.put("download_success", result ? "1" : "0");
        args.putAll(extras);

        AdSdkManager.getInstance().getUserTracker()
                .trace(19999, "xad_performance", String.valueOf(12),
                        "download_rt_asset", args);
    }

    /**
     * 上报开机广告服务端 RT 总耗时
     * @param time 耗时
     */
    public static void trackRtTotalFinish(@NonNull BidInfo bidInfo, long time, boolean available, boolean hasTargeted) {
        Map<String, String> args = new HashMap<>(16);
        AdParamUtils.putBidInfoParams(args, bidInfo);
        args.put("time", String.valueOf(time));
        args.put("is_new", hasTargeted ? "1" : "0");
        args.put("is_cold", available ? "1" : "0");
        args.putAll(extras);
        AdSdkManager.getInstance().getUserTracker()
                .trace(19999, "xad_performance", String.valueOf(12),
                        "rt_total_finish", args);
    }

    /**
     * 上报获取到的开机广告信息
     */
    public static void trackNodes(int reqType, boolean isCold, String reqId, List<BidInfo> bidInfoList) {
        // A null or empty list sends nothing. Otherwise one xad_node event is sent per bid.
        if (bidInfoList == null || bidInfoList.isEmpty()) return;
        int index = 0;
        for (BidInfo bidInfo : bidInfoList) {
            // Changes the caller's bids: each gets type 12 and an is_cold extend entry before its
            // params are built. These values are in place when putBidInfoParams reads the bid and
            // stay on the bid afterwards.
            bidInfo.setType(12);
            String isCold_str = isCold ? "1" : "0";
            bidInfo.putExtend("is_cold", isCold_str);
            Map<String, String> arg = new HashMap<>(16);
            AdParamUtils.putBidInfoParams(arg, bidInfo);
            // ad_index is the bid's position in the list, starting at 0.
            arg.put("ad_index", String.valueOf(index++));
            arg.put("req_type", String.valueOf(reqType));
            arg.put("reqid", reqId);

            arg.put("md", bidInfo.getCreativeName());
            arg.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
            arg.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
            arg.put("ser", bidInfo.isSerialized() ? "1" : "0");
            arg.put("md", bidInfo.getCreativeName());
            arg.put("filterSdkAd", bidInfo.getFilterAd());
            arg.putAll(extras);

            AdSdkManager.getInstance().getUserTracker()
                    .trace(19999, "xad_node", String.valueOf(12),
                            "", arg);
        }

    }

    public static void trackError(String reqId, String errorCode, boolean isCold, boolean isTargeted, long days) {
        Map<String, String> params = new HashMap<>(16);
        params.put("reqid", reqId);
        // The error code is sent both as the code field and as the event's action name.
        params.put("code", errorCode);
        params.put("is_cold", isCold ? "1" : "0");
        params.put("targeted", isTargeted ? "1" : "0");
        params.put("days_since_request", String.valueOf(days));
        params.putAll(extras);
        AdSdkManager.getInstance().getUserTracker()
                .trace(19999, "xad_error", String.valueOf(12),
                        errorCode, params);
    }

    /**
     * 开机广告曝光
     * @param isCold 是否是冷启
     * @param bidInfo 当前广告
     */
    public static void trackAdExposure(boolean isCold, @NonNull BidInfo bidInfo) {
        Map<String, String> args = new HashMap<>(16);
        args.put("is_cold", isCold ? "1" : "0");
        args.putAll(extras);
        // The exposure, click, completion, skip and index reports all go through AdTrackUtils with
        // page type 12, the is_cold flag and the extras.
        AdTrackUtils.trackExposure(bidInfo, 12, args);
    }

    public static void trackAdClick(boolean isCold, long position, @NonNull BidInfo bidInfo) {
        Map<String, String> args = new HashMap<>(16);
        args.put("is_cold", isCold ? "1" : "0");
        args.putAll(extras);
        AdTrackUtils.trackClick(bidInfo, 12, args);
    }

    public static void trackAdComplete(boolean isCold, long position, @NonNull BidInfo bidInfo) {
        Map<String, String> args = new HashMap<>(16);
        // The playback position is reported under the key "time".
        args.put("time", String.valueOf(position));
        args.put("is_cold", isCold ? "1" : "0");
        args.putAll(extras);
        AdTrackUtils.trackComplete(bidInfo, 12, args);
    }

    public static void trackAdSkip(boolean isCold, long position, @NonNull BidInfo bidInfo) {
        Map<String, String> args = new HashMap<>(16);
        args.put("time", String.valueOf(position));
        args.put("is_cold", isCold ? "1" : "0");
        args.putAll(extras);
        AdTrackUtils.trackSkip(bidInfo, 12, args);
    }

    public static void trackAdIndex(boolean isCold, int index, BidInfo bidInfo) {
        Map<String, String> args = new HashMap<>(16);
        args.put("is_cold", isCold ? "1" : "0");
        args.putAll(extras);
        AdTrackUtils.trackIndex(bidInfo, 12, index, args);
    }

    /**
     * 计算从 timestampFrom 到 timestampTo 的天数
     * @param timestampFrom 起始时间
     * @param timestampTo 结束时间
     */
    public static int daysBetween(long timestampFrom, long timestampTo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampFrom);
        // Only the calendar date is compared, so the time of day does not matter: 23:59 to 00:01
        // the next day gives 1. Across a year end the count goes on, e.g. Dec 31 to Jan 1 gives 1.
        // The device's default time zone is used.
        int dateFrom = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(timestampTo);
        int dateTo = calendar.get(Calendar.DAY_OF_YEAR);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "daysBetween: from = " + timestampFrom
                    + ", to = " + timestampTo + ", dateFrom = " + dateFrom + ", dateTo = " + dateTo);
        }
        // The DAY_OF_YEAR values above are only logged. The result is the gap between the two
        // local midnights, divided by one day and rounded, so a 23- or 25-hour day across a clock
        // change still counts as 1: 90000000 ms / 86400000 = 1.04 rounds to 1. If timestampTo is
        // earlier, the result is negative.
        return (int) Math.round((startOfDay(calendar, timestampTo) - startOfDay(calendar, timestampFrom)) / 86400000.0);
    }

    /**
     * Changes the calendar passed in, so its earlier time is lost after each call.
     */
    private static long startOfDay(Calendar calendar, long timestamp) {
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isDebug() {
        boolean result = false;
        try {
            if (AdSdkManager.getInstance().getConfig().isDebugMode()) return true;
            String versionName = AdParamUtils.getVersionName(AdSdkManager.getInstance().getAppContext());
            if (versionName == null || versionName.split("\\.").length != 3) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * adb shell setprop debug.ad.coldSplashPref 1 开启，仅在调试模式下生效
     */
    public static boolean isColdSplashDebug() {
        // The property is read once per process, so changing it later has no effect until restart.
        // Both the property value "1" and isDebug are required.
        if (coldSplashDebug != null) return coldSplashDebug;
        String sys = com.youku.oneadsdk.utils.AdUtils2.getSystemProperty("debug.ad.coldSplashPref", "0");
        coldSplashDebug = "1".equals(sys) && isDebug();

        return coldSplashDebug;
    }

    /**
     * 获取未展示的原因
     * @param reason 未展示的原因
     * @return 未展示的文案
     */
    public static String getRejectReason(int reason) {
        // Codes not listed below map to an empty string.
        switch (reason) {
            case 12000:
                return "已选中该排期";
            case 12003:
                return "其他原因";
            case 12001:
                return "热启不支持展示超级聚焦等";
            case 12005:
                return "不在投放期";
            case 12007:
                return "优先级过低";
            case 12012:
                return "vb素材比例不匹配";
            case 12002:
                return "素材未下载";
            case 12009:
                return "轮播排期未选中";
            case 12010:
                return "开屏rt无返回情况下，只展示非cpd排期";
            case 12004:
                return "无效的格式";
            case 12011:
                return "客户端请求广告不可用";
            case 12006:
                return "不是序列化广告";
            case 12013:
                return "开屏首刷广告频率控制";
        }
        return "";
    }


}
