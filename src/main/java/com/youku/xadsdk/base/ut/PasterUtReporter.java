/*
 * Sends tracking events for the paster ad flow through UtTracker.sendTrace, with the ad type as
 * the second argument in most methods. The per-bid methods build a fresh HashMap for each bid:
 * BidReporter.putBidParams first, then putCommonFields, then keys specific to the event, then the
 * caller's extend and the bid's own extend. Extend maps are merged after the fixed keys, so their
 * values win on a clash, except for keys a method writes afterwards, such as csj_count and al in
 * reportBidNodes. No state is kept between calls.
 */
package com.youku.xadsdk.base.ut;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * XAD-贴片主流程埋点
 */
public class PasterUtReporter {
    /**
     * Sends one xad_node event for each bid in getBidInfoList, but only when
     * AdUtils2.hasBidsOfType finds at least one bid of adType; a null adInfo or no such bids sends
     * nothing.
     */
    public static void reportBidNodes(AdInfo adInfo, PlayerAdModel playerAdModel, int adType, Map<String, String> extend) {
        // Read from one_ad_config with a default of true, so the snapshot copy below is used
        // unless the config turns it off.
        boolean enableCopyOnWriteARRAYList = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config",
                "enableCopyOnWriteArrayList", true);
        boolean hasBids = AdUtils2.hasBidsOfType(adInfo, adType);
        if (hasBids) {
            List<BidInfo> bidInfoList;
            if (enableCopyOnWriteARRAYList) {
                // Looping over a CopyOnWriteArrayList copy means changes that other code makes to
                // the model's list cannot throw ConcurrentModificationException here; the else
                // branch walks the live list.
                bidInfoList = new CopyOnWriteArrayList<>(adInfo.getBidInfoList());
            } else {
                bidInfoList = adInfo.getBidInfoList();
            }
            for (BidInfo bidInfo : bidInfoList) {
                Map<String, String> paramsMap = new HashMap<>();
                BidReporter.putBidParams(paramsMap, bidInfo);
                putCommonFields(paramsMap, playerAdModel, bidInfo);
                if (extend != null) {
                    paramsMap.putAll(extend);
                }
                if (bidInfo.getAllExtend() != null) {
                    paramsMap.putAll(bidInfo.getAllExtend());
                }

                // Depends only on adInfo, so every bid in this call gets the same csj_count; a
                // null result leaves the key out.
                String countCsjBids = ReqUtUtils.countCsjBids(adInfo);
                if (countCsjBids != null) {
                    //返回的csj广告数量
                    paramsMap.put("csj_count", countCsjBids);
                }
                // Written after both extend merges, so al always carries the bid's own duration
                // even when an extend map also has an al key.
                paramsMap.put("al",String.valueOf(bidInfo.getDuration()));
                UtTracker.getInstance().sendTrace("xad_node", String.valueOf(adType),
                        null, paramsMap);
            }
        }
    }

    /**
     * Sends one xad_node_prepared event per bid; unlike reportBidNodes it neither checks for bids
     * of adType nor merges a caller map.
     */
    public static void reportPreparedBids(@NonNull AdInfo adInfo, PlayerAdModel playerAdModel, int adType) {
        boolean disableUpdateBidList;
        // Missing config objects count as not disabled, which selects the snapshot copy.
        if (AdConfigManager.getInstance().getOrangeConfig() != null
                && AdConfigManager.getInstance().getOrangeConfig().getCommonConfig() != null) {
            disableUpdateBidList = AdConfigManager.getInstance().getOrangeConfig().getCommonConfig()
                    .isDisableUpdateBidList();
        } else {
            disableUpdateBidList = false;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("PasterUtUtils", "disableUpdateBidList:" + disableUpdateBidList);
        }
        // Any exception while copying, building params or sending ends the loop without logging,
        // so the remaining bids are not reported.
        try {
            List<BidInfo> bidInfoList;
            if (!disableUpdateBidList) {
                bidInfoList = new CopyOnWriteArrayList<>(adInfo.getBidInfoList());
            } else {
                bidInfoList = adInfo.getBidInfoList();
            }
            // On the snapshot branch a null list already throws in the copy constructor and lands
            // in the catch; either way a null or empty list reports nothing.
            if (bidInfoList == null || bidInfoList.isEmpty()) {
                return;
            }
            for (BidInfo bidInfo : bidInfoList) {
                Map<String, String> paramsMap = new HashMap<>();
                BidReporter.putBidParams(paramsMap, bidInfo);
                putCommonFields(paramsMap, playerAdModel, bidInfo);
                if (bidInfo.getAllExtend() != null) {
                    paramsMap.putAll(bidInfo.getAllExtend());
                }
                UtTracker.getInstance().sendTrace("xad_node_prepared", String.valueOf(adType),
                        null, paramsMap);
            }
        } catch (Exception error) {
        }
    }

    /**
     * Sends one xad_req_time event for the whole response rather than per bid, with 7 and 200 as
     * the sendTrace arguments as they stand.
     */
    public static void reportRequestTime(boolean isLive, AdInfo adInfo,
                                         long diffTime, Map<String, String> extend) {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("is_live", isLive ? "1" : "0");
        String reqId = "";
        int count = 0;
        // A null adInfo still produces an event, with reqid empty and count 0.
        if (adInfo != null) {
            count = adInfo.getAdCount();
            reqId = adInfo.getRequestId();
        }
        // cache is fixed to 0 here, but a caller extend map merged below can replace it or any
        // other key except csj_count.
        paramsMap.put("cache", "0");
        paramsMap.put("reqid", reqId);
        paramsMap.put("time", String.valueOf(diffTime));
        paramsMap.put("count", String.valueOf(count));
        if (extend != null) {
            paramsMap.putAll(extend);
        }

        String countCsjBids = ReqUtUtils.countCsjBids(adInfo);
        if (countCsjBids != null) {
            //返回的csj广告数量
            paramsMap.put("csj_count", countCsjBids);
        }

        UtTracker.getInstance().sendTrace("xad_req_time",
                String.valueOf(7),
                "200", paramsMap);
    }

    /**
     * 从startPosition开始的每条bid都上报loss
     */

    public static void reportLossForBids(AdInfo adInfo, PlayerAdModel playerAdModel, int adType,
                                         String lossReason, int startPosition, int videoEnd, Map<String, String> extend) {

        // Works on the full bid list regardless of adType. With five bids and startPosition 2,
        // bids 2, 3 and 4 each get an xad_loss event; a startPosition at or past the size sends
        // nothing, and a negative one makes get throw.
        boolean hasBids = AdUtils2.hasBids(adInfo);
        if (hasBids) {
            List<BidInfo> bidInfoList = adInfo.getBidInfoList();
            int size = bidInfoList.size();
            // Null bids are skipped before the flag is cleared, so only the first non-null bid
            // from startPosition can receive ve.
            boolean isFirstMonitorBid = true;
            for (int i = startPosition; i < size; i++) {
                BidInfo bidInfo = bidInfoList.get(i);
                if (bidInfo != null) {
                    // A new map for each bid keeps ve from leaking into later bids' events.
                    Map<String, String> tempExtend = new HashMap<>(16);
                    if (extend != null) {
                        tempExtend.putAll(extend);
                    }
                    //只给第一个bid打标，且仅当其imp监测为空
                    if (isFirstMonitorBid && bidInfo.getMonitorList("imp") != null &&
                            bidInfo.getMonitorList("imp").isEmpty()) {
                        tempExtend.put("ve", String.valueOf(videoEnd));
                    }
                    //无论后面的有没有监测后面的都不允许再打标了
                    isFirstMonitorBid = false;
                    reportLoss(bidInfo, playerAdModel, adType,
                            lossReason, tempExtend);
                }
            }
        }
    }

    /**
     * Does nothing for a null bid. sta and end are written again after putCommonFields with the
     * same values; the caller extend and then the bid extend are merged last, so either one can
     * replace loss_type.
     */
    public static void reportLoss(BidInfo bidInfo, PlayerAdModel playerAdModel, int adType,
                                  String lossReason, Map<String, String> extend) {
        if (bidInfo != null) {
            Map<String, String> paramsMap = new HashMap<>();
            BidReporter.putBidParams(paramsMap, bidInfo);
            putCommonFields(paramsMap, playerAdModel, bidInfo);
            paramsMap.put("loss_type", lossReason);
            paramsMap.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
            paramsMap.put("end", String.valueOf(bidInfo.getReleaseEndTime()));

            if (extend != null) {
                paramsMap.putAll(extend);
            }

            if (bidInfo.getAllExtend() != null) {
                paramsMap.putAll(bidInfo.getAllExtend());
            }

            UtTracker.getInstance().sendTrace("xad_loss", String.valueOf(adType), null, paramsMap);
        }
    }

    // XAD-贴片Player得到焦点
    public static void reportFocusPlayer(BidInfo bidInfo, PlayerAdModel playerAdModel, int adType,
                                         String type, String breakPosType) {
        if (bidInfo != null) {
            Map<String, String> paramsMap = new HashMap<>();
            BidReporter.putBidParams(paramsMap, bidInfo);
            putCommonFields(paramsMap, playerAdModel, bidInfo);

            // breakPosType is recorded only when type is break; type is also passed as the third
            // sendTrace argument.
            if (TextUtils.equals(type, "break")) {
                paramsMap.put("break_type", breakPosType);
            }

            if (bidInfo.getAllExtend() != null) {
                paramsMap.putAll(bidInfo.getAllExtend());
            }

            UtTracker.getInstance().sendTrace("xad_focus_player",
                    String.valueOf(adType), type, paramsMap);
        }
    }

    // XAD-贴片WebView得到焦点
    public static void reportFocusWebView(BidInfo bidInfo, PlayerAdModel playerAdModel, int adType,
                                          String type, String extra, long costTime) {
        if (bidInfo != null) {
            Map<String, String> paramsMap = new HashMap<>();
            BidReporter.putBidParams(paramsMap, bidInfo);
            putCommonFields(paramsMap, playerAdModel, bidInfo);

            // extra is stored as break_type for break, as error_code for error, and dropped for
            // any other type, while time is always set from costTime.
            if (TextUtils.equals(type, "break")) {
                paramsMap.put("break_type", extra);
            } else if (TextUtils.equals(type, "error")) {
                paramsMap.put("error_code", extra);
            }
            paramsMap.put("time", String.valueOf(costTime));
            if (bidInfo.getAllExtend() != null) {
                paramsMap.putAll(bidInfo.getAllExtend());
            }

            UtTracker.getInstance().sendTrace("xad_focus_webview",
                    String.valueOf(adType), type, paramsMap);
        }

    }


    // 公共字段：
    // cache、is_live（点播和直播）、vid（主视频id）
    // sta: 开始时间
    // end: 结束时间
    private static void putCommonFields(@NonNull Map<String, String> params, PlayerAdModel playerAdModel,
                                        @NonNull BidInfo bidInfo) {
        // With a null player model only sta and end are set; is_live is 1 only for stream type 1.
        if (playerAdModel != null) {
            params.put("cache", playerAdModel.isCachedVideo() ? "1" : "0");
            params.put("is_live", playerAdModel.getStreamType() == 1 ? "1" : "0");
            params.put("vid", playerAdModel.getVideoId());
        }
        params.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
        params.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
    }
}
