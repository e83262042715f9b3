/*
 * Static helpers for the ad SDK: one-time registration of WindVane JS bridges, fastjson parsing of
 * ad responses into AdInfo, bid and config checks, and time and play-position conversions. Both
 * parse methods walk a bid list from the end, setting type, index and a reqid extend on each bid,
 * then remove any bid with an empty creative URL and report it through BidReporter.reportBidLoss
 * with reason 12. Two static fields hold process-wide state: sIsWindVaneInited gates
 * registerPlugin, and sLastRunTime backs isDoubleRun.
 */
package com.youku.xadsdk.base.util2;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alimm.ads.interaction.windvane.InteractionJsBridge;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.SeatInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.interaction.utils.WebViewUtils;
import com.youku.phone.lifecycle.ForGroundState;
import com.youku.phone.lifecycle.LifeCycleManager;
import com.youku.player.goplay.Point;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.jsbridge.AdClickJSBridge;
import com.youku.xadsdk.base.interaction.jsbridge.GestureJsBridge;
import com.youku.xadsdk.base.interaction.jsbridge.ToastJSBridge;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.windvane.WVAdJSBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdUtils2 {
    private static long sLastRunTime;
    private static boolean sIsWindVaneInited;

    /**
     * Initialize WindVane and related JSBridges.
     */
    public static void registerPlugin() {
        if (DebugConfig.debugLog) {
            LogUtils.d("AdUtils", "registerPlugin: sIsWindVaneInited = " + sIsWindVaneInited);
        }
        // Only the first call initializes WindVane and registers the five bridges under their JS
        // names; later calls only log.
        if (!sIsWindVaneInited) {
            sIsWindVaneInited = true;
            WebViewUtils.initWindVane();
            WVPluginManager.registerPlugin("GestureJsBridge", GestureJsBridge.class);
            WVPluginManager.registerPlugin("mmad", AdClickJSBridge.class);
            WVPluginManager.registerPlugin("XAdJSBridge", ToastJSBridge.class);
            WVPluginManager.registerPlugin("WVAdJSBridge", WVAdJSBridge.class);
            WVPluginManager.registerPlugin("InteractionJsBridge", InteractionJsBridge.class);
        }
    }

    /**
     * Creates a new SimpleDateFormat in the default locale on each call; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatTime(long time, String format) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        Date mDate = mCalendar.getTime();

        return new SimpleDateFormat(format).format(mDate);
    }

    /**
     * Template 126 also requires non-null creative info, while isTemplate121 checks only the
     * template id.
     */
    public static boolean isTemplate126(BidInfo bidInfo) {
        return bidInfo != null && bidInfo.getCreativeInfo() != null && bidInfo.getTemplateId() == 126;
    }

    public static boolean isTemplate121(BidInfo bidInfo) {
        return bidInfo != null && bidInfo.getTemplateId() == 121;
    }

    /**
     * 解析广告，并为类型7的bid补充reqid、cache、is_live
     */
    public static AdInfo parseAdWithExtend(String jsonContent, boolean isCached, boolean isLive) {
        // Empty input gives null, and any exception during parsing is logged and also gives null.
        if (TextUtils.isEmpty(jsonContent)) {
            return null;
        }
        try {
            AdInfo adInfo = JSONObject.parseObject(jsonContent, AdInfo.class);
            // Only the type-7 list gets the extra fields and the pruning; other bids are returned
            // untouched.
            if (hasBidsOfType(adInfo, 7)) {
                List<BidInfo> bidInfoList = adInfo.getBidInfoListByType(7);
                // Walking backwards lets remove(i) run without shifting bids not yet visited. With
                // bids A, B, C where B has no creative URL: C gets index 2, B gets index 1 and is
                // removed and reported, A gets index 0, leaving A and C with indexes 0 and 2.
                for (int i = bidInfoList.size() - 1; i >= 0; i--) {
                    BidInfo bidInfo = bidInfoList.get(i);
                    if (bidInfo != null) {
                        //需要指定广告类型
                        bidInfo.setType(adInfo.getType());
                        bidInfo.setIndex(i);
                        bidInfo.putExtend("reqid", adInfo.getRequestId());
                        bidInfo.putExtend("cache", isCached ? "1" : "0");
                        bidInfo.putExtend("is_live", isLive ? "1" : "0");
                        if (TextUtils.isEmpty(bidInfo.getCreativeUrl())) {
                            bidInfoList.remove(i);
                            BidReporter.reportBidLoss(bidInfo, bidInfo.getType(), "12", null, "");
                        }
                    }
                }
            }
            return adInfo;
        } catch (Exception e) {
            LogUtils.e("AdUtils", "parseAd failed.", e);
            return null;
        }
    }

    /**
     * 将json字符串转换为AdInfo对象
     *
     * @param jsonContent 字符串
     * @return 广告总信息 AdInfo
     */
    public static AdInfo parseAd(String jsonContent) {
        if (TextUtils.isEmpty(jsonContent)) {
            return null;
        }
        // Only JSONException is caught here, so other runtime exceptions reach the caller; every
        // bid in the full list gets reqid, but no cache or is_live.
        try {
            AdInfo adInfo = JSONObject.parseObject(jsonContent, AdInfo.class);
            if (hasBids(adInfo)) {
                List<BidInfo> bidInfoList = adInfo.getBidInfoList();
                for (int i = bidInfoList.size() - 1; i >= 0; i--) {
                    BidInfo bidInfo = bidInfoList.get(i);
                    //需要指定广告类型
                    bidInfo.setType(adInfo.getType());
                    bidInfo.setIndex(i);
                    bidInfo.putExtend("reqid", adInfo.getRequestId());
                    if (TextUtils.isEmpty(bidInfo.getCreativeUrl())) {
                        bidInfoList.remove(i);
                        BidReporter.reportBidLoss(bidInfo, bidInfo.getType(), "12", null, "");
                    }
                }
            }
            return adInfo;
        } catch (JSONException e) {
            LogUtils.e("AdUtils", "parseAd failed.", e);
            return null;
        }
    }


    public static boolean isCreativeTypeOne(@NonNull BidInfo bidInfo) {
        return TextUtils.equals(bidInfo.getCreativeType(), "1");
    }


    public static boolean hasBids(AdInfo adInfo) {
        return adInfo != null && adInfo.getBidInfoList() != null
                && !adInfo.getBidInfoList().isEmpty();
    }


    public static boolean hasBidsOfType(AdInfo adInfo, int adType) {
        return adInfo != null && adInfo.getBidInfoListByType(adType) != null
                && !adInfo.getBidInfoListByType(adType).isEmpty();
    }


    /**
     * On any exception, such as Uri.parse receiving a null url, the result is an empty string
     * rather than the input url.
     */
    public static String appendImpId(String url, String impId) {
        String adUrl = "";
        try {
            adUrl = Uri.parse(url).buildUpon().appendQueryParameter("impId", impId).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUrl;
    }

    /**
     * 是否为缓存数据
     *
     * @param playerAdModel
     * @return
     */
    public static boolean isCached(PlayerAdModel playerAdModel) {
        return playerAdModel != null && playerAdModel.isCachedVideo();
    }

    /**
     * 判断是否重复运行
     * 距上次运行不超过4秒，认为是重复运行
     *
     * @return
     */
    public static boolean isDoubleRun() {
        // An interval of exactly 4000 ms still counts as a repeat. sLastRunTime advances only when
        // a call is accepted: after an accepted call at time T, calls at T+3 s and T+5 s return
        // true and false, because both are measured against T. The first call returns false since
        // the field starts at 0.
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        if (DebugConfig.debugLog) {
            LogUtils.d("AdUtils", "isDoubleRun: sLastRunTime = " + sLastRunTime + ", current = " + currentTime +
                    ", interval = " + (currentTime - sLastRunTime));
        }
        if (currentTime - sLastRunTime > 4000) {
            sLastRunTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据政策降级方式来决定是否降级
     * 降级方式为1时根据标签降级
     *
     * @param videoCategoryLabels
     * @return true:该视频被降级，不出广告
     */
    public static boolean isDisabledByPolitics(String[] videoCategoryLabels) {
        boolean isDisabledVideo = false;
        // Only method 1 looks at the labels; any other configured method disables nothing.
        switch (AdConfigManager.getInstance().getOrangeConfig().getCommonConfig().getPoliticsDisableMethod()) {
            case 1:
                isDisabledVideo = containsPoliticsTag(videoCategoryLabels);
                break;
            default:
                break;
        }

        return isDisabledVideo;
    }

    /**
     * Videos with {videoCategoryLabels} contains {politics} tag should be disabled.
     *
     * @param videoCategoryLabels
     * @return
     */
    public static boolean containsPoliticsTag(String[] videoCategoryLabels) {
        // TextUtils.equals treats two nulls as equal, so a null key matches a null label.
        String policeTag = AdConfigManager.getInstance().getOrangeConfig().getCommonConfig().getPoliticsKey();
        if (videoCategoryLabels != null) {
            for (String label : videoCategoryLabels) {
                if (TextUtils.equals(label, policeTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isActivityGone(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        //isDestroyed()需要Android4.2及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * 根据播放时间判断处于哪个活动区域，根据不同活动区域重新计算时间
     *
     * @param cuts         视频区域剪切配置列表
     * @param playPosition 当前播放位置
     * @return
     */
    public static int toPlayPositionSeconds(List<Point> cuts, int playPosition) {
        // Without cuts the position is simply converted to seconds with truncating division.
        if (null == cuts) {
            return playPosition / 1000;
        }

        // Each cut's start is shifted by the durations of the cuts already passed. A position
        // inside a cut returns that cut's startTime in seconds; a position after the cut adds its
        // duration to times. With one cut at startTime 10000 and duration 5000, position 12000
        // returns 10, and position 20000 returns (20000 - 5000) / 1000 = 15.
        int times = 0;
        for (Point p : cuts) {
            int start = (int) p.startTime + times;
            if (playPosition >= start) {
                if (playPosition <= start + p.duration) {
                    return (int) p.startTime / 1000;//开始时间
                } else {
                    times += p.duration;
                }
            }
        }

        return (playPosition - times) / 1000;
    }

    /**
     * 获取广告展示时长，bidInfo指定的时长大于0时以其为准，否则使用配置中的展示时长
     *
     * @param bidInfo
     * @return 展示时长
     */
    public static int getBidDuration(@NonNull BidInfo bidInfo) {
        // A duration of 0 or less falls back to the configured display duration.
        return bidInfo.getDuration() > 0 ? bidInfo.getDuration() : AdConfigManager.getInstance().getOrangeConfig().getSceneConfig().getDisplayDuration();
    }

    public static boolean isAppInBackground() {
        // Only the FALSE state counts as background; any other ForGroundState value returns false.
        return LifeCycleManager.instance.isForGround() == ForGroundState.FALSE;
    }

    /**
     * 为seat下的每个bid补充请求id
     *
     * @param adInfo
     */
    public static void putRequestIdToSeatBids(AdInfo adInfo) {
        // Seats with a null bid list are skipped, and so are null bids; each remaining bid gets
        // the response's request id as its reqid extend.
        if (adInfo == null || adInfo.getSeatList() == null) {
            return;
        }
        SeatInfo seatInfo;
        List<BidInfo> bidList;
        for (int i = 0; i < adInfo.getSeatList().size(); i++) {
            seatInfo = adInfo.getSeatList().get(i);
            if (seatInfo.getBidList() != null) {
                bidList = seatInfo.getBidList();
                for (int j = 0; j < bidList.size(); j++) {
                    if (bidList.get(j) != null) {
                        bidList.get(j).putExtend("reqid", adInfo.getRequestId());
                    }
                }
            }
        }
    }

}
