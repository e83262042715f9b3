/*
 * Builds per-bid tracking maps and sends them through UtTracker.sendTrace under several trace
 * types (xad_vv, xad_loss, xad_error_detect, xad_debug, xad_node_prepared, or a page chosen by the
 * caller). Most methods start from putBidParams, which writes the shared bid fields, then add
 * release times and merge the bid's extend map and optional caller extras. Because these merges
 * are plain putAll calls, whichever map is merged last wins on a key clash. Each call builds its
 * own new maps, so the tracker singleton is the only state shared between calls.
 */
package com.youku.xadsdk.base.ut;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.youku.player.goplay.Point;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidReporter {

    // 按key-value封装
    public static Map<String, String> buildBidParams(BidInfo bidInfo) {
        // Returns a new map, which stays empty when bidInfo is null because putBidParams then
        // writes nothing.
        Map<String, String> ext = new HashMap<>(16);
        putBidParams(ext, bidInfo);
        return ext;
    }

    /**
     * Writes the common bid fields into ext, overwriting keys that are already there; a null
     * bidInfo leaves ext untouched. vid is written only when non-empty and template_id only when
     * it is not 0, so those keys may be missing. Null results from the other getters are stored as
     * null values. isMarketing is written as "1" or "0".
     */
    public static void putBidParams(@NonNull Map<String, String> ext, BidInfo bidInfo) {
        if (bidInfo != null) {
            ext.put("ad_type", String.valueOf(bidInfo.getType()));
            ext.put("rs", bidInfo.getCreativeUrl());
            ext.put("rst", bidInfo.getCreativeType());
            if (!TextUtils.isEmpty(bidInfo.getVideoId())) {
                ext.put("vid", bidInfo.getVideoId());
            }
            ext.put("ie", bidInfo.getCreativeId());
            ext.put("pst", String.valueOf(bidInfo.getSspId()));
            ext.put("impid", bidInfo.getImpressionId());
            ext.put("ad_index", String.valueOf(bidInfo.getIndex()));
            ext.put("ca", bidInfo.getGroupId());
            ext.put("request_source", bidInfo.getExtend("request_source"));
            ext.put("isMarketing", String.valueOf(bidInfo.isMarketing() ? 1 : 0));
            if (bidInfo.getTemplateId() != 0) {
                ext.put("template_id", String.valueOf(bidInfo.getTemplateId()));
            }
        }
    }

    /**
     * Sends an xad_vv trace with arg1 "8001" and the session id as arg2. politics is "1" when
     * AdUtils2 finds a politics tag in the model's tags, otherwise "0".
     */
    public static void reportVideoView(PlayerAdModel playerAdModel) {
        if (playerAdModel == null) {
            return;
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("vid", playerAdModel.getVideoId());
        ext.put("live_id", playerAdModel.getLiveId());
        ext.put("is_vip", String.valueOf(playerAdModel.isVip()));
        ext.put("vc", String.valueOf(playerAdModel.getVc()));
        ext.put("media_type", String.valueOf(playerAdModel.getStreamType()));
        ext.put("politics", AdUtils2.containsPoliticsTag(playerAdModel.getTags()) ? "1" : "0");
        UtTracker.getInstance().sendTrace("xad_vv", "8001", playerAdModel.getSessionId(), ext);
    }

    /**
     * Sends one trace per non-null bid, using page as the trace type, the event id as arg1 and an
     * empty arg2. sta is added only when the bid has scene info, and it comes from the scene's
     * start time rather than the release start time used elsewhere. The extend entries are merged
     * last and can replace any of these keys.
     */
    public static void reportBidList(String page, List<BidInfo> bidInfos, int eventId) {
        if (bidInfos != null) {
            for (int i = 0; i < bidInfos.size(); i++) {
                BidInfo bidInfo = bidInfos.get(i);
                if (bidInfo != null) {
                    Map<String, String> ext = new HashMap<>();
                    BidReporter.putBidParams(ext, bidInfo);
                    if (bidInfo.getSceneInfo() != null) {
                        ext.put("sta", String.valueOf(bidInfo.getSceneInfo().getStartTime()));
                    }
                    if (bidInfo.getAllExtend() != null) {
                        ext.putAll(bidInfo.getAllExtend());
                    }
                    UtTracker.getInstance().sendTrace(page, String.valueOf(eventId), "", ext);
                }
            }
        }
    }

    public static void reportAdBids(String page, AdInfo adInfo, PlayerAdModel playerAdModel, int eventId) {
        reportAdBidsWithExtra(page, adInfo, playerAdModel, eventId, null);
    }

    /**
     * Sends one trace per non-null bid in adInfo, each with the player model's session id as arg2
     * (empty when the model is null). Extras are merged before the bid's extend map, so on a
     * shared key the extend value wins; this is the reverse of reportBidError. Any exception ends
     * the loop and is swallowed, so bids after the failing one are not reported.
     */
    public static void reportAdBidsWithExtra(String page, AdInfo adInfo, PlayerAdModel playerAdModel, int eventId, Map<String, String> extras) {
        try {
            if (adInfo != null && adInfo.getBidInfoList() != null) {
                String sessionId = "";
                if (playerAdModel != null) {
                    sessionId = playerAdModel.getSessionId();
                }
                for (int j = 0; j < adInfo.getBidInfoList().size(); j++) {
                    if (adInfo.getBidInfoList().get(j) != null) {
                        Map<String, String> ext = new HashMap<>();
                        BidInfo bidInfo = adInfo.getBidInfoList().get(j);
                        BidReporter.putBidParams(ext, bidInfo);
                        ext.put("reqid", adInfo.getRequestId());
                        ext.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
                        ext.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
                        ext.put("al", String.valueOf(bidInfo.getDuration()));
                        if (extras != null) {
                            ext.putAll(extras);
                        }
                        if (bidInfo.getAllExtend() != null) {
                            ext.putAll(bidInfo.getAllExtend());
                        }
                        UtTracker.getInstance().sendTrace(page, String.valueOf(eventId), sessionId, ext);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The bid must be non-null because its getters are called directly. The trace type is
     * xad_node_prepared and arg2 is empty.
     */
    public static void reportBidPrepared(@NonNull BidInfo bidInfo, int eventId) {
        Map<String, String> ext = new HashMap<>();
        BidReporter.putBidParams(ext, bidInfo);
        ext.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
        ext.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
        ext.put("al", String.valueOf(bidInfo.getDuration()));
        if (bidInfo.getAllExtend() != null) {
            ext.putAll(bidInfo.getAllExtend());
        }

        UtTracker.getInstance().sendTrace("xad_node_prepared", String.valueOf(eventId), "", ext);
    }

    /**
     * A loss trace carries the loss type and the release window. Extras and then the bid's extend
     * map are merged last, so either one can replace loss_type. Nothing is sent for a null bid.
     */
    public static void reportBidLoss(BidInfo bidInfo, int event, String lossType, Map<String, String> extras, String page) {
        if (bidInfo != null) {
            Map<String, String> ext = new HashMap<>();
            BidReporter.putBidParams(ext, bidInfo);
            ext.put("loss_type", lossType);
            ext.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
            ext.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
            if (extras != null) {
                ext.putAll(extras);
            }
            if (bidInfo.getAllExtend() != null) {
                ext.putAll(bidInfo.getAllExtend());
            }
            UtTracker.getInstance().sendTrace("xad_loss", String.valueOf(event), page, ext);
        }
    }

    /**
     * Lets the caller choose the trace type and both args. Unlike most bid methods, it still sends
     * when bidInfo is null, with only the extras. When the bid is present, sta and end are written
     * after the extras and so override them, and the extend map is merged after both.
     */
    public static void reportBidCustom(BidInfo bidInfo, String type, String arg1, String arg2, Map<String, String> extras) {
        Map<String, String> ext = new HashMap<>();
        BidReporter.putBidParams(ext, bidInfo);
        if (extras != null) {
            ext.putAll(extras);
        }
        if (bidInfo != null) {
            ext.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
            ext.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
            if (bidInfo.getAllExtend() != null) {
                ext.putAll(bidInfo.getAllExtend());
            }
        }
        UtTracker.getInstance().sendTrace(type, arg1, arg2, ext);
    }

    /**
     * Sends an xad_loss trace with the session id as arg2 (empty when there is no model). reqid is
     * added only when adInfo and its bid list are non-null. error_code and loss_type are written
     * after the bid params, so no bid field can replace them. No extend map is merged here.
     */
    public static void reportBidLossWithError(AdInfo adInfo, BidInfo bidInfo, PlayerAdModel playerAdModel, int event,
                                              String lossType, String errorCode) {
        Map<String, String> eventProps = new HashMap<>(16);
        String sessionId = "";
        if (playerAdModel != null) {
            sessionId = playerAdModel.getSessionId();
        }
        putBidParams(eventProps, bidInfo);
        if (adInfo != null && adInfo.getBidInfoList() != null) {
            eventProps.put("reqid", adInfo.getRequestId());
        }
        eventProps.put("error_code", errorCode);
        eventProps.put("loss_type", lossType);
        UtTracker.getInstance().sendTrace("xad_loss", String.valueOf(event), sessionId, eventProps);
    }

    /**
     * Trace type is xad_error_detect. Caller extras are merged after the extend map, so they win
     * on a shared key. Nothing is sent for a null bid.
     */
    public static void reportBidError(BidInfo info, int event, String page, Map<String, String> extras) {
        if (info != null) {
            Map<String, String> ext = new HashMap<>();
            BidReporter.putBidParams(ext, info);
            if (info.getAllExtend() != null) {
                ext.putAll(info.getAllExtend());
            }
            if (extras != null) {
                ext.putAll(extras);
            }
            UtTracker.getInstance().sendTrace("xad_error_detect", String.valueOf(event), page, ext);
        }
    }

    /**
     * Sends one xad_vv trace with arg1 "932" describing float ad slots, logo slots and dot points,
     * each as ";"-separated "start,end" pairs. For example, time lists [10,20] and [50,60] give
     * kfts "10,20;50,60". Each group is added only when its list is non-empty and its first
     * element is usable. The whole body sits in one try, so an exception while building, such as a
     * time list with fewer than two entries, drops the entire report.
     */
    public static void reportFloatAdPositions(ArrayList<FloatAdLocInfo> infos, ArrayList<FloatAdLocInfo> logoInfos, List<Point> dotInfos, String arg2) {
        try {
            Map<String, String> ext = new HashMap<>(16);

            StringBuilder idBuilder = new StringBuilder();
            StringBuilder showTimeBuilder = new StringBuilder();
            StringBuilder kftsTimeBuilder = new StringBuilder();
            StringBuilder invalidBuilder = new StringBuilder();
            if (infos != null && !infos.isEmpty()) {
                if (infos.get(0) != null && infos.get(0).getTimeList() != null && !infos.get(0).getTimeList().isEmpty()) {
                    kftsTimeBuilder.append(infos.get(0).getTimeList().get(0));
                    kftsTimeBuilder.append(",");
                    kftsTimeBuilder.append(infos.get(0).getTimeList().get(1));
                    for (int i = 1; i < infos.size(); i++) {
                        kftsTimeBuilder.append(";");
                        kftsTimeBuilder.append(infos.get(i).getTimeList().get(0));
                        kftsTimeBuilder.append(",");
                        kftsTimeBuilder.append(infos.get(i).getTimeList().get(1));
                    }
                    ext.put("kfts", kftsTimeBuilder.toString());
                }
            }
            // Item ids and show times are built side by side, so the i-th id matches the i-th
            // show_time pair. dot_cnt counts every logo entry.
            if (logoInfos != null && !logoInfos.isEmpty()) {
                if (logoInfos.get(0) != null && logoInfos.get(0).getTimeList() != null && !logoInfos.get(0).getTimeList().isEmpty()) {
                    idBuilder.append(logoInfos.get(0).getItemId());
                    showTimeBuilder.append(logoInfos.get(0).getTimeList().get(0));
                    showTimeBuilder.append(",");
                    showTimeBuilder.append(logoInfos.get(0).getTimeList().get(1));
                    for (int i = 1; i < logoInfos.size(); i++) {
                        idBuilder.append(";");
                        idBuilder.append(logoInfos.get(i).getItemId());
                        showTimeBuilder.append(";");
                        showTimeBuilder.append(logoInfos.get(i).getTimeList().get(0));
                        showTimeBuilder.append(",");
                        showTimeBuilder.append(logoInfos.get(i).getTimeList().get(1));
                    }
                    ext.put("dot_cnt", String.valueOf(logoInfos.size()));
                    ext.put("item_id", idBuilder.toString());
                    ext.put("show_time", showTimeBuilder.toString());
                }
            }
            // Each point becomes "start,start+duration"; for example, start 100 with duration 30
            // gives "100,130". Null points after the first are skipped and add no separator.
            if (dotInfos != null && !dotInfos.isEmpty()) {
                if (dotInfos.get(0) != null) {
                    invalidBuilder.append(dotInfos.get(0).start);
                    invalidBuilder.append(",");
                    invalidBuilder.append(dotInfos.get(0).start + dotInfos.get(0).duration);
                    for (int i = 1; i < dotInfos.size(); i++) {
                        if (dotInfos.get(i) != null) {
                            invalidBuilder.append(";");
                            invalidBuilder.append(dotInfos.get(i).start);
                            invalidBuilder.append(",");
                            invalidBuilder.append(dotInfos.get(i).start + dotInfos.get(i).duration);
                        }
                    }
                    ext.put("invalid_time", String.valueOf(invalidBuilder));
                }
            }

            UtTracker.getInstance().sendTrace("xad_vv", String.valueOf(932), arg2, ext);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Unlike reportBidError, this sends even when info is null. The extras are merged last.
     */
    public static void reportBidDebug(BidInfo info, int event, String page, Map<String, String> extras) {
        Map<String, String> ext = new HashMap<>();
        if (info != null) {
            BidReporter.putBidParams(ext, info);
            if (info.getAllExtend() != null) {
                ext.putAll(info.getAllExtend());
            }
        }
        if (extras != null) {
            ext.putAll(extras);
        }
        UtTracker.getInstance().sendTrace("xad_debug", String.valueOf(event), page, ext);
    }
}
